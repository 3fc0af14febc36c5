package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * One line of editable text with a blinking cursor while focused. Typed characters come in as key
 * events (from the device or the virtual keypad); a tap on the field opens the virtual keypad.
 */
public class InputField {
	private static final int	CURSOR_BLINK_TIME	= 500;

	private static final int	KEY_CHAR_BACKSPACE	= 8;

	private static final int	KEY_CODE_DELETE		= 67;

	private String				mText				= "";

	private ImageFont			mFont;

	private int					mX;

	private int					mY;

	private int					mWidth;

	private int					mHeight;

	private int					mMaxCharacterCount	= Integer.MAX_VALUE;

	private boolean				mFocus;

	private int					mCursorTime;

	/**
	 * @param type
	 *            the kind of text accepted (1: any characters)
	 */
	public InputField( int type, ImageFont font ) {
		mFont = font;
	}

	/**
	 * Draws the text and, while focused, the cursor through the toolkit's rendering platform
	 */
	public void doDraw() {
		Graphics g = Toolkit.getRenderingPlatform().getGraphicsContext();
		mFont.drawString( g, mText, mX, mY, Graphics.LEFT | Graphics.TOP );
		if( mFocus && mCursorTime < CURSOR_BLINK_TIME ) {
			int cursorX = mX + mFont.stringWidth( mText );
			g.drawLine( cursorX, mY, cursorX, mY + mFont.getHeight() - 1 );
		}
	}

	public void logicUpdate( int elapsed ) {
		mCursorTime = ( mCursorTime + elapsed ) % ( CURSOR_BLINK_TIME << 1 );
	}

	/**
	 * A tap on the field opens the virtual keypad
	 */
	public void pointerEventOccurred( int x, int y, int type ) {
		if( type == GestureEvent.TAPPED && mFocus ) {
			Toolkit.getUsedVirtualKeypad().setVisible( true );
		}
	}

	/**
	 * On a key press (key event 0) adds the typed character, or removes the last one on backspace
	 * (character 8, or the device's delete key)
	 */
	public void keyEventOccurred( int keyCode, int keyEvent, int keyChar, char[] chars ) {
		if( keyEvent != 0 ) {
			return;
		}
		if( keyChar == KEY_CHAR_BACKSPACE || keyCode == KEY_CODE_DELETE ) {
			if( mText.length() > 0 ) {
				mText = mText.substring( 0, mText.length() - 1 );
			}
		} else if( keyChar >= ' ' && mText.length() < mMaxCharacterCount ) {
			mText += (char) keyChar;
		}
		mCursorTime = 0;
	}

	public String getText() {
		return mText;
	}

	public void setText( String text ) {
		mText = text.length() > mMaxCharacterCount ? text.substring( 0, mMaxCharacterCount ) : text;
	}

	public void setMaxCharacterCount( int count ) {
		mMaxCharacterCount = count;
		setText( mText );
	}

	public boolean hasFocus() {
		return mFocus;
	}

	public void setFocus( boolean focus ) {
		mFocus = focus;
		mCursorTime = 0;
	}

	public ImageFont getFont() {
		return mFont;
	}

	public void setFont( ImageFont font ) {
		mFont = font;
	}

	public void setBounds( int x, int y, int width, int height ) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setX( int x ) {
		mX = x;
	}

	public void setY( int y ) {
		mY = y;
	}

	public void setWidth( int width ) {
		mWidth = width;
	}

	public void setHeight( int height ) {
		mHeight = height;
	}
}
