/*
 * Keeps the city's per-tile grids (static blockers, roads, plots, buildings and city expansions)
 * as static [x][y] arrays and answers placement and collision questions against them. setupMaps
 * must run first: it sizes the building and expansion grids before any road is added, because
 * adding a road reaches into the building grid to attach adjacent buildings. Each road tile
 * carries a weight, its step count along the road network to a tile touching the HQ; pathExtension
 * keeps it current when roads grow and pathRegression when they shrink, and ROAD_CLEARED marks
 * tiles with no route. Influence between buildings comes from a resumable area scan driven by
 * setBuildingToInspect and getNextBuildingInInflienceArea, whose cursor lives in shared static
 * fields. Roads and plots are written to and read back from a single record store entry.
 */
package com.tornedor.xdollars;

import java.io.EOFException;

public class TileCollisionMap
{
	private static final boolean	DEBUG_ROAD_ADD_REMOVE				= false;

	private static final boolean	DEBUG_PLOT_SETUP					= false;

	private static final boolean	DEBUG_PLOT_ADD_REMOVE				= false;

	private static final boolean	DEBUG_ROAD_DRAW						= true;

	private static final boolean	DEBUG_BUILDING_DRAW					= true;

	private static final boolean	DEBUG_PLOT_DRAW						= true;

	private static final boolean	DEBUG_BUILDING_SETUP				= false;

	private static final boolean	DEBUG_CITY_EXPANSION_SETUP			= false;

	private static final boolean	DEBUG_BUILDING_ADD_REMOVE			= false;

	private static final boolean	DEBUG_ROAD_SETUP					= false;

	private static final boolean	DEBUG_CITY_EXPANSION_DRAW			= true;

	private static final boolean	DEBUG_CITY_EXPANSION_ADD_REMOVE		= false;

	private static final boolean	DEBUG_LOADING_SAVING				= false;

	private static final boolean	DEBUG_NOTIFYING_TILE				= false;

	/**
	 * Direction indices shared by getConnection, convertConnectionX and convertConnectionY; loops
	 * run from 0 to ROAD_DIRECTIONS_PRIMARY - 1, so each orthogonal neighbour is visited once.
	 */
	private static final int		CONNECTION_TOP						= 0;

	private static final int		CONNECTION_RIGHT					= 1;

	private static final int		CONNECTION_BOTTOM					= 2;

	private static final int		CONNECTION_LEFT						= 3;

	private static final int		ROAD_DIRECTIONS_PRIMARY				= 4;

	/**
	 * Values accepted by checkCollision; an unknown value matches no case and reports no block.
	 */
	public static final int			COLLISION_TYPE_NONE					= -1;

	public static final int			COLLISION_TYPE_ROAD					= 1;

	public static final int			COLLISION_TYPE_PLOT					= 2;

	public static final int			COLLISION_TYPE_HOUSE				= 3;

	public static final int			COLLISION_TYPE_COMERCE				= 4;

	public static final int			COLLISION_TYPE_DECO					= 5;

	public static final int			COLLISION_TYPE_WONDER				= 6;

	private static final int		MAX_DISTANCE_OF_DECORATION			= 5;

	private static final String		TILE_MAP_RMS						= "TILE_MAP_RMS";

	/**
	 * Road weight meaning the tile has no known route to the HQ; real weights start at 0 for tiles
	 * touching the HQ and grow by one per step away from it.
	 */
	private static final int		ROAD_CLEARED						= -1;

	/**
	 * True where the first tile layer holds a tile; such cells block every kind of placement.
	 */
	private static boolean smCollisionTileMap[][];

	/**
	 * Road tiles indexed [x][y]; null means no road. Each tile's weight is its road distance to
	 * the HQ.
	 */
	private static TileData smRoadTileMap[][];

	private static TileData smPlotTileMap[][];

	/**
	 * Every cell under a building's footprint holds the same object, so a 2x2 building appears in
	 * four cells.
	 */
	private static GameObject smBuildingTileMap[][];

	/**
	 * Holds only subtype 6 objects, kept apart from the building grid; any occupied cell here
	 * blocks all placement.
	 */
	private static GameObject smCityExpansionTileMap[][];

	/**
	 * Set by saveRecordStore to the very arrays that were saved, not copies, so they follow later
	 * in-place edits to the live grids.
	 */
	private static TileData previousSmRoadTileMap[][];

	private static TileData previousSmPlotTileMap[][];

	private static GameObject previousSmBuildingTileMap[][];

	private static GameObject previousSmCityExpansionTileMap[][];

	private static int previousSmPlotCount;

	private static SpriteObject smRoadTileSet;

	private static SpriteObject smPlotTileSet;

	private static int smPlotCount;

	/**
	 * Set only by initializeRoadWeights; isRootTile compares neighbouring building cells against
	 * it.
	 */
	private static GameObject smHQ;

	/**
	 * Cursor state of the influence scan: the inspected object, the rectangle being walked and the
	 * next cell to look at. setBuildingToInspect initializes it and getNextBuildingInInflienceArea
	 * advances it between calls.
	 */
	private static GameObject smGameObjectToInspect;

	private static int smInfluenceStartX;

	private static int smInfluenceStartY;

	private static int smInfluenceWidth;

	private static int smInfluenceHeight;

	private static int smCurrentInspectingX;

	private static int smCurrentInspectingY;

	/**
	 * Buffs used as visit marks during scans, fetched lazily by setBuildingToInspect; the two
	 * scans use different marks, so their marks don't mix.
	 */
	private static BuffObject smBuffObjectSelectionMark;

	private static BuffObject smBuffObjectInhabitantsMark;

	/**
	 * Routes objects of type 16 by subtype: subtype 6 goes to the city expansion grid, everything
	 * else to the building grid with optional influence updates. Other types and null are ignored.
	 */
	public static void addBuilding(GameObject gameObject, boolean playEffects)
	{
		if (gameObject != null && gameObject.getType() == 16)
		{
			if (gameObject.getSubType() == 6)
			{
				addCityExpansion(gameObject);
			}
			else
			{
				addBuilding(smBuildingTileMap, gameObject, playEffects);
			}
		}
	}

	/**
	 * With playEffects, influence is settled before the footprint is written. Subtype 1 starts
	 * from the hired friends bonus (scaled by 100 and truncated) plus the wonder bonus, then gains
	 * the influence of each subtype 3 building found within radius 5 whose own influence rectangle
	 * overlaps it. Subtype 4 registers a wonder. Subtype 3 adds its influence to each subtype 1
	 * building inside its own radius. The footprint loop does no bounds checks, so the caller must
	 * have validated the area.
	 */
	private static void addBuilding(GameObject map[][], GameObject gameObject, boolean playEffects)
	{
		if (gameObject != null && gameObject.getType() == 16 && map != null)
		{
			if (playEffects)
			{
				switch (gameObject.getSubType())
				{
					case 1:
						setBuildingToInspect(gameObject, true);

						gameObject.setCalculatedInfluenceValue((((int) (HQScreen.getBonusFromHiredFriends() * 100f)) + HQScreen
								.getBonusFromWonders()), false);
						// Each call returns a new, not yet marked subtype 3 building until the
						// scan ends; the final null also clears the marks.
						while (true)
						{
							GameObject go = getNextBuildingInInflienceArea(3);

							if (go == null)
							{
								break;
							}

							// The scan covers radius 5 around the new building, so this overlap
							// test narrows it to buildings whose own radius actually reaches it.
							if (isObjectInsideInfluenceArea(gameObject, go))
							{
								int influence = gameObject.getCalculatedInfluenceValue();

								gameObject.setCalculatedInfluenceValue(influence + go.getInfluenceValue(), true);
							}
						}
						break;
					case 4:
						HQScreen.addWonder(gameObject.getObjectId());
						HQScreen.updateBonusFromWonders();
						break;

					case 3:
						setBuildingToInspect(gameObject, false);
						while (true)
						{
							GameObject go = getNextBuildingInInflienceArea(1);

							if (go == null)
							{
								break;
							}

							go.setCalculatedInfluenceValue(go.getCalculatedInfluenceValue() + gameObject.getInfluenceValue(), true);
						}
						break;
				}
			}

			for (int y = 0; y < gameObject.getHeight(); y++)
			{
				for (int x = 0; x < gameObject.getWidth(); x++)
				{
					map[gameObject.getTileX() + x][gameObject.getTileY() + y] = gameObject;
				}
			}

			// Runs after the footprint is written, so findRoadForBuilding probes around the
			// building's final position.
			if (gameObject.needsRoadConnection())
			{
				findRoadForBuilding(gameObject);
			}
		}
	}

