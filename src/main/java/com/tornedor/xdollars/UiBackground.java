package com.tornedor.xdollars;

/**
 * A background drawn from an animation across its owner's bounds. Its size is kept within
 * getMin/getMax, so a fixed-size background gives its owner a fixed size.
 */
public abstract class UiBackground extends UiComponent {
	private SpriteObject	mAnimation;

	protected int			mAlignment;

	public UiBackground( SpriteObject animation ) {
		mAnimation = animation;
	}

	public SpriteObject getAnimation() {
		return mAnimation;
	}

	public void setAlignment( int alignment ) {
		mAlignment = alignment;
	}

	public int getMinWidth() {
		return 0;
	}

	public int getMaxWidth() {
		return Integer.MAX_VALUE;
	}

	public int getMinHeight() {
		return 0;
	}

	public int getMaxHeight() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getWidth() {
		return Math.min( Math.max( super.getWidth(), getMinWidth() ), getMaxWidth() );
	}

	@Override
	public int getHeight() {
		return Math.min( Math.max( super.getHeight(), getMinHeight() ), getMaxHeight() );
	}
}
