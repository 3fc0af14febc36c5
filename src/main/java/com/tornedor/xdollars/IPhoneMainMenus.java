/*
 * Runs the touch and key menus of the title and pause screens. initMainMenus fills per-item arrays
 * indexed by item id, and load then creates the seven sprites one slot at a time. Pointer and key
 * events move a pressed highlight; a choice either changes the page here or queues an {action,
 * value} pair, and logicUpdate hands these out one per call. The current page picks a row of
 * PAGES, which doDraw lays out as centred buttons, or, on the text page, as wrapped and scrollable
 * paragraphs. initMainMenus must run before load, doDraw or any event, since they all read the
 * animation ids and fonts it stores.
 */
package com.tornedor.xdollars;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Touch menus drawn over the title layout: the main menu, the options, the in-game (pause) menu
 * and text pages. A chosen item is answered by logicUpdate as {action, value}.
 */
public class IPhoneMainMenus {

	/** Pages, as set through setNextState */
	private static final int PAGE_MAIN = 5;
	private static final int PAGE_OPTIONS = 6;
	private static final int PAGE_PAUSE = 7;
	private static final int PAGE_TEXT = 8;

	/** Item types */
	private static final int TYPE_BUTTON = 1;
	private static final int TYPE_TEXT = 2;
	private static final int TYPE_SWITCH = 3;
	private static final int TYPE_LANGUAGE = 4;
	private static final int TYPE_PAGE = 5;

	/** Actions answered, as ApplicationStates reads them */
	private static final int ACTION_PLAY = 3;
	private static final int ACTION_OPTIONS = 4;
	private static final int ACTION_ABOUT = 5;
	private static final int ACTION_EXIT = 30;
	private static final int ACTION_MAIN_MENU = 31;
	private static final int ACTION_MUSIC = 105;
	private static final int ACTION_WEATHER = 104;
	private static final int ACTION_LANGUAGE = 200;
	private static final int ACTION_SAVE = 202;

	/**
	 * Size of the per-item arrays below, which are indexed by item id, so ids run from 0 to 12.
	 */
	private static final int ITEM_COUNT = 13;
	/**
	 * Item ids of each page in screen order, indexed by mPage - PAGE_MAIN: page 5 is row 0 and the
	 * text page 8 is the empty row 3.
	 */
	private static final int[][] PAGES = {
		{ 2, 6, 4, 7, 8 },		// main: play, options, help, about, exit
		{ 1, 5, 3, 9 },			// options: music, weather, language, back
		{ 10, 12, 11 },			// pause: continue, options (flow state 4), main menu
		{},						// text page
	};
	private static final int GAP = 6;

	/**
	 * Parallel per-item arrays: label; action answered (for a page item, the page to open, where
	 * -1 means go back); type; current switch or language index; switch titles; and the text ids
	 * of a text page.
	 */
	private final String[] mLabel = new String[ITEM_COUNT];
	private final int[] mAction = new int[ITEM_COUNT];
	private final int[] mType = new int[ITEM_COUNT];
	private final int[] mValue = new int[ITEM_COUNT];
	private final String[][] mTitles = new String[ITEM_COUNT][];
	private final int[][] mTexts = new int[ITEM_COUNT][];

	/**
	 * Animation ids for sprite slots 0 to 6; -1 leaves that slot without a sprite.
	 */
	private int[] mAnimations;
	private ImageFont[] mMessageBoxFonts;
	private ImageFont[] mItemFonts;
	/** Layout, logo, button idle/pressed, first button idle/pressed, scroll bar */
	private SpriteObject[] mSprites = new SpriteObject[7];

