package com.tornedor.xdollars;

/**
 * Debug checks.
 */
public class Debugger {
	/** Prints the message when the condition holds. */
	public static void doAssert( boolean condition, String message ) {
		if( condition ) {
			System.out.println( message );
		}
	}
}
