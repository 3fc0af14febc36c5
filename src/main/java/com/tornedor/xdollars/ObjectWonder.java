package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A level or repository wonder record (see ObjectBuilding).
 */
public class ObjectWonder extends ObjectBuilding
{
	ObjectWonder(DataInputStream in) throws IOException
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
