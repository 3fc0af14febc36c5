package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A level or repository house record (see ObjectBuilding).
 */
public class ObjectHouse extends ObjectBuilding
{
	ObjectHouse(DataInputStream in) throws IOException
	{
		super(in);
	}
}
