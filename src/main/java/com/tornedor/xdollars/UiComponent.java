package com.tornedor.xdollars;

/**
 * Base of every UI element: a rectangle (x, y is the top-left corner, or the anchor point for
 * anchored elements) with visibility, focus, enabled state and an optional background that
 * follows its bounds. Positions are absolute screen coordinates.
 */
public abstract class UiComponent {
	private int					mX;

	private int					mY;

	private int					mWidth;

	private int					mHeight;

	private boolean				mVisible	= true;

	private boolean				mEnabled	= true;

	private boolean				mFocused;

	private UiBackground		mBackground;

	private VisibilityController	mVisibilityController;

	private UiComponent			mRedrawListener;

	/**
	 * Loads an own instance of an animation by resource id
	 */
	protected static SpriteObject loadAnimation( int rid ) {
		return AnimationStore.getInstance().loadAnimation( rid, true );
	}

	/**
	 * Draws the background, then the content, if the component is visible
	 */
	public void doDraw( IRenderingPlatform platform ) {
		if( isVisible() ) {
			drawBackground( platform );
			draw( platform );
		}
	}

	protected void drawBackground( IRenderingPlatform platform ) {
		if( mBackground != null ) {
			mBackground.doDraw( platform );
		}
	}

	/**
	 * Draws the content (the background is drawn before)
	 */
	protected void draw( IRenderingPlatform platform ) {
	}

	public void gestureOccurred( GestureEvent event ) {
	}

	public void keyEventOccurred( int type, int keyCode, int modifiers ) {
	}

	public void keyEventOccurred( int type, int keyCode, int keyChar, int modifiers, char[] chars ) {
	}

	/**
	 * Returns the event this component fires in this update, NO_EVENT by default
	 */
	public UiEvent logicUpdate( int timeElapsed ) {
		return UiEvent.NO_EVENT;
	}

	public boolean isInside( int x, int y ) {
		return x >= getX() && y >= getY() && x < getX() + getWidth() && y < getY() + getHeight();
	}

	public boolean isInside( GestureEvent event ) {
		return isInside( event.getX(), event.getY() );
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	/**
	 * A background with size limits (e.g. a fixed-size sprite) gives the component its size
	 */
	public int getWidth() {
		return mBackground != null ? mBackground.getWidth() : mWidth;
	}

	public int getHeight() {
		return mBackground != null ? mBackground.getHeight() : mHeight;
	}

	public void setX( int x ) {
		mX = x;
		if( mBackground != null ) {
			mBackground.setX( x );
		}
	}

	public void setY( int y ) {
		mY = y;
		if( mBackground != null ) {
			mBackground.setY( y );
		}
	}

	public void setWidth( int width ) {
		mWidth = width;
		if( mBackground != null ) {
			mBackground.setWidth( width );
		}
	}

	public void setHeight( int height ) {
		mHeight = height;
		if( mBackground != null ) {
			mBackground.setHeight( height );
		}
	}

	public void setPos( int x, int y ) {
		setX( x );
		setY( y );
	}

	public void setSize( int width, int height ) {
		setWidth( width );
		setHeight( height );
	}

	public void setDimensions( int x, int y, int width, int height ) {
		setPos( x, y );
		setSize( width, height );
	}

	public UiBackground getBackground() {
		return mBackground;
	}

	public void setBackground( UiBackground background ) {
		mBackground = background;
		if( background != null ) {
			background.setDimensions( mX, mY, mWidth, mHeight );
		}
		redraw();
	}

	public boolean isVisible() {
		return mVisible && ( mVisibilityController == null || mVisibilityController.isVisible() );
	}

	public void setVisible( boolean visible ) {
		mVisible = visible;
	}

	/**
	 * While a controller is set, the component is visible only when the controller allows it
	 */
	public void setVisibilityController( VisibilityController controller ) {
		mVisibilityController = controller;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled( boolean enabled ) {
		mEnabled = enabled;
	}

	public boolean isFocused() {
		return mFocused;
	}

	public void setFocused( boolean focused ) {
		mFocused = focused;
	}

	/**
	 * Sets the component told when this one changes
	 */
	public void setRedrawListener( UiComponent listener ) {
		mRedrawListener = listener;
	}

	/**
	 * Reports a change to the redraw listener
	 */
	public void redraw() {
		if( mRedrawListener != null ) {
			mRedrawListener.redraw();
		}
	}
}
