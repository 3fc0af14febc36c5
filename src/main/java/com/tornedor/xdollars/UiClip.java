/*
 * Narrows the platform's clip to its intersection with a rectangle and reports whether anything
 * remains. Callers save, intersect, draw and restore. The saved clip is a single set of static
 * fields, so a second save overwrites the first and saves cannot nest.
 */
package com.tornedor.xdollars;

public class UiClip {
	private static int	mSavedX;

	private static int	mSavedY;

	private static int	mSavedWidth;

	private static int	mSavedHeight;

	public static boolean intersect( IRenderingPlatform platform, int x, int y, int width, int height ) {
		int resultX, resultY;
		final int clipX = platform.getClipX();
		final int clipY = platform.getClipY();

		resultX = x;

		final int clipRight = platform.getClipWidth() + clipX;
		int resultWidth = width;
		// With a clip from 10 to 110 and a rectangle at x 0, width 50, the right edge is kept,
		// then the left overhang cuts the width to 40 and x becomes 10.
		if( ( x + resultWidth ) > clipRight ) {
			resultWidth = resultWidth - ( ( x + resultWidth ) - clipRight );
		}

		if( x < clipX ) {
			resultWidth = resultWidth - ( clipX - x );
			resultX = clipX;
		}

		final int clipBottom = platform.getClipHeight() + clipY;
		int resultHeight = height;
		if( ( y + resultHeight ) > clipBottom ) {
			resultHeight = resultHeight - ( ( y + resultHeight ) - clipBottom );
		}

		if( y < clipY ) {
			resultHeight = resultHeight - ( clipY - y );
			resultY = clipY;
		} else {
			resultY = y;
		}

		boolean nonEmpty = false;
		if( resultWidth > 0 && resultHeight > 0 ) {
			platform.setClip( resultX, resultY, resultWidth, resultHeight );
			nonEmpty = true;
		} else {
			// An empty intersection still sets a zero-size clip, so drawing is suppressed until
			// restore.
			platform.setClip( resultX, platform.getClipY(), 0, 0 );
			nonEmpty = false;
		}
		return nonEmpty;
	}

	public static boolean intersectHorizontal( IRenderingPlatform platform, int x, int width ) {
		final int clipX = platform.getClipX();
		int resultX = x;

		final int clipRight = platform.getClipWidth() + clipX;
		int resultWidth = width;
		if( ( x + resultWidth ) > clipRight ) {
			resultWidth = resultWidth - ( ( x + resultWidth ) - clipRight );
		}

		if( x < clipX ) {
			resultWidth = resultWidth - ( clipX - x );
			resultX = clipX; 
		}

		boolean nonEmpty = false;
		if( resultWidth > 0 ) {
			// Only the horizontal range changes; the current vertical clip is kept, and
			// intersectVertical mirrors this for the other axis.
			platform.setClip( resultX, platform.getClipY(), resultWidth, platform.getClipHeight() );
			nonEmpty = true;
		} else {
			platform.setClip( resultX, platform.getClipY(), 0, platform.getClipHeight() );
			nonEmpty = false;
		}
		return nonEmpty;
	}

	public static boolean intersectVertical( IRenderingPlatform platform, int y, int height ) {
		final int clipY = platform.getClipY();
		int resultY = y;
		final int clipBottom = platform.getClipHeight() + clipY;
		int resultHeight = height;
		if( ( y + resultHeight ) > clipBottom ) {
			resultHeight = resultHeight - ( ( y + resultHeight ) - clipBottom );
		}

		if( y < clipY ) {
			resultHeight = resultHeight - ( clipY - y );
			resultY = clipY;
		}

		boolean nonEmpty = false;
		if( resultHeight > 0 ) {
			platform.setClip( platform.getClipX(), resultY, platform.getClipWidth(), resultHeight );
			nonEmpty = true;
		} else {
			platform.setClip( platform.getClipX(), resultY, platform.getClipWidth(), 0 );
			nonEmpty = false;
		}
		return nonEmpty;
	}

	public static void restore( IRenderingPlatform platform ) {
		platform.setClip( mSavedX, mSavedY, mSavedWidth, mSavedHeight );
	}

	public static void save( IRenderingPlatform platform ) {
		mSavedX = platform.getClipX();
		mSavedY = platform.getClipY();
		mSavedWidth = platform.getClipWidth();
		mSavedHeight = platform.getClipHeight();

	}

}
