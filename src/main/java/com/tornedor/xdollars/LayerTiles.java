package com.tornedor.xdollars;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A tile layer read from its resource: int width, int height (in tiles), int tile width, int tile
 * height (in pixels), then width * height unsigned bytes row by row, 0 for no tile and n for
 * tile n - 1 of the TileManager.
 */
public class LayerTiles
{
	private final int mWidth;

	private final int mHeight;

	private final int mTileWidth;

	private final int mTileHeight;

	private final Tile[] mTiles;

	public LayerTiles(int rid, LevelDataProvider provider, TileManager tileManager) throws IOException
	{
		DataInputStream in = provider.getResourceData(rid);
		mWidth = in.readInt();
		mHeight = in.readInt();
		mTileWidth = in.readInt();
		mTileHeight = in.readInt();
		mTiles = new Tile[mWidth * mHeight];
		for (int i = 0; i < mTiles.length; i++)
		{
			int index = in.readUnsignedByte();
			mTiles[i] = index == 0 ? null : tileManager.getTile(index - 1);
		}
		in.close();
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public int getTilewidth()
	{
		return mTileWidth;
	}

	public int getTileheight()
	{
		return mTileHeight;
	}

	/**
	 * Row-major, index y * width + x; null where the layer has no tile.
	 */
	public Tile[] getTiles()
	{
		return mTiles;
	}
}
