/*
 * A background that draws one sprite animation at a fixed size. The size is taken from the first
 * frame's collision box 0, or from the sprite's dimensions when there is no box. Minimum and
 * maximum sizes are equal, so layout cannot stretch it.
 */
package com.tornedor.xdollars;

public class UiBackgroundSprite extends UiBackground {
	private int	mExactWidth;

	private int	mExactHeight;

	public UiBackgroundSprite( SpriteObject animation ) {
		super( animation );
		getAnimation().setAnimationFrame( 0 );
		CollisionBox box = getAnimation().getCollisionBox( 0 );

		if( box == null ) {
			mExactWidth = getAnimation().getWidth();
			mExactHeight = getAnimation().getHeight();
		} else {
			mExactWidth = box.getWidth();
			mExactHeight = box.getHeight();
		}

		mAlignment = BaseConstants.ANCHOR_TOP | BaseConstants.ANCHOR_LEFT;
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		int x = getX();
		int y = getY();
		// When bit 0x80 is clear, x gets the pivot plus an anchor offset, e.g. a 64-wide sprite
		// with HCENTER moves left 32. Bit 0x100 does the same for y.
		if( ( mAlignment & 0x80 ) == 0 ) {
			x += getAnimation().getPivotX();
			if( ( mAlignment & BaseConstants.ANCHOR_HCENTER ) != 0 ) {
				x -= getAnimation().getWidth() >> 1;
			} else if( ( mAlignment & BaseConstants.ANCHOR_RIGHT ) != 0 ) {
				x -= getAnimation().getWidth();
			}
		}

		if( ( mAlignment & 0x100 ) == 0 ) {
			y += getAnimation().getPivotY();
			if( ( mAlignment & BaseConstants.ANCHOR_VCENTER ) != 0 ) {
				y -= getAnimation().getHeight() >> 1;
			} else if( ( mAlignment & BaseConstants.ANCHOR_BOTTOM ) != 0 ) {
				y -= getAnimation().getHeight();
			}
		}

		getAnimation().draw( x, y );
	}

	@Override
	public int getMaxHeight() {
		return mExactHeight;
	}

	@Override
	public int getMaxWidth() {
		return mExactWidth;
	}

	@Override
	public int getMinHeight() {
		return mExactHeight;
	}

	@Override
	public int getMinWidth() {
		return mExactWidth;
	}

}
