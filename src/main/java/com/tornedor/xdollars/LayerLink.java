package com.tornedor.xdollars;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.IOException;

/**
 * One layer of a level: type 1 is a tile layer, type 2 a game object layer. Other types (the
 * repository's buff layer, 3) are not read here and give neither.
 */
public class LayerLink
{
	private final int mType;

	private LayerTiles mLayerTiles;

	private LayerGameObjects mLayerGameObjects;

	LayerLink(int type, int rid, LevelDataProvider provider, TileManager tileManager) throws IOException
	{
		mType = type;
		if (type == 1)
		{
			mLayerTiles = new LayerTiles(rid, provider, tileManager);
		}
		else if (type == 2)
		{
			mLayerGameObjects = new LayerGameObjects(rid, provider);
		}
	}

	public int getType()
	{
		return mType;
	}

	public LayerTiles getLayerTiles()
	{
		return mLayerTiles;
	}

	public LayerGameObjects getLayerGameObjects()
	{
		return mLayerGameObjects;
	}
}
