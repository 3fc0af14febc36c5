package com.tornedor.xdollars;

/**
 * A bar filled in proportion to value / maximum. The fill is inset by its offset on both sides.
 */
public class UiSlideBar extends UiComponent {
	private UiBackground	mFill;

	private int				mValue;

	private int				mMaxValue;

	private int				mFillOffsetX;

	private int				mFillOffsetY;

	public UiSlideBar( UiBackground background, UiBackground fill ) {
		setBackground( background );
		mFill = fill;
	}

	/**
	 * Not clamped here: the maximum may be set afterwards
	 */
	public void setValue( int value ) {
		mValue = value;
		redraw();
	}

	public void setMaxValue( int maxValue ) {
		mMaxValue = maxValue;
		redraw();
	}

	/**
	 * Sets the x of the fill's left edge
	 */
	public void setFillX( int x ) {
		mFillOffsetX = x - getX();
	}

	/**
	 * Sets the y of the fill's top edge
	 */
	public void setFillY( int y ) {
		mFillOffsetY = y - getY();
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		if( mMaxValue > 0 ) {
			int value = Math.max( 0, Math.min( mValue, mMaxValue ) );
			int width = ( getWidth() - ( mFillOffsetX << 1 ) ) * value / mMaxValue;
			if( width > 0 ) {
				mFill.setDimensions( getX() + mFillOffsetX, getY() + mFillOffsetY, width, getHeight() - ( mFillOffsetY << 1 ) );
				mFill.doDraw( platform );
			}
		}
	}
}
