package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A player: int[] location {tile x, tile y}, object id, idle animation.
 */
public class ObjectPlayer
{
	private final int[] mLocation;

	private final int mObjectId;

	private final int mAnimationIdleRid;

	ObjectPlayer(DataInputStream in) throws IOException
	{
		mLocation = ObjectLinkGameObjects.readInts(in);
		mObjectId = in.readInt();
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

	public int getAnimationIdleRid()
	{
		return mAnimationIdleRid;
	}
}
