package com.tornedor.xdollars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The level FARM loads the way GameStates loads it, and its layers fill the engine's maps.
 */
@RunWith(GameTestRunner.class)
public class LevelTest
{
	/** Gives Toolkit a context to read the assets from. */
	public static class Host extends MIDlet
	{
		protected void startApp() {}
		protected void pauseApp() {}
		protected void destroyApp(boolean unconditional) {}
	}

	@Test
	public void farmFillsTheMapsAndHoldsTheHqAndStart() throws Exception
	{
		Robolectric.buildActivity(Host.class).create();
		ToolkitDataProvider provider = new ToolkitDataProvider();
		LevelLevel level = new LevelLevel(327770, provider, new TileManager(327776, provider));
		RpgEngine engine = new RpgEngine(327770, null, level.getLayers(), level.getLoadLevelEvent(),
				level.getUnloadLevelEvent(), level.getStartLevelEvent(), -1, level.getLevelRecordStoreId());
		TileCollisionMap.setupMaps(engine);

		// the starting roads: row 30 from 38 to 52, column 46 down to 34, column 52 down to 36
		assertEquals(25, count(TileCollisionMap.getRoadTileMap()));
		// links (1 top, 2 right, 4 bottom, 8 left) of the corner (52,30) and the ends (38,30), (46,34)
		assertArrayEquals(new int[] { 4 | 8, 2, 1 }, new int[] { TileCollisionMap.getRoadAt(52, 30).getData(),
				TileCollisionMap.getRoadAt(38, 30).getData(), TileCollisionMap.getRoadAt(46, 34).getData() });
		assertNull(TileCollisionMap.getRoadAt(47, 34));
		// plots under the HQ, the house, the pizza place and four free ones; the tutorial's are bought
		assertEquals(23, count(TileCollisionMap.getPlotTileMap()));
		// set up again, as when the level is played once more, the plots are counted once
		TileCollisionMap.setupMaps(engine);
		assertEquals(23, TileCollisionMap.getPlotCount());
		assertTrue(TileCollisionMap.getPlotAt(43, 28) != null && TileCollisionMap.getPlotAt(49, 31) != null);
		assertNull(TileCollisionMap.getPlotAt(48, 32));

		int found = 0;
		for (ObjectLinkGameObjects object : engineObjects(level))
		{
			if (object.getType() == 5)
			{
				assertEquals(38, object.getObjectHq().getObjectId());
				assertArrayEquals(new int[] { 43, 28 }, object.getObjectHq().getDavinciAnimationLocation());
				found++;
			}
			else if (object.getType() == 8)
			{
				assertArrayEquals(new int[] { 47, 31 }, object.getObjectMapStartLocation().getLocation());
				found++;
			}
		}
		assertEquals(2, found);
	}

	@Test
	public void tileLayersBeyondTheEnginesFourAreLeftOut() throws Exception
	{
		Robolectric.buildActivity(Host.class).create();
		ToolkitDataProvider provider = new ToolkitDataProvider();
		LevelLevel level = new LevelLevel(327770, provider, new TileManager(327776, provider));
		java.util.List<LayerLink> layers = new java.util.ArrayList<LayerLink>(java.util.Arrays.asList(level.getLayers()));
		LayerLink tiles = null;
		for (LayerLink layer : level.getLayers())
		{
			tiles = layer.getType() == 1 ? layer : tiles;
		}
		for (int i = 0; i < 4; i++)
		{
			layers.add(tiles);
		}
		RpgEngine engine = new RpgEngine(327770, null, layers.toArray(new LayerLink[0]), level.getLoadLevelEvent(),
				level.getUnloadLevelEvent(), level.getStartLevelEvent(), -1, level.getLevelRecordStoreId());
		assertEquals(4, engine.getTileLayers().length);
	}

	@Test
	public void aRemovedObjectLeavesTheBackwardSearch()
	{
		GameObjectVector vector = new GameObjectVector();
		GameObject object = GameObject.New(0);
		vector.addElement(object);
		vector.removeElement(object);
		vector.searchBackwards();
		assertTrue(vector.isSearchOver());
		assertNull(vector.getElementThenMoveForward());
	}

	private static ObjectLinkGameObjects[] engineObjects(LevelLevel level)
	{
		for (LayerLink layer : level.getLayers())
		{
			if (layer.getType() == 2)
			{
				return layer.getLayerGameObjects().getObjects();
			}
		}
		return new ObjectLinkGameObjects[0];
	}

	private static int count(TileData[][] map)
	{
		int count = 0;
		for (TileData[] column : map)
		{
			for (TileData tile : column)
			{
				count += tile == null ? 0 : 1;
			}
		}
		return count;
	}
}
