package com.tornedor.xdollars;

/**
 * The tile grid a placing tool shows: every tile on screen where its kind of thing may go is
 * shaded, and while the tutorial limits placing to some tiles those carry a marker.
 */
public class ToolCollisionGrid {

	/** Shade of a free tile. */
	private static final int FREE_TILE_COLOR = 0x4000FF00;

	/** Marker of a tile the tutorial allows. */
	private static SpriteObject smTutorialTileMarker;

	private final int mTileWidth;

	private final int mTileHeight;

	private int mCollisionType = TileCollisionMap.COLLISION_TYPE_NONE;

	private boolean mTutorialLimitTilesEnabled;

	private int[] mTutorialLimitTilesX;

	private int[] mTutorialLimitTilesY;

	public ToolCollisionGrid(int tileWidth, int tileHeight) {
		mTileWidth = tileWidth;
		mTileHeight = tileHeight;
	}

	public static boolean isLoadingComplete() {
		return smTutorialTileMarker != null;
	}

	public static void loadNext() {
		smTutorialTileMarker = AnimationStore.getInstance().loadAnimation(ResourceIDs.ANM_BUILDING_SELECTION_BOX_BLUE, false);
	}

	/**
	 * One of TileCollisionMap's COLLISION_TYPE_* values.
	 */
	public void setCollisionType(int type) {
		mCollisionType = type;
	}

	/**
	 * Draws the grid over the tiles on screen. The platform scales what it fills, so the shading is
	 * given unscaled.
	 */
	public void doDraw(IRenderingPlatform platform, Camera2D camera, LayerTiles[] layers) {
		int scaleWidth = platform.getScaleWidth();
		int scaleHeight = platform.getScaleHeight();
		int width = (camera.convertMeasurmentToScreenX(mTileWidth) << 10) / scaleWidth;
		int height = (camera.convertMeasurmentToScreenY(mTileHeight) << 10) / scaleHeight;
		int lastX = camera.convertToTileIndexX(Toolkit.getScreenWidth() - 1, mTileWidth);
		int lastY = camera.convertToTileIndexY(Toolkit.getScreenHeight() - 1, mTileHeight);
		for (int y = camera.convertToTileIndexY(0, mTileHeight); y <= lastY; y++) {
			for (int x = camera.convertToTileIndexX(0, mTileWidth); x <= lastX; x++) {
				int screenX = camera.convertToScreenX(x * mTileWidth);
				int screenY = camera.convertToScreenY(y * mTileHeight);
				if (!TileCollisionMap.checkCollision(x, y, mCollisionType)) {
					platform.setColorARGB(FREE_TILE_COLOR);
					platform.fillRect((screenX << 10) / scaleWidth, (screenY << 10) / scaleHeight, width, height);
				}
				if (mTutorialLimitTilesEnabled && isTileInTutorialLimitTiles(x, y)) {
					smTutorialTileMarker.draw(screenX, screenY);
				}
			}
		}
	}

	public boolean getTutorialLimitTilesEnabled() {
		return mTutorialLimitTilesEnabled;
	}

	public void setTutorialLimitTilesEnable(boolean enable) {
		mTutorialLimitTilesEnabled = enable;
	}

	/**
	 * The tiles (xs[i], ys[i]) the tutorial allows; null for none.
	 */
	public void setTutorialLimitTiles(int[] tilesX, int[] tilesY) {
		mTutorialLimitTilesX = tilesX;
		mTutorialLimitTilesY = tilesY;
	}

	public boolean isTileInTutorialLimitTiles(int x, int y) {
		for (int i = 0; mTutorialLimitTilesX != null && i < mTutorialLimitTilesX.length; i++) {
			if (mTutorialLimitTilesX[i] == x && mTutorialLimitTilesY[i] == y) {
				return true;
			}
		}
		return false;
	}
}
