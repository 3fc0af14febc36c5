/*
 * Holds tab buttons and their content panels in two parallel arrays, where index i of each belongs
 * to the same tab and exactly one tab is active: its button is disabled and its content visible.
 * The first tab added starts active. logicUpdate polls the buttons and switches to the first one
 * that reports an event. Up and down game actions change the tab through the screens that UiScript
 * returns. Drawing, gestures and key events are passed on to every tab.
 */
package com.tornedor.xdollars;

public class UiTabCollection extends UiComponent {
	private int mActiveTabIndex = 0;
	/**
	 * Key-driven selection kept apart from mActiveTabIndex. It cycles 0..3 for the shop screen,
	 * toggles 0/1 when ToolBox.smSelectedTool is 12, and is reset to the clicked tab in
	 * logicUpdate.
	 */
	int shopVerticalSelection = 0;
	private UiButton[] mTabButtons = new UiButton[4];
	private UiComponent[] mTabContents = new UiComponent[4];
	private int mTabCount = 0;

	public void addTab(UiButton button, UiComponent content) {
		if (button.getEvent() == -1) {
			button.setEvent(0);
		}
		// When full, both arrays double together (4, then 8, then 16), so a button and its content
		// stay at the same index.
		if (mTabCount == mTabButtons.length) {
			int length = mTabButtons.length;
			int newLength = length << 1;

			UiButton[] newTabButtons = new UiButton[newLength];
			System.arraycopy(mTabButtons, 0, newTabButtons, 0, length);

			mTabButtons = newTabButtons;

			UiComponent[] newTabContents = new UiComponent[newLength];
			System.arraycopy(mTabContents, 0, newTabContents, 0, length);

			mTabContents = newTabContents;
		}

		mTabButtons[mTabCount] = button;
		mTabContents[mTabCount] = content;

		button.setRedrawListener(this);
		content.setRedrawListener(this);
		// Only the first tab added starts active, which matches the initial mActiveTabIndex of 0.
		if (mTabCount == 0) {
			button.setEnabled(false);
			content.setVisible(true);
		} else {
			button.setEnabled(true);
			content.setVisible(false);
		}
		mTabCount++;
	}

	protected void draw(IRenderingPlatform platform) {
		for (int i = 0; i < mTabCount; i++) {
			// Content is drawn before its button, so the button paints over it.
			mTabContents[i].doDraw(platform);
			mTabButtons[i].doDraw(platform);
		}
	}

	public void gestureOccurred(GestureEvent event) {
		if (isVisible()) {
			for (int i = 0; i < mTabCount; i++) {
				mTabButtons[i].gestureOccurred(event);

				mTabContents[i].gestureOccurred(event);
			}
		}
	}

	public int getActiveTab() {
		return mActiveTabIndex;
	}


	public void keyEventOccurred(int keyType, int keyState, int gameAction) {
		if (isVisible()) {
			for (int i = 0; i < mTabCount; i++) {
				mTabContents[i].keyEventOccurred(keyType, keyState, gameAction);
			}
		}

		// Game actions up and down in state 1 step to the previous / next tab
		if (ToolBox.smSelectedTool == 12) {
			if ((gameAction == Toolkit.GAME_ACTION_UP) && (keyState == 1)) {
				// Up and down both flip the value, so presses go 0, 1, 0, and each press sets that
				// tab on the HQ screen.
				shopVerticalSelection = shopVerticalSelection == 0 ? 1 : 0;

				UiScript.getHQScreen().setActiveTab(shopVerticalSelection);
			} else if ((gameAction == Toolkit.GAME_ACTION_DOWN) && (keyState == 1)) {

				shopVerticalSelection = shopVerticalSelection == 0 ? 1 : 0;

				UiScript.getHQScreen().setActiveTab(shopVerticalSelection);
			}
		} else {
			if ((gameAction == Toolkit.GAME_ACTION_UP) && (keyState == 1)) {
				// Up from 0 wraps to 3 and down from 3 wraps to 0. The selection still moves
				// during the tutorial; only the tab switch waits for it to end.
				shopVerticalSelection--;

				if (shopVerticalSelection < 0) {
					shopVerticalSelection = 3;
				}
				// Only switch the shop tab once the tutorial is over
				if (TutorialFlow.isTutorialOver()) {
					UiScript.getShopScreen().setActiveTab(shopVerticalSelection);
				}
			} else if ((gameAction == Toolkit.GAME_ACTION_DOWN) && (keyState == 1)) {
				shopVerticalSelection++;

				if (shopVerticalSelection > 3) {
					shopVerticalSelection = 0;
				}
				// Only switch the shop tab once the tutorial is over
				if (TutorialFlow.isTutorialOver()) {
					UiScript.getShopScreen().setActiveTab(shopVerticalSelection);
				}
			}
		}
	}

	public void keyEventOccurred(int keyType, int keyState, int keyCode, int charCount, char[] chars) {
		if (isVisible()) {
			for (int i = 0; i < mTabCount; i++) {
				mTabContents[i].keyEventOccurred(keyType, keyState, keyCode, charCount, chars);
			}
		}

	}

	public UiEvent logicUpdate(int milliSeconds) {
		UiEvent event = super.logicUpdate(milliSeconds);
		if (isVisible()) {
			for (int i = 0; i < mTabCount; i++) {
				// Buttons are polled in order, and the break means the first one reporting an
				// event wins. Buttons after it get no logicUpdate call in that pass.
				if (mTabButtons[i].logicUpdate(milliSeconds) != UiEvent.NO_EVENT) {
					mTabButtons[i].setEnabled(false);
					mTabContents[i].setVisible(true);

					// Clicking the tab that is already active only re-applies its own state.
					if (i != mActiveTabIndex) {
						mTabButtons[mActiveTabIndex].setEnabled(true);
						mTabContents[mActiveTabIndex].setVisible(false);
						mActiveTabIndex = i;
						// The static shop index and the key selection follow the click, so later
						// up/down presses continue from this tab.
						ShopScreen.shop_tabindex = mActiveTabIndex;
						shopVerticalSelection = mActiveTabIndex;
					}
					break;
				}
			}
			// Content updates run after any switch, and their events are merged into the returned
			// event.
			for (int i = 0; i < mTabCount; i++) {
				event = event.append(mTabContents[i].logicUpdate(milliSeconds));
			}
		}
		return event;
	}

	public void setActiveTab(int index) {
		// An index outside 0..mTabCount-1 leaves every tab inactive and leaves mActiveTabIndex
		// unchanged.
		for (int i = 0; i < mTabCount; i++) {
			if (i == index) {
				mTabButtons[i].setEnabled(false);
				mTabContents[i].setVisible(true);
				mActiveTabIndex = i;
			} else {
				mTabButtons[i].setEnabled(true);
				mTabContents[i].setVisible(false);
			}
		}
	}

	public void setPosition(int x, int y) {
		for (int i = 0; i < mTabCount; i++) {
			mTabButtons[i].setPos(x, y);
			mTabContents[i].setPos(x, y);
		}
	}
}
