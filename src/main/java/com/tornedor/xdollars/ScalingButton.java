package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * A soft-key button showing a text on a background animation stretched to the button's size
 * (animation 0 normally, 1 while pressed). A release or tap inside fires it.
 */
public class ScalingButton implements IButton {
	private int				mX;
	private int				mY;
	private int				mWidth;
	private int				mHeight;
	private final int		mPadding;
	private final int		mMinWidth;
	private final boolean	mFitWidth;
	private final boolean	mFitHeight;
	private String			mText;
	private SpriteObject	mBackground;
	private final ImageFont[] mFonts;
	private int				mState;
	private boolean			mFired;
	private final int[]		mEvent			= new int[2];

	/**
	 * A width or height of -1 fits the button to its text: the text width plus padding on both
	 * sides (at least minWidth) and the background's height. The arguments c, d, e, f, g and h
	 * are not used.
	 *
	 * @param animations background animation rids: normal, pressed
	 * @param fonts the text font at 0, the pressed text font at 1
	 */
	public ScalingButton( int x, int y, int width, int height, int padding, int minWidth, String text, int[] animations,
			int c, int d, int e, ImageFont[] fonts, int f, Object g, int h ) {
		mPadding = padding;
		mMinWidth = minWidth;
		mBackground = new SpriteObject( animations );
		mFonts = fonts;
		mText = text;
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mFitWidth = width < 0;
		mFitHeight = height < 0;
		fitToText();
	}

	/** Changes the text, refitting a button sized by its text. */
	public void setText( String text ) {
		mText = text;
		fitToText();
	}

	private void fitToText() {
		if( mFitWidth ) {
			mWidth = Math.max( mMinWidth, mFonts[0].stringWidth( mText ) + 2 * mPadding );
		}
		if( mFitHeight ) {
			mHeight = Math.max( mBackground.getHeight(), mFonts[0].getHeight() + 2 * mPadding );
		}
	}

	public void destroy() {
		mBackground.freeResources();
		mBackground = null;
	}

	public void doDraw( Graphics graphicsContext ) {
		IRenderingPlatform platform = Toolkit.getRenderingPlatform();
		platform.setGraphicsContext( graphicsContext );
		int width = Math.max( 1, mBackground.getWidth() );
		int height = Math.max( 1, mBackground.getHeight() );
		platform.pushParameters();
		platform.setScale( mWidth * 1024 / width, mHeight * 1024 / height );
		mBackground.draw( mX + mBackground.getPivotX() * mWidth / width, mY + mBackground.getPivotY() * mHeight / height );
		platform.popParameters();
		ImageFont font = mFonts[mState == 1 && mFonts.length > 1 ? 1 : 0];
		font.drawString( graphicsContext, mText, mX + ( mWidth >> 1 ), mY + ( ( mHeight - font.getHeight() ) >> 1 ), Graphics.TOP | Graphics.HCENTER );
	}

	public int getHeight() {
		return mHeight;
	}

	public int getPivotX() {
		return 0;
	}

	public int getPivotY() {
		return 0;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	/** @return the button's event once after it fired, else null */
	public int[] logicUpdate( int timeElapsed ) {
		mBackground.logicUpdate( timeElapsed );
		if( mFired ) {
			mFired = false;
			return mEvent;
		}
		return null;
	}

	public boolean pointerEventOccurred( int pointerX, int pointerY, int pointerEvent ) {
		boolean inside = pointerX >= mX && pointerX <= mX + mWidth && pointerY >= mY && pointerY <= mY + mHeight;
		mFired |= inside && ( pointerEvent == 1 || pointerEvent == 1101 );
		setState( inside && !mFired ? 1 : 0 );
		return inside;
	}

	public void resetState() {
		setState( 0 );
	}

	public void selectButton() {
		setState( 1 );
	}

	private void setState( int state ) {
		if( state != mState && mBackground.getAnimationCount() > state ) {
			mBackground.setAnimation( state, -1, false );
		}
		mState = state;
	}

	public void setPosition( int x, int y ) {
		mX = x;
		mY = y;
	}

	public void setSize( int width, int height ) {
		mWidth = width;
		mHeight = height;
	}
}