	private int mPage = PAGE_MAIN;
	/**
	 * Page that closing a text page, the back key or a page item with action -1 returns to.
	 */
	private int mReturnPage = PAGE_MAIN;
	private int[] mText;
	/**
	 * Pixels the text page is scrolled up, never below 0.
	 */
	private int mTextScroll;
	/**
	 * Item id highlighted by finger or keys, -1 for none; on the text page 0 marks a tap that is
	 * still pending.
	 */
	private int mPressed = -1;
	private int mDragY;
	private int mClickSound = -1;
	private GameObject mPlayer;
	/**
	 * FIFO of {action, value} answers, so a save queued before the main-menu action comes out one
	 * logicUpdate call earlier.
	 */
	private final Vector<int[]> mResponses = new Vector<int[]>();

	public IPhoneMainMenus() {
	}

	/**
	 * Sets the animations (layout and secondLayout for phone or tablet, buttons, logo, text layout,
	 * message box, scroll icon and bar), the button icons and fonts, and the default items.
	 */
	public void initMainMenus(int layout, int secondLayout, int c, int d, int buttons, int logo, int textLayout, int[] iconDefs, int[] selectedIconDefs, int messageBox,
			ImageFont[] messageBoxFonts, ImageFont[] itemFonts, int[] highScoresParams, int scrollIcon, int scrollBar) {
		// Slot order matches what doDraw reads: 2 and 3 are the idle and pressed buttons, 4 and 5
		// the first button of a page, and 6 the text scroll bar.
		mAnimations = new int[] { layout, logo, iconDefs[0], iconDefs[1], selectedIconDefs[0], selectedIconDefs[1], scrollBar };
		mMessageBoxFonts = messageBoxFonts;
		mItemFonts = itemFonts;
		String[] onOff = { Toolkit.getText(TextIDs.TID_GEN_ON), Toolkit.getText(TextIDs.TID_GEN_OFF) };
		// A switch's value indexes onOff, so 0 means on: music starts at 1 (off) when the volume
		// is 0, and at 0 otherwise.
		setMenuItem(1, Toolkit.getText(TextIDs.TID_GEN_MUSIC), ACTION_MUSIC, TYPE_SWITCH, onOff, -1, Toolkit.getMusicVolume() == 0 ? 1 : 0, null, null);
		setMenuItem(2, Toolkit.getText(TextIDs.TID_GEN_PLAY), ACTION_PLAY, TYPE_BUTTON, null, -1, -1, null, null);
		setMenuItem(3, Toolkit.getText(TextIDs.TID_GEN_LANGUAGE), ACTION_LANGUAGE, TYPE_LANGUAGE, null, -1, Toolkit.getSelectedLanguageIndex(), null, null);
		setMenuItem(4, Toolkit.getText(TextIDs.TID_GEN_INSTRUCTIONS), -1, TYPE_TEXT, null, -1, -1, null, null);
		// The instructions page shows these four text ids one after another.
		mTexts[4] = new int[] { 203, 204, 205, 206 };
		// For a page item the action field holds the page to open; item 9 keeps -1, which choose
		// turns into mReturnPage.
		setMenuItem(6, Toolkit.getText(TextIDs.TID_GEN_OPTIONS), PAGE_OPTIONS, TYPE_PAGE, null, -1, -1, null, null);
		setMenuItem(7, Toolkit.getText(TextIDs.TID_GEN_ABOUT), ACTION_ABOUT, TYPE_BUTTON, null, -1, -1, null, null);
		setMenuItem(8, Toolkit.getText(TextIDs.TID_GEN_SK_EXIT), ACTION_EXIT, TYPE_BUTTON, null, -1, -1, null, null);
		setMenuItem(9, Toolkit.getText(TextIDs.TID_GEN_SK_BACK), -1, TYPE_PAGE, null, -1, -1, null, null);
		setMenuItem(10, Toolkit.getText(TextIDs.TID_GEN_CONTINUE), ACTION_PLAY, TYPE_BUTTON, null, -1, -1, null, null);
		setMenuItem(11, Toolkit.getText(TextIDs.TID_GEN_SK_MENU), ACTION_MAIN_MENU, TYPE_BUTTON, null, -1, -1, null, null);
		setMenuItem(12, Toolkit.getText(TextIDs.TID_GEN_OPTIONS), ACTION_OPTIONS, TYPE_BUTTON, null, -1, -1, null, null);
	}

