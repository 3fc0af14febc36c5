package com.tornedor.xdollars;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The tiles the tile layers refer to, read from their resource: int count, then per tile int image
 * resource id and int animated tile resource id (-1 for none).
 */
public class TileManager
{
	private final Tile[] mTiles;

	public TileManager(int rid, LevelDataProvider provider) throws IOException
	{
		DataInputStream in = provider.getResourceData(rid);
		mTiles = new Tile[in.readInt()];
		for (int i = 0; i < mTiles.length; i++)
		{
			mTiles[i] = new Tile(in.readInt(), in.readInt());
		}
		in.close();
	}

	Tile getTile(int index)
	{
		return mTiles[index];
	}
}
