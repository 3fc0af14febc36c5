package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A level or repository commercial record (see ObjectBuilding).
 */
public class ObjectCommercial extends ObjectBuilding
{
	ObjectCommercial(DataInputStream in) throws IOException
	{
		super(in);
	}
}
