/*
 * Shows multi-line text, wrapping mText to the box width into mSplitText. The box height is always
 * the line count times the font height, because the public setHeight ignores its argument.
 * setText, setFont and setWidth re-split the text and then redraw. draw paints only the lines that
 * fall inside the clip.
 */
package com.tornedor.xdollars;

import java.util.Vector;

public class UiTextBox extends UiComponent {
	private String mText;
	private int mAlignment;
	private ImageFont mFont;
	private String[] mSplitText;

	public UiTextBox() {
		init();
	}

	public UiTextBox(String text) {
		init();
		setText(text);
	}

	private void init() {
		setWidth(100);
		mFont = UiDefaults.getFont();
		mAlignment = UiDefaults.getTextAlignment();
	}

	/**
	 * boxWidth is first reduced by the font's empty-string width. Example with 6-pixel characters
	 * and a boxWidth of 30: "ab cdef" breaks at the space to give "ab", and "cdef" starts the next
	 * line. A line with no space breaks after the last '.' or '/', or else just before the
	 * character that overflowed.
	 */
	private String[] splitString(String text, int boxWidth) {
		char[] separators = {'.', '/'};
		boxWidth -= mFont.getEmptyStringWidth();
		int segmentEnd = 0;
		int end = text.length();
		int lineCount = 0;
		Vector segments = new Vector();
		// Empty text produces one empty line, because the loop below never runs when end is 0.
		if (text.length() == 0) {
			segments.addElement(text);
		}
		int segmentStart = 0;
		while (segmentEnd < end) {
			// The marker is the two characters backslash and 'n', not a newline. That is why
			// segmentStart skips it with +2 further down.
			segmentEnd = text.indexOf("\\n", segmentStart);
			if (segmentEnd == -1) {
				segmentEnd = end;
			}
			boolean lineFilled = false;
			while (!lineFilled) {
				int lineWidth = 0;
				int lineEnd = segmentStart;
				int lineEndSpace = -1;
				// Widths are checked before each character is added, so the loop stops one
				// character past the limit. That extra character is dropped by the break logic
				// below.
				while ((lineWidth <= boxWidth) && (lineEnd < segmentEnd)) {
					char currentChar = text.charAt(lineEnd);
					lineWidth += mFont.charWidth(currentChar);
					lineEnd++;
					if (currentChar == ' ') {
						lineEndSpace = lineEnd;
					}
				}
				if ((lineEnd == segmentEnd) && (lineWidth <= boxWidth)) {
					lineFilled = true;
				} else {
					if (lineEndSpace != -1) {
						// The break falls on the last space, which is left out of both lines;
						// segmentStart later skips it with +1.
						lineEnd = lineEndSpace - 1;
					} else {
						lineEnd--;
						int i = lineEnd - 1;
						boolean foundSeparator = false;
						while ((i > segmentStart) && (!foundSeparator)) {
							char currentChar = text.charAt(i);
							int j = separators.length;
							while ((--j >= 0) && (!foundSeparator)) {
								if (currentChar == separators[j]) {
									lineEnd = i + 1;
									foundSeparator = true;
								}
							}
							i--;
						}
						// A box narrower than one character still takes one character a line.
						if (lineEnd == segmentStart) {
							lineEnd++;
							lineFilled = (lineEnd == segmentEnd);
						}
					}
				}
				segments.addElement(text.substring(segmentStart, lineEnd));
				lineCount++;
				if ((lineFilled) && (lineEnd < end)) {
					segmentStart = lineEnd + 2;
				} else {

					if (lineEndSpace != -1) {
						segmentStart = lineEnd + 1;
					} else {
						segmentStart = lineEnd;
					}
				}
			}
		}
		String[] textArray = new String[segments.size()];
		for (int i = 0; i < textArray.length; i++) {
			textArray[i] = ((String) segments.elementAt(i));
		}
		return textArray;
	}

	private void splitText() {
		if ((mText != null) && (mFont != null)) {
			mSplitText = splitString(mText, getWidth());

			// super.setHeight is used because this class's setHeight does nothing.
			super.setHeight(mFont.getHeight() * mSplitText.length);
		}
	}

	protected void draw(IRenderingPlatform platform) {
		if ((mFont != null) && (mSplitText != null)) {
			int x = getX();
			int y = getY();
			if ((mAlignment & BaseConstants.ANCHOR_HCENTER) != 0) {
				x += (getWidth() >> 1);
			} else if ((mAlignment & BaseConstants.ANCHOR_RIGHT) != 0) {
				x += getWidth();
			}
			// The first line drawn is the first one at or below the clip top. Example: clipY 100,
			// y 40, font height 12 gives i=5, starting at y=100.
			int i = platform.getClipY() - y;
			if (i <= 0) {
				i = 0;
			} else {
				i /= mFont.getHeight();
				y += i * mFont.getHeight();
			}
			// Two extra lines cover lines that are only partly inside the clip at the top and
			// bottom.
			int end = i + 2 + platform.getClipHeight() / mFont.getHeight();
			if (end > mSplitText.length) {
				end = mSplitText.length;
			}
			for (; i < end; i++) {
				mFont.drawString(platform.getGraphicsContext(), mSplitText[i], x, y, mAlignment);
				y += mFont.getHeight();
			}
		}
	}

	public void gestureOccurred(GestureEvent event) {}

	public ImageFont getFont() {
		return mFont;
	}

	public String getText() {
		return mText;
	}

	public void setAlignment(int alignment) {
		if (mAlignment != alignment) {
			mAlignment = alignment;

			redraw();
		}
	}

	public void setFont(ImageFont font) {
		if (mFont != font) {
			mFont = font;
			splitText();

			redraw();
		}
	}

	public void setHeight(int height) {}

	public void setText(String text) {
		// The comparison is by reference, so a different String object with equal contents still
		// triggers a re-split and a redraw.
		if (mText != text) {
			mText = text;
			splitText();
			redraw();

		}
	}

	public void setWidth(int width) {
		if (width != getWidth()) {
			super.setWidth(width);
			splitText();
			redraw();
		}
	}
}
