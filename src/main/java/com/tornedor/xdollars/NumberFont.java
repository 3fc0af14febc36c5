package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * Numbers drawn from a digit animation: frames 0-9 are the digits, the frames after them symbols.
 * A template is an int[] whose entries are numbers (drawn in decimal) or symbol codes.
 */
public class NumberFont {
	/** Symbol codes: SYMBOL_SLASH + k shows frame 10 + k; 0x10000001 is a blank gap. */
	public static final int SYMBOL_SLASH = 0x10000000;
	public static final int SYMBOL_PLUS = 0x10000002;
	public static final int SYMBOL_DOLLAR = 0x10000003;

	private final SpriteObject mGlyphs;

	/** @param ownInstance as AnimationStore.loadAnimation */
	public NumberFont( int rid, boolean ownInstance ) {
		mGlyphs = AnimationStore.getInstance().loadAnimation( rid, ownInstance );
	}

	public int getHeight() {
		return mGlyphs.getHeight();
	}

	public int stringWidth( int[] template ) {
		return drawString( null, template, 0, 0, 0 );
	}

	/**
	 * Draws the template with the J2ME anchor (a null g only measures).
	 * @return the width of the template
	 */
	public int drawString( Graphics g, int[] template, int x, int y, int anchor ) {
		if( g != null ) {
			int width = stringWidth( template );
			x -= ( anchor & Graphics.HCENTER ) != 0 ? width >> 1 : ( anchor & Graphics.RIGHT ) != 0 ? width : 0;
			y -= ( anchor & Graphics.VCENTER ) != 0 ? getHeight() >> 1 : ( anchor & Graphics.BOTTOM ) != 0 ? getHeight() : 0;
		}
		int start = x;
		Animation glyphs = mGlyphs.getCurrentAnimationData();
		for( int i = 0; i < template.length; i++ ) {
			String digits = template[i] >= SYMBOL_SLASH ? null : Integer.toString( template[i] );
			for( int d = 0; d < ( digits == null ? 1 : digits.length() ); d++ ) {
				int frame = digits == null ? 10 + template[i] - SYMBOL_SLASH : digits.charAt( d ) - '0';
				if( frame >= 0 && frame < glyphs.getFrameCount() ) {
					int[] bounds = glyphs.getFrameImageBounds( frame );
					if( g != null ) {
						mGlyphs.setAnimationFrame( frame );
						mGlyphs.draw( g, x - bounds[0], y + mGlyphs.getPivotY() );
					}
					x += bounds[2];
				}
			}
		}
		return x - start;
	}
}
