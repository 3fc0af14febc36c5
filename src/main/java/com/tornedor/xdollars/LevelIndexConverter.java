package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Maps level resource ids to their index and name in the project list, resource 327766
 * (LF_PROJECT): int count, then per level int resource id and UTF name.
 */
public class LevelIndexConverter
{
	private static int[] smLevelRids;

	private static String[] smLevelNames;

	private static void load()
	{
		if (smLevelRids == null)
		{
			try
			{
				DataInputStream in = Toolkit.getResourceStream(ResourceIDs.LF_PROJECT);
				int count = in.readInt();
				smLevelRids = new int[count];
				smLevelNames = new String[count];
				for (int i = 0; i < count; i++)
				{
					smLevelRids[i] = in.readInt();
					smLevelNames[i] = in.readUTF();
				}
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The level's position in the project list, -1 for an unknown resource id.
	 */
	public static int getLevelIndex(int levelRid)
	{
		load();
		for (int i = 0; i < smLevelRids.length; i++)
		{
			if (smLevelRids[i] == levelRid)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The level's name, null for an unknown resource id.
	 */
	public static String getLevelName(int levelRid)
	{
		int index = getLevelIndex(levelRid);
		return index == -1 ? null : smLevelNames[index];
	}
}
