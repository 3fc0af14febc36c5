package com.tornedor.xdollars;

/**
 * A framed box stretched both ways, drawn by NineSliceBox. The box fills the bounds: the frame
 * borders are drawn inside them.
 */
public class UiNineSlice extends UiBackground {
	private NineSliceBox	mBox;

	public UiNineSlice( SpriteObject animation ) {
		super( animation );
		mBox = new NineSliceBox( animation );
	}

	@Override
	public int getMinWidth() {
		return mBox.getBorderLeft() + mBox.getBorderRight();
	}

	@Override
	public int getMinHeight() {
		return mBox.getBorderTop() + mBox.getBorderBottom();
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		drawBox( platform, 0 );
	}

	/**
	 * Draws the box with its bounds placed by the anchor; NineSliceBox takes the interior and adds
	 * the borders around it
	 */
	protected void drawBox( IRenderingPlatform platform, int anchor ) {
		int x = getX();
		int y = getY();
		if( ( anchor & BaseConstants.ANCHOR_HCENTER ) != 0 ) {
			x -= getWidth() >> 1;
		} else if( ( anchor & BaseConstants.ANCHOR_RIGHT ) != 0 ) {
			x -= getWidth();
		}
		if( ( anchor & BaseConstants.ANCHOR_VCENTER ) != 0 ) {
			y -= getHeight() >> 1;
		} else if( ( anchor & BaseConstants.ANCHOR_BOTTOM ) != 0 ) {
			y -= getHeight();
		}
		int width = getWidth() - mBox.getBorderLeft() - mBox.getBorderRight();
		int height = getHeight() - mBox.getBorderTop() - mBox.getBorderBottom();
		if( width > 0 && height > 0 ) {
			mBox.doDraw( platform.getGraphicsContext(), x + mBox.getBorderLeft(), y + mBox.getBorderTop(), width, height, 0 );
		}
	}
}
