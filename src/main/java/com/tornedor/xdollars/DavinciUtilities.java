package com.tornedor.xdollars;

/**
 * Helpers of the animation runtime. All animation data loads when first used, so the extra
 * loading queue stays empty.
 */
public class DavinciUtilities {
	public static void initialize() {
		AnimationStore.getInstance();
	}

	/** @return the work left in the extra loading queue */
	public static int getAdditionalLoadingCount() {
		return 0;
	}

	/** Does one step of the extra loading queue. */
	public static void loadNext() {
	}

	/** @return the image resource rid, or null when it is absent */
	public static TorneDorImage getTorneDorImage( int rid ) {
		return AnimationStore.getInstance().getTorneDorImage( rid );
	}

	/** @return the value linearly between from and to at time of duration */
	public static int interpolateValue( int from, int to, int time, int duration ) {
		return from + ( to - from ) * time / duration;
	}

	/** @return the data to build a SpriteObject playing animation rid */
	public static int[] loadAnimation( int rid ) {
		return new int[] { rid };
	}
}