	private static void addCityExpansion(GameObject gameObject)
	{
		if (gameObject.getSubType() == 6)
		{
			addBuilding(smCityExpansionTileMap, gameObject, false);
		}
	}

	/**
	 * A tile already present is not recreated or recounted, but its links with the eight
	 * surrounding plots are still refreshed.
	 */
	public static void addPlotAt(int x, int y)
	{
		if (smPlotTileMap[x][y] == null)
		{
			// Create new tile when this slot is empty

			smPlotTileMap[x][y] = TileData.New(smPlotTileSet);
			smPlotCount++;
		}

		notifySurroundingRoadAndPlotTiles(smPlotTileMap, x, y, true, false);
	}

	/**
	 * The returned weight is the lowest weight among the four orthogonal road neighbours that have
	 * a route, or the tile's own weight if none has one. Example: neighbours at 3 and 5 give 3,
	 * and pathExtension then sets this tile to 4. A tile next to the HQ is forced to weight 0 and
	 * becomes a root. Each call ends with Toolkit.forceSave.
	 */
	public static void addRoadAt(int x, int y)
	{
		if (smRoadTileMap[x][y] == null)
		{
			// Create new tile when this slot is empty

			smRoadTileMap[x][y] = TileData.New(smRoadTileSet);
		}

		// TODO improve and calculate better weight instead of -1

		int weight = notifySurroundingRoadAndPlotTiles(smRoadTileMap, x, y, true, true);

		if (weight != ROAD_CLEARED)
		{
			// road exists get its weight and use it for next step

			if (isRootTile(x, y, smHQ))
			{
				setRoadWeight(x, y, 0);

				weight = 0;
			}

			// pathExtension can recurse deeply; any Throwable is printed so the save below still
			// runs.
			try
			{
				pathExtension(x, y, weight);
			}
			catch (Throwable tr)
			{
				tr.printStackTrace();
			}
		}
		else if (isRootTile(x, y, smHQ))
		{
			// With no weighted neighbour, only an HQ-adjacent tile starts a new root; any other
			// tile stays unweighted until a later extension reaches it.
			setRoadWeight(x, y, 0);

			try
			{
				pathExtension(x, y, 0);
			}
			catch (Throwable tr)
			{
				tr.printStackTrace();
			}
		}

		Toolkit.forceSave();
	}

	/**
	 * True when (x, y) lies inside the grid; the height comes from the first column, so the grid
	 * must be rectangular with at least one column.
	 */
	private static boolean checkBondsOfGameObjectMap(GameObject map[][], int x, int y)
	{
		if (x < 0 || x >= map.length || y < 0 || y >= map[0].length)
		{

			return false;
		}

		return true;
	}

	private static boolean checkBondsOfTileDataMap(TileData map[][], int x, int y)
	{
		if (x < 0 || x >= map.length || y < 0 || y >= map[0].length)
		{

			return false;
		}

		return true;
	}

	/**
	 * Returns true when placing something of collisionType at (x, y) is blocked. Out-of-grid
	 * cells, static blockers and city expansions block every type. Roads and plots need a cell
	 * with no building, plot or road; houses, commerce and wonders need a plot with no building or
	 * road on it; decorations are blocked only by a building or a road. COLLISION_TYPE_NONE never
	 * blocks inside the grid.
	 */
	public static boolean checkCollision(int x, int y, int collisionType)
	{
		// Bounds are taken from the city expansion grid; the unchecked road and plot lookups below
		// rely on all grids sharing its size.
		if (x < 0 || y < 0 || x >= smCityExpansionTileMap.length || y >= smCityExpansionTileMap[0].length)
		{
			// Outside area, BLOCK
			return true;
		}

		if (smCollisionTileMap[x][y])
		{
			// 'Static' collision path, BLOCK
			return true;
		}

		GameObject cityExpansion = getCityExpansionAt(x, y);

		if (cityExpansion != null)
		{
			// Permanent, BLOCK
			return true;
		}

		GameObject building = getBuildingAt(x, y);
		TileData road = getRoadAt(x, y);
		TileData plot = getPlotAt(x, y);

		boolean isBlocked = false;

		switch (collisionType)
		{
			case COLLISION_TYPE_NONE:
			{
				break;
			}
			case COLLISION_TYPE_ROAD:
			{
				isBlocked = building != null || plot != null || road != null;
				break;
			}
			case COLLISION_TYPE_PLOT:
			{
				isBlocked = building != null || plot != null || road != null;
				break;
			}
			case COLLISION_TYPE_HOUSE:
			{
				isBlocked = plot == null || building != null || road != null;
				break;
			}
			case COLLISION_TYPE_COMERCE:
			{
				isBlocked = plot == null || building != null || road != null;
				break;
			}

			case COLLISION_TYPE_DECO:
			{
				isBlocked = building != null || road != null;
				break;
			}
			case COLLISION_TYPE_WONDER:
			{
				isBlocked = plot == null || building != null || road != null;
				break;
			}
		}

		return isBlocked;
	}

	/**
	 * Returns early if any of the three main grids is missing. Buildings go first, each removed
	 * once: after removal its other footprint cells are empty, so the scan doesn't meet it again.
	 * Removing roads then triggers weight regression tile by tile, and plots go last, bringing
	 * smPlotCount down with them.
	 */
	public static void clearCity()
	{
		if (smRoadTileMap == null || smPlotTileMap == null || smBuildingTileMap == null)
		{
			return;
		}

		int w = smBuildingTileMap.length;
		int h = smBuildingTileMap[0].length;

		for (int x = 0; x < w; x++)
		{
			for (int y = 0; y < h; y++)
			{
				GameObject building = getBuildingAt(x, y);

				if (building != null)
				{
					removeBuilding(building);
					building.disable();
				}
			}
		}

		w = smRoadTileMap.length;
		h = smRoadTileMap[0].length;

		for (int x = 0; x < w; x++)
		{
			for (int y = 0; y < h; y++)
			{
				removeRoadAt(x, y);
			}
		}

		w = smPlotTileMap.length;
		h = smPlotTileMap[0].length;

		for (int x = 0; x < w; x++)
		{
			for (int y = 0; y < h; y++)
			{
				removePlotAt(x, y);
			}
		}
	}

	/**
	 * Attaches the road at (x, y) to the building only if the cell is inside the grid, holds a
	 * road and that road has weight 0 or more, meaning it has a route to the HQ.
	 */
	private static boolean connectRoadAndBuilding(int x, int y, GameObject gameObject)
	{
		if (!checkBondsOfTileDataMap(smRoadTileMap, x, y))
		{
			return false;
		}

		if (smRoadTileMap[x][y] == null)
		{
			return false;
		}

		if (smRoadTileMap[x][y].getWeight() > -1)
		{
			gameObject.setRoadConnection(smRoadTileMap[x][y]);

			return true;
		}

		return false;
	}

	/**
	 * Maps a direction to the neighbour's x; top and bottom leave x unchanged. Example: x 7 with
	 * CONNECTION_LEFT gives 6.
	 */
	private static int convertConnectionX(int x, int connectionDirection)
	{
		switch (connectionDirection)
		{
			case CONNECTION_TOP:
			{
				break;
			}
			case CONNECTION_RIGHT:
			{
				x += 1;
				break;
			}
			case CONNECTION_BOTTOM:
			{
				break;
			}
			case CONNECTION_LEFT:
			{
				x -= 1;
				break;
			}
		}

		return x;
	}

