/*
 * A classic menu that is drawn and driven by the events passed in. Items are kept in parallel
 * arrays indexed by item id; a kind of 0 marks an unset id, and rows() lists the set ids in order.
 * In the text-box styles 4 and 5, every item's text is wrapped into lines and scrolled by line;
 * otherwise rows of mItemFont height plus padding are scrolled one row at a time. Pointer and key
 * handlers return a chosen id or a soft-key code, and change switch and slider values only when an
 * item is chosen. setDefaultImageFonts must be called before construction, because each instance
 * copies the static fonts when it is created.
 */
package com.tornedor.xdollars;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A classic menu: a title bar, a list of items (plain, switch, slider and input items) or, in the
 * text-box styles 4 and 5, their texts as wrapped paragraphs, scrolling arrows and two soft keys.
 * Items are kept by id; the selection is an item id.
 */
public class MenuObject {

	/** pointerEventOccurred/keyEventOccurred results besides an item id */
	public static final int NONE = -1;
	/**
	 * pointerEventOccurred computes these as SOFTKEY_LEFT - softkey, so soft key 0 gives -2 and
	 * soft key 1 gives -3.
	 */
	public static final int SOFTKEY_LEFT = -2;
	public static final int SOFTKEY_RIGHT = -3;

	/**
	 * Kinds start at 1, because 0 is what grow leaves in a new slot, and rows() skips it.
	 */
	private static final int KIND_ITEM = 1;
	private static final int KIND_SWITCH = 2;
	private static final int KIND_SLIDER = 3;
	private static final int KIND_INPUT = 4;
	private static final int MARGIN = 8;

	private static ImageFont smTitleFont;
	private static ImageFont smItemFont;
	private static ImageFont smHighlightFont;
	private static SpriteObject smScrollUp;
	private static SpriteObject smScrollDown;

	/**
	 * Copied from the static defaults when the menu is created; later setDefaultImageFonts calls
	 * do not reach existing menus.
	 */
	private ImageFont mTitleFont = smTitleFont;
	private ImageFont mItemFont = smItemFont;
	private ImageFont mHighlightFont = smHighlightFont;

	private int mX, mY, mWidth, mHeight;
	private int mStyle;
	private int mItemsPerScreen;
	private String mTitle;
	private Object mTitleIcon;

	/**
	 * Parallel arrays indexed by item id and always the same length, since grow enlarges them
	 * together.
	 */
	private int[] mKind = new int[0];
	private String[] mText = new String[0];
	private Object[] mIcon = new Object[0];
	private String[][] mTexts = new String[0][];
	private int[] mValue = new int[0];
	private int[] mMin = new int[0];
	private int[] mMax = new int[0];
	private ImageFont[] mFont = new ImageFont[0];
	/**
	 * Per item, alternating shown and hidden times in ms; null means the item does not blink.
	 */
	private int[][] mBlink = new int[0][];

	/**
	 * Item id, not row; the first item set becomes the selection.
	 */
	private int mSelected = -1;
	private int mPressed = -1;
	/** First visible row, or first visible text line in a text box */
	private int mScroll;
	/**
	 * y of the last press, release or whole-line scroll step in a text box.
	 */
	private int mDragY;
	/**
	 * Text ids of the left and right soft-key labels; -1 hides that key and removes its strip when
	 * both are -1.
	 */
	private final int[] mSoftkeys = { -1, -1 };

	/** Fonts of every menu made after this call */
	public static void setDefaultImageFonts(ImageFont titleFont, ImageFont itemFont, ImageFont highlightFont) {
		smTitleFont = titleFont;
		smItemFont = itemFont;
		smHighlightFont = highlightFont;
	}

	public static void setScrollArrowsDvc(SpriteObject up, SpriteObject down) {
		smScrollUp = up;
		smScrollDown = down;
	}

	/** Replaces the fonts given; a null font keeps the current one. */
	public void setImageFonts(ImageFont titleFont, ImageFont itemFont, ImageFont highlightFont) {
		mTitleFont = titleFont != null ? titleFont : mTitleFont;
		mItemFont = itemFont != null ? itemFont : mItemFont;
		mHighlightFont = highlightFont != null ? highlightFont : mHighlightFont;
	}

