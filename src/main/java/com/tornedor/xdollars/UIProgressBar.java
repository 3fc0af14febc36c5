/*
 * A progress bar that draws through a UiSlideBar and keeps the bar's position and size in step
 * with its own. Registering as the bar's redraw listener lets value changes repaint this
 * component. The bar's fill is inset 1 pixel from the left and 3 from the top. Gestures are
 * ignored.
 */
package com.tornedor.xdollars;

public class UIProgressBar extends UiComponent {

	private UiSlideBar	mProgressBar;

	public UIProgressBar( int currentPoints, int maxPoints, UiBackground background, UiBackground slider ) {
		mProgressBar = new UiSlideBar( background, slider );
		mProgressBar.setRedrawListener( this );
		mProgressBar.setValue( currentPoints );
		mProgressBar.setMaxValue( maxPoints );
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		mProgressBar.doDraw( platform );
	}

	@Override
	public void gestureOccurred( GestureEvent event ) {
		// Should do nothing.
	}

	public void setCurrentValue( int currentPoints ) {
		mProgressBar.setValue( currentPoints );
	}

	@Override
	public void setHeight( int height ) {
		super.setHeight( height );
		mProgressBar.setHeight( height );
	}

	@Override
	public void setWidth( int width ) {
		super.setWidth( width );
		mProgressBar.setWidth( width );
	}

	@Override
	public void setX( int x ) {
		super.setX( x );
		mProgressBar.setX( x );
		mProgressBar.setFillX( x + 1 );
	}

	@Override
	public void setY( int y ) {
		super.setY( y );
		mProgressBar.setY( y );
		mProgressBar.setFillY( y + 3 );
	}
}
