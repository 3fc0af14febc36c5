/*
 * Builds game objects from typed level-data records and holds the state the engine needs while
 * placing them: a camera, an event listener, a six-slot entry-point table and a
 * GameObjectController that creates the objects and reads or writes them through a byte array.
 * createGameObject switches on the record type to gather values, asks the controller for an
 * object, applies every value in one common pass, reports the object to the listener and then
 * positions it through the camera. setCamera and setEventListener must run before createGameObject
 * or levelComplete, which use those fields without null checks. findEntryPoint searches the start
 * locations that type-8 records register, and freeResources is the last call on an instance
 * because it nulls the controller.
 */
package com.tornedor.xdollars;

public class RpgEngineFoundation {

	private static final boolean DEBUG_NO_LOADING_OF_DECORATIONS = false;
	private static final boolean DEBUG_SKIP_COLLISION_DETECTION = false;

	/**
	 * Size of the entry-point table; once all six slots hold start locations, further type-8
	 * records still create objects but are not registered.
	 */
	private static final int ENTRY_POINTS_TOTAL = 6;
	
	/**
	 * Converts the second values from records into milliseconds, so the default income time of 60
	 * becomes 60000.
	 */
	private static final int MILLISECONDS = 1000;

	/**
	 * Static, so it is shared by every instance: the first constructor allocates it, and
	 * freeResources on any instance empties it for all of them.
	 */
	private static GameObjectVector smWorkVector;
	
	private Camera2D mCamera;

	private boolean  mEngineRunning;
	
	/**
	 * Set only when findEntryPoint matches an id exactly, not when it falls back to slot 0.
	 */
	protected GameObject mEntryLastUsed;
	
	private RpgEventListener mEventListener;
	
	private boolean          mIsFlyingAllowed;
	
	private boolean          mPhysicsEnabled = false;

	private IRpgEngine mRpgEngine;
	
	/** 
	 * Places where the player can initially start depending on the scene he is loading.
	 */
	private GameObject[] mEntryPoints;
	
	/**
	 * Created in the constructor and nulled by freeResources, so record-store and creation calls
	 * are valid only between the two.
	 */
	protected GameObjectController mGameObjectController;
	

	/**
	 * The base hook ignores step and always returns false, so no state change is requested.
	 */
	protected boolean logicUpdate(int step)
	{
		boolean changeState = false;

		return (changeState);
	}

	public RpgEngineFoundation(IRpgEngine rpgEngine)
	{
		mRpgEngine = rpgEngine;

		mEntryPoints = new GameObject[ENTRY_POINTS_TOTAL];

		mGameObjectController = new GameObjectController();

		// Only the first instance allocates the vector; later instances reuse it, even after
		// freeResources has emptied it, because it is never set back to null.
		if(smWorkVector == null)
		{
			smWorkVector = new GameObjectVector();
		}
	}

	protected void freeResources()
	{
		// The controller frees its own resources before the reference is dropped, since once it is
		// null nothing can reach it.
		mGameObjectController.freeResources();
		mGameObjectController = null;

		mCamera = null;
		mEventListener = null;

		mEntryLastUsed = null;
		mEntryPoints = null;

		smWorkVector.removeAllElements();
		mRpgEngine = null;
	}

	/**
	 * Scans all six slots for an exact id match; a match is stored as last used, fires its
	 * level-script event and is returned. Because the scan runs first, a registered start location
	 * whose id is START_LOCATION is found there and fires its event. The slot-0 fallback applies
	 * only when nothing matches, and it fires no event and leaves mEntryLastUsed unchanged. Any
	 * other id without a match returns null, as does any call after freeResources.
	 */
	public GameObject findEntryPoint(int objectID)
	{
		GameObject objectToReturn = null;

		if(mEntryPoints != null)
		{
			for (int i = 0; i < mEntryPoints.length; i++)
			{
				if (mEntryPoints[i] != null)
				{
					if (objectID == mEntryPoints[i].getObjectId())
					{
						mEntryLastUsed = mEntryPoints[i];
						LevelScript.event(mEntryPoints[i].getEventId());
						return mEntryPoints[i];
					}
				}
			}
			
			// for the start id any entry point will do
			if(objectID == IdollarsConstants.START_LOCATION)
			{
				if(mEntryPoints[0] != null)
				{
					objectToReturn = mEntryPoints[0];
				}
			}
		}

		return (objectToReturn);
	}
	
