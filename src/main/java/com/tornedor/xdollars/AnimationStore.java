package com.tornedor.xdollars;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Caches animation data and the images its frames draw, by resource id, and counts the
 * references taken on each animation so that unused ones can be dropped between levels.
 */
public class AnimationStore {
	private static AnimationStore smInstance;

	private final HashMap<Integer, Animation> mAnimations = new HashMap<Integer, Animation>();
	private final HashMap<Integer, int[]> mReferences = new HashMap<Integer, int[]>();
	private final HashMap<Integer, SpriteObject> mSharedSprites = new HashMap<Integer, SpriteObject>();
	private final HashMap<Integer, TorneDorImage> mImages = new HashMap<Integer, TorneDorImage>();

	public static AnimationStore getInstance() {
		if( smInstance == null ) {
			smInstance = new AnimationStore();
		}
		return smInstance;
	}

	/**
	 * @param ownInstance true gives a new sprite with its own playing state; false gives the one
	 *            sprite shared by every such caller of rid. Each call takes a reference that
	 *            releaseAnimation gives back.
	 */
	public SpriteObject loadAnimation( int rid, boolean ownInstance ) {
		SpriteObject sprite = ownInstance ? null : mSharedSprites.get( rid );
		if( sprite != null ) {
			acquire( rid );
			return sprite;
		}
		sprite = new SpriteObject( rid );
		if( !ownInstance ) {
			mSharedSprites.put( rid, sprite );
		}
		return sprite;
	}

	/** Takes a reference on the animation rid, loading its data when not yet cached. */
	Animation acquire( int rid ) {
		Animation animation = mAnimations.get( rid );
		if( animation == null ) {
			animation = new Animation( rid );
			mAnimations.put( rid, animation );
			mReferences.put( rid, new int[1] );
		}
		mReferences.get( rid )[0]++;
		return animation;
	}

	/** Gives back one reference on rid; the data stays until releaseNotReferencedAnimations. */
	public void releaseAnimation( int rid ) {
		int[] count = mReferences.get( rid );
		if( count != null && count[0] > 0 ) {
			count[0]--;
		}
	}

	/** Drops the data of every animation no longer referenced. */
	public void releaseNotReferencedAnimations() {
		for( Iterator<Integer> it = mAnimations.keySet().iterator(); it.hasNext(); ) {
			Integer rid = it.next();
			if( mReferences.get( rid )[0] == 0 ) {
				it.remove();
				mReferences.remove( rid );
				mSharedSprites.remove( rid );
			}
		}
	}

	public void releaseAllAnimations() {
		mAnimations.clear();
		mReferences.clear();
		mSharedSprites.clear();
		flushGraphics();
	}

	/** Drops the decoded images; frames decode them again when next drawn. */
	public void flushGraphics() {
		mImages.clear();
	}

	/** @return the PNG resource rid for the rendering platform, or null when it is absent */
	TorneDorImage getTorneDorImage( int rid ) {
		TorneDorImage image = mImages.get( rid );
		if( image == null ) {
			image = new TorneDorImage( rid );
			mImages.put( rid, image );
		}
		return image.getImage() == null ? null : image;
	}
}