	/**
	 * Same for y: top subtracts one, bottom adds one, left and right leave it unchanged.
	 */
	private static int convertConnectionY(int y, int connectionDirection)
	{
		switch (connectionDirection)
		{
			case CONNECTION_TOP:
			{
				y -= 1;
				break;
			}
			case CONNECTION_RIGHT:
			{
				break;
			}
			case CONNECTION_BOTTOM:
			{
				y += 1;
				break;
			}
			case CONNECTION_LEFT:
			{
				break;
			}
		}

		return y;
	}

	/**
	 * Prints the building grid row by row, each cell as its subtype digit or '.', under a header
	 * of column numbers modulo 10.
	 */
	public static void debugBuildingDraw()
	{
		if (smBuildingTileMap == null)
		{
			return;
		}

		System.out.println();
		System.out.println("DRAWING of building map");
		System.out.println();

		System.out.print("X:\t");
		for (int x = 0; x < smRoadTileMap.length; x++)
		{
			System.out.print("" + (x % 10));
		}

		System.out.println();
		System.out.println();

		for (int y = 0; y < smBuildingTileMap[0].length; y++)
		{
			System.out.print("Y:" + y + "\t");

			for (int x = 0; x < smBuildingTileMap.length; x++)
			{
				if (smBuildingTileMap[x][y] != null)
				{
					System.out.print("" + smBuildingTileMap[x][y].getSubType());
				}
				else
				{
					System.out.print(".");
				}
			}

			System.out.println();
		}
	}

	/**
	 * Same layout as debugBuildingDraw, for the city expansion grid.
	 */
	public static void debugCityExpansionDraw()
	{
		if (smCityExpansionTileMap == null)
		{
			return;
		}

		System.out.println();
		System.out.println("DRAWING of building map");
		System.out.println();

		System.out.print("X:\t");
		for (int x = 0; x < smRoadTileMap.length; x++)
		{
			System.out.print("" + (x % 10));
		}

		System.out.println();
		System.out.println();

		for (int y = 0; y < smCityExpansionTileMap[0].length; y++)
		{
			System.out.print("Y:" + y + "\t");

			for (int x = 0; x < smCityExpansionTileMap.length; x++)
			{
				if (smCityExpansionTileMap[x][y] != null)
				{
					System.out.print("" + smCityExpansionTileMap[x][y].getSubType());
				}
				else
				{
					System.out.print(".");
				}
			}

			System.out.println();
		}
	}

	/**
	 * Prints each plot tile's data value, tab separated, with '.' for empty cells.
	 */
	public static void debugConstructionDraw()
	{
		if (smPlotTileMap == null)
		{
			return;
		}

		System.out.println();
		System.out.println("DRAWING of construction map");
		System.out.println();

		System.out.print("X:\t");
		for (int x = 0; x < smRoadTileMap[0].length; x++)
		{
			System.out.print(x + "\t");
		}

		System.out.println();

		for (int y = 0; y < smPlotTileMap[0].length; y++)
		{
			System.out.print("Y:" + y + "\t");

			for (int x = 0; x < smPlotTileMap.length; x++)
			{
				if (smPlotTileMap[x][y] != null)
				{
					System.out.print(smPlotTileMap[x][y].getData() + "\t");
				}
				else
				{
					System.out.print(".\t");
				}
			}

			System.out.println();
		}
	}

	/**
	 * Prints each road tile's weight, tab separated, which shows the distance field built by
	 * pathExtension.
	 */
	public static void debugRoadDraw()
	{
		if (smRoadTileMap == null)
		{
			return;
		}

		System.out.println();
		System.out.println("DRAWING of road map");
		System.out.println();

		System.out.print("X:\t");
		for (int x = 0; x < smRoadTileMap[0].length; x++)
		{
			System.out.print(x + "\t");
		}

		System.out.println();

		for (int y = 0; y < smRoadTileMap[0].length; y++)
		{
			System.out.print("Y:" + y + "\t");

			for (int x = 0; x < smRoadTileMap.length; x++)
			{
				if (smRoadTileMap[x][y] != null)
				{
					System.out.print(smRoadTileMap[x][y].getWeight() + "\t");
				}
				else
				{
					System.out.print(".\t");
				}
			}

			System.out.println();
		}
	}