	public void setStyle(int style) {
		mStyle = style;
	}

	public int getStyle() {
		return mStyle;
	}

	public void setScreen(int itemCount, int itemsPerScreen, int flags) {
		// Makes room for ids 0 to itemCount - 1 without setting any item.
		grow(itemCount - 1);
		mItemsPerScreen = itemsPerScreen;
	}

	public void setBounds(int x, int y, int width, int height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	public int getPreferredWidth(int maxWidth) {
		// Example: a limit of 240 gives 210.
		return maxWidth * 7 / 8;
	}

	public int getPreferredHeight(int width, int maxHeight) {
		// Counts the wrapped lines of all item texts, as in a text box. Example: title 24, 10
		// lines of 16, soft keys 24 and margins 16 give 224, capped at maxHeight.
		return Math.min(maxHeight, titleHeight() + lines(width).size() * mItemFont.getHeight() + softkeyHeight() + 2 * MARGIN);
	}

	public void setTitleBar(String title, Image titleIcon, int titleFont) {
		mTitle = title;
		mTitleIcon = titleIcon;
	}

	public void setTitleBarDvc(String title, SpriteObject titleIcon, int titleFont) {
		mTitle = title;
		mTitleIcon = titleIcon;
	}

	public void setItem(int id, int script, String text, Image[] images, int fontIndex) {
		set(id, KIND_ITEM, text, images == null ? null : images[0]);
	}

	public void setItemDvc(int id, int script, String text, SpriteObject sprite, int fontIndex) {
		set(id, KIND_ITEM, text, sprite);
	}

	/** A switch shows textsOff[value]; a tap moves to the next one. */
	public void setSwitchItem(int index, String text, Image[] imagesOn, String[] textsOff, Image[] imagesOff, int selected) {
		set(index, KIND_SWITCH, text, imagesOn == null ? null : imagesOn[0]);
		mTexts[index] = textsOff;
		mValue[index] = selected;
	}

	public void setSwitchItemDvc(int index, String text, SpriteObject spriteOn, String[] textsOff, SpriteObject spriteOff, int selected) {
		set(index, KIND_SWITCH, text, spriteOn);
		mTexts[index] = textsOff;
		mValue[index] = selected;
	}

	public void setSliderItem(int index, String text, Image[] images, int min, int max, int value) {
		set(index, KIND_SLIDER, text, images == null ? null : images[0]);
		mMin[index] = min;
		mMax[index] = max;
		mValue[index] = value;
	}

	public void setSliderItemDvc(int index, String text, SpriteObject sprite, int min, int max, int value) {
		setSliderItem(index, text, null, min, max, value);
		mIcon[index] = sprite;
	}

	/** An input item shows its text and, after it, icon (the value typed in). */
	public void setInputItem(int id, int script, String text, String icon, Image[] images, int fontIndex, int highlightFontIndex) {
		set(id, KIND_INPUT, text, images == null ? null : images[0]);
		mTexts[id] = new String[] { icon };
	}

	public void setInputItemDvc(int id, int script, String text, String icon, SpriteObject sprite, int fontIndex, int highlightFontIndex) {
		setInputItem(id, script, text, icon, null, fontIndex, highlightFontIndex);
		mIcon[id] = sprite;
	}

	public void setItemIntValue(int index, int value) {
		mValue[index] = value;
	}

	public int getItemIntValue(int index) {
		return mValue[index];
	}

	public void setMenuItemFont(int id, ImageFont font) {
		mFont[id] = font;
	}

	/** The item is shown and hidden in turn for the given times (ms). */
	public void setItemBlink(int id, int[] timings) {
		mBlink[id] = timings;
	}

	public int getSelectedItem() {
		return mSelected;
	}

	public void setSelectedItem(int index) {
		mSelected = index;
	}

	/** Left soft key selects, right goes back; eventAction is the text id of its label. */
	public void setSoftkey(int softkey, int eventAction) {
		// softkey is 0 for left and 1 for right.
		mSoftkeys[softkey] = eventAction;
	}

	private void set(int id, int kind, String text, Object icon) {
		grow(id);
		mKind[id] = kind;
		mText[id] = text;
		mIcon[id] = icon;
		if (mSelected < 0) {
			mSelected = id;
		}
	}

	private void grow(int id) {
		if (id >= mKind.length) {
			// copyOf pads the new slots with 0 or null, so new ids are unset and are not rows.
			int n = id + 1;
			mKind = java.util.Arrays.copyOf(mKind, n);
			mText = java.util.Arrays.copyOf(mText, n);
			mIcon = java.util.Arrays.copyOf(mIcon, n);
			mTexts = java.util.Arrays.copyOf(mTexts, n);
			mValue = java.util.Arrays.copyOf(mValue, n);
			mMin = java.util.Arrays.copyOf(mMin, n);
			mMax = java.util.Arrays.copyOf(mMax, n);
			mFont = java.util.Arrays.copyOf(mFont, n);
			mBlink = java.util.Arrays.copyOf(mBlink, n);
		}
	}

	private boolean isTextBox() {
		return mStyle == 4 || mStyle == 5;
	}

	private int titleHeight() {
		return mTitle == null && mTitleIcon == null ? 0 : mTitleFont.getHeight() + MARGIN;
	}

	private int softkeyHeight() {
		return mSoftkeys[0] < 0 && mSoftkeys[1] < 0 ? 0 : mItemFont.getHeight() + MARGIN;
	}

	private int rowHeight() {
		// Example: a 16-pixel font gives rows 28 high.
		return mItemFont.getHeight() + MARGIN + 4;
	}

	/** Ids of the items set, in order */
	private Vector<Integer> rows() {
		Vector<Integer> rows = new Vector<Integer>();
		for (int i = 0; i < mKind.length; i++) {
			if (mKind[i] != 0) {
				rows.add(i);
			}
		}
		return rows;
	}

	private int visibleRows() {
		// Example: height 200, title 24, soft keys 24 and rows of 28 give 152 / 28 = 5 rows;
		// itemsPerScreen 3 lowers this to 3.
		int fit = (mHeight - titleHeight() - softkeyHeight()) / rowHeight();
		return mItemsPerScreen > 0 ? Math.min(mItemsPerScreen, fit) : fit;
	}

	/** The texts of a text box wrapped to its width */
	private Vector<String> lines(int width) {
		Vector<String> lines = new Vector<String>();
		for (int id : rows()) {
			for (String paragraph : String.valueOf(mText[id]).split("\n")) {
				String line = "";
				for (String word : paragraph.split(" ")) {
					String next = line.length() == 0 ? word : line + " " + word;
					// The first word of a line is always kept, so a word wider than the box stands
					// alone; the margins on both sides are subtracted from the width.
					if (line.length() > 0 && mItemFont.stringWidth(next) > width - 2 * MARGIN) {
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

	private String label(int id) {
		String text = mText[id] == null ? "" : mText[id];
		switch (mKind[id]) {
		case KIND_SWITCH:
			// A switch shows the text at its value index, an input item its typed value.
			return text + ": " + mTexts[id][mValue[id]];
		case KIND_SLIDER:
			return text + ": " + mValue[id];
		case KIND_INPUT:
			return text + ": " + (mTexts[id][0] == null ? "" : mTexts[id][0]);
		}
		return text;
	}

	public void doDraw(Graphics g) {
		int cx = mX + (mWidth >> 1);
		int y = mY + titleHeight();
		if (isTextBox()) {
			g.setColor(0);
			g.drawRect(mX, mY, mWidth - 1, mHeight - 1);
		}
		// Title precedence: a sprite icon, then an image icon, then the text.
		if (mTitleIcon instanceof SpriteObject) {
			((SpriteObject) mTitleIcon).draw(g, cx, mY + (titleHeight() >> 1));
		} else if (mTitleIcon != null) {
			g.drawImage((Image) mTitleIcon, cx, mY + (titleHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
		} else if (mTitle != null) {
			mTitleFont.drawString(g, mTitle, cx, mY + (MARGIN >> 1), Graphics.HCENTER | Graphics.TOP);
		}
		int bottom = mY + mHeight - softkeyHeight();
		// The body is clipped between title and soft keys, so overflowing lines and rows are cut
		// off.
		g.setClip(mX, y, mWidth, bottom - y);
		if (isTextBox()) {
			Vector<String> lines = lines(mWidth);
			for (int i = mScroll; i < lines.size(); i++, y += mItemFont.getHeight()) {
				mItemFont.drawString(g, lines.get(i), mX + MARGIN, y + MARGIN, Graphics.LEFT | Graphics.TOP);
			}
		} else {
			Vector<Integer> rows = rows();
			int rh = rowHeight();
			// Blinking follows the wall clock, so every menu blinks in the same phase.
			long now = System.currentTimeMillis();
			for (int i = mScroll; i < Math.min(rows.size(), mScroll + visibleRows()); i++, y += rh) {
				int id = rows.get(i);
				// A hidden blinking item still takes its row, because y advances in the loop
				// header.
				if (mBlink[id] != null && blinkHidden(mBlink[id], now)) {
					continue;
				}
				if (id == mSelected) {
					g.setColor(0xDDDDDD);
					g.fillRect(mX + MARGIN, y, mWidth - 2 * MARGIN, rh - 2);
				}
				if (mIcon[id] instanceof SpriteObject) {
					((SpriteObject) mIcon[id]).draw(g, mX + 2 * MARGIN, y + (rh >> 1));
				} else if (mIcon[id] != null) {
					g.drawImage((Image) mIcon[id], mX + 2 * MARGIN, y + (rh >> 1), Graphics.HCENTER | Graphics.VCENTER);
				}
				// An item's own font wins, then the highlight font for the selection, then the
				// item font.
				ImageFont font = mFont[id] != null ? mFont[id] : id == mSelected ? mHighlightFont : mItemFont;
				font.drawString(g, label(id), cx, y + (MARGIN >> 1) + 2, Graphics.HCENTER | Graphics.TOP);
			}
			if (mScroll > 0 && smScrollUp != null) {
				smScrollUp.draw(g, mX + mWidth - 2 * MARGIN, mY + titleHeight() + MARGIN);
			}
			if (mScroll + visibleRows() < rows.size() && smScrollDown != null) {
				smScrollDown.draw(g, mX + mWidth - 2 * MARGIN, bottom - MARGIN);
			}
		}
		// The clip is reset to the whole screen so the soft keys below the body are drawn.
		g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		for (int i = 0; i < 2; i++) {
			if (mSoftkeys[i] >= 0) {
				mItemFont.drawString(g, Toolkit.getText(mSoftkeys[i]), i == 0 ? mX + MARGIN : mX + mWidth - MARGIN, mY + mHeight - (MARGIN >> 1),
						(i == 0 ? Graphics.LEFT : Graphics.RIGHT) | Graphics.BOTTOM);
			}
		}
	}

	private static boolean blinkHidden(int[] timings, long now) {
		// Example: timings {300, 200} give a total of 500. At now % 500 = 350, the first slot is
		// used up, leaving 50 in slot 1, which is odd, so the item is hidden. Even slots show the
		// item.
		int total = 0;
		for (int t : timings) {
			total += t;
		}
		long t = now % total;
		int i = 0;
		while (t >= timings[i]) {
			t -= timings[i++];
		}
		return (i & 1) == 1;
	}

	/**
	 * A press or drag selects the item under it, a release on the selected item chooses it
	 * (turning a switch or setting a slider first). In a text box a drag scrolls the text.
	 * @return the chosen item id, SOFTKEY_LEFT/RIGHT for a soft key tapped, or NONE
	 */
	public int pointerEventOccurred(int x, int y, int type) {
		int top = mY + titleHeight();
		int bottom = mY + mHeight - softkeyHeight();
		// The soft-key strip reaches MARGIN below the menu; the left half is soft key 0 and the
		// right half soft key 1, and only a release on a key that is set counts.
		if (y >= bottom && y < mY + mHeight + MARGIN) {
			int softkey = x < mX + (mWidth >> 1) ? 0 : 1;
			return type == TorneDorMIDlet.POINTER_RELEASED && mSoftkeys[softkey] >= 0 ? SOFTKEY_LEFT - softkey : NONE;
		}
		if (isTextBox()) {
			if (type == TorneDorMIDlet.POINTER_DRAGGED) {
				int lineCount = lines(mWidth).size();
				// Scrolls by whole lines, clamped to 0 and lineCount - 1. Example: a 40-pixel drag
				// with a 16-pixel font scrolls 2 lines.
				mScroll = Math.max(0, Math.min(lineCount - 1, mScroll + (mDragY - y) / mItemFont.getHeight()));
			}
			// On a drag, mDragY moves only after at least one line of movement, so slow drags add
			// up instead of being lost to truncation.
			if (type != TorneDorMIDlet.POINTER_DRAGGED || Math.abs(mDragY - y) >= mItemFont.getHeight()) {
				mDragY = y;
			}
			return NONE;
		}
		Vector<Integer> rows = rows();
		int row = y < top ? -1 : mScroll + (y - top) / rowHeight();
		// A touch on the row just past the visible ones, or just above them, scrolls by one row
		// instead of selecting.
		if (row == mScroll + visibleRows() && mScroll + visibleRows() < rows.size() || row == mScroll - 1 && mScroll > 0) {
			mScroll += row < mScroll ? -1 : 1;
			return NONE;
		}
		int id = row >= 0 && row < Math.min(rows.size(), mScroll + visibleRows()) ? rows.get(row) : -1;
		// A press or drag selects the row under the finger; the release must land on the same item
		// to choose it.
		if (type != TorneDorMIDlet.POINTER_RELEASED) {
			mPressed = id;
			if (id >= 0) {
				mSelected = id;
			}
			return NONE;
		}
		boolean chosen = id >= 0 && id == mPressed;
		mPressed = -1;
		return chosen ? choose(id, x) : NONE;
	}

	/**
	 * Up and down (game actions 9 and 15) move the selection, fire and the left soft key choose
	 * it, the back key (6) is the right soft key.
	 */
	public int keyEventOccurred(int keyCode, int keyEvent) {
		int gameAction = Toolkit.getToolkitGameAction(keyCode);
		if (keyEvent == 3) {
			// A soft key of select type chooses the selection with x at the right edge, so a
			// slider goes to its maximum; key code 6 acts as the right soft key.
			return Toolkit.getSoftKeyType(keyCode) == Toolkit.SOFT_KEY_TYPE_SELECT && mSelected >= 0 && !isTextBox() ? choose(mSelected, mX + mWidth)
					: keyCode == 6 ? SOFTKEY_RIGHT : NONE;
		}
		Vector<Integer> rows = rows();
		if (keyEvent != 0 || rows.isEmpty() || isTextBox()) {
			return NONE;
		}
		if (gameAction == Toolkit.GAME_ACTION_FIRE) {
			return choose(mSelected, mX + mWidth);
		}
		int row = rows.indexOf(mSelected);
		if (gameAction == Toolkit.GAME_ACTION_UP || gameAction == Toolkit.GAME_ACTION_DOWN) {
			// Up adds size - 1, which moves back one row with wrap-around; down adds 1.
			row = (row + (gameAction == Toolkit.GAME_ACTION_UP ? rows.size() - 1 : 1)) % rows.size();
			mSelected = rows.get(row);
			// Keeps the selection visible. Example: 3 visible rows, scroll 0, row 4 gives
			// max(min(0, 4), 4 - 3 + 1) = 2.
			mScroll = Math.max(Math.min(mScroll, row), row - visibleRows() + 1);
		}
		return NONE;
	}

	private int choose(int id, int x) {
		if (mKind[id] == KIND_SWITCH) {
			mValue[id] = (mValue[id] + 1) % mTexts[id].length;
		} else if (mKind[id] == KIND_SLIDER) {
			// Maps x linearly across the menu width. Example: mX 0, width 200, range 0 to 10 and x
			// 150 give 10 * 150 / 200 = 7.
			mValue[id] = mMin[id] + (mMax[id] - mMin[id]) * (x - mX) / Math.max(1, mWidth);
		}
		return id;
	}
}
