package com.tornedor.xdollars;

/**
 * Device music player state.
 */
public class iWrapper {
	/** @return true while the device's own music player plays; there is none here */
	public static boolean iTunesPlaying() {
		return false;
	}
}
