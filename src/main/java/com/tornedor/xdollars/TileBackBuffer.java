package com.tornedor.xdollars;

/**
 * Draws the tile layers of the map. The tiles are drawn straight to the screen every frame, each
 * through the drawTile hook of the subclass.
 */
public abstract class TileBackBuffer
{
	private final int mTileWidth;

	private final int mTileHeight;

	/**
	 * Tile size in pixels.
	 */
	public TileBackBuffer(int tileHeight, int tileWidth)
	{
		mTileHeight = tileHeight;
		mTileWidth = tileWidth;
	}

	/**
	 * Loads an animated tile's animation ahead of its use.
	 */
	public static void preloadAnimatedTile(int rid)
	{
		AnimationStore.getInstance().loadAnimation(rid, false);
	}

	/**
	 * Calls drawTile for every tile on screen, the last layer first, so the ground (layer 3) lies
	 * under the plots, the roads and layer 0.
	 */
	public void doDraw(IRenderingPlatform platform, Camera2D camera, LayerTiles[] layers)
	{
		int x0 = camera.convertToTileIndexX(0, mTileWidth);
		int y0 = camera.convertToTileIndexY(0, mTileHeight);
		int x1 = camera.convertToTileIndexX(Toolkit.getScreenWidth() - 1, mTileWidth);
		int y1 = camera.convertToTileIndexY(Toolkit.getScreenHeight() - 1, mTileHeight);
		int width = camera.convertMeasurmentToScreenX(mTileWidth);
		int height = camera.convertMeasurmentToScreenY(mTileHeight);
		for (int layer = layers.length - 1; layer >= 0; layer--)
		{
			for (int y = y0; y <= y1; y++)
			{
				int pixelY = camera.convertToScreenY(y * mTileHeight);
				for (int x = x0; x <= x1; x++)
				{
					int pixelX = camera.convertToScreenX(x * mTileWidth);
					drawTile(platform, pixelX, pixelY, x, y, layer, width, height, layers);
				}
			}
		}
	}

	protected abstract void drawTile(IRenderingPlatform render, int pixelX, int pixelY, int tileX, int tileY, int tLayer, int tileWidth, int tileHeight, LayerTiles[] layers);

	/**
	 * Nothing is kept between frames, so there is nothing to refresh: the next doDraw shows the
	 * current maps.
	 */
	public void redrawBuffer()
	{
	}
}
