/*
 * Builds five shared ImageFont instances from bold, medium system fonts and registers three of
 * them as MenuObject's defaults. The static getters return null until init() has run. If an
 * ImageFont constructor throws IOException, the error is swallowed and any field not yet assigned
 * stays null.
 */
package com.tornedor.xdollars;

import java.io.IOException;

import javax.microedition.lcdui.Font;

public class Fonts {
	/**
	 * Assigned only in init() and shared by every caller through the static getters.
	 */
	private static ImageFont mImageFontLight;
	private static ImageFont mImageFontHeavy1;
	private static ImageFont mImageFontHeavy2;
	private static ImageFont mImageFontHeavy3;
	private static ImageFont mImageFontTitle;
	
	public static ImageFont getHeavy1() {
		return mImageFontHeavy1;
	}

	public static ImageFont getHeavy2() {
		return mImageFontHeavy2;
	}

	public static ImageFont getHeavy3() {
		return mImageFontHeavy3;
	}

	public static ImageFont getLight() {
		return mImageFontLight;
	}

	public static ImageFont getTitle() {
		return mImageFontTitle;
	}

	public static void init() {
		try {
			// Fonts
			Font font1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);
			Font font2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);
			Font font4 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);

			mImageFontLight = new ImageFont(null, null, font1, 0x000000, -1);
			mImageFontHeavy1 = new ImageFont(null, null, font2, 0xFFFFFF, 0);
			mImageFontHeavy2 = new ImageFont(null, null, font4, 0xFFFF00, 0);
			mImageFontHeavy3 = new ImageFont(null, null, font4, 0xFFFF00, 0);
			mImageFontTitle = new ImageFont(null, null, font4, 0xFFFF00, 0);

			// MenuObject receives Heavy2, Light and Heavy1 in that argument order, so reordering
			// the arguments changes which font fills each default slot.
			MenuObject.setDefaultImageFonts(mImageFontHeavy2, mImageFontLight,	mImageFontHeavy1);

		} catch (IOException e) {
		}
	}
}
