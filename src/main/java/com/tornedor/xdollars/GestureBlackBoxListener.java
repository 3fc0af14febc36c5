package com.tornedor.xdollars;

/**
 * Receives the gestures GestureBlackBox makes out of touches.
 */
public interface GestureBlackBoxListener {
	void gestureOccurred( GestureEvent event );
}