	/**
	 * Probes the cells just outside the footprint: left and right columns first, then the rows
	 * above and below, and stops at the first road with a route. Example: a 2x1 building at (4,6)
	 * checks (3,6) and (6,6), then (4,5), (4,7), (5,5) and (5,7). Diagonal corner cells are never
	 * checked.
	 */
	private static boolean findRoadForBuilding(GameObject building)
	{
		int x = building.getTileX();
		int y = building.getTileY();

		for (int i = 0; i < building.getHeight(); i++)
		{
			if (connectRoadAndBuilding(x - 1, (y + i), building) || connectRoadAndBuilding((building.getWidth() + x), (y + i),
					building))
			{
				return true;
			}
		}

		for (int i = 0; i < building.getWidth(); i++)
		{
			if (connectRoadAndBuilding((x + i), y - 1, building) || connectRoadAndBuilding((x + i),
					(building.getHeight() + y), building))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null for any coordinate outside the grid, so callers can probe around edges.
	 */
	public static GameObject getBuildingAt(int x, int y)
	{
		if (x < 0 || y < 0)
		{
			return null;
		}

		if (x >= smBuildingTileMap.length)
		{
			return null;
		}

		if (y >= smBuildingTileMap[x].length)
		{
			return null;
		}

		return smBuildingTileMap[x][y];
	}

	public static GameObject[][] getBuildingTileMap()
	{
		return smBuildingTileMap;
	}

	public static GameObject getCityExpansionAt(int x, int y)
	{
		if (x < 0 || y < 0)
		{
			return null;
		}

		if (x >= smCityExpansionTileMap.length || y >= smCityExpansionTileMap[0].length)
		{
			return null;
		}

		return smCityExpansionTileMap[x][y];
	}

	public static GameObject[][] getCityExpansionTileMap()
	{
		return smCityExpansionTileMap;
	}

	/**
	 * Follows the tile's own connection flags rather than the grid's contents, so it returns a
	 * neighbour only if the two were linked through notifySurroundingRoadAndPlotTiles. The tile at
	 * (x, y) must exist; there are no bounds checks.
	 */
	public static TileData getConnection(int x, int y, int connectionDirection)
	{
		TileData road = null;

		switch (connectionDirection)
		{
			case CONNECTION_TOP:
			{
				road = smRoadTileMap[x][y].hasTopConnection() ? smRoadTileMap[x][y - 1] : null;
				break;
			}
			case CONNECTION_RIGHT:
			{
				road = smRoadTileMap[x][y].hasRightConnection() ? smRoadTileMap[x + 1][y] : null;
				break;
			}
			case CONNECTION_BOTTOM:
			{
				road = smRoadTileMap[x][y].hasBottomConnection() ? smRoadTileMap[x][y + 1] : null;
				break;
			}
			case CONNECTION_LEFT:
			{
				road = smRoadTileMap[x][y].hasLeftConnection() ? smRoadTileMap[x - 1][y] : null;
				break;
			}
		}

		return road;
	}

	/**
	 * Sums ContractScreen.calculateTenants over buildings of buildingType in the area set by
	 * setBuildingToInspect, skipping those in state 3 or carrying any of the three listed buffs.
	 * It uses the inhabitants mark, so its marks stay apart from the selection scan's. It loops
	 * until the scan returns null, which also removes the marks.
	 */
	public static int getInhabitantsInInflienceArea(int buildingType, boolean debug)
	{
		int inhabitants = 0;
		while (true)
		{
			GameObject go = getNextBuildingInInflienceArea(buildingType, smBuffObjectInhabitantsMark);

			if (go == null)
			{
				return inhabitants;
			}

			if (go.getState() != 3)
			{
				// skip buildings that carry any of these buffs
				if (go.findBuffObject(IdollarsConstants.FOR_SALE_RENDERING_BUFF) == null
						&& go.findBuffObject(IdollarsConstants.CONTRACT_SELECT_CONTRACT) == null
						&& go.findBuffObject(IdollarsConstants.CONTRACT_LOST_RENT) == null)
				{
					inhabitants += ContractScreen.calculateTenants(go);

					if (debug)
					{
						System.out.println("Building FOUND (x:" + go.getTileX() + " y:" + go.getTileY() + ") Inhabitants total:"
								+ inhabitants);
					}
				}
			}
		}
	}

	/**
	 * Resumes the scan from the stored cursor using the selection mark; setBuildingToInspect must
	 * be called first to position it.
	 */
	public static GameObject getNextBuildingInInflienceArea(int buildingType)
	{
		return getNextBuildingInInflienceArea(buildingType, smBuffObjectSelectionMark);
	}

	/**
	 * Walks the rectangle row by row from the cursor, skipping cells outside the grid, and returns
	 * the first building of buildingType, other than the inspected one, that did not yet carry the
	 * mark. A building larger than one cell is met in several cells, and the mark ensures it is
	 * returned once. The cursor stays where it stopped, so the next call continues from this cell.
	 */
	private static GameObject getNextBuildingInInflienceArea(int buildingType, BuffObject buffObject)
	{
		while (smCurrentInspectingY < smInfluenceStartY + smInfluenceHeight)
		{
			if (smCurrentInspectingY < smBuildingTileMap[0].length && smCurrentInspectingY > -1)
			{
				while (smCurrentInspectingX < smInfluenceStartX + smInfluenceWidth)
				{
					if (smCurrentInspectingX < smBuildingTileMap.length && smCurrentInspectingX > -1)
					{

						GameObject go = getBuildingAt(smCurrentInspectingX, smCurrentInspectingY);

						if (go != null && go != smGameObjectToInspect && go.getSubType() == buildingType)
						{
							// A building already carrying the mark has been returned before
							if (go.addBuffClone(buffObject, true) != buffObject)
							{
								return go;
							}
						}
					}

					smCurrentInspectingX++;
				}
			}

			smCurrentInspectingY++;
			smCurrentInspectingX = smInfluenceStartX;
		}

		// Scan finished: rescan the area and clear the marks left on the found buildings
		int radius = 5;

		// The clearing pass rebuilds the rectangle from the inspected object's own influence
		// radius, or 5 when that radius is not positive, and walks it again removing the mark. The
		// cursor then ends past the last row, so later calls skip the search, redo this clearing
		// pass and return null until setBuildingToInspect runs again.
		if (smGameObjectToInspect.getInfluenceRadius() > 0)
		{
			radius = smGameObjectToInspect.getInfluenceRadius();
		}

		smInfluenceStartX = smGameObjectToInspect.getTileX() - radius;
		smInfluenceStartY = smGameObjectToInspect.getTileY() - radius;

		smInfluenceWidth = smGameObjectToInspect.getWidth() + (radius << 1);
		smInfluenceHeight = smGameObjectToInspect.getHeight() + (radius << 1);

		smCurrentInspectingX = smInfluenceStartX;
		smCurrentInspectingY = smInfluenceStartY;

		while (smCurrentInspectingY < smInfluenceStartY + smInfluenceHeight)
		{
			if (smCurrentInspectingY < smBuildingTileMap[0].length && smCurrentInspectingY > -1)
			{
				while (smCurrentInspectingX < smInfluenceStartX + smInfluenceWidth)
				{
					if (smCurrentInspectingX < smBuildingTileMap.length && smCurrentInspectingX > -1)
					{
						GameObject go = getBuildingAt(smCurrentInspectingX, smCurrentInspectingY);

						if (go != null && go != smGameObjectToInspect && go.getSubType() == buildingType)
						{
							go.removeBuff(buffObject.getBuffId());
						}
					}

					smCurrentInspectingX++;
				}
			}

			smCurrentInspectingY++;
			smCurrentInspectingX = smInfluenceStartX;
		}

		return null;
	}

	/**
	 * No bounds checks; coordinates must be inside the plot grid.
	 */
	public static TileData getPlotAt(int x, int y)
	{
		return smPlotTileMap[x][y];
	}

	public static int getPlotCount()
	{
		return smPlotCount;
	}

	public static TileData[][] getPlotTileMap()
	{
		return smPlotTileMap;
	}

	/**
	 * Counts non-null cells in the array last saved, so saveRecordStore must have run at least
	 * once.
	 */
	public static int getPreviousRoadCount()
	{
		int count = 0;
		for (int y = 0; y < previousSmRoadTileMap[0].length; y++)
		{
			for (int x = 0; x < previousSmRoadTileMap.length; x++)
			{
				if (previousSmRoadTileMap[x][y] != null)
				{
					count++;
				}
			}
		}

		return count;
	}

	public static GameObject[][] getPreviousSmBuildingTileMap()
	{
		return previousSmBuildingTileMap;
	}

	public static GameObject[][] getPreviousSmCityExpansionTileMap()
	{
		return previousSmCityExpansionTileMap;
	}

	public static int getPreviousSmPlotCount()
	{
		return previousSmPlotCount;
	}

	public static TileData[][] getPreviousSmPlotTileMap()
	{
		return previousSmPlotTileMap;
	}

	public static TileData[][] getPreviousSmRoadTileMap()
	{
		return previousSmRoadTileMap;
	}

	public static TileData getRoadAt(int x, int y)
	{
		return smRoadTileMap[x][y];
	}

	/**
	 * Counts non-null road cells on each call; unlike plots, roads keep no running count.
	 */
	public static int getRoadCount()
	{
		int count = 0;

		for (int y = 0; y < smRoadTileMap[0].length; y++)
		{
			for (int x = 0; x < smRoadTileMap.length; x++)
			{
				if (smRoadTileMap[x][y] != null)
				{
					count++;
				}
			}
		}

		return count;
	}

	public static TileData[][] getRoadTileMap()
	{
		return smRoadTileMap;
	}

	/**
	 * Resets all road weights and recalculates them starting from the roads touching the given HQ
	 */
	public static void initializeRoadWeights(GameObject hq)
	{
		// Set every tile as empty ROAD_CLEARED (-1)
		for (int x = 0; x < smRoadTileMap.length; x++)
		{
			for (int y = 0; y < smRoadTileMap[0].length; y++)
			{
				if (smRoadTileMap[x][y] != null)
				{
					setRoadWeight(x, y, ROAD_CLEARED);
				}
			}
		}

		// Set HQ as root node of building
		setHQ(hq);

		// The ring from tileX-1 to tileX+w and tileY-1 to tileY+h is indexed without bounds
		// checks, so the HQ must sit at least one cell inside every edge of the road grid.
		int tileX = hq.getTileX();
		int tileY = hq.getTileY();
		int w = hq.getWidth();
		int h = hq.getHeight();

		// First set all root weight '0' on place where HQ have contact then recursively pathExtension each root
		for (int x = tileX - 1; x < tileX + w + 1; x++)
		{
			for (int y = tileY - 1; y < tileY + h + 1; y++)
			{
				if (smRoadTileMap[x][y] != null)
				{
					if (isRootTile(x, y, smHQ))
					{
						setRoadWeight(x, y, 0);
						// inform HQ about connection
						hq.setRoadConnection(smRoadTileMap[x][y]);
					}
				}
			}
		}

		// Recursive pathExtension for all root tiles
		for (int x = tileX - 1; x < tileX + w + 1; x++)
		{
			for (int y = tileY - 1; y < tileY + h + 1; y++)
			{
				if (smRoadTileMap[x][y] != null)
				{
					if (isRootTile(x, y, smHQ))
					{
						// All roots get weight 0 in the first pass before any extension, so
						// extending from one root never overwrites another: pathExtension leaves
						// weight-0 tiles unchanged and never descends into a tile whose weight is
						// not above distance + 1.
						try
						{
							pathExtension(x, y, smRoadTileMap[x][y].getWeight());
						}
						catch (Throwable tr)
						{
							tr.printStackTrace();

						}
					}
				}
			}
		}
	}

	/**
	 * Returns true as soon as any footprint cell passes isNotPossibleToBuild for this object's
	 * subtype, and false when the footprint leaves the grid.
	 */
	public static boolean isAtLeastOnePlotAtArea(GameObject gameObject)
	{
		int x = gameObject.getTileX();
		int width = gameObject.getWidth();

		// x + width may equal the grid width, because the last cell used is x + width - 1;
		// anything beyond is rejected.
		if (x < 0 || x + width > smPlotTileMap.length)
		{
			return false;
		}

		int y = gameObject.getTileY();
		int height = gameObject.getHeight();

		if (y < 0 || y + height > smPlotTileMap[0].length)
		{
			return false;
		}

		for (int nx = x; nx < x + width; nx++)
		{
			for (int ny = y; ny < y + height; ny++)
			{
				if (!isNotPossibleToBuild(gameObject, nx, ny))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Accepts only if the whole footprint is inside the grid and every cell passes. Example: a 2x2
	 * house at (3,3) checks (3,3), (3,4), (4,3) and (4,4) and fails on the first blocked cell.
	 */
	public static boolean isConstructionAreaOk(GameObject gameObject)
	{
		int x = gameObject.getTileX();
		int width = gameObject.getWidth();

		if (x < 0 || x + width > smPlotTileMap.length)
		{
			return false;
		}

		int y = gameObject.getTileY();
		int height = gameObject.getHeight();

		if (y < 0 || y + height > smPlotTileMap[0].length)
		{
			return false;
		}

		for (int nx = x; nx < x + width; nx++)
		{
			for (int ny = y; ny < y + height; ny++)
			{
				if (isNotPossibleToBuild(gameObject, nx, ny))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns false when the cell can take this subtype. Expansions and static blockers always
	 * block. Subtypes 1, 2 and 4 need a plot with no road or building; subtype 3 needs only no
	 * road and no building; subtype 5 follows the plot rule and is allowed only while the tutorial
	 * is in its HQ placement state. Any other subtype is always blocked.
	 */
	private static boolean isNotPossibleToBuild(GameObject gameObject, int nx, int ny)
	{
		if (smCityExpansionTileMap[nx][ny] != null)
		{
			return true;
		}

		if (smCollisionTileMap[nx][ny])
		{
			return true;
		}

		switch (gameObject.getSubType())
		{
			case 1:
			case 2:
			case 4:
			{
				if (smRoadTileMap[nx][ny] == null && smPlotTileMap[nx][ny] != null && smBuildingTileMap[nx][ny] == null)
				{
					return false;
				}
				break;
			}
			case 3:
			{
				if (smRoadTileMap[nx][ny] == null && smBuildingTileMap[nx][ny] == null)
				{
					return false;
				}
				break;
			}
			case 5:
			{
				if (smRoadTileMap[nx][ny] == null && smPlotTileMap[nx][ny] != null && smBuildingTileMap[nx][ny] == null
						&& TutorialFlow.getState() == TutorialFlow.STATE_HQ_PLACE)
				{
					return false;
				}
				break;
			}
		}

		return true;
	}

	/**
	 * Rectangle overlap test between gameObject's footprint and go's footprint grown by go's
	 * influence radius on each side; touching edges count as outside. Example: go at x 10, width
	 * 2, radius 3 spans 7 to 14; gameObject at x 4, width 3 ends at 7, and 7 <= 7 puts it outside.
	 */
	private static boolean isObjectInsideInfluenceArea(GameObject gameObject, GameObject go)
	{
		final int x1 = gameObject.getTileX();
		final int y1 = gameObject.getTileY();
		final int w1 = gameObject.getWidth();
		final int h1 = gameObject.getHeight();

		final int x2 = go.getTileX() - go.getInfluenceRadius();
		final int y2 = go.getTileY() - go.getInfluenceRadius();
		final int w2 = go.getWidth() + (go.getInfluenceRadius() << 1);
		final int h2 = go.getHeight() + (go.getInfluenceRadius() << 1);

		if (w1 + x1 <= x2)
		{
			return false;
		}

		if (h1 + y1 <= y2)
		{
			return false;
		}

		if ((x2 + w2) <= x1)
		{
			return false;
		}

		if ((y2 + h2) <= y1)
		{
			return false;
		}

		return true;
	}

	/**
	 * A road tile is a root when one of its four orthogonal neighbours in the building grid is the
	 * HQ object; each neighbour is checked only within the bounds tested here.
	 */
	private static boolean isRootTile(int x, int y, GameObject hq)
	{
		if (x - 1 > 0 && rootCheckBuilding(smBuildingTileMap, hq, x - 1, y))
		{
			return true;
		}
		else if (x + 1 < smBuildingTileMap.length && rootCheckBuilding(smBuildingTileMap, hq, x + 1, y))
		{
			return true;
		}
		else if (y - 1 > 0 && rootCheckBuilding(smBuildingTileMap, hq, x, y - 1))
		{
			return true;
		}
		else if (y + 1 < smBuildingTileMap[0].length && rootCheckBuilding(smBuildingTileMap, hq, x, y + 1))
		{
			return true;
		}

		return false;
	}

	/**
	 * Reads the layout written by saveRecordStore: a version header, then for roads the inner and
	 * outer array lengths, a tile count and that many (x, y, tile data) entries, then the same
	 * block for plots. Existing tiles are recycled before each grid is reallocated. A truncated
	 * record prints the EOFException and leaves the grids partly filled.
	 */
	public static void loadRecordStore()
	{
		TorneDorByteArray rs = Toolkit.readRecordByteArray(TILE_MAP_RMS);
		if (rs == null)
		{
			return;
		}

		try
		{
			RMSVersion.loadRecordStore(rs, TILE_MAP_RMS);

			// Load road map data
			int dataX = rs.readInt();
			int dataY = rs.readInt();

			int tileCount = rs.readInt();

			if (smRoadTileMap != null)
			{
				for (int y = 0; y < smRoadTileMap[0].length; y++)
				{
					for (int x = 0; x < smRoadTileMap.length; x++)
					{
						if (smRoadTileMap[x][y] != null)
						{
							TileData.Recycle(smRoadTileMap[x][y]);
							smRoadTileMap[x][y] = null;
						}
					}
				}
			}
			// dataY was written as the outer length and dataX as the inner one, so the rebuilt
			// array keeps the saved shape.
			smRoadTileMap = new TileData[dataY][dataX];

			for (int i = 0; i < tileCount; i++)
			{
				int x = rs.readInt();
				int y = rs.readInt();

				smRoadTileMap[x][y] = TileData.New(smRoadTileSet);

				smRoadTileMap[x][y].loadRecordStore(rs);
			}

			// Load plot map data
			dataX = rs.readInt();
			dataY = rs.readInt();

			// The stored count drives the loop and becomes smPlotCount directly.
			smPlotCount = rs.readInt();

			if (smPlotTileMap != null)
			{
				for (int y = 0; y < smPlotTileMap[0].length; y++)
				{
					for (int x = 0; x < smPlotTileMap.length; x++)
					{
						if (smPlotTileMap[x][y] != null)
						{
							TileData.Recycle(smPlotTileMap[x][y]);
							smPlotTileMap[x][y] = null;
						}
					}
				}
			}

			smPlotTileMap = new TileData[dataY][dataX];

			for (int i = 0; i < smPlotCount; i++)
			{
				int x = rs.readInt();
				int y = rs.readInt();

				smPlotTileMap[x][y] = TileData.New(smPlotTileSet);

				smPlotTileMap[x][y].loadRecordStore(rs);
			}
		}
		catch (EOFException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads the same way as loadRecordStore(), but redraws the back buffer even when no record
	 * exists.
	 */
	public static void loadRecordStore(IRpgEngine engine)
	{
		TorneDorByteArray rs = Toolkit.readRecordByteArray(TILE_MAP_RMS);
		if (rs != null)
		{
			try
			{
				RMSVersion.loadRecordStore(rs, TILE_MAP_RMS);

				// Load road map data
				int dataX = rs.readInt();
				int dataY = rs.readInt();

				int tileCount = rs.readInt();

				if (smRoadTileMap != null)
				{
					for (int y = 0; y < smRoadTileMap[0].length; y++)
					{
						for (int x = 0; x < smRoadTileMap.length; x++)
						{
							if (smRoadTileMap[x][y] != null)
							{
								TileData.Recycle(smRoadTileMap[x][y]);
								smRoadTileMap[x][y] = null;
							}
						}
					}
				}
				smRoadTileMap = new TileData[dataY][dataX];

				for (int i = 0; i < tileCount; i++)
				{
					int x = rs.readInt();
					int y = rs.readInt();

					smRoadTileMap[x][y] = TileData.New(smRoadTileSet);

					smRoadTileMap[x][y].loadRecordStore(rs);
				}

				// Load plot map data
				dataX = rs.readInt();
				dataY = rs.readInt();

				smPlotCount = rs.readInt();

				if (smPlotTileMap != null)
				{
					for (int y = 0; y < smPlotTileMap[0].length; y++)
					{
						for (int x = 0; x < smPlotTileMap.length; x++)
						{
							if (smPlotTileMap[x][y] != null)
							{
								TileData.Recycle(smPlotTileMap[x][y]);
								smPlotTileMap[x][y] = null;
							}
						}
					}
				}

				smPlotTileMap = new TileData[dataY][dataX];

				for (int i = 0; i < smPlotCount; i++)
				{
					int x = rs.readInt();
					int y = rs.readInt();

					smPlotTileMap[x][y] = TileData.New(smPlotTileSet);

					smPlotTileMap[x][y].loadRecordStore(rs);
				}
			}
			catch (EOFException e)
			{
				e.printStackTrace();
			}
		}

		// It is necessary to refresh rendered background because road/plot
		// connectors are changed after load
		engine.redrawTileBackBuffer();
	}

	/**
	 * Initialize new Road tile or toggle existing ones, basically it is same
	 */
	private static int notifySurroundingRoadAndPlotTiles(TileData tileData[][], int x, int y, boolean value, boolean interpolate)
	{
		TileData tile;
		int dx, dy;

		// The starting value is the tile's own weight; with interpolate it is replaced by the
		// lowest non-negative weight among the four orthogonal neighbours.
		int weight = tileData[x][y].getWeight();

		for (int nx = x - 1; nx <= x + 1; nx++)
		{
			for (int ny = y - 1; ny <= y + 1; ny++)
			{
				if (checkBondsOfTileDataMap(tileData, nx, ny))
				{
					tile = tileData[nx][ny];

					if (tile != null)
					{
						// Each of the eight surrounding tiles is linked both ways when value is
						// true: the neighbour gets CONNECTION_MAP[dx][dy] and the centre gets the
						// mirrored entry. Example: a neighbour to the right has dx 2, dy 1, so it
						// gets [2][1] and the centre gets [0][1]. When value is false only the
						// neighbours lose their link.
						if (nx != x || ny != y)
						{
							dx = (nx) - (x) + 1;
							dy = (ny) - (y) + 1;

							if (interpolate)
							{
								// Set to first founded value and then find lower one (fastest path)
								if (tile.getWeight() > -1 && Math.abs((nx) - (x) + (ny) - (y)) == 1)
								{
									// The abs test upstream keeps only orthogonal neighbours:
									// offsets such as (1,0) or (0,-1) sum to 1 or -1, while
									// diagonals sum to 0, 2 or -2.
									if (weight > -1 && tile.getWeight() < weight)
									{
										weight = tile.getWeight();
									}
									else if (weight == ROAD_CLEARED)
									{
										weight = tile.getWeight();
									}

								}
							}

							if (value)
							{
								tile.addConnection(TileData.CONNECTION_MAP[dx][dy]);
								tileData[x][y].addConnection(TileData.CONNECTION_MAP[(2 - dx)][(2 - dy)]);
							}
							else
							{
								tile.removeConnection(TileData.CONNECTION_MAP[dx][dy]);
							}
						}
					}
				}
			}
		}

		return weight;
	}

	/**
	 * Assigns weights outward from (x, y). A tile of weight 0 is a root and keeps it; any other
	 * tile gets distance + 1, lowered to one more than its lightest connected neighbour. It then
	 * recurses into each connected neighbour that is unweighted or heavier than this tile's weight
	 * + 1. Example: extending from a root at (5,5) into an unweighted road at (6,5) sets it to 1,
	 * and a road beyond it to 2.
	 */
	public static void pathExtension(int x, int y, int distance)
	{
		try
		{

			TileData tile;

			if (smRoadTileMap[x][y].getWeight() != 0)
			{

				distance++;

				setRoadWeight(x, y, distance);

				// Check if current road tile has any neighbour marked as TILE_CLEARED and change it
				for (int connection = 0; connection < ROAD_DIRECTIONS_PRIMARY; connection++)
				{
					tile = getConnection(x, y, connection);

					if (tile != null)
					{
						if (tile.getWeight() != ROAD_CLEARED)
						{
							// Adopts a shorter route through a neighbour: distance 7 beside a
							// neighbour at 3 becomes 4.
							if (tile.getWeight() < distance - 1)
							{
								distance = tile.getWeight() + 1;
								setRoadWeight(x, y, distance);
							}
						}
					}
				}
			}

			// Check and pathExtend all children which are marked as empty TILE_CLEARED
			// (Same also logic like pathExtendParents)
			for (int connection = 0; connection < ROAD_DIRECTIONS_PRIMARY; connection++)
			{
				tile = getConnection(x, y, connection);

				if (tile != null)
				{
					// Descends only where it improves a weight: from distance 2 a neighbour at 4
					// is re-extended to 3, while one at 3 is left alone.
					if (tile.getWeight() == ROAD_CLEARED || tile.getWeight() > distance + 1)
					{
						pathExtension(convertConnectionX(x, connection), convertConnectionY(y, connection), distance);
					}
				}
			}

			// Recheck all parent nodes (if new node changed distance) and fix distance FIXME
			for (int connection = 0; connection < ROAD_DIRECTIONS_PRIMARY; connection++)
			{
				tile = getConnection(x, y, connection);

				if (tile != null)
				{
					// Repeats the heavier-neighbour check after the child recursions, which may
					// have lowered weights around this tile.
					if (tile.getWeight() > distance + 1)
					{
						pathExtension(convertConnectionX(x, connection), convertConnectionY(y, connection), distance);
					}
				}
			}

		}
		catch (Error e)
		{
			// Errors raised during the recursion, including a StackOverflowError on very long
			// roads, end this call quietly and leave the remaining weights as they are.
			return;
		}
	}

	/**
	 * Remove the node and propagate weight to all neighbors which have lower weight
	 */
	private static boolean pathRegression(int x, int y, int distance, boolean skipInterpolation)
	{
		// Returns true once some tile is re-extended, which tells callers a route was restored. If
		// this tile's weight equals distance it is extended again; otherwise, unless
		// skipInterpolation is set, a connected neighbour at weight distance lets this tile be
		// extended. Failing both, the tile is cleared and each connected neighbour that still has
		// a weight is regressed in turn.
		TileData tile;

		// If weight is equal then just return it's weight up
		if (distance != ROAD_CLEARED && smRoadTileMap[x][y].getWeight() == distance)
		{
			// TODO FIXME
			try
			{
				pathExtension(x, y, distance);
			}
			catch (Throwable tr)
			{
				tr.printStackTrace();
			}

			return true;
		}
		else
		{
			if (!skipInterpolation)
			{
				for (int connection = 0; connection < ROAD_DIRECTIONS_PRIMARY; connection++)
				{
					tile = getConnection(x, y, connection);

					if (tile != null)
					{
						if (tile.getWeight() == distance)
						{
							// TODO FIXME
							try
							{
								pathExtension(x, y, distance);
							}
							catch (Throwable tr)
							{
								tr.printStackTrace();
							}

							return true;
						}
					}
				}
			}

			// Clearing first also keeps a neighbour's regression from walking back into this tile,
			// since cleared tiles are skipped below.
			setRoadWeight(x, y, ROAD_CLEARED);

			// Clear this tile and regress its connected neighbours
			for (int connection = 0; connection < ROAD_DIRECTIONS_PRIMARY; connection++)
			{
				tile = getConnection(x, y, connection);

				if (tile != null)
				{
					// With skipInterpolation, which removeRoadAt sets, neighbours at weight
					// distance are skipped too, along with cleared ones.
					if ((skipInterpolation ? tile.getWeight() == distance : false) || tile.getWeight() == ROAD_CLEARED)
					{
						// Skip same value and cleared areas
						continue;
					}
					else
					{
						if (pathRegression(convertConnectionX(x, connection), convertConnectionY(y, connection), distance, false)
								&& !skipInterpolation)
						{
							// if successfully regressed, don't start pathExtension even on current node

							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Removing a wonder (subtype 4) takes its influence off each subtype 1 object in the engine's
	 * object controller, only where the result stays non-negative and the wonder's previous state
	 * is not 3. Subtype 6 then leaves the expansion grid and any other subtype the building grid.
	 */
	public static void removeBuilding(GameObject gameObject)
	{
		if (gameObject != null && gameObject.getType() == 16)
		{
			if (gameObject.getSubType() == 4)
			{
				GameObjectController container = gameObject.getEngine().getObjectController();

				// Remove the wonder's bonus from buildings when a wonder is removed
				for (int i = container.size() - 1; i >= 0; --i)
				{
					GameObject go = container.elementAt(i);

					if (go.getSubType() == 1 && (go.getCalculatedInfluenceValue() - gameObject.getInfluenceValue()) >= 0
							&& gameObject.getPreviousState() != 3)
					{
						go.setCalculatedInfluenceValue(go.getCalculatedInfluenceValue() - gameObject.getInfluenceValue(), false);
					}
				}
			}

			if (gameObject.getSubType() == 6)
			{
				removeCityExpansion(gameObject);
			}
			else
			{
				removeBuilding(smBuildingTileMap, gameObject);
			}
		}
	}

	/**
	 * Subtype 4 is unregistered as a wonder; subtype 3 takes its influence off each subtype 1
	 * building in its radius, skipping any that would drop below zero. The footprint is then
	 * nulled without bounds checks.
	 */
	private static void removeBuilding(GameObject map[][], GameObject gameObject)
	{
		if (gameObject != null && gameObject.getType() == 16 && map != null)
		{
			switch (gameObject.getSubType())
			{
				case 4:
					HQScreen.removeWonder(gameObject.getObjectId());
					break;
				case 3:
					setBuildingToInspect(gameObject, false);
					while (true)
					{
						GameObject go = getNextBuildingInInflienceArea(1);

						if (go == null)
						{
							break;
						}

						if (go.getCalculatedInfluenceValue() - gameObject.getInfluenceValue() >= 0)
						{
							go.setCalculatedInfluenceValue(go.getCalculatedInfluenceValue() - gameObject.getInfluenceValue(), true);
						}
					}
					break;
			}

			for (int y = 0; y < gameObject.getHeight(); y++)
			{
				for (int x = 0; x < gameObject.getWidth(); x++)
				{
					map[gameObject.getTileX() + x][gameObject.getTileY() + y] = null;
				}
			}
		}
	}

	private static void removeCityExpansion(GameObject gameObject)
	{
		if (gameObject.getSubType() == 6)
		{
			removeBuilding(smCityExpansionTileMap, gameObject);
		}
	}

	/**
	 * Returns false for out-of-grid or empty cells, so clearCity can call it on every cell.
	 * Neighbours are unlinked before the tile is recycled, and the count drops by one.
	 */
	public static boolean removePlotAt(int x, int y)
	{
		if (x < 0 || y < 0 || x >= smPlotTileMap.length || y >= smPlotTileMap[x].length || smPlotTileMap[x][y] == null)
		{

			return false;
		}

		notifySurroundingRoadAndPlotTiles(smPlotTileMap, x, y, false, false);

		TileData.Recycle(smPlotTileMap[x][y]);
		smPlotTileMap[x][y] = null;

		smPlotCount--;

		return true;
	}

	/**
	 * Order matters: neighbours are unlinked and the lowest neighbouring weight is taken, the
	 * tile's weight is cleared, and pathRegression then works outward from this cell. The grid
	 * cell is nulled only at the end, because pathRegression and getConnection read
	 * smRoadTileMap[x][y].
	 */
	public static boolean removeRoadAt(int x, int y)
	{
		if (x < 0 || y < 0 || x >= smRoadTileMap.length || y >= smRoadTileMap[x].length || smRoadTileMap[x][y] == null)
		{

			return false;
		}

		int weight = notifySurroundingRoadAndPlotTiles(smRoadTileMap, x, y, false, true);

		setRoadWeight(x, y, ROAD_CLEARED);

		TileData.Recycle(smRoadTileMap[x][y]);

		// Regress path after road tile is removed and disconnected
		pathRegression(x, y, weight, true);

		smRoadTileMap[x][y] = null;

		return true;
	}

	/**
	 * Identity comparison on the building grid cell; no bounds checks.
	 */
	private static boolean rootCheckBuilding(GameObject map[][], GameObject hq, int x, int y)
	{
		if (map[x][y] == hq)
		{
			return true;
		}

		return false;
	}

	/**
	 * Writes a version header, then for roads the inner and outer array lengths, the count of
	 * non-null tiles and each tile as x, y and its own data, then the same block for plots.
	 * Counting first lets loadRecordStore know how many entries follow. The whole buffer is stored
	 * under TILE_MAP_RMS.
	 */
	public static void saveRecordStore()
	{
		TorneDorByteArray rs = TorneDorByteArray.createByteArrayForWriting();

		RMSVersion.saveRecordstore(rs, TILE_MAP_RMS);

		int dataX = smRoadTileMap[0].length;
		int dataY = smRoadTileMap.length;

		int tileCount = 0;

		for (int y = 0; y < smRoadTileMap[0].length; y++)
		{
			for (int x = 0; x < smRoadTileMap.length; x++)
			{
				if (smRoadTileMap[x][y] != null)
				{
					tileCount++;
				}
			}
		}

		rs.writeInt(dataX);
		rs.writeInt(dataY);

		rs.writeInt(tileCount);

		for (int y = 0; y < smRoadTileMap[0].length; y++)
		{
			for (int x = 0; x < smRoadTileMap.length; x++)
			{
				if (smRoadTileMap[x][y] != null)
				{
					rs.writeInt(x);
					rs.writeInt(y);

					smRoadTileMap[x][y].saveRecordStore(rs);
				}
			}
		}

		dataX = smPlotTileMap[0].length;
		dataY = smPlotTileMap.length;

		tileCount = 0;

		for (int y = 0; y < smPlotTileMap[0].length; y++)
		{
			for (int x = 0; x < smPlotTileMap.length; x++)
			{
				if (smPlotTileMap[x][y] != null)
				{
					tileCount++;
				}
			}
		}

		rs.writeInt(dataX);
		rs.writeInt(dataY);

		rs.writeInt(tileCount);

		for (int y = 0; y < smPlotTileMap[0].length; y++)
		{
			for (int x = 0; x < smPlotTileMap.length; x++)
			{
				if (smPlotTileMap[x][y] != null)
				{
					rs.writeInt(x);
					rs.writeInt(y);

					smPlotTileMap[x][y].saveRecordStore(rs);
				}
			}
		}

		Toolkit.writeRecordByteArray(TILE_MAP_RMS, rs, 0);

		previousSmBuildingTileMap = smBuildingTileMap;
		previousSmCityExpansionTileMap = smCityExpansionTileMap;
		previousSmRoadTileMap = smRoadTileMap;
		previousSmPlotTileMap = smPlotTileMap;

		previousSmPlotCount = smPlotCount;
	}

	/**
	 * Points the scan at ho: the rectangle is its footprint grown by its influence radius on every
	 * side, or by 5 when onlyMaxRadius is set, and the cursor starts at its top-left cell.
	 * Example: a 2x2 building at (10,10) with radius 3 starts at (7,7) and covers 8x8 cells up to
	 * (14,14). Null leaves the previous scan state untouched.
	 */
	public static void setBuildingToInspect(GameObject ho, boolean onlyMaxRadius)
	{
		if (ho != null)
		{
			smGameObjectToInspect = ho;

			int influenceRadius = ho.getInfluenceRadius();

			if (onlyMaxRadius)
			{
				influenceRadius = 5;
			}
			smInfluenceStartX = ho.getTileX() - influenceRadius;
			smInfluenceStartY = ho.getTileY() - influenceRadius;

			smInfluenceWidth = ho.getWidth() + (influenceRadius << 1);
			smInfluenceHeight = ho.getHeight() + (influenceRadius << 1);

			smCurrentInspectingX = smInfluenceStartX;
			smCurrentInspectingY = smInfluenceStartY;

			if (smBuffObjectSelectionMark == null)
			{
				smBuffObjectSelectionMark = Repository.findBuff(IdollarsConstants.SELECTION_AREA_MARK);
			}

			if (smBuffObjectInhabitantsMark == null)
			{
				smBuffObjectInhabitantsMark = Repository.findBuff(IdollarsConstants.INFLUENCE_AREA_MARK);
			}
		}
	}

	private static void setHQ(GameObject hq)
	{
		smHQ = hq;
	}

	/**
	 * When the building needs a road and its setRoadConnection returns false for this one,
	 * findRoadForBuilding searches its whole border instead.
	 */
	private static void setRoadConnection(GameObject go, TileData road)
	{
		if (go != null && !go.setRoadConnection(road) && go.needsRoadConnection())
		{
			findRoadForBuilding(go);
		}
	}

	/**
	 * Every call set road weight to specified value and set road connection to all buildings on the street (4xdirection)
	 */
	private static void setRoadWeight(int x, int y, int weight)
	{

		TileData tile = smRoadTileMap[x][y];

		tile.setWeight(weight);

		// Empty neighbour cells pass null, which setRoadConnection ignores.
		if (x - 1 > 0)
		{
			setRoadConnection(smBuildingTileMap[x - 1][y], tile);
		}
		if (x + 1 < smBuildingTileMap.length)
		{
			setRoadConnection(smBuildingTileMap[x + 1][y], tile);
		}
		if (y - 1 > 0)
		{
			setRoadConnection(smBuildingTileMap[x][y - 1], tile);
		}
		if (y + 1 < smBuildingTileMap[0].length)
		{
			setRoadConnection(smBuildingTileMap[x][y + 1], tile);
		}
	}

	/**
	 * Allocates only when missing, so a later call keeps existing buildings; the expansion grid is
	 * sized the same.
	 */
	private static void setupBuildingTileMap(int w, int h)
	{
		if (smBuildingTileMap == null)
		{
			smBuildingTileMap = new GameObject[w][h];
		}

		setupCityExpansionTileMap(w, h);
	}

	private static void setupCityExpansionTileMap(int w, int h)
	{
		if (smCityExpansionTileMap == null)
		{
			smCityExpansionTileMap = new GameObject[w][h];
		}
	}

	/**
	 * Layer tiles are stored row-major, so index runs as y * width + x; any non-null tile becomes
	 * a blocker. Existing arrays are refilled on every call.
	 */
	private static void setupCollisionTileMap(final LayerTiles layerTiles)
	{
		if (smCollisionTileMap == null)
		{
			smCollisionTileMap = new boolean[layerTiles.getWidth()][layerTiles.getHeight()];
		}

		Tile tiles[] = layerTiles.getTiles();

		int index = 0;

		for (int y = 0; y < smCollisionTileMap[0].length; y++)
		{
			for (int x = 0; x < smCollisionTileMap.length; x++)
			{
				smCollisionTileMap[x][y] = tiles[index] != null ? true : false;
				index++;
			}
		}
	}

	/**
	 * Building grids must exist first because adding roads calls setRoadWeight and isRootTile,
	 * which read smBuildingTileMap. Layers 1, 2 and 0 feed roads, plots and static blockers.
	 */
	public static void setupMaps(IRpgEngine rpgEngine)
	{
		// IMPORTANT before handling roads
		setupBuildingTileMap(rpgEngine.getTileCountX(), rpgEngine.getTileCountY());

		// same as before
		setupRoadTileMap(rpgEngine.getTileLayers()[1], rpgEngine);

		// no need to care about order, plot tiles are not receiving any notifications from road movements
		setupPlotTileMap(rpgEngine.getTileLayers()[2]);

		setupCollisionTileMap(rpgEngine.getTileLayers()[0]);
	}

	/**
	 * Plots come from layer 2; each non-null layer tile goes through addPlotAt so that
	 * neighbouring plots link up.
	 */
	private static void setupPlotTileMap(final LayerTiles layerTiles)
	{
		if (smPlotTileMap == null)
		{
			smPlotTileMap = new TileData[layerTiles.getWidth()][layerTiles.getHeight()];
		}

		if (smPlotTileSet == null)
		{
			smPlotTileSet = AnimationStore.getInstance().loadAnimation(ResourceIDs.ANM_TILES_TERAIN, false);
		}

		Tile tiles[] = layerTiles.getTiles();
		// The count restarts at zero and takes each plot once: plots already in the map here, and
		// the empty slots that addPlotAt fills.
		smPlotCount = 0;

		int index = 0;

		for (int y = 0; y < smPlotTileMap[0].length; y++)
		{
			for (int x = 0; x < smPlotTileMap.length; x++)
			{
				if (smPlotTileMap[x][y] != null)
				{
					smPlotCount++;
				}
				if (tiles[index] != null)
				{
					addPlotAt(x, y);
				}

				index++;
			}
		}
	}

	/**
	 * Each non-null tile of the road layer goes through addRoadAt, which links neighbours, extends
	 * weights when a root is reached and forces a save for every tile.
	 */
	private static void setupRoadTileMap(final LayerTiles layerTiles, final IRpgEngine engine)
	{
		// First tile map is created and then only data are set up
		if (smRoadTileMap == null)
		{
			smRoadTileMap = new TileData[layerTiles.getWidth()][layerTiles.getHeight()];
		}

		if (smRoadTileSet == null)
		{
			smRoadTileSet = AnimationStore.getInstance().loadAnimation(ResourceIDs.ANM_TILES_ROAD, false);
		}

		Tile tiles[] = layerTiles.getTiles();

		// Create road over each non-null tile
		int index = 0;

		for (int y = 0; y < smRoadTileMap[0].length; y++)
		{
			for (int x = 0; x < smRoadTileMap.length; x++)
			{
				if (tiles[index] != null)
				{
					// this creates TileData
					addRoadAt(x, y);
				}

				index++;
			}
		}
	}

}
