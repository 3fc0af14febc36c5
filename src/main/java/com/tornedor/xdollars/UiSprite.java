package com.tornedor.xdollars;

/**
 * An animation shown as a component, placed by its alignment around (x, y) and sized by its art.
 */
public class UiSprite extends UiBackgroundSprite {
	private boolean	mAnimationEnabled	= true;

	public UiSprite( SpriteObject animation ) {
		super( animation );
	}

	/**
	 * false freezes the animation on its current frame
	 */
	public void enableAnimation( boolean enable ) {
		mAnimationEnabled = enable;
	}

	@Override
	public UiEvent logicUpdate( int timeElapsed ) {
		if( mAnimationEnabled ) {
			getAnimation().logicUpdate( timeElapsed );
		}
		return super.logicUpdate( timeElapsed );
	}
}
