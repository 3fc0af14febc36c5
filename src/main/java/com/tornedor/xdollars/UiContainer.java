/*
 * Keeps one content component at its padded origin and can size itself to fit that content plus
 * padding. Draw, gesture, key and logic calls go only to the content, and only while the container
 * is visible. Moving the container moves the content by the same amount. The content reports its
 * changes to the container, which passes them on to its own redraw listener.
 */
package com.tornedor.xdollars;

/**
 * Holds one content component inside padding. The content is placed at the padded origin and
 * moves with the container.
 */
public class UiContainer extends UiComponent {
	private UiComponent	mContent;

	private int			mPaddingLeft;

	private int			mPaddingTop;

	private int			mPaddingRight;

	private int			mPaddingBottom;

	/**
	 * Sets the content and sizes the container to it (content plus padding)
	 */
	public void setContent( UiComponent content ) {
		setContent( content, true, true );
	}

	/**
	 * Sets the content at the padded origin; the flags say whether the width and the height follow
	 * the content
	 */
	public void setContent( UiComponent content, boolean fitWidth, boolean fitHeight ) {
		mContent = content;
		// A null content clears the content but keeps the current size, and still triggers a
		// redraw.
		if( content != null ) {
			content.setPos( getX() + mPaddingLeft, getY() + mPaddingTop );
			content.setRedrawListener( this );
			if( fitWidth ) {
				// For example, a content 100 wide with left padding 4 and right padding 6 gives a
				// width of 110.
				setWidth( content.getWidth() + mPaddingLeft + mPaddingRight );
			}
			if( fitHeight ) {
				setHeight( content.getHeight() + mPaddingTop + mPaddingBottom );
			}
		}
		redraw();
	}

	public UiComponent getContent() {
		return mContent;
	}

	/**
	 * Padding is read only in setContent, so set it first; changing it later neither moves the
	 * content nor resizes the container.
	 */
	public void setPadding( int left, int top, int right, int bottom ) {
		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;
	}

	public int getPaddingLeft() {
		return mPaddingLeft;
	}

	public int getPaddingTop() {
		return mPaddingTop;
	}

	public int getPaddingRight() {
		return mPaddingRight;
	}

	public int getPaddingBottom() {
		return mPaddingBottom;
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		if( mContent != null ) {
			mContent.doDraw( platform );
		}
	}

	@Override
	public void gestureOccurred( GestureEvent event ) {
		if( isVisible() && mContent != null ) {
			mContent.gestureOccurred( event );
		}
	}

	@Override
	public void keyEventOccurred( int type, int keyCode, int modifiers ) {
		if( isVisible() && mContent != null ) {
			mContent.keyEventOccurred( type, keyCode, modifiers );
		}
	}

	@Override
	public void keyEventOccurred( int type, int keyCode, int keyChar, int modifiers, char[] chars ) {
		if( isVisible() && mContent != null ) {
			mContent.keyEventOccurred( type, keyCode, keyChar, modifiers, chars );
		}
	}

	@Override
	public UiEvent logicUpdate( int timeElapsed ) {
		UiEvent event = super.logicUpdate( timeElapsed );
		if( isVisible() && mContent != null ) {
			// The container's own event is combined with the content's event.
			event = event.append( mContent.logicUpdate( timeElapsed ) );
		}
		return event;
	}

	@Override
	public void setX( int x ) {
		// The change is taken before super.setX updates getX. For example, moving from 10 to 25
		// moves content at 14 to 29.
		int change = x - getX();
		super.setX( x );
		if( mContent != null ) {
			mContent.setPos( mContent.getX() + change, mContent.getY() );
		}
	}

	@Override
	public void setY( int y ) {
		int change = y - getY();
		super.setY( y );
		if( mContent != null ) {
			mContent.setPos( mContent.getX(), mContent.getY() + change );
		}
	}
}
