package com.tornedor.xdollars;

/**
 * Defaults used by new components: label font, number font, button sound and text alignment
 */
public class UiDefaults {
	private static ImageFont	smFont;

	private static NumberFont	smNumberFont;

	private static int			smButtonSoundEffectRid	= 3;

	public static ImageFont getFont() {
		return smFont;
	}

	public static void setFont( ImageFont font ) {
		smFont = font;
	}

	public static NumberFont getNumberFont() {
		return smNumberFont;
	}

	public static void setNumberFont( NumberFont font ) {
		smNumberFont = font;
	}

	public static int getButtonSoundEffectRid() {
		return smButtonSoundEffectRid;
	}

	public static void setButtonSoundEffectRid( int rid ) {
		smButtonSoundEffectRid = rid;
	}

	/**
	 * Text boxes start aligned to the top left
	 */
	public static int getTextAlignment() {
		return BaseConstants.ANCHOR_LEFT | BaseConstants.ANCHOR_TOP;
	}
}
