/*
 * Draws a resizable framed box from one sprite. setAnimation reads up to three collision boxes to
 * derive a tile size and four border thicknesses. doDraw then draws the same sprite many times,
 * each time clipped to one centre tile, edge tile or corner and shifted so the matching part of
 * the image shows. setAnimation must run before drawing or updating, as the constructor does, and
 * again after freeResources.
 */
package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

public class NineSliceBox {
    private static final boolean DEBUG_DRAW_BOXES = false;
    private SpriteObject mAnimation;
    /**
     * Frame thickness per side, drawn outside the content rect; a side of zero or less skips its
     * edge and both of its corners in doDraw.
     */
    private int mBorderBottom;
    private int mBorderLeft;
    private int mBorderRight;
    private int mBorderTop;
    /**
     * Whole frame area in sprite coordinates, from collision box 2 or the sprite bounds; it is
     * used to derive the borders and the fallback slice box.
     */
    private int mBoxAreaHeight;
    private int mBoxAreaWidth;
    private int mBoxAreaX;
    private int mBoxAreaY;
    /**
     * Collision box 1, or the slice box when absent; its corner is the point aligned with the
     * content rect's corners when pieces are drawn.
     */
    private int mMarginBoxHeight;
    private int mMarginBoxWidth;
    private int mMarginBoxX;
    private int mMarginBoxY;
    /**
     * Collision box 0, or the middle third of the box area; its width and height are the tile step
     * in doDraw.
     */
    private int mSliceBoxHeight;
    private int mSliceBoxWidth;
    private int mSliceBoxX;
    private int mSliceBoxY;

    public NineSliceBox(SpriteObject animation) {
        setAnimation(animation);
    }

    private final void drawDebugRect(Graphics g, int rgb, int x, int y, int width, int height) {
    }

