package com.tornedor.xdollars;

/**
 * Runs the level's scripted events (load, start and unload of a level, entry points, bought city
 * expansions): each id other than -1 is handed to the engine's listener as a state change event.
 */
public class LevelScript {

	private static IRpgEngine smEngine;

	public static void setEngine(IRpgEngine engine) {
		smEngine = engine;
	}

	/**
	 * The scripts change nothing of the user, so the user is not kept.
	 */
	public static void setUser(User user) {
	}

	public static void event(int eventId) {
		if (eventId != -1 && smEngine != null) {
			smEngine.generateStateChangeEvent(eventId);
		}
	}

	/**
	 * The scripts keep no state of their own, so nothing is read.
	 */
	public static void loadRecordStore(TorneDorByteArray source) {
	}

	/**
	 * The scripts keep no state of their own, so nothing is written.
	 */
	public static void saveRecordStore(TorneDorByteArray destination) {
	}
}
