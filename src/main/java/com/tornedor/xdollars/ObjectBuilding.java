package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The record shared by houses, commercials, decos, wonders and the HQ, in this order: int[]
 * location (tile x, y), object id, base columns, base rows (footprint in tiles), exp, level,
 * construction time (s), coins, fortune, instant build factor, contract group, for sale (-1 not),
 * influence radius (tiles), income value (for decos and wonders the influence, 100 = 1 %), income
 * time (s), int[] buffs and events, name text, description text, destroyed sound, then the idle,
 * destroyed, damaged, construction and shop animations (-1 for none). Each type reads only its
 * fields.
 */
abstract class ObjectBuilding
{
	private final int[] mLocation;

	private final int mObjectId;

	private final int mBaseColTiles;

	private final int mBaseRowTiles;

	private final int mExp;

	private final int mLevel;

	private final int mConstructionTime;

	private final int mConstructionCoins;

	private final int mConstructionFortune;

	private final int mInstantBuildFactor;

	private final int mContractGroup;

	private final int mIsForSale;

	private final int mInfluenceRatioTiles;

	private final int mIncomeValue;

	private final int mIncomeTime;

	private final int[] mBuffsAndEvents;

	private final int mBuildingNameRid;

	private final int mDescriptionTextRid;

	private final int mSoundDestroyedRid;

	private final int mAnimationIdleRid;

	private final int mAnimationDestroyedRid;

	private final int mAnimationDamagedRid;

	private final int mAnimationConstructionRid;

	private final int mAnimationShopRid;

	ObjectBuilding(DataInputStream in) throws IOException
	{
		mLocation = ObjectLinkGameObjects.readInts(in);
		mObjectId = in.readInt();
		mBaseColTiles = in.readInt();
		mBaseRowTiles = in.readInt();
		mExp = in.readInt();
		mLevel = in.readInt();
		mConstructionTime = in.readInt();
		mConstructionCoins = in.readInt();
		mConstructionFortune = in.readInt();
		mInstantBuildFactor = in.readInt();
		mContractGroup = in.readInt();
		mIsForSale = in.readInt();
		mInfluenceRatioTiles = in.readInt();
		mIncomeValue = in.readInt();
		mIncomeTime = in.readInt();
		mBuffsAndEvents = ObjectLinkGameObjects.readInts(in);
		mBuildingNameRid = in.readInt();
		mDescriptionTextRid = in.readInt();
		mSoundDestroyedRid = in.readInt();
		mAnimationIdleRid = in.readInt();
		mAnimationDestroyedRid = in.readInt();
		mAnimationDamagedRid = in.readInt();
		mAnimationConstructionRid = in.readInt();
		mAnimationShopRid = in.readInt();
	}

	/**
	 * The tile position {x, y}.
	 */
	public int[] getDavinciAnimationLocation()
	{
		return mLocation;
	}

	public int getObjectId()
	{
		return mObjectId;
	}

	public int getBaseColTiles()
	{
		return mBaseColTiles;
	}

	public int getBaseRowTiles()
	{
		return mBaseRowTiles;
	}

	public int getExp()
	{
		return mExp;
	}

	public int getLevel()
	{
		return mLevel;
	}

	/**
	 * In seconds.
	 */
	public int getConstructionTime()
	{
		return mConstructionTime;
	}

	public int getConstructionCoins()
	{
		return mConstructionCoins;
	}

	public int getConstructionFortune()
	{
		return mConstructionFortune;
	}

	public int getInstantBuildFactor()
	{
		return mInstantBuildFactor;
	}

	public int getContractGroup()
	{
		return mContractGroup;
	}

	public int getIsForSale()
	{
		return mIsForSale;
	}

	public int getInfluenceRatioTiles()
	{
		return mInfluenceRatioTiles;
	}

	public int getIncomeValue()
	{
		return mIncomeValue;
	}

	/**
	 * In seconds.
	 */
	public int getIncomeTime()
	{
		return mIncomeTime;
	}

	public int[] getBuffsAndEvents()
	{
		return mBuffsAndEvents;
	}

	public int getBuildingNameRid()
	{
		return mBuildingNameRid;
	}

	public int getDescriptionTextRid()
	{
		return mDescriptionTextRid;
	}

	public int getSoundDestroyedRid()
	{
		return mSoundDestroyedRid;
	}

	public int getAnimationIdleRid()
	{
		return mAnimationIdleRid;
	}

	public int getAnimationDestroyedRid()
	{
		return mAnimationDestroyedRid;
	}

	public int getAnimationDamagedRid()
	{
		return mAnimationDamagedRid;
	}

	public int getAnimationConstructionRid()
	{
		return mAnimationConstructionRid;
	}

	public int getAnimationShopRid()
	{
		return mAnimationShopRid;
	}
}
