package com.tornedor.xdollars;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The rendering platform on the android Canvas behind a J2ME Graphics.
 */
public class RenderingPlatform implements IRenderingPlatform {
	private static final int NO_TINT = 0xFF808080;

	private Graphics		mGraphics;
	private int				mScaleWidth		= 1024;
	private int				mScaleHeight	= 1024;
	private int				mRotation;
	private int				mColorModification	= NO_TINT;
	private final Paint		mImagePaint		= new Paint( Paint.FILTER_BITMAP_FLAG );
	private final Stack		mParameters		= new Stack();

	public void setGraphicsContext( Graphics g ) {
		mGraphics = g;
	}

	public Graphics getGraphicsContext() {
		return mGraphics;
	}

	public void setColor( int rgb ) {
		setColorARGB( 0xFF000000 | rgb );
	}

	public void setColor( int a, int r, int g, int b ) {
		setColorARGB( ( a << 24 ) | ( r << 16 ) | ( g << 8 ) | b );
	}

	public void setColorARGB( int argb ) {
		mGraphics.getPaint().setColor( argb );
	}

	public void setClip( int x, int y, int width, int height ) {
		mGraphics.setClip( x, y, width, height );
	}

	public int getClipX() {
		return mGraphics.getClipX();
	}

	public int getClipY() {
		return mGraphics.getClipY();
	}

	public int getClipWidth() {
		return mGraphics.getClipWidth();
	}

	public int getClipHeight() {
		return mGraphics.getClipHeight();
	}

	public void setScale( int scaleX, int scaleY ) {
		mScaleWidth = scaleX;
		mScaleHeight = scaleY;
	}

	public int getScaleWidth() {
		return mScaleWidth;
	}

	public int getScaleHeight() {
		return mScaleHeight;
	}

	/** @param rotation degrees, clockwise, about the anchor point of each image drawn */
	public void setRotation( int rotation ) {
		mRotation = rotation;
	}

	/**
	 * Tints images: each colour channel is multiplied by its channel of color / 0x80, the alpha
	 * by its alpha / 0xFF.
	 */
	public void setColorModification( int color ) {
		mColorModification = color;
		if( color == NO_TINT ) {
			mImagePaint.setColorFilter( null );
		} else {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setScale( ( ( color >> 16 ) & 0xFF ) / 128f, ( ( color >> 8 ) & 0xFF ) / 128f, ( color & 0xFF ) / 128f, ( color >>> 24 ) / 255f );
			mImagePaint.setColorFilter( new ColorMatrixColorFilter( matrix ) );
		}
	}

	public void pushParameters() {
		mParameters.push( new int[] { mGraphics.getPaint().getColor(), mScaleWidth, mScaleHeight, mRotation, mColorModification } );
	}

	public void popParameters() {
		int[] parameters = ( int[] ) mParameters.pop();
		setColorARGB( parameters[0] );
		setScale( parameters[1], parameters[2] );
		setRotation( parameters[3] );
		setColorModification( parameters[4] );
	}

	public void fillRect( int x, int y, int width, int height ) {
		Canvas canvas = beginScaled();
		mGraphics.fillRect( x, y, width, height );
		canvas.restore();
	}

	/** Draws the image placed by the J2ME anchor at x,y, with the scale, rotation and tint; transform is unused. */
	public void drawImage( TorneDorImage image, int x, int y, int transform, int anchor ) {
		Image j2meImage = image.getImage();
		int width = j2meImage.getWidth();
		int height = j2meImage.getHeight();
		int left = x - ( ( anchor & Graphics.HCENTER ) != 0 ? width >> 1 : ( anchor & Graphics.RIGHT ) != 0 ? width : 0 );
		int top = y - ( ( anchor & Graphics.VCENTER ) != 0 ? height >> 1 : ( anchor & Graphics.BOTTOM ) != 0 ? height : 0 );
		Canvas canvas = beginScaled();
		canvas.rotate( mRotation, x, y );
		canvas.drawBitmap( j2meImage.getBitmap(), left, top, mImagePaint );
		canvas.restore();
	}

	/** Saves the canvas and scales it about the origin; the caller restores it. */
	private Canvas beginScaled() {
		Canvas canvas = mGraphics.getCanvas();
		canvas.save();
		canvas.scale( mScaleWidth / 1024f, mScaleHeight / 1024f );
		return canvas;
	}
}
