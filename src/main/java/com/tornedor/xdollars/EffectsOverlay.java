package com.tornedor.xdollars;

import java.util.Vector;

/**
 * One-shot animations drawn over the whole game screen, above the map and the HUD. Each plays
 * once at its screen position and is then dropped.
 */
public class EffectsOverlay {

	private static EffectsOverlay smInstance;

	private final Vector mAnimations = new Vector();

	private final Vector mPositions = new Vector();

	public static EffectsOverlay getInstance() {
		if (smInstance == null) {
			smInstance = new EffectsOverlay();
		}
		return smInstance;
	}

	/**
	 * Plays the animation once at the screen point.
	 */
	public void add(int rid, int x, int y) {
		SpriteObject animation = AnimationStore.getInstance().loadAnimation(rid, true);
		animation.setAnimation(0, 1, false);
		mAnimations.addElement(animation);
		mPositions.addElement(new int[] { x, y });
	}

	public void logicUpdate(int elapsed) {
		for (int i = mAnimations.size() - 1; i >= 0; i--) {
			SpriteObject animation = (SpriteObject) mAnimations.elementAt(i);
			animation.logicUpdate(elapsed);
			if (animation.isFinishedAnimation()) {
				mAnimations.removeElementAt(i);
				mPositions.removeElementAt(i);
			}
		}
	}

	public void doDraw(IRenderingPlatform platform) {
		for (int i = 0; i < mAnimations.size(); i++) {
			int[] position = (int[]) mPositions.elementAt(i);
			((SpriteObject) mAnimations.elementAt(i)).draw(position[0], position[1]);
		}
	}
}
