/*
 * Checks, under Robolectric with a bare MIDlet activity built before each test for Toolkit's
 * assets, an IconButton's touch zone and event output and how two loaded animations finish or
 * wrap.
 */
package com.tornedor.xdollars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(GameTestRunner.class)
public class AnimationTest {
	/** Gives Toolkit a context to read the assets from. */
	public static class Host extends MIDlet {
		protected void startApp() {}
		protected void pauseApp() {}
		protected void destroyApp(boolean unconditional) {}
	}

	@Before
	public void host() {
		Robolectric.buildActivity(Host.class).create();
	}

	@Test
	public void softKeyTouchZoneIsCollisionBoxZero() {
		// The back soft key as DCvDollars builds it: idle and highlight animations.
		IconButton back = new IconButton(100, 50, new int[] { 65541, 65540 }, 7, 9, 0);
		// One pixel left of the button misses it, and a miss leaves logicUpdate with nothing to
		// report.
		assertFalse(back.pointerEventOccurred(99, 60, 1));
		assertNull(back.logicUpdate(16));
		// The corner at x + width, y + height still hits, and the update then returns the two
		// event numbers passed in.
		assertTrue(back.pointerEventOccurred(100 + back.getWidth(), 50 + back.getHeight(), 1));
		assertArrayEquals(new int[] { 7, 9 }, back.logicUpdate(16));
	}

	@Test
	public void enterGameAnimationEndsWhileArrowLoops() {
		SpriteObject enter = AnimationStore.getInstance().loadAnimation(65872, true);
		int length = enter.getAnimationLength();
		assertTrue(length >= 1000 && length <= 2000);
		enter.logicUpdate(length - 1);
		assertFalse(enter.isFinishedAnimation());
		enter.logicUpdate(1);
		assertTrue(enter.isFinishedAnimation());

		SpriteObject arrow = new SpriteObject(65915);
		// Three lengths plus one leave the arrow running with elapsed time 1, so it wraps; after
		// setLooping(1), one more length ends it.
		arrow.logicUpdate(arrow.getAnimationLength() * 3 + 1);
		assertFalse(arrow.isFinishedAnimation());
		assertEquals(1, arrow.getElapsedTime());
		arrow.setLooping(1);
		arrow.logicUpdate(arrow.getAnimationLength());
		assertTrue(arrow.isFinishedAnimation());
	}
}
