package com.tornedor.xdollars;

/**
 * A strip stretched horizontally with the fixed height of its art (buttons, bars, title strips).
 * Unlike UiNineSlice it honours its alignment.
 */
public class UiThreeSlice extends UiNineSlice {
	public UiThreeSlice( SpriteObject animation ) {
		super( animation );
	}

	@Override
	public int getMinHeight() {
		return getAnimation().getHeight();
	}

	@Override
	public int getMaxHeight() {
		return getAnimation().getHeight();
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		drawBox( platform, mAlignment );
	}
}
