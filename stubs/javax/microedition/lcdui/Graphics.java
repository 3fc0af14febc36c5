/*
 * Stand-in for the J2ME porting layer's Graphics: MIDP drawing calls carried out on an android Canvas. The clip
 * is kept as a rectangle; setClip replaces it, clipRect narrows it.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {

	public static final int	HCENTER		= 1;
	public static final int	VCENTER		= 2;
	public static final int	LEFT		= 4;
	public static final int	RIGHT		= 8;
	public static final int	TOP			= 16;
	public static final int	BOTTOM		= 32;
	public static final int	BASELINE	= 64;

	private final Canvas	mCanvas;

	private final Paint		mPaint		= new Paint();

	private final int		mBaseSave;

	private int				mClipX, mClipY, mClipWidth, mClipHeight;

	private Font			mFont		= Font.getDefaultFont();

	public Graphics( Canvas canvas ) {
		mCanvas = canvas;
		mBaseSave = canvas.save();
		mClipWidth = canvas.getWidth();
		mClipHeight = canvas.getHeight();
		setColor( 0 );
	}

	public Canvas getCanvas() {
		return mCanvas;
	}

	/** @return the Paint used for fills, lines and text; its colour carries the alpha */
	public Paint getPaint() {
		return mPaint;
	}

	public void setColor( int rgb ) {
		mPaint.setColor( 0xFF000000 | rgb );
	}

	public void setColor( int red, int green, int blue ) {
		setColor( ( red << 16 ) | ( green << 8 ) | blue );
	}

	public int getColor() {
		return mPaint.getColor() & 0xFFFFFF;
	}

	public void setFont( Font font ) {
		mFont = font == null ? Font.getDefaultFont() : font;
	}

	public Font getFont() {
		return mFont;
	}

	public void setClip( int x, int y, int width, int height ) {
		mClipX = x;
		mClipY = y;
		mClipWidth = width;
		mClipHeight = height;
		mCanvas.restoreToCount( mBaseSave );
		mCanvas.save();
		mCanvas.clipRect( x, y, x + width, y + height );
	}

	public void clipRect( int x, int y, int width, int height ) {
		int left = Math.max( x, mClipX );
		int top = Math.max( y, mClipY );
		int right = Math.min( x + width, mClipX + mClipWidth );
		int bottom = Math.min( y + height, mClipY + mClipHeight );
		setClip( left, top, Math.max( 0, right - left ), Math.max( 0, bottom - top ) );
	}

	public int getClipX() {
		return mClipX;
	}

	public int getClipY() {
		return mClipY;
	}

	public int getClipWidth() {
		return mClipWidth;
	}

	public int getClipHeight() {
		return mClipHeight;
	}

	public void fillRect( int x, int y, int width, int height ) {
		mPaint.setStyle( Paint.Style.FILL );
		mCanvas.drawRect( x, y, x + width, y + height, mPaint );
	}

	public void drawRect( int x, int y, int width, int height ) {
		mPaint.setStyle( Paint.Style.STROKE );
		mCanvas.drawRect( x, y, x + width, y + height, mPaint );
		mPaint.setStyle( Paint.Style.FILL );
	}

	public void drawLine( int x1, int y1, int x2, int y2 ) {
		mCanvas.drawLine( x1, y1, x2, y2, mPaint );
	}

	/**
	 * Anchors that MIDP rejects with IllegalArgumentException are drawn here. VCENTER centres the
	 * text, and clashing values resolve HCENTER over RIGHT over LEFT, and TOP over BOTTOM over
	 * VCENTER.
	 */
	public void drawString( String text, int x, int y, int anchor ) {
		Paint paint = mFont.getPaint();
		paint.setColor( mPaint.getColor() );
		x -= anchorX( mFont.stringWidth( text ), anchor );
		if( ( anchor & TOP ) != 0 || ( anchor & ( BOTTOM | BASELINE | VCENTER ) ) == 0 ) {
			y += mFont.getBaselinePosition();
		} else if( ( anchor & BOTTOM ) != 0 ) {
			y -= mFont.getHeight() - mFont.getBaselinePosition();
		} else if( ( anchor & VCENTER ) != 0 ) {
			y += mFont.getBaselinePosition() - ( mFont.getHeight() >> 1 );
		}
		mCanvas.drawText( text, x, y, paint );
	}

	/**
	 * Anchors that MIDP rejects for images are drawn here. BASELINE alone places the image as TOP
	 * does, and clashes resolve VCENTER over BOTTOM and HCENTER over RIGHT.
	 */
	public void drawImage( Image image, int x, int y, int anchor ) {
		mCanvas.drawBitmap( image.getBitmap(), x - anchorX( image.getWidth(), anchor ),
				y - anchorY( image.getHeight(), anchor ), null );
	}

	private static int anchorX( int width, int anchor ) {
		return ( anchor & HCENTER ) != 0 ? width >> 1 : ( anchor & RIGHT ) != 0 ? width : 0;
	}

	private static int anchorY( int height, int anchor ) {
		return ( anchor & VCENTER ) != 0 ? height >> 1 : ( anchor & BOTTOM ) != 0 ? height : 0;
	}
}
