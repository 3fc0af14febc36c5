package com.tornedor.xdollars;

/**
 * A container whose content is clipped to the padded area and scrolled by dragging, within the
 * content's bounds. Axes can be locked. Other gestures reach the content.
 */
public class UiScrollingContainer extends UiContainer {
	private boolean	mLockX;

	private boolean	mLockY;

	private boolean	mDragging;

	private int		mLastX;

	private int		mLastY;

	/**
	 * true locks scrolling along that axis
	 */
	public void setScrollingLocks( boolean lockX, boolean lockY ) {
		mLockX = lockX;
		mLockY = lockY;
	}

	private int getViewX() {
		return getX() + getPaddingLeft();
	}

	private int getViewY() {
		return getY() + getPaddingTop();
	}

	private int getViewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getViewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Moves the content by the given amount, keeping it over the view: it never leaves a gap at
	 * the start, nor at the end while it is larger than the view
	 */
	private void scroll( int dx, int dy ) {
		UiComponent content = getContent();
		if( content != null ) {
			int x = content.getX();
			int y = content.getY();
			if( !mLockX ) {
				x = Math.max( Math.min( x + dx, getViewX() ), getViewX() + Math.min( 0, getViewWidth() - content.getWidth() ) );
			}
			if( !mLockY ) {
				y = Math.max( Math.min( y + dy, getViewY() ), getViewY() + Math.min( 0, getViewHeight() - content.getHeight() ) );
			}
			content.setPos( x, y );
			redraw();
		}
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		UiClip.save( platform );
		if( UiClip.intersect( platform, getViewX(), getViewY(), getViewWidth(), getViewHeight() ) ) {
			super.draw( platform );
		}
		UiClip.restore( platform );
	}

	@Override
	public void gestureOccurred( GestureEvent event ) {
		if( !isVisible() || getContent() == null ) {
			return;
		}
		int type = event.getType();
		if( type == GestureEvent.INITIAL_PRESS ) {
			mDragging = false;
			if( event.getX() >= getViewX() && event.getY() >= getViewY() && event.getX() < getViewX() + getViewWidth() && event.getY() < getViewY() + getViewHeight() ) {
				mDragging = true;
				mLastX = event.getX();
				mLastY = event.getY();
				super.gestureOccurred( event );
			}
		} else if( type == GestureEvent.DRAG_PRE || type == GestureEvent.DRAGGING ) {
			if( mDragging ) {
				scroll( event.getX() - mLastX, event.getY() - mLastY );
				mLastX = event.getX();
				mLastY = event.getY();
				event.consume();
			}
		} else if( type == GestureEvent.DRAG_ENDED || type == GestureEvent.DRAG_SWIPE ) {
			if( mDragging ) {
				mDragging = false;
				// A scrolling drag ends for the content as a swipe, so a pressed item drops its
				// focus without firing.
				event.setType( GestureEvent.DRAG_SWIPE );
				super.gestureOccurred( event );
				event.consume();
			}
		} else {
			super.gestureOccurred( event );
		}
	}
}
