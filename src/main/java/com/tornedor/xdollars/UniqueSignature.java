package com.tornedor.xdollars;

/**
 * Hands out the signatures that tell game objects apart in the saves.
 */
public class UniqueSignature {
	private static int smHighest;

	/** @return a signature no object has had since the last reset */
	public static int New( int type ) {
		return ++smHighest;
	}

	/** Makes later signatures larger than one read from a save. */
	public static void setHighest( int signature ) {
		if( signature > smHighest ) {
			smHighest = signature;
		}
	}

	public static void reset() {
		smHighest = 0;
	}
}
