/*
 * Focuses the content on any tap, forwards taps inside the container to it, then passes every
 * gesture to the base container.
 */
package com.tornedor.xdollars;

public class MissionScrollingContainer extends UiScrollingContainer {
    @Override
    public void gestureOccurred(GestureEvent gesture) {
        if (gesture.getType() == GestureEvent.TAPPED) {
            getContent().setFocused(true);
            if (isInside(gesture)) {
                getContent().gestureOccurred(gesture);
            }
        }
        super.gestureOccurred(gesture);
    }
}
