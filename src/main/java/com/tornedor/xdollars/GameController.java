package com.tornedor.xdollars;

/**
 * The cursor of devices with keys: the direction pad moves it over the screen, and the tools act
 * at its position as if the screen were touched there. Drawn once keys moved it, while
 * enableControl is on.
 */
public class GameController {

	/** Whether the map takes input from the cursor; the game turns it off while screens are up. */
	public static boolean enableControl = true;

	/** Pixels the cursor moves per update while a direction is held. */
	private static final int STEP = 6;

	private static int smMouseX = -1;
	private static int smMouseY = -1;

	private static int smDirectionX;
	private static int smDirectionY;

	private static boolean smUsed;

	public static int getMouseX() {
		return smMouseX < 0 ? Toolkit.getScreenWidth() >> 1 : smMouseX;
	}

	public static int getMouseY() {
		return smMouseY < 0 ? Toolkit.getScreenHeight() >> 1 : smMouseY;
	}

	/**
	 * A press (event 0) of a direction key starts moving the cursor, its release (1) stops it.
	 */
	public static void keyEventOccurred(int key, int event, int timeStamp) {
		int step = event == 0 ? 1 : 0;
		switch (key) {
			case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
				smDirectionX = -step;
				break;
			case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
				smDirectionX = step;
				break;
			case android.view.KeyEvent.KEYCODE_DPAD_UP:
				smDirectionY = -step;
				break;
			case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
				smDirectionY = step;
				break;
			default:
				return;
		}
		smUsed = true;
	}

	/**
	 * Moves the cursor one step in the held directions, within the screen.
	 */
	public static void updateKeyEvent() {
		if (smDirectionX != 0 || smDirectionY != 0) {
			smMouseX = Math.min(Math.max(getMouseX() + smDirectionX * STEP, 0), Toolkit.getScreenWidth() - 1);
			smMouseY = Math.min(Math.max(getMouseY() + smDirectionY * STEP, 0), Toolkit.getScreenHeight() - 1);
		}
	}

	public static void draw(IRenderingPlatform platform) {
		if (smUsed) {
			platform.setColor(0xFFFFFF);
			platform.fillRect(getMouseX() - 8, getMouseY() - 1, 17, 3);
			platform.fillRect(getMouseX() - 1, getMouseY() - 8, 3, 17);
		}
	}
}
