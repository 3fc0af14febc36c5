package com.tornedor.xdollars;

/**
 * The fortune upsell offered when the player comes back to the game: changeState(0) asks for it,
 * and it shows once the game runs with no tool open. "Build Now!" answers EVENT_FORTUNE_SHOP (19),
 * which opens the fortune shop; No closes it.
 */
public class UpsellPrompt {
	public static final int STATE_REQUESTED = 0;
	public static final int STATE_SHOWN = 1;
	public static final int STATE_HIDDEN = 2;

	private static UpsellPrompt smInstance;
	private int mState = STATE_HIDDEN;

	public static UpsellPrompt getInstance() {
		if (smInstance == null) {
			smInstance = new UpsellPrompt();
		}
		return smInstance;
	}

	public void changeState(int state) {
		mState = state;
	}

	public void doDraw(IRenderingPlatform platform) {
		if (mState == STATE_SHOWN) {
			UiScript.createUpsellPrompt().doDraw(platform);
		}
	}

	/** While shown, the prompt takes every gesture. */
	public void gestureOccurred(GestureEvent event) {
		if (mState == STATE_SHOWN) {
			UiScript.createUpsellPrompt().gestureOccurred(event);
			event.consume();
		}
	}

	public int logicUpdate(int counter, int gameState, int selectedTool) {
		if (mState == STATE_REQUESTED && gameState == GameStates.STATE_GAME && selectedTool == 0) {
			mState = STATE_SHOWN;
		} else if (mState == STATE_SHOWN) {
			int event = UiScript.createUpsellPrompt().logicUpdate(counter).getId();
			if (event == UiScript.EVENT_YES || event == UiScript.EVENT_CANCEL) {
				mState = STATE_HIDDEN;
				return event == UiScript.EVENT_YES ? UiScript.EVENT_FORTUNE_SHOP : -1;
			}
		}
		return -1;
	}
}
