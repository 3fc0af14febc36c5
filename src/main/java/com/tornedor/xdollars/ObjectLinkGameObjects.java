package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One object of a game object layer: int type (0 player, 1 house, 2 commercial, 3 deco, 4 wonder,
 * 5 HQ, 6 city expansion, 7 trigger, 8 map start location) followed by that type's record.
 */
public class ObjectLinkGameObjects
{
	private final int mType;

	private final Object mObject;

	ObjectLinkGameObjects(DataInputStream in) throws IOException
	{
		mType = in.readInt();
		switch (mType)
		{
			case 0: mObject = new ObjectPlayer(in); break;
			case 1: mObject = new ObjectHouse(in); break;
			case 2: mObject = new ObjectCommercial(in); break;
			case 3: mObject = new ObjectDeco(in); break;
			case 4: mObject = new ObjectWonder(in); break;
			case 5: mObject = new ObjectHq(in); break;
			case 6: mObject = new ObjectCityExpansion(in); break;
			case 7: mObject = new ObjectTrigger(in); break;
			default: mObject = new ObjectMapStartLocation(in); break; // 8
		}
	}

	/**
	 * Reads an int array stored as int length and its ints.
	 */
	static int[] readInts(DataInputStream in) throws IOException
	{
		int[] values = new int[in.readInt()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = in.readInt();
		}
		return values;
	}

	public int getType()
	{
		return mType;
	}

	public ObjectPlayer getObjectPlayer()
	{
		return (ObjectPlayer) mObject;
	}

	public ObjectHouse getObjectHouse()
	{
		return (ObjectHouse) mObject;
	}

	public ObjectCommercial getObjectCommercial()
	{
		return (ObjectCommercial) mObject;
	}

	public ObjectDeco getObjectDeco()
	{
		return (ObjectDeco) mObject;
	}

	public ObjectWonder getObjectWonder()
	{
		return (ObjectWonder) mObject;
	}

	public ObjectHq getObjectHq()
	{
		return (ObjectHq) mObject;
	}

	public ObjectCityExpansion getObjectCityExpansion()
	{
		return (ObjectCityExpansion) mObject;
	}

	public ObjectTrigger getObjectTrigger()
	{
		return (ObjectTrigger) mObject;
	}

	public ObjectMapStartLocation getObjectMapStartLocation()
	{
		return (ObjectMapStartLocation) mObject;
	}
}
