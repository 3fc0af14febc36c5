/*
 * Tests UI widgets as plain JUnit, without an Android runner. Before each test a font with fixed
 * metrics is installed. Each test feeds hand-built gesture events to a widget, then reads back the
 * event id that logicUpdate returns or the size or position that follows.
 */
package com.tornedor.xdollars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

public class UiFrameworkTest {

	/** A font with fixed metrics: 7 pixels a character, 12 a line. */
	@Before
	public void font() throws Exception {
		UiDefaults.setFont(new ImageFont(null, null, null, 0, 0) {
			public int charWidth(char c) {
				return 7;
			}

			public int stringWidth(String text) {
				return text == null ? 0 : 7 * text.length();
			}

			public int getHeight() {
				return 12;
			}

			public void drawString(Graphics g, String text, int x, int y, int anchor) {
			}
		});
	}

	/**
	 * One point and a type; a DRAGGING event gets more points added later.
	 */
	private static GestureEvent gesture(int type, int x, int y) {
		GestureEvent event = new GestureEvent();
		event.addPoint(x, y);
		event.setType(type);
		return event;
	}

	private static UiButton button(int x, int y, int event) {
		UiButton button = new UiButton();
		button.setSoundEffectRid(-1);
		button.setDimensions(x, y, 50, 20);
		button.setEvent(event);
		return button;
	}

	@Test
	public void buttonPressAndReleaseFires() {
		UiButton button = button(10, 10, 4);
		button.gestureOccurred(gesture(GestureEvent.INITIAL_PRESS, 20, 15));
		// A press alone fires nothing (-1). The tap fires event 4 once, and the next update
		// returns -1 again.
		assertEquals(-1, button.logicUpdate(16).getId());
		button.gestureOccurred(gesture(GestureEvent.TAPPED, 20, 15));
		assertEquals(4, button.logicUpdate(16).getId());
		assertEquals(-1, button.logicUpdate(16).getId());
	}

	@Test
	public void tableFocusesTouchedCell() {
		UiTable table = new UiTable();
		table.setPos(100, 50);
		UiButton first = button(0, 0, 1);
		UiButton second = button(0, 0, 2);
		table.setContentAt(first, 0, 0);
		table.setContentAt(second, 0, 1);
		// With 20 pixel rows starting at y 50, y 75 falls in row 1, so the press focuses the
		// second button.
		table.gestureOccurred(gesture(GestureEvent.INITIAL_PRESS, 110, 75));
		assertTrue(table.isFocused() && second.isFocused() && !first.isFocused());
		table.gestureOccurred(gesture(GestureEvent.TAPPED, 110, 75));
		assertEquals(2, table.logicUpdate(16).getId());
	}

	@Test
	public void scrollingIsClampedToContent() {
		UiScrollingContainer container = new UiScrollingContainer();
		container.setDimensions(0, 0, 100, 100);
		UiButton content = new UiButton();
		content.setSize(100, 300);
		container.setContent(content, false, false);
		// X is locked, so dragging to 90,-900 leaves X at 0 and clamps Y to 100 - 300 = -200, the
		// bottom of the content. Dragging back to 900 clamps Y to 0.
		container.setScrollingLocks(true, false);
		container.gestureOccurred(gesture(GestureEvent.INITIAL_PRESS, 50, 50));
		GestureEvent drag = gesture(GestureEvent.DRAGGING, 50, 50);
		drag.addPoint(90, -900);
		container.gestureOccurred(drag);
		assertEquals(0, content.getX());
		assertEquals(-200, content.getY());
		drag.addPoint(90, 900);
		drag.setType(GestureEvent.DRAGGING);
		container.gestureOccurred(drag);
		assertEquals(0, content.getY());
	}

	@Test(timeout = 20000)
	public void textBoxWrapsLines() {
		UiTextBox box = new UiTextBox("one two three four five six seven eight nine ten");
		box.setWidth(1000);
		assertEquals(12, box.getHeight());
		// 80 pixels hold 11 characters: "one two", "three four", "five six", "seven eight", "nine ten"
		box.setWidth(80);
		assertEquals(5 * 12, box.getHeight());
		// a box narrower than a character takes one a line
		box.setText("abc");
		box.setWidth(5);
		assertEquals(3 * 12, box.getHeight());
		// a label without a font has no width, as it draws nothing
		UiTextField label = new UiTextField("OK");
		label.setFont(null);
		assertEquals(0, label.getWidth());
	}
}