	/** Makes the item a text page showing textId. */
	public void setMenuItem(int id, int textId) {
		// Label and action stay as they were, so the button keeps its label and choose now opens a
		// text page.
		mType[id] = TYPE_TEXT;
		mTexts[id] = new int[] { textId };
	}

	/**
	 * Sets an item: its label, the action answered, its type (1 button, 3 switch through titles),
	 * and value (the title shown by a switch).
	 */
	public void setMenuItem(int id, String label, int action, int type, String[] titles, int a, int value, Object c, Object d) {
		mLabel[id] = label;
		mAction[id] = action;
		mType[id] = type;
		mTitles[id] = titles;
		mValue[id] = value;
	}

	/** Music track and button sound */
	public void setSounds(int music, int clickSound) {
		mClickSound = clickSound;
	}

	public void setPlayer(GameObject player) {
		mPlayer = player;
	}

	/** Shows page 5 (main menu) or 7 (in-game menu). */
	public void setNextState(int state) {
		// Also becomes the page that back and closing a text page return to.
		mPage = state;
		mReturnPage = state;
	}

	public int getLoadingCount() {
		return mSprites.length;
	}

	public void load(int count) {
		// Reads mAnimations, so initMainMenus must come first; a -1 slot stays null, and doDraw
		// then draws plain rectangles.
		if (mAnimations[count] != -1) {
			mSprites[count] = new SpriteObject(mAnimations[count]);
		}
	}

	public void freeResources() {
		for (int i = 0; i < mSprites.length; i++) {
			if (mSprites[i] != null) {
				mSprites[i].freeResources();
				mSprites[i] = null;
			}
		}
	}

	/** @return the next {action, value} chosen, or null */
	public int[] logicUpdate(int counter) {
		for (SpriteObject sprite : mSprites) {
			if (sprite != null) {
				sprite.logicUpdate(counter);
			}
		}
		return mResponses.isEmpty() ? null : mResponses.remove(0);
	}

	private String label(int id) {
		switch (mType[id]) {
		case TYPE_SWITCH:
			// The value indexes the titles; with the defaults, "Music: On" for 0.
			return mLabel[id] + ": " + mTitles[id][mValue[id]];
		case TYPE_LANGUAGE:
			// The value is a language index; the first column of its description is shown.
			return mLabel[id] + ": " + Toolkit.getLanguageDescriptions()[mValue[id]][0];
		}
		return mLabel[id];
	}

	private int buttonWidth() {
		// Without a button sprite, a button is half the screen wide and one font line plus two
		// gaps tall.
		return mSprites[2] != null && mSprites[2].getWidth() > 0 ? mSprites[2].getWidth() : Toolkit.getScreenWidth() / 2;
	}

	private int buttonHeight() {
		return mSprites[2] != null && mSprites[2].getHeight() > 0 ? mSprites[2].getHeight() : mItemFonts[0].getHeight() + 2 * GAP;
	}

	/** y of the first button of the page, which is centred below the logo */
	private int top(int[] items) {
		// Example: a screen 480 high, 5 items and buttons 40 high give (480 - 5 * 46) / 2 = 125,
		// plus 12 on the main page, so 137.
		return (Toolkit.getScreenHeight() - items.length * (buttonHeight() + GAP)) / 2 + (mPage == PAGE_MAIN ? 2 * GAP : 0);
	}

	private int buttonAt(int x, int y) {
		int[] items = PAGES[mPage - PAGE_MAIN];
		int row = (y - top(items)) / (buttonHeight() + GAP);
		// The y >= top test is needed because Java division truncates toward zero: with top 100
		// and rows of 46, y = 90 gives row 0. A gap below a button counts toward that button.
		boolean inside = y >= top(items) && Math.abs(x - (Toolkit.getScreenWidth() >> 1)) <= buttonWidth() >> 1;
		return inside && row < items.length ? items[row] : -1;
	}

