package com.tornedor.xdollars;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A game object layer (a level's objects or the repository's building templates) read from its
 * resource: boolean override colour filters, int colour, int count, then count records as
 * ObjectLinkGameObjects reads them.
 */
public class LayerGameObjects
{
	private final boolean mOverrideColorFilters;

	private final int mColorToOverrideWith;

	private final ObjectLinkGameObjects[] mObjects;

	public LayerGameObjects(int rid, LevelDataProvider provider) throws IOException
	{
		DataInputStream in = provider.getResourceData(rid);
		mOverrideColorFilters = in.readBoolean();
		mColorToOverrideWith = in.readInt();
		mObjects = new ObjectLinkGameObjects[in.readInt()];
		for (int i = 0; i < mObjects.length; i++)
		{
			mObjects[i] = new ObjectLinkGameObjects(in);
		}
		in.close();
	}

	public ObjectLinkGameObjects[] getObjects()
	{
		return mObjects;
	}

	/**
	 * Whether every object of the level gets getColorToOverrideWith as its colour filter.
	 */
	public boolean getOverrideColorFilters()
	{
		return mOverrideColorFilters;
	}

	public int getColorToOverrideWith()
	{
		return mColorToOverrideWith;
	}
}
