package com.tornedor.xdollars;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A level read from its resource: int record store id, int load, unload and start events, int
 * layer count, then per layer int type and int resource id (see LayerLink).
 */
public class LevelLevel
{
	private final int mLevelRecordStoreId;

	private final int mLoadLevelEvent;

	private final int mUnloadLevelEvent;

	private final int mStartLevelEvent;

	private final LayerLink[] mLayers;

	public LevelLevel(int levelDataRid, LevelDataProvider provider, TileManager tileManager) throws IOException
	{
		DataInputStream in = provider.getResourceData(levelDataRid);
		mLevelRecordStoreId = in.readInt();
		mLoadLevelEvent = in.readInt();
		mUnloadLevelEvent = in.readInt();
		mStartLevelEvent = in.readInt();
		mLayers = new LayerLink[in.readInt()];
		for (int i = 0; i < mLayers.length; i++)
		{
			mLayers[i] = new LayerLink(in.readInt(), in.readInt(), provider, tileManager);
		}
		in.close();
	}

	/**
	 * The layers in level order.
	 */
	public LayerLink[] getLayers()
	{
		return mLayers;
	}

	/**
	 * The index of the level's save record, "RMS_" + index.
	 */
	public int getLevelRecordStoreId()
	{
		return mLevelRecordStoreId;
	}

	public int getLoadLevelEvent()
	{
		return mLoadLevelEvent;
	}

	public int getUnloadLevelEvent()
	{
		return mUnloadLevelEvent;
	}

	public int getStartLevelEvent()
	{
		return mStartLevelEvent;
	}
}
