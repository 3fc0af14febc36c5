package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * A playing instance of one or more animations (one animation index per resource id). Frames
 * follow the elapsed time; an animation whose frames all last 0 ms holds the frame last set.
 */
public class SpriteObject {
	private int[] mRids;
	private Animation[] mAnimations;
	private int mIndex;
	private int mFrame;
	private int mElapsedTime;
	/** Passes to play; 0 or less plays forever. */
	private int mLoops;

	public SpriteObject( int rid ) {
		this( new int[] { rid } );
	}

	/** Each rid becomes one animation index, in order. */
	public SpriteObject( int[] rids ) {
		mRids = rids;
		mAnimations = new Animation[rids.length];
		for( int i = 0; i < rids.length; i++ ) {
			mAnimations[i] = AnimationStore.getInstance().acquire( rids[i] );
		}
		mLoops = mAnimations[0].getLoops();
	}

	/** Draws the current frame with the pivot at x,y through the rendering platform, which applies its scale, rotation and tint. */
	public void draw( int x, int y ) {
		IRenderingPlatform platform = Toolkit.getRenderingPlatform();
		TorneDorImage image = mFrame < getFrameCount() ? AnimationStore.getInstance().getTorneDorImage( getCurrentAnimationData().getFrameImageRid( mFrame ) ) : null;
		if( image != null ) {
			// The platform scales positions as well, so the pivot is divided back to stay at x,y.
			int[] bounds = getCurrentAnimationData().getFrameImageBounds( mFrame );
			platform.drawImage( image, x * 1024 / platform.getScaleWidth() + bounds[0], y * 1024 / platform.getScaleHeight() + bounds[1], 0,
					Graphics.TOP | Graphics.LEFT );
		}
	}

	/** Draws the current frame unscaled with the pivot at x,y, within the context's clip. */
	public void draw( Graphics g, int x, int y ) {
		TorneDorImage image = mFrame < getFrameCount() ? AnimationStore.getInstance().getTorneDorImage( getCurrentAnimationData().getFrameImageRid( mFrame ) ) : null;
		if( image != null ) {
			int[] bounds = getCurrentAnimationData().getFrameImageBounds( mFrame );
			g.drawImage( image.getImage(), x + bounds[0], y + bounds[1], Graphics.TOP | Graphics.LEFT );
		}
	}

	/**
	 * Draws with the given tint, rotation and scale (1024 = 1.0) applied for this draw only; g is
	 * the rendering platform's context.
	 */
	public void draw( Graphics g, int x, int y, int colorModification, int rotation, int scale ) {
		IRenderingPlatform platform = Toolkit.getRenderingPlatform();
		platform.pushParameters();
		platform.setColorModification( colorModification );
		platform.setRotation( rotation );
		platform.setScale( scale, scale );
		draw( x, y );
		platform.popParameters();
	}

	/** Gives back the animation references this sprite took. */
	public void freeResources() {
		if( mRids != null ) {
			for( int i = 0; i < mRids.length; i++ ) {
				AnimationStore.getInstance().releaseAnimation( mRids[i] );
			}
			mRids = null;
		}
	}

	public void logicUpdate( int elapsed ) {
		setElapsedTime( mElapsedTime + elapsed );
	}

	/**
	 * @param loops passes to play: -2 the animation's own count, -1 (or 0) forever
	 * @param keepTime false restarts the animation
	 */
	public void setAnimation( int index, int loops, boolean keepTime ) {
		mIndex = index;
		mLoops = loops == -2 ? getCurrentAnimationData().getLoops() : loops;
		mFrame = 0;
		setElapsedTime( keepTime ? mElapsedTime : 0 );
	}

	/** Shows frame and moves the time to its start. */
	public void setAnimationFrame( int frame ) {
		int start = 0;
		for( int i = 0; i < frame; i++ ) {
			start += getCurrentAnimationData().getFrameDuration( i );
		}
		mElapsedTime = start;
		mFrame = frame;
	}

	public void setElapsedTime( int elapsed ) {
		int length = getAnimationLength();
		mElapsedTime = elapsed;
		if( length > 0 ) {
			int time;
			if( mLoops > 0 ) {
				mElapsedTime = Math.min( elapsed, length * mLoops );
				time = isFinishedAnimation() ? length - 1 : mElapsedTime % length;
			} else {
				mElapsedTime = elapsed % length;
				time = mElapsedTime;
			}
			for( mFrame = 0; time >= getCurrentAnimationData().getFrameDuration( mFrame ); mFrame++ ) {
				time -= getCurrentAnimationData().getFrameDuration( mFrame );
			}
		}
	}

	public int getElapsedTime() {
		return mElapsedTime;
	}

	/** @return true once a finite animation has played all its passes */
	public boolean isFinishedAnimation() {
		return mLoops > 0 && mElapsedTime >= getAnimationLength() * mLoops;
	}

	public boolean isLooping() {
		return mLoops <= 0;
	}

	public void setLooping( int loops ) {
		mLoops = loops;
	}

	/** @return the length of one pass of the current animation in ms */
	public int getAnimationLength() {
		return getCurrentAnimationData().getLength();
	}

	public int getAnimationCount() {
		return mAnimations.length;
	}

	public int getCurrentAnimationIndex() {
		return mIndex;
	}

	public Animation getCurrentAnimationData() {
		return mAnimations[mIndex];
	}

	public int getFrameCount() {
		return getCurrentAnimationData().getFrameCount();
	}

	/** @return box index of the current frame, relative to the pivot, or null */
	public CollisionBox getCollisionBox( int index ) {
		return getCurrentAnimationData().getCollisionBox( mFrame, index );
	}

	public int getWidth() {
		return getCurrentAnimationData().getWidth();
	}

	public int getHeight() {
		return getCurrentAnimationData().getHeight();
	}

	public int getPivotX() {
		return getCurrentAnimationData().getPivotX();
	}

	public int getPivotY() {
		return getCurrentAnimationData().getPivotY();
	}
}