	public void doDraw(Graphics g) {
		int w = Toolkit.getScreenWidth();
		int h = Toolkit.getScreenHeight();
		if (mSprites[0] != null) {
			mSprites[0].draw(g, w >> 1, h >> 1);
		}
		if (mPage == PAGE_TEXT) {
			ImageFont font = mMessageBoxFonts[0];
			g.setColor(0xEEEEEE);
			// Fills the panel, then clips so that scrolled lines stay inside it.
			g.fillRect(GAP, GAP, w - 2 * GAP, h - 2 * GAP);
			g.setClip(GAP, GAP, w - 2 * GAP, h - 2 * GAP);
			int y = 2 * GAP - mTextScroll;
			for (String line : textLines(font, w - 4 * GAP)) {
				font.drawString(g, line, 2 * GAP, y, Graphics.LEFT | Graphics.TOP);
				y += font.getHeight();
			}
			g.setClip(0, 0, w, h);
			if (mSprites[6] != null) {
				// y + mTextScroll is 2 * GAP plus the full text height. Example: h 480, text 988
				// high, scroll 100 gives 6 + 468 * 100 / 1000 = 52.
				mSprites[6].draw(g, w - 2 * GAP, GAP + (h - 2 * GAP) * mTextScroll / Math.max(1, y + mTextScroll));
			}
			return;
		}
		if (mPage == PAGE_MAIN && mSprites[1] != null) {
			// The logo sits halfway between the screen top and the first main-menu button.
			mSprites[1].draw(g, w >> 1, top(PAGES[0]) >> 1);
		}
		int[] items = PAGES[mPage - PAGE_MAIN];
		int y = top(items);
		for (int i = 0; i < items.length; i++, y += buttonHeight() + GAP) {
			// Row 0 uses slots 4 and 5, the other rows 2 and 3; the pressed variant is one slot
			// higher.
			int sprite = (i == 0 ? 4 : 2) + (items[i] == mPressed ? 1 : 0);
			if (mSprites[sprite] != null) {
				mSprites[sprite].draw(g, w >> 1, y + (buttonHeight() >> 1));
			} else {
				g.setColor(items[i] == mPressed ? 0x999999 : 0xCCCCCC);
				g.fillRect((w - buttonWidth()) >> 1, y, buttonWidth(), buttonHeight());
			}
			// Fonts are indexed by row, so there must be at least as many as the longest page has
			// rows (5).
			mItemFonts[i].drawString(g, label(items[i]), w >> 1, y + (buttonHeight() - mItemFonts[i].getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
		}
	}

	private Vector<String> textLines(ImageFont font, int width) {
		Vector<String> lines = new Vector<String>();
		for (int id : mText) {
			for (String paragraph : Toolkit.getText(id).split("\n")) {
				String line = "";
				for (String word : paragraph.split(" ")) {
					String next = line.length() == 0 ? word : line + " " + word;
					// A word that does not fit starts a new line. A single word wider than the
					// text area still gets a line of its own, and a blank paragraph gives an empty
					// line.
					if (line.length() > 0 && font.stringWidth(next) > width) {
						lines.add(line);
						next = word;
					}
					line = next;
				}
				lines.add(line);
			}
		}
		return lines;
	}

	/** type 1 pressed, 2 dragged, 0 released: a release on the button pressed chooses it. */
	public void pointerEventOccurred(int x, int y, int eventType) {
		if (mPage == PAGE_TEXT) {
			// A drag scrolls the text, a tap closes it.
			if (eventType == TorneDorMIDlet.POINTER_PRESSED) {
				mDragY = y;
				// A press only marks a tap; it closes the page on release unless a drag came in
				// between.
				mPressed = 0;
			} else if (eventType == TorneDorMIDlet.POINTER_DRAGGED && Math.abs(y - mDragY) > GAP) {
				// A move of more than GAP scrolls by its full distance and cancels the tap.
				// Example: from y 300 to 280 the text scrolls 20 further.
				mTextScroll = Math.max(0, mTextScroll + mDragY - y);
				mDragY = y;
				mPressed = -1;
			} else if (eventType == TorneDorMIDlet.POINTER_RELEASED && mPressed == 0) {
				mPressed = -1;
				mPage = mReturnPage;
			}
			return;
		}
		int id = buttonAt(x, y);
		if (eventType != TorneDorMIDlet.POINTER_RELEASED) {
			// Sliding off every button sets -1, so the release then chooses nothing.
			mPressed = id;
		} else {
			if (id >= 0 && id == mPressed) {
				choose(id);
			}
			mPressed = -1;
		}
	}

	/** Up and down (game actions 9 and 15) move the highlight, fire chooses it, back (6) leaves a sub page. */
	public void keyEventOccurred(int keyCode, int keyEvent, int gameAction) {
		// && binds before ||: the back key (event 3, code 6) on any page, or a fire press on the
		// text page, returns to mReturnPage.
		if (keyEvent == 3 && keyCode == 6 || keyEvent == 0 && gameAction == Toolkit.GAME_ACTION_FIRE && mPage == PAGE_TEXT) {
			mPage = mReturnPage;
			return;
		}
		if (keyEvent != 0 || mPage == PAGE_TEXT) {
			return;
		}
		int[] items = PAGES[mPage - PAGE_MAIN];
		int row = 0;
		// row ends at items.length when nothing on this page is highlighted; fire then does
		// nothing.
		while (row < items.length && items[row] != mPressed) {
			row++;
		}
		if (gameAction == Toolkit.GAME_ACTION_FIRE && row < items.length) {
			choose(mPressed);
		} else if (gameAction == Toolkit.GAME_ACTION_UP || gameAction == Toolkit.GAME_ACTION_DOWN) {
			// Wraps around. Example, main page of 5 with nothing highlighted: down gives (5 + 1) %
			// 5 = 1, which is options (6); up gives (5 + 4) % 5 = 4, which is exit (8).
			mPressed = items[(row + (gameAction == Toolkit.GAME_ACTION_UP ? items.length - 1 : 1)) % items.length];
		}
	}

	private void choose(int id) {
		if (mClickSound != -1) {
			Toolkit.playSoundEffect(mClickSound, 1);
		}
		switch (mType[id]) {
		case TYPE_TEXT:
			mText = mTexts[id];
			mTextScroll = 0;
			mPage = PAGE_TEXT;
			break;
		case TYPE_PAGE:
			// Item 9's -1 goes back to the page set by setNextState.
			mPage = mAction[id] != -1 ? mAction[id] : mReturnPage;
			break;
		case TYPE_SWITCH:
			mValue[id] = (mValue[id] + 1) % mTitles[id].length;
			if (mAction[id] == ACTION_MUSIC) {
				// Value 0 is "on", which sets volume 3; any other value mutes.
				Toolkit.setMusicVolume(mValue[id] == 0 ? 3 : 0);
			} else if (mAction[id] == ACTION_WEATHER) {
				RpgEngine.setWeatherEffectsEnabled(mValue[id] == 0);
			}
			mResponses.add(new int[] { mAction[id], mValue[id] });
			break;
		case TYPE_LANGUAGE:
			// Cycles through the languages; only the new index is answered, and this class applies
			// nothing itself.
			mValue[id] = (mValue[id] + 1) % Toolkit.getLanguageDescriptions().length;
			mResponses.add(new int[] { mAction[id], mValue[id] });
			break;
		default:
			if (mAction[id] == ACTION_MAIN_MENU) {
				// The game is saved before it is left.
				mResponses.add(new int[] { ACTION_SAVE, 0 });
				// Resets both pages so that the menu opens on the main page next time.
				mPage = PAGE_MAIN;
				mReturnPage = PAGE_MAIN;
			}
			// Buttons and other items answer their action with value 0.
			mResponses.add(new int[] { mAction[id], 0 });
		}
	}
}
