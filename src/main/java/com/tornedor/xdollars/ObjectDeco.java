package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A level or repository deco record (see ObjectBuilding).
 */
public class ObjectDeco extends ObjectBuilding
{
	ObjectDeco(DataInputStream in) throws IOException
	{
		super(in);
	}

	/**
	 * The influence it gives houses in its radius, 100 = 1 %.
	 */
	public int getIncomeValue10000100()
	{
		return getIncomeValue();
	}
}
