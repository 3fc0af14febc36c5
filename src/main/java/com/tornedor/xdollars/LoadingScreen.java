package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * The loading screen: a black screen with a progress bar, and the percentage above it once a font
 * is there.
 */
public class LoadingScreen {
	private static final int	BAR_HEIGHT		= 8;
	private static final int	BAR_BACKGROUND	= 0x404040;
	private static final int	BAR_COLOR		= 0xFFFFFF;

	private static ImageFont	smFont;
	private static int			smProgress;

	/** Takes the default font for the percentage. */
	public static void load() {
		if( smFont == null ) {
			smFont = Fonts.getHeavy1();
		}
	}

	public static void setFont( ImageFont font ) {
		smFont = font;
	}

	/** Starts a loading whose progress is not known, at the given percentage. */
	public static void activateLoading( int value ) {
		smProgress = value;
	}

	/** Draws the loading started by activateLoading, which moves on by 1 % a frame up to 99 %. */
	public static void doDraw( IRenderingPlatform platform ) {
		doDraw( platform, true, smProgress );
		smProgress = Math.min( 99, smProgress + 1 );
	}

	/**
	 * Draws the screen at the percentage (0 to 100).
	 *
	 * @param showText whether to write the percentage (with the font set or loaded)
	 */
	public static void doDraw( IRenderingPlatform platform, boolean showText, int value ) {
		int width = Toolkit.getScreenWidth();
		int height = Toolkit.getScreenHeight();
		int barWidth = width >> 1;
		int barX = ( width - barWidth ) >> 1;
		int barY = ( height - BAR_HEIGHT ) >> 1;
		platform.setColor( 0 );
		platform.fillRect( 0, 0, width, height );
		platform.setColor( BAR_BACKGROUND );
		platform.fillRect( barX, barY, barWidth, BAR_HEIGHT );
		platform.setColor( BAR_COLOR );
		platform.fillRect( barX, barY, barWidth * Math.max( 0, Math.min( 100, value ) ) / 100, BAR_HEIGHT );
		if( showText && smFont != null ) {
			smFont.drawString( platform.getGraphicsContext(), value + "%", width >> 1, barY - smFont.getHeight() - 4, Graphics.TOP | Graphics.HCENTER );
		}
	}
}