	/**
	 * Requires the controller, so it must be called before freeResources.
	 */
	public void loadRecordStore(TorneDorByteArray source, RpgEngine engine)
	{
		mGameObjectController.loadRecordStore(source, engine);
	}

	public void saveRecordStore(TorneDorByteArray destination)
	{
		mGameObjectController.saveRecordStore(destination);
	}

	public boolean isEngineRunning()
	{
		return(mEngineRunning);
	}

	public boolean isPhysicsEnabled()
	{
		return (mPhysicsEnabled);
	}

	protected boolean isFlyingAllowed()
	{
		return (mIsFlyingAllowed);
	}

	/**
	 * Passes a null object, so listeners must handle null for this event.
	 */
	protected void levelComplete()
	{
		mEventListener.engineEventOcurred(RpgEventListener.EVENT_LEVEL_COMPLETE, null);
	}

	/**
	 * Returns null for any type outside 0 to 8, with no listener call. Otherwise the switch fills
	 * the locals, the controller creates the object with indexForCollisions passed through, and
	 * one common block applies the locals in a fixed order.
	 */
	public GameObject createGameObject(ObjectLinkGameObjects iolgo, boolean indexForCollisions)
	{
		GameObject gameObject = null;
		int[] location = null;
		int[] buffsAndSkills = null;
		int objectId = -1;
		boolean isActive = true;
		boolean isMovable = true;
		boolean isCollidable = true;
		int height = -1;
		int width = -1;
		int influenceRadius = 0;
		int influenceValue = 0;
		int eXP = 0;
		int constructionTime = -1;
		int constructionCoins = 0;
		int constructionFortune = 0;
		int instantBuildFactor = 0;
		int touchUnlockLevel = -1;
		// These defaults survive for every type whose case does not overwrite them, for example an
		// income of 500 every 60 seconds.
		int incomeValue = 500;
		int incomeTime = 60;
		int incomeXP = 0;

		int forSale = -1;
		int nameID = -1;
		int descriptionID = -1;
		int deathSound = -1;
		int shopAnimation = -1;
		int eventId = -1;
		int contractFactionType = -1;
		int[] fixedBuffsAndSkills = null;
		
		// set the correct values to the correct variables from the supplied type
	switch (iolgo.getType())
	{
	// Player record: one idle animation, team 1 and a fixed buff tied to the camera's position
	// restriction. It is movable but not collidable, and its size stays -1.
	case 0:
		ObjectPlayer objectPlayer = iolgo.getObjectPlayer();
		location = objectPlayer.getLocation();
		objectId = objectPlayer.getObjectId();
		fixedBuffsAndSkills = new int[1];
		fixedBuffsAndSkills[0] = IdollarsConstants.BUFF_COPY_POSITION_RESTRICTION_FROM_CAMERA;
		
		int[][] allAnims = new int[][]
	{
			{
				objectPlayer.getAnimationIdleRid()
	}
	};
	gameObject = mGameObjectController.addGameObject(1, allAnims, mRpgEngine, indexForCollisions);
	gameObject.setTeam(1);
	nameID = -1;
	influenceRadius = 5;
	incomeTime = 60;
	incomeValue = 500;
	descriptionID = -1;
	isMovable = true;
	isCollidable = false;
	touchUnlockLevel = -1;
	height = -1;
	width = -1;
	break;

// House record: income time and value are fixed at the defaults rather than read from the record,
// and the influence radius stays 0. Width and height come from the base tile columns and rows.
case 1:
	ObjectHouse objectHouse = iolgo.getObjectHouse();
	location = objectHouse.getDavinciAnimationLocation();
	objectId = objectHouse.getObjectId();
	incomeTime = 60;
	incomeValue = 500;
	width = objectHouse.getBaseColTiles();
	height = objectHouse.getBaseRowTiles();
	eXP = objectHouse.getExp();
	touchUnlockLevel = objectHouse.getLevel();
	constructionTime = objectHouse.getConstructionTime();
	constructionCoins = objectHouse.getConstructionCoins();
	constructionFortune = objectHouse.getConstructionFortune();
	instantBuildFactor = objectHouse.getInstantBuildFactor();
	contractFactionType = objectHouse.getContractGroup();

	buffsAndSkills = objectHouse.getBuffsAndEvents();

	forSale = objectHouse.getIsForSale();

	nameID = objectHouse.getBuildingNameRid();
	descriptionID = objectHouse.getDescriptionTextRid();
	deathSound = objectHouse.getSoundDestroyedRid();
	isMovable = true;

	allAnims = new int[][]
	{
		{ objectHouse.getAnimationIdleRid()},        // ANIM_IDLE
		{ objectHouse.getAnimationDestroyedRid()},   // ANIM_DESTROYED
		{ objectHouse.getAnimationDamagedRid()},     // ANIM_DAMAGED
		{ objectHouse.getAnimationConstructionRid() } // ANIM_STATIC_CONSTRUCTION
	};

	// WHEN TOUCHING THE OBJECT IN THE STORE WE NEED TO DISPLAY ANOTHER TYPE OF ANIMATION
	// falls back to the idle animation when there is none
	shopAnimation = objectHouse.getAnimationShopRid();
	// For example, a shop id of -1 with an idle id of 7 yields 7.
	shopAnimation = shopAnimation == -1 ? objectHouse.getAnimationIdleRid() : shopAnimation;

	gameObject = mGameObjectController.addGameObject(16, allAnims, mRpgEngine, indexForCollisions);
	break;

// Commercial record: the only type that takes its income value, income time and influence radius
// from the record. Its influence value stays 0.
case 2:
	ObjectCommercial objectCommercial = iolgo.getObjectCommercial();
	location = objectCommercial.getDavinciAnimationLocation();
	objectId = objectCommercial.getObjectId();
	width = objectCommercial.getBaseColTiles();
	height = objectCommercial.getBaseRowTiles();
	eXP = objectCommercial.getExp();
	touchUnlockLevel = objectCommercial.getLevel();
	constructionTime = objectCommercial.getConstructionTime();
	constructionCoins = objectCommercial.getConstructionCoins();
	constructionFortune = objectCommercial.getConstructionFortune();
	instantBuildFactor = objectCommercial.getInstantBuildFactor();
	influenceRadius = objectCommercial.getInfluenceRatioTiles();
	incomeValue = objectCommercial.getIncomeValue();
	incomeTime = objectCommercial.getIncomeTime();

	buffsAndSkills = objectCommercial.getBuffsAndEvents();

	forSale = objectCommercial.getIsForSale();

	nameID = objectCommercial.getBuildingNameRid();
	descriptionID = objectCommercial.getDescriptionTextRid();
	deathSound = objectCommercial.getSoundDestroyedRid();
	isMovable = true;

	allAnims = new int[][]
	{
		{ objectCommercial.getAnimationIdleRid()},        // ANIM_IDLE
		{ objectCommercial.getAnimationDestroyedRid()},   // ANIM_DESTROYED
		{ objectCommercial.getAnimationDamagedRid()},     // ANIM_DAMAGED
		{ objectCommercial.getAnimationConstructionRid() } // ANIM_STATIC_CONSTRUCTION
	};

	// WHEN TOUCHING THE OBJECT IN THE STORE WE NEED TO DISPLAY ANOTHER TYPE OF ANIMATION
	// falls back to the idle animation when there is none
	shopAnimation = objectCommercial.getAnimationShopRid();
	shopAnimation = shopAnimation == -1 ? objectCommercial.getAnimationIdleRid() : shopAnimation;

	gameObject = mGameObjectController.addGameObject(16, allAnims, mRpgEngine, indexForCollisions);
	isMovable = true;
	
	break;

// Decoration record: it reads an influence value and copies its exp into incomeXP. After creation,
// instant build, income, contract and sale fields go back to their defaults.
case 3:
	ObjectDeco objectDeco = iolgo.getObjectDeco();
	location = objectDeco.getDavinciAnimationLocation();
	objectId = objectDeco.getObjectId();
	width = objectDeco.getBaseColTiles();
	height = objectDeco.getBaseRowTiles();
	influenceRadius = objectDeco.getInfluenceRatioTiles();
	influenceValue = objectDeco.getIncomeValue10000100();
	eXP = objectDeco.getExp();
	touchUnlockLevel = objectDeco.getLevel();
	constructionTime = objectDeco.getConstructionTime();
	constructionCoins = objectDeco.getConstructionCoins();
	constructionFortune = objectDeco.getConstructionFortune();
	incomeXP = objectDeco.getExp();

	buffsAndSkills = objectDeco.getBuffsAndEvents();

	nameID = objectDeco.getBuildingNameRid();
	descriptionID = objectDeco.getDescriptionTextRid();
	deathSound = objectDeco.getSoundDestroyedRid();
	isMovable = true;
	isCollidable = true;

	allAnims = new int[][]
	{
		{ objectDeco.getAnimationIdleRid()},        // ANIM_IDLE
		{ objectDeco.getAnimationDestroyedRid()},   // ANIM_DESTROYED
		{ objectDeco.getAnimationDamagedRid()},     // ANIM_DAMAGED
		{ objectDeco.getAnimationConstructionRid() } // ANIM_STATIC_CONSTRUCTION
	};

	// WHEN TOUCHING THE OBJECT IN THE STORE WE NEED TO DISPLAY ANOTHER TYPE OF ANIMATION
	// falls back to the idle animation when there is none
	shopAnimation = objectDeco.getAnimationShopRid();
	shopAnimation = shopAnimation == -1 ? objectDeco.getAnimationIdleRid() : shopAnimation;

	gameObject = mGameObjectController.addGameObject(16, allAnims, mRpgEngine, indexForCollisions);
	instantBuildFactor = 0;
	incomeTime = 60;
	incomeValue = 500;
	contractFactionType = -1;
	forSale = -1;
	isMovable = true;

	break;

// Wonder record: like a decoration, but it keeps its instant build factor and sets incomeXP to 0.
case 4:
	ObjectWonder objectWonder = iolgo.getObjectWonder();
	location = objectWonder.getDavinciAnimationLocation();
	objectId = objectWonder.getObjectId();
	width = objectWonder.getBaseColTiles();
	height = objectWonder.getBaseRowTiles();
	influenceRadius = objectWonder.getInfluenceRatioTiles();
	influenceValue = objectWonder.getIncomeValue10000100();
	eXP = objectWonder.getExp();
	touchUnlockLevel = objectWonder.getLevel();
	constructionTime = objectWonder.getConstructionTime();
	constructionCoins = objectWonder.getConstructionCoins();
	constructionFortune = objectWonder.getConstructionFortune();
	instantBuildFactor = objectWonder.getInstantBuildFactor();

	buffsAndSkills = objectWonder.getBuffsAndEvents();

	nameID = objectWonder.getBuildingNameRid();
	descriptionID = objectWonder.getDescriptionTextRid();
	deathSound = objectWonder.getSoundDestroyedRid();
	isMovable = true;
	isCollidable = true;

	allAnims = new int[][]
	{
		{ objectWonder.getAnimationIdleRid()},        // ANIM_IDLE
		{ objectWonder.getAnimationDestroyedRid()},   // ANIM_DESTROYED
		{ objectWonder.getAnimationDamagedRid()},     // ANIM_DAMAGED
		{ objectWonder.getAnimationConstructionRid() } // ANIM_STATIC_CONSTRUCTION
	};

	// WHEN TOUCHING THE OBJECT IN THE STORE WE NEED TO DISPLAY ANOTHER TYPE OF ANIMATION
	// falls back to the idle animation when there is none
	shopAnimation = objectWonder.getAnimationShopRid();
	shopAnimation = shopAnimation == -1 ? objectWonder.getAnimationIdleRid() : shopAnimation;

	gameObject = mGameObjectController.addGameObject(16, allAnims, mRpgEngine, indexForCollisions);
	incomeTime = 60;
	incomeXP = 0;
	incomeValue = 500;
	contractFactionType = -1;
	forSale = -1;
	isMovable = true;
	break;

// HQ record: it has no shop animation, so shopAnimation stays -1. Instant build, sale and contract
// values also keep their defaults.
case 5:
	ObjectHq objectHq = iolgo.getObjectHq();
	location = objectHq.getDavinciAnimationLocation();
	objectId = objectHq.getObjectId();
	incomeTime = 60;
	width = objectHq.getBaseColTiles();
	height = objectHq.getBaseRowTiles();
	eXP = objectHq.getExp();
	touchUnlockLevel = objectHq.getLevel();
	constructionTime = objectHq.getConstructionTime();
	constructionCoins = objectHq.getConstructionCoins();
	constructionFortune = objectHq.getConstructionFortune();
	buffsAndSkills = objectHq.getBuffsAndEvents();

	nameID = objectHq.getBuildingNameRid();
	descriptionID = objectHq.getDescriptionTextRid();
	deathSound = objectHq.getSoundDestroyedRid();
	isMovable = true;
	isCollidable = true;

	allAnims = new int[][]
	{
		{ objectHq.getAnimationIdleRid()},        // ANIM_IDLE
		{ objectHq.getAnimationDestroyedRid()},   // ANIM_DESTROYED
		{ objectHq.getAnimationDamagedRid()},     // ANIM_DAMAGED
		{ objectHq.getAnimationConstructionRid() } // ANIM_STATIC_CONSTRUCTION
	};

	gameObject = mGameObjectController.addGameObject(16, allAnims, mRpgEngine, indexForCollisions);
	break;

// City expansion record: unlike the other types, its location array carries both position and
// size.
case 6:
	ObjectCityExpansion objectCity = iolgo.getObjectCityExpansion();

	// the location holds the tile position and the size in tiles
	int[] locationObject = objectCity.getLocation();
	// Elements 0 and 1 give the tile position, and elements 2 and 3 give the width and height in
	// tiles.
	int posX = locationObject[0];
	int posY = locationObject[1];

	width = locationObject[2];
	height = locationObject[3];

	location = objectCity.getLocation();

	objectId = objectCity.getObjectId();
	eventId = objectCity.getBuyEventId();
	fixedBuffsAndSkills = new int[1];
	fixedBuffsAndSkills[0] = IdollarsConstants.CITY_EXPANSION_BORDERS_RENDERING_BUFF;
	
	allAnims = new int[][]
	{
			{
				objectCity.getAnimationIdleRid()
	}
	};

	gameObject = mGameObjectController.addGameObject(16, allAnims, mRpgEngine, indexForCollisions);

	// Sets the tile position before the common block. Because location is non-null, setPos also
	// runs later from the same first two elements.
	gameObject.setTilePos(posX, posY);

	touchUnlockLevel = -1;
	
	nameID = -1;
	descriptionID = -1;
	shopAnimation = -1;
	forSale = -1;
	incomeTime = 60;
	incomeValue = 500;
	isMovable = false;
	isCollidable = true;

	break;

// Trigger record: the only type whose active flag comes from the record. Its event id and timer
// interval are read as well.
case 7:
	ObjectTrigger objectTrigger = iolgo.getObjectTrigger();
	location = objectTrigger.getLocation();
	objectId = objectTrigger.getObjectId();
	eventId = objectTrigger.getEventId();
	isActive = objectTrigger.getActive();
	int triggerTimer = objectTrigger.getTimeIntervalMs();
	buffsAndSkills = objectTrigger.getBuffsAndEvents();

	allAnims = new int[][]
	{
		{ objectTrigger.getIdleAnimationRid()}          // ANIM_IDLE
	};

	gameObject = mGameObjectController.addGameObject(64, allAnims, mRpgEngine, indexForCollisions);
	gameObject.setTimer(triggerTimer);

	gameObject.setTeam(1);
	nameID = -1;
	influenceRadius = 0;
	touchUnlockLevel = -1;
	instantBuildFactor = 0;
	incomeTime = 60;
	incomeValue = 500;
	contractFactionType = -1;
	forSale = -1;
	descriptionID = -1;
	isMovable = false;
	isCollidable = true;
	break;

// Start-location record: no animations, and the id is forced to START_LOCATION so that
// findEntryPoint can match it.
case 8:
	ObjectMapStartLocation objectMSL = iolgo.getObjectMapStartLocation();
	location = objectMSL.getLocation();
	eventId = objectMSL.getEventId();

	gameObject = mGameObjectController.addGameObject(64, (int[][])null, mRpgEngine, indexForCollisions);
	gameObject.setTeam(1);
	objectId = IdollarsConstants.START_LOCATION;

	// register as the first free entry point
	for (int i = 0; i < mEntryPoints.length; i++)
	{
		if (mEntryPoints[i] == null)
		{
			mEntryPoints[i] = gameObject;
			break;
		}
	}

	nameID = -1;
	influenceRadius = 0;
	touchUnlockLevel = -1;
	instantBuildFactor = 0;
	incomeTime = 60;
	incomeValue = 500;
	contractFactionType = -1;
	forSale = -1;
	descriptionID = -1;
	isMovable = false;
	isCollidable = false;
	break;

	// gameObject stays null, so the common block is skipped and null is returned.
	default:
		
		break;
		
	}

	if(gameObject != null)
	{
		gameObject.setSubType(iolgo.getType());
		gameObject.setObjectId(objectId);
		gameObject.setEventId(eventId);
		gameObject.setPermanent(true);
		gameObject.setActive(isActive);
		gameObject.setMovable(isMovable);
		gameObject.setCollidable(isCollidable);
		gameObject.setHeight(height);
		gameObject.setWidth(width);
		gameObject.setInfluenceRadius(influenceRadius);
		gameObject.setInfluenceValue(influenceValue);
		gameObject.setEXP(eXP);
		// Seconds become milliseconds, so 30 becomes 30000. Types without a construction time pass
		// -1, which becomes -1000.
		gameObject.setConstructionTime(constructionTime * MILLISECONDS);
		gameObject.setConstructionCostCoins(constructionCoins);
		gameObject.setConstructionCostFortunePoints(constructionFortune);
		gameObject.setInstantBuildFactor(instantBuildFactor);
		gameObject.setLevelToUnlock(touchUnlockLevel);
		gameObject.setIncomeXP(incomeXP);
		gameObject.setIncomeTime(incomeTime * MILLISECONDS);
		gameObject.setIncomeValue(incomeValue);
		gameObject.setContractGroup(contractFactionType);

		// Fixed buffs are added before the record's own buffs, so they come first in the object's
		// buff order.
		if(fixedBuffsAndSkills != null)
		{
			for (int i = 0; i < fixedBuffsAndSkills.length; i++)
			{
				gameObject.addBuffClone(Repository.findBuff(fixedBuffsAndSkills[i]));
			}
		}
		
		gameObject.setForSale(forSale);
		
		// each game object gets its own copy of the buff so it doesn't affect others
		if (buffsAndSkills != null)
		{
			for (int i = 0; i < buffsAndSkills.length; i++)
			{
				gameObject.addBuffClone(Repository.findBuff(buffsAndSkills[i]));
			}
		}

		gameObject.setNameTID(nameID);
		gameObject.setDescriptionTID(descriptionID);
		gameObject.setSoundDeath(deathSound);
		gameObject.setShopAnimationRid(shopAnimation);
		
		// The listener is notified before the position and signature are set, so it sees the
		// object without either.
		mEventListener.engineEventOcurred(RpgEventListener.EVENT_GAMEOBJECT_GAME_OBJECT_ADDED, gameObject);

		// Each axis is the camera's game size for 32 measurement units times the record's
		// coordinate. For example, if that size is s, a coordinate of 3 gives 3s.
		if(location != null)
		{
			float x = mCamera.convertMeasurmentToGameX(32);
			float y = mCamera.convertMeasurmentToGameY(32);
			float physicsX = location[0];
			float physicsY = location[1];

			x *= physicsX;
			y *= physicsY;


			gameObject.setPos(x, y);
		}
		
		// Sets the unique signature for this new object
		gameObject.setUniqueSignature(UniqueSignature.New(gameObject.getType()));
	
		// Only on a first run is the new object added to the collision map.
		if (ApplicationStates.isFirstRun())
		{
			TileCollisionMap.addBuilding(gameObject, true);
		}
	}
	return (gameObject);
}

/**
 * Must be set before createGameObject positions any object that has a location.
 */
protected void setCamera(Camera2D camera)
{
	mCamera = camera;
}

/**
 * Must be set before createGameObject or levelComplete, both of which call the listener unguarded.
 */
protected void setEventListener(RpgEventListener eventListener)
{
	mEventListener = eventListener;
}

protected void setFlyingAllowed(boolean flyingAllowed)
{
	mIsFlyingAllowed = flyingAllowed;
}
public void setPhysicsEnabled(boolean enabled)
{
	mPhysicsEnabled = enabled;
}

public void setEngineRunning(boolean engineRunning)
{
	mEngineRunning = engineRunning;
}


}
