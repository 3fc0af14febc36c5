package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A locked city expansion: int[] location {tile x, tile y, width, height}, object id, buy event id,
 * idle animation.
 */
public class ObjectCityExpansion
{
	private final int[] mLocation;

	private final int mObjectId;

	private final int mBuyEventId;

	private final int mAnimationIdleRid;

	ObjectCityExpansion(DataInputStream in) throws IOException
	{
		mLocation = ObjectLinkGameObjects.readInts(in);
		mObjectId = in.readInt();
		mBuyEventId = in.readInt();
		mAnimationIdleRid = in.readInt();
	}

	public int[] getLocation()
	{
		return mLocation;
	}

	public int getObjectId()
	{
		return mObjectId;
	}

	public int getBuyEventId()
	{
		return mBuyEventId;
	}

	public int getAnimationIdleRid()
	{
		return mAnimationIdleRid;
	}
}
