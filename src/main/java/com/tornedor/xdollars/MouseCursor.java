/*
 * Holds a cursor image and the hot-spot offsets within it; all three values are set by the
 * constructor and only read afterwards.
 */
package com.tornedor.xdollars;

public class MouseCursor {
    private TorneDorImage cursorImage;
    private int hotSpotX;
    private int hotSpotY;

    public MouseCursor(TorneDorImage image, int hotSpotX, int hotSpotY) {
        this.cursorImage = image;
        this.hotSpotX = hotSpotX;
        this.hotSpotY = hotSpotY;
    }

    public int getHotSpotX() {
        return this.hotSpotX;
    }

    public int getHotSpotY() {
        return this.hotSpotY;
    }

    public TorneDorImage getImage() {
        return this.cursorImage;
    }
}
