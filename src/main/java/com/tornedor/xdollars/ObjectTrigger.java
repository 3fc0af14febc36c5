package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A trigger: int[] location {tile x, tile y}, object id, event id, boolean active, int time
 * interval (ms), int[] buffs and events, idle animation.
 */
public class ObjectTrigger
{
	private final int[] mLocation;

	private final int mObjectId;

	private final int mEventId;

	private final boolean mActive;

	private final int mTimeIntervalMs;

	private final int[] mBuffsAndEvents;

	private final int mIdleAnimationRid;

	ObjectTrigger(DataInputStream in) throws IOException
	{
		mLocation = ObjectLinkGameObjects.readInts(in);
		mObjectId = in.readInt();
		mEventId = in.readInt();
		mActive = in.readBoolean();
		mTimeIntervalMs = in.readInt();
		mBuffsAndEvents = ObjectLinkGameObjects.readInts(in);
		mIdleAnimationRid = in.readInt();
	}

	public int[] getLocation()
	{
		return mLocation;
	}

	public int getObjectId()
	{
		return mObjectId;
	}

	public int getEventId()
	{
		return mEventId;
	}

	public boolean getActive()
	{
		return mActive;
	}

	public int getTimeIntervalMs()
	{
		return mTimeIntervalMs;
	}

	public int[] getBuffsAndEvents()
	{
		return mBuffsAndEvents;
	}

	public int getIdleAnimationRid()
	{
		return mIdleAnimationRid;
	}
}
