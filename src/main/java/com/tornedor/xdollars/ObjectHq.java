package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A level or repository HQ record (see ObjectBuilding).
 */
public class ObjectHq extends ObjectBuilding
{
	ObjectHq(DataInputStream in) throws IOException
	{
		super(in);
	}
}
