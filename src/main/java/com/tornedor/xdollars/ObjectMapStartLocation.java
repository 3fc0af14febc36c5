package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An entry point of the map: int[] location {tile x, tile y}, event id.
 */
public class ObjectMapStartLocation
{
	private final int[] mLocation;

	private final int mEventId;

	ObjectMapStartLocation(DataInputStream in) throws IOException
	{
		mLocation = ObjectLinkGameObjects.readInts(in);
		mEventId = in.readInt();
	}

	public int[] getLocation()
	{
		return mLocation;
	}

	public int getEventId()
	{
		return mEventId;
	}
}
