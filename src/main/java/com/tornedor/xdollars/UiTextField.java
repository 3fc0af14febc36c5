package com.tornedor.xdollars;

/**
 * Single-line text whose width is always the rendered text width.
 */
public class UiTextField extends UiComponent {
	private String mText;
	private int mAlignment = 17;
	private ImageFont mFont;

	public UiTextField() {
		mFont = UiDefaults.getFont();
	}

	public UiTextField(String text) {
		mFont = UiDefaults.getFont();
		setText(text);
	}

	protected void draw(IRenderingPlatform platform) {
		if ((mFont != null) && (mText != null)) {
			mFont.drawString(platform.getGraphicsContext(), mText, getX(), getY(), mAlignment);
		}
	}

	public void gestureOccurred(GestureEvent event) {}

	public int getAlignment() {
		return mAlignment;
	}

	public ImageFont getFont() {
		return mFont;
	}

	public String getText() {
		return mText;
	}

	/**
	 * Measured from text and font on every call, so no stored width is ever returned. Without
	 * either, as draw skips it, the width is 0.
	 */
	public int getWidth() {
		return ((mFont != null) && (mText != null)) ? mFont.stringWidth(mText) : 0;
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

			redraw();
		}
	}

	/**
	 * Compared by reference. No resize is needed, since getWidth measures the current text.
	 */
	public void setText(String text) {
		if (mText != text) {
			mText = text;
			redraw();
		}
	}
}
