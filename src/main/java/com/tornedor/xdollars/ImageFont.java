package com.tornedor.xdollars;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in one colour, drawn with a system font. When the outline colour differs from the text
 * colour (and is not -1), the text gets a 1-pixel outline, which makes every string 2 pixels
 * wider and taller.
 */
public class ImageFont {
	private final Font mFont;
	private final int mColor;
	private final int mOutlineColor;
	/** Pixels the outline adds on each side. */
	private final int mPad;

	/**
	 * @param image unused: this build draws system fonts only
	 * @param data unused: this build draws system fonts only
	 */
	public ImageFont( TorneDorImage image, TorneDorByteArray data, Font font, int color, int outlineColor ) throws IOException {
		mFont = font;
		mColor = color;
		mOutlineColor = outlineColor;
		mPad = outlineColor != color && outlineColor != -1 ? 1 : 0;
	}

	/** Draws text with the J2ME anchor; the outline counts as part of the text box. */
	public void drawString( Graphics g, String text, int x, int y, int anchor ) {
		int width = stringWidth( text );
		x -= ( anchor & Graphics.HCENTER ) != 0 ? width >> 1 : ( anchor & Graphics.RIGHT ) != 0 ? width : 0;
		if( ( anchor & Graphics.BASELINE ) != 0 ) {
			y -= mFont.getBaselinePosition() + mPad;
		} else {
			y -= ( anchor & Graphics.VCENTER ) != 0 ? getHeight() >> 1 : ( anchor & Graphics.BOTTOM ) != 0 ? getHeight() : 0;
		}
		Font oldFont = g.getFont();
		int oldColor = g.getColor();
		g.setFont( mFont );
		if( mPad != 0 ) {
			g.setColor( mOutlineColor );
			for( int i = 0; i < 9; i++ ) {
				g.drawString( text, x + i % 3, y + i / 3, Graphics.TOP | Graphics.LEFT );
			}
		}
		g.setColor( mColor );
		g.drawString( text, x + mPad, y + mPad, Graphics.TOP | Graphics.LEFT );
		g.setFont( oldFont );
		g.setColor( oldColor );
	}

	public int stringWidth( String text ) {
		return mFont.stringWidth( text ) + 2 * mPad;
	}

	/** @return the width of a character without the outline, for summing along a line */
	public int charWidth( char c ) {
		return mFont.charWidth( c );
	}

	/** @return the width the outline adds to any string */
	public int getEmptyStringWidth() {
		return 2 * mPad;
	}

	public int getHeight() {
		return mFont.getHeight() + 2 * mPad;
	}
}
