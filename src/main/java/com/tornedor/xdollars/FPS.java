package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * Counts the frames drawn each second; a debug build shows the count at the top left.
 */
public class FPS {
	/** Shows the count on screen (debug builds). */
	public static final boolean	SHOW_FPS	= false;

	private static boolean	smLoaded;
	private static int		smTime;
	private static int		smFrames;
	private static int		smFramesPerSecond;

	public static boolean isLoadingComplete() {
		return smLoaded;
	}

	public static void loadStep() {
		smLoaded = true;
	}

	public static void logicUpdate( int elapsed ) {
		smTime += elapsed;
		if( smTime >= 1000 ) {
			smFramesPerSecond = smFrames * 1000 / smTime;
			smFrames = 0;
			smTime = 0;
		}
	}

	public static void doDraw( IRenderingPlatform platform ) {
		smFrames++;
		if( SHOW_FPS ) {
			Fonts.getLight().drawString( platform.getGraphicsContext(), "" + smFramesPerSecond, 2, 2, Graphics.TOP | Graphics.LEFT );
		}
	}
}