    /**
     * Draws a content rect of boxWidth by boxHeight at the anchored point, with borders painted
     * outside it.
     */
    public final void doDraw(Graphics g, int xPos, int yPos, int boxWidth, int boxHeight, int anchor) {
        int x = xPos;
        int y = yPos;
        int w = boxWidth;
        int h = boxHeight;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // Moves (x, y) to the content rect's top-left: with HCENTER, x=100 and w=40 give x=80;
        // HCENTER wins when RIGHT is also set.
        if ((anchor & BaseConstants.ANCHOR_HCENTER) != 0) {
            x -= w >> 1;
        } else if ((anchor & BaseConstants.ANCHOR_RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & BaseConstants.ANCHOR_VCENTER) != 0) {
            y -= h >> 1;
        } else if ((anchor & BaseConstants.ANCHOR_BOTTOM) != 0) {
            y -= h;
        }
        // Tiles per axis are w over the slice width rounded up: w=30 with slice width 12 gives 2 +
        // 1 = 3 columns of 12, 12 and 6. A w no larger than the slice gives one tile of width w. A
        // positive w needs a positive slice width, or the division throws.
        int sliceBoxWidth = 0;
        int amountOfSlicesWidth = 1;
        if (w > this.mSliceBoxWidth) {
            sliceBoxWidth = this.mSliceBoxWidth;
            amountOfSlicesWidth = (w / this.mSliceBoxWidth) + (w % this.mSliceBoxWidth > 0 ? 1 : 0);
        } else {
            sliceBoxWidth = w;
        }
        int sliceBoxHeight = 0;
        int amountOfSlicesHeight = 1;
        if (h > this.mSliceBoxHeight) {
            sliceBoxHeight = this.mSliceBoxHeight;
            amountOfSlicesHeight = (h / this.mSliceBoxHeight) + (h % this.mSliceBoxHeight > 0 ? 1 : 0);
        } else {
            sliceBoxHeight = h;
        }
        int sliceYOffset = 0;
        for (int row = 0; row < amountOfSlicesHeight; row++) {
            int sliceXOffset = 0;
            for (int column = 0; column < amountOfSlicesWidth; column++) {
                // The last column and row take whatever is left, so tiles never extend past w or
                // h.
                int width = column == amountOfSlicesWidth - 1 ? w - sliceXOffset : sliceBoxWidth;
                int height = row == amountOfSlicesHeight - 1 ? h - sliceYOffset : sliceBoxHeight;
                // The reset matters because clipRect only narrows, so each piece would otherwise
                // be clipped to the previous piece.
                g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(x + sliceXOffset, y + sliceYOffset, width, height);
                // Shifting by the margin box origin puts the margin box's top-left on the tile's
                // corner, so the tile shows the image from there onward.
                this.mAnimation.draw(g, (x + sliceXOffset) - this.mMarginBoxX, (y + sliceYOffset) - this.mMarginBoxY);
                drawDebugRect(g, 255, x + sliceXOffset, y + sliceYOffset, width, height);
                sliceXOffset += sliceBoxWidth;
            }
            sliceYOffset += sliceBoxHeight;
        }
        // Top-left corner: the sprite sits as for the first tile, but the clip exposes the area
        // left of and above the margin box.
        if (this.mBorderTop > 0 && this.mBorderLeft > 0) {
            g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(x - this.mBorderLeft, y - this.mBorderTop, this.mBorderLeft, this.mBorderTop);
            this.mAnimation.draw(g, x - this.mMarginBoxX, y - this.mMarginBoxY);
            drawDebugRect(g, 16711680, x - this.mBorderLeft, y - this.mBorderTop, this.mBorderLeft, this.mBorderTop);
        }
        // Top edge reuses the centre's column widths, exposing the strip above the margin box in
        // each column.
        if (this.mBorderTop > 0) {
            int sliceXOffset = 0;
            for (int column = 0; column < amountOfSlicesWidth; column++) {
                int sliceWidth = column == amountOfSlicesWidth - 1 ? w - sliceXOffset : sliceBoxWidth;
                int sliceX = x + sliceXOffset;
                g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(sliceX, y - this.mBorderTop, sliceWidth, this.mBorderTop);
                this.mAnimation.draw(g, (x + sliceXOffset) - this.mMarginBoxX, y - this.mMarginBoxY);
                drawDebugRect(g, 65280, x + sliceXOffset, y - this.mBorderTop, sliceWidth, this.mBorderTop);
                sliceXOffset += sliceBoxWidth;
            }
        }
        // The right-hand pieces also subtract the margin width, aligning the margin box's right
        // edge with x + w so the part to its right shows.
        if (this.mBorderTop > 0 && this.mBorderRight > 0) {
            g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(x + w, y - this.mBorderTop, this.mBorderRight, this.mBorderTop);
            this.mAnimation.draw(g, ((x + w) - this.mMarginBoxX) - this.mMarginBoxWidth, y - this.mMarginBoxY);
            drawDebugRect(g, 16711680, x + w, y - this.mBorderTop, this.mBorderRight, this.mBorderTop);
        }
        if (this.mBorderLeft > 0) {
            int sliceOffset = 0;
            for (int row = 0; row < amountOfSlicesHeight; row++) {
                int sliceHeight = row == amountOfSlicesHeight - 1 ? h - sliceOffset : sliceBoxHeight;
                g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(x - this.mBorderLeft, y + sliceOffset, this.mBorderLeft, sliceHeight);
                this.mAnimation.draw(g, x - this.mMarginBoxX, (y + sliceOffset) - this.mMarginBoxY);
                drawDebugRect(g, 65280, x - this.mBorderLeft, y + sliceOffset, this.mBorderLeft, sliceHeight);
                sliceOffset += sliceBoxHeight;
            }
        }
        if (this.mBorderRight > 0) {
            int sliceX = x + w;
            int sliceOffset = 0;
            for (int row = 0; row < amountOfSlicesHeight; row++) {
                int sliceHeight = row == amountOfSlicesHeight - 1 ? h - sliceOffset : sliceBoxHeight;
                g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(sliceX, y + sliceOffset, this.mBorderRight, sliceHeight);
                this.mAnimation.draw(g, (sliceX - this.mMarginBoxX) - this.mMarginBoxWidth, (y + sliceOffset) - this.mMarginBoxY);
                drawDebugRect(g, 65280, sliceX, y + sliceOffset, this.mBorderRight, sliceHeight);
                sliceOffset += sliceBoxHeight;
            }
        }
        // The bottom pieces subtract the margin height so the margin box's bottom edge lines up
        // with y + h.
        if (this.mBorderBottom > 0 && this.mBorderLeft > 0) {
            g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(x - this.mBorderLeft, y + h, this.mBorderLeft, this.mBorderBottom);
            this.mAnimation.draw(g, x - this.mMarginBoxX, ((y + h) - this.mMarginBoxY) - this.mMarginBoxHeight);
            drawDebugRect(g, 16711680, x - this.mBorderLeft, y + h, this.mBorderLeft, this.mBorderBottom);
        }
        if (this.mBorderBottom > 0) {
            int sliceY = y + h;
            int sliceOffset = 0;
            for (int column = 0; column < amountOfSlicesWidth; column++) {
                int sliceWidth = column == amountOfSlicesWidth - 1 ? w - sliceOffset : sliceBoxWidth;
                int sliceX = x + sliceOffset;
                g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(sliceX, sliceY, sliceWidth, this.mBorderBottom);
                this.mAnimation.draw(g, (x + sliceOffset) - this.mMarginBoxX, ((y + h) - this.mMarginBoxY) - this.mMarginBoxHeight);
                drawDebugRect(g, 65280, x + sliceOffset, sliceY, sliceWidth, this.mBorderBottom);
                sliceOffset += sliceBoxWidth;
            }
        }
        // Bottom-right corner aligns both the right and the bottom edge of the margin box with the
        // content rect's corner.
        if (this.mBorderBottom > 0 && this.mBorderRight > 0) {
            g.setClip(clipX, clipY, clipWidth, clipHeight); g.clipRect(x + w, y + h, this.mBorderRight, this.mBorderBottom);
            this.mAnimation.draw(g, ((x + w) - this.mMarginBoxX) - this.mMarginBoxWidth, ((y + h) - this.mMarginBoxY) - this.mMarginBoxHeight);
            drawDebugRect(g, 16711680, x + w, y + h, this.mBorderRight, this.mBorderBottom);
        }
        // Must stay last, since every piece above narrows the clip.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Frees the sprite and drops the reference. After this, doDraw and logicUpdate need a new
     * setAnimation call, and getAnimation returns null until then.
     */
    public void freeResources() {
        this.mAnimation.freeResources();
        this.mAnimation = null;
    }

    public SpriteObject getAnimation() {
        return this.mAnimation;
    }

    public int getBorderBottom() {
        return this.mBorderBottom;
    }

    public int getBorderLeft() {
        return this.mBorderLeft;
    }

    public int getBorderRight() {
        return this.mBorderRight;
    }

    public int getBorderTop() {
        return this.mBorderTop;
    }

    /**
     * Advances the sprite only; the layout from setAnimation is not recomputed.
     */
    public void logicUpdate(int timeMillis) {
        this.mAnimation.logicUpdate(timeMillis);
    }

    /**
     * Takes a non-null sprite, selects frame 0 and derives every layout field from collision boxes
     * 0, 1 and 2. Calling it again replaces the whole layout.
     */
    public void setAnimation(SpriteObject animation) {
        this.mAnimation = animation;
        this.mAnimation.setAnimationFrame(0);
        CollisionBox sliceBox = animation.getCollisionBox(0);
        CollisionBox marginBox = animation.getCollisionBox(1);
        CollisionBox boxArea = animation.getCollisionBox(2);
        if (boxArea == null) {
            // The fallback area is the sprite's full bounds, placed so the pivot is at the origin.
            this.mBoxAreaX = -animation.getPivotX();
            this.mBoxAreaY = -animation.getPivotY();
            this.mBoxAreaWidth = animation.getWidth();
            this.mBoxAreaHeight = animation.getHeight();
        } else {
            this.mBoxAreaX = boxArea.getX();
            this.mBoxAreaY = boxArea.getY();
            this.mBoxAreaWidth = boxArea.getWidth();
            this.mBoxAreaHeight = boxArea.getHeight();
        }
        int minWidth;
        int minHeight;
        if (sliceBox != null) {
            this.mSliceBoxX = sliceBox.getX();
            this.mSliceBoxY = sliceBox.getY();
            this.mSliceBoxWidth = sliceBox.getWidth();
            this.mSliceBoxHeight = sliceBox.getHeight();
        } else {
            // The fallback takes the middle third and gives the remainder to the middle: an area
            // width of 32 yields slice x = area x + 10 and width 10 + 2 = 12.
            System.err.println("[WARNING] NineSliceBox() No slicing collision box found in animation.");
            minWidth = this.mBoxAreaWidth / 3;
            minHeight = this.mBoxAreaHeight / 3;
            this.mSliceBoxX = this.mBoxAreaX + minWidth;
            this.mSliceBoxY = this.mBoxAreaY + minHeight;
            this.mSliceBoxWidth = this.mBoxAreaWidth % 3;
            this.mSliceBoxHeight = this.mBoxAreaHeight % 3;
            this.mSliceBoxWidth += minWidth;
            this.mSliceBoxHeight += minHeight;
        }
        // Without box 1, the borders are the slice box's distances to the area edges.
        if (marginBox == null) {
            this.mMarginBoxX = this.mSliceBoxX;
            this.mMarginBoxY = this.mSliceBoxY;
            this.mMarginBoxWidth = this.mSliceBoxWidth;
            this.mMarginBoxHeight = this.mSliceBoxHeight;
        } else {
            this.mMarginBoxX = marginBox.getX();
            this.mMarginBoxY = marginBox.getY();
            this.mMarginBoxWidth = marginBox.getWidth();
            this.mMarginBoxHeight = marginBox.getHeight();
        }
        // Borders are the gaps between the margin box and the area: area x 0 and width 32, with
        // margin x 10 and width 12, give left 10 and right 32 - 22 = 10.
        this.mBorderLeft = this.mMarginBoxX - this.mBoxAreaX;
        this.mBorderRight = (this.mBoxAreaX + this.mBoxAreaWidth) - (this.mMarginBoxX + this.mMarginBoxWidth);
        this.mBorderTop = this.mMarginBoxY - this.mBoxAreaY;
        this.mBorderBottom = (this.mBoxAreaY + this.mBoxAreaHeight) - (this.mMarginBoxY + this.mMarginBoxHeight);
    }
}
