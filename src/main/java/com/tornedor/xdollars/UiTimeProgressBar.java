/*
 * Draws a progress bar over a span in milliseconds and, while enabled, the whole seconds left on
 * top of it; the position and width setters keep that number centred on the bar, with its top on
 * the bar's top.
 */
package com.tornedor.xdollars;

/**
 * A progress bar over a time span (values in milliseconds) that can show the seconds left
 * centred on it.
 */
public class UiTimeProgressBar extends UIProgressBar {
	private UiNumberField	mNumber	= new UiNumberField();

	/**
	 * The span the seconds left count down from, set only by the constructor.
	 */
	private int				mMaxValue;

	private boolean			mNumberEnabled	= true;

	public UiTimeProgressBar( int value, int maxValue, UiBackground background, UiBackground foreground ) {
		super( value, maxValue, background, foreground );
		mMaxValue = maxValue;
		mNumber.setAlignment( BaseConstants.ANCHOR_HCENTER | BaseConstants.ANCHOR_TOP );
		setCurrentValue( value );
	}

	public void enableNumber( boolean enable ) {
		mNumberEnabled = enable;
		redraw();
	}

	@Override
	public void setCurrentValue( int value ) {
		super.setCurrentValue( value );
		// Integer division drops the fraction: max 30000 and value 12500 leave 17500, shown as 17.
		mNumber.setValue( ( mMaxValue - value ) / 1000 );
	}

	@Override
	public void setX( int x ) {
		super.setX( x );
		mNumber.setX( x + ( getWidth() >> 1 ) );
	}

	@Override
	public void setY( int y ) {
		super.setY( y );
		mNumber.setY( y );
	}

	@Override
	public void setWidth( int width ) {
		super.setWidth( width );
		mNumber.setX( getX() + ( width >> 1 ) );
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		super.draw( platform );
		if( mNumberEnabled ) {
			mNumber.doDraw( platform );
		}
	}
}
