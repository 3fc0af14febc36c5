package com.tornedor.xdollars;

import java.io.EOFException;
import java.util.Vector;

/**
 * A road or plot tile of TileCollisionMap: its links to the neighbouring tiles of the same map
 * (1 top, 2 right, 4 bottom, 8 left), which pick the frame of its tileset, and its road weight
 * (distance from the HQ, -1 not connected). Tiles come from a pool through New and Recycle.
 */
public class TileData
{
	private static final int TOP = 1;

	private static final int RIGHT = 2;

	private static final int BOTTOM = 4;

	private static final int LEFT = 8;

	/**
	 * [i][j] is the link toward the neighbour at offset (1 - i, 1 - j); diagonals and the centre
	 * have none.
	 */
	public static int[][] CONNECTION_MAP = { { 0, RIGHT, 0 }, { BOTTOM, 0, TOP }, { 0, LEFT, 0 } };

	private static final Vector<TileData> smPool = new Vector<TileData>();

	private SpriteObject mTileSet;

	private int mData;

	private int mWeight;

	/**
	 * A tile drawn from tileSet, with no links and weight -1.
	 */
	public static TileData New(SpriteObject tileSet)
	{
		TileData tile = smPool.isEmpty() ? new TileData() : smPool.remove(smPool.size() - 1);
		tile.mTileSet = tileSet;
		tile.mData = 0;
		tile.mWeight = -1;
		return tile;
	}

	/**
	 * Returns the tile to the pool. Its data stay readable until New hands it out again.
	 */
	public static void Recycle(TileData tile)
	{
		smPool.addElement(tile);
	}

	public void addConnection(int connection)
	{
		mData |= connection;
	}

	public void removeConnection(int connection)
	{
		mData &= ~connection;
	}

	public boolean hasTopConnection()
	{
		return (mData & TOP) != 0;
	}

	public boolean hasRightConnection()
	{
		return (mData & RIGHT) != 0;
	}

	public boolean hasBottomConnection()
	{
		return (mData & BOTTOM) != 0;
	}

	public boolean hasLeftConnection()
	{
		return (mData & LEFT) != 0;
	}

	/**
	 * The link mask.
	 */
	public int getData()
	{
		return mData;
	}

	public int getWeight()
	{
		return mWeight;
	}

	public void setWeight(int weight)
	{
		mWeight = weight;
	}

	/**
	 * Draws the tileset frame whose index is the link mask.
	 */
	public void drawTile(int pixelX, int pixelY, int tileX, int tileY)
	{
		mTileSet.setAnimationFrame(mData);
		mTileSet.draw(pixelX, pixelY);
	}

	public void loadRecordStore(TorneDorByteArray source) throws EOFException
	{
		mData = source.readInt();
		mWeight = source.readInt();
	}

	public void saveRecordStore(TorneDorByteArray destination)
	{
		destination.writeInt(mData);
		destination.writeInt(mWeight);
	}
}
