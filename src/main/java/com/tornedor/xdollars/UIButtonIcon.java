/*
 * A button that shows a centred icon instead of a text label, sized to the icon width plus 6
 * pixels. The label-position hooks put the icon at the button's centre, which its centre anchors
 * expect.
 */
package com.tornedor.xdollars;

public class UIButtonIcon extends UiButton {

	private static final int	SPACE_AROUND_ICON	= 6;

	UiSprite					mIcon;

	UIButtonIcon( SpriteObject background, SpriteObject icon ) {
		if( background != null ) {
			setBackground( new UiThreeSlice( background ) );
		}
		mIcon = new UiSprite( icon );
		mIcon.setAlignment( BaseConstants.ANCHOR_HCENTER | BaseConstants.ANCHOR_VCENTER );
		setWidth( mIcon.getWidth() + SPACE_AROUND_ICON );
	}

	@Override
	protected void calculateLabelX() {
		super.calculateLabelX();
		// Skips calls that arrive before the constructor assigns mIcon.
		if( mIcon != null ) {
			mIcon.setX( getX() + ( getWidth() >> 1 ) );
		}

	}

	@Override
	protected void calculateLabelY() {
		super.calculateLabelY();
		if( mIcon != null ) {
			mIcon.setY( getY() + ( getHeight() >> 1 ) );
		}
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		super.draw( platform );
		calculateLabelX();
		mIcon.doDraw( platform );
	}

}
