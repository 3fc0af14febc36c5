/*
 * Tiles an animation over the component's bounds: draw narrows the clip to them, lays tiles from a
 * grid cell at or before the top-left corner, then restores the clip it read first; art with no
 * width or height draws nothing.
 */
package com.tornedor.xdollars;

/**
 * Fills its bounds by repeating an animation. The tile grid is aligned to the tile offset.
 */
public class UiWallpaper extends UiComponent {
	private SpriteObject	mAnimation;

	private int				mTileOffsetX;

	private int				mTileOffsetY;

	public UiWallpaper( SpriteObject animation ) {
		mAnimation = animation;
	}

	/**
	 * Sets a point the tile grid passes through
	 */
	public void setTileOffset( int x, int y ) {
		mTileOffsetX = x;
		mTileOffsetY = y;
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		int tileWidth = mAnimation.getWidth();
		int tileHeight = mAnimation.getHeight();
		if( tileWidth <= 0 || tileHeight <= 0 ) {
			return;
		}
		int clipX = platform.getClipX();
		int clipY = platform.getClipY();
		int clipWidth = platform.getClipWidth();
		int clipHeight = platform.getClipHeight();
		if( UiClip.intersect( platform, getX(), getY(), getWidth(), getHeight() ) ) {
			// floorMod keeps the start at or before getX(): x 10, offset 25 and tile width 16 give
			// floorMod(-15, 16) = 1, so tiles start at 9, which is on the grid since 9 + 16 = 25.
			int startX = getX() - Math.floorMod( getX() - mTileOffsetX, tileWidth );
			int startY = getY() - Math.floorMod( getY() - mTileOffsetY, tileHeight );
			for( int y = startY; y < getY() + getHeight(); y += tileHeight ) {
				for( int x = startX; x < getX() + getWidth(); x += tileWidth ) {
					mAnimation.draw( platform.getGraphicsContext(), x + mAnimation.getPivotX(), y + mAnimation.getPivotY() );
				}
			}
		}
		platform.setClip( clipX, clipY, clipWidth, clipHeight );
	}
}
