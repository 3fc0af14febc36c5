package com.tornedor.xdollars;

import javax.microedition.midlet.MIDlet;

import android.os.SystemClock;

/**
 * Fixed-point math (angles in degrees, sine and cosine with 256 = 1.0), device checks and the
 * pacing of ads.
 */
public class Utils {
	/** Least time between two banner refreshes, ms. */
	public static final int	AD_REFRESH_INTERVAL		= 30000;
	/** Least time between two video ads, ms. */
	public static final int	VIDEO_AD_INTERVAL		= 300000;

	private static int[]	smSin;
	private static long		smLastAdRefresh			= -AD_REFRESH_INTERVAL;
	private static long		smVideoAdTimerStart		= SystemClock.uptimeMillis();

	/** Builds the sine table; @return true when the math is ready */
	public static boolean initMath() {
		if( smSin == null ) {
			int[] sin = new int[360];
			for( int i = 0; i < 360; i++ ) {
				sin[i] = ( int ) Math.round( Math.sin( Math.toRadians( i ) ) * 256 );
			}
			smSin = sin;
		}
		return true;
	}

	/** @return the sine of the angle in degrees, 256 = 1.0 */
	public static int getSin( int angle ) {
		initMath();
		return smSin[( ( angle % 360 ) + 360 ) % 360];
	}

	/** @return the cosine of the angle in degrees, 256 = 1.0 */
	public static int getCos( int angle ) {
		return getSin( angle + 90 );
	}

	/** @return the distance between the points, within about 12 % */
	public static int distanceApprox( int x1, int y1, int x2, int y2 ) {
		int dx = Math.abs( x2 - x1 );
		int dy = Math.abs( y2 - y1 );
		return Math.max( dx, dy ) + ( Math.min( dx, dy ) >> 1 );
	}

	/** @return true on a device whose smaller side is at least 600 dp */
	public static boolean isTablet() {
		return MIDlet.getMIDletInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** @return true when the banner ad may ask for a new ad, at most once per AD_REFRESH_INTERVAL */
	public static boolean refreshAdMarvelView() {
		long now = SystemClock.uptimeMillis();
		if( now - smLastAdRefresh < AD_REFRESH_INTERVAL ) {
			return false;
		}
		smLastAdRefresh = now;
		return true;
	}

	/**
	 * @return true when a video ad may be shown: VIDEO_AD_INTERVAL after the last one, whose
	 *         showing the caller marks with DCvDollars.resetInterstitialAdTimer
	 */
	public static boolean playVideoAd() {
		long now = SystemClock.uptimeMillis();
		if( DCvDollars.resetInterstitialAdTimer ) {
			DCvDollars.resetInterstitialAdTimer = false;
			smVideoAdTimerStart = now;
		}
		return now - smVideoAdTimerStart >= VIDEO_AD_INTERVAL;
	}
}
