package com.tornedor.xdollars;

import java.io.EOFException;
import java.util.Vector;

/**
 * Everything placed in a level: every kind of building (the subtype tells which: 1 house,
 * 2 commerce, 3 deco, 4 wonder, 5 HQ, 6 city expansion), the player, short-lived effects, triggers
 * and entry points (the type: 1 player, 4 effect, 16 building, 64 trigger or entry point). Its
 * states are 0 off, 1 in use, 2 being placed and 3 under construction. Timed behaviour comes from
 * its buffs. Objects are pooled: New and Recycle.
 */
public class GameObject {

	private static final int ANIM_IDLE = 0;
	private static final int ANIM_CONSTRUCTION = 3;

	/** The platform's tint that changes nothing. */
	private static final int NO_TINT = 0xFF808080;

	private static final Vector smPool = new Vector();

	private int mType;
	private int mSubType;
	private int mState;
	private int mPreviousState;
	private int mObjectId;
	private int mEventId;
	private int mUniqueSignature;
	private int mTeam;
	private float mX;
	private float mY;
	private int mWidth;
	private int mHeight;
	private boolean mActive;
	private boolean mDisabled;
	private boolean mPermanent;
	private boolean mMovable;
	private boolean mCollidable;
	private int mLifetime;
	private int mTimer;
	private int mTimerElapsed;
	private int mInfluenceRadius;
	private int mInfluenceValue;
	private int mCalculatedInfluenceValue;
	private int mEXP;
	private int mConstructionTime;
	private int mConstructionElapsed;
	private int mConstructionCostCoins;
	private int mConstructionCostFortunePoints;
	private int mInstantBuildFactor;
	private int mLevelToUnlock;
	private int mIncomeXP;
	private int mIncomeTime;
	private int mIncomeValue;
	private int mContractGroup;
	private int mContractID;
	private int mForSale;
	private int mValue;
	private int mNameTID;
	private int mDescriptionTID;
	private int mSoundDeath;
	private int mShopAnimationRid;
	private int mColorFilter;
	private int mTargetLevelId;
	private int mTargetObjectId;
	private int[][] mAnimationRids;
	private DirectionalSpriteObject[] mAnimations;
	private final Vector mBuffs = new Vector();
	private TileData mRoad;
	private IRpgEngine mEngine;
	private int mScreenX;
	private int mScreenY;
	private boolean mOnScreen;

	private GameObject() {
	}

	/**
	 * A pooled object of the given type with every value at its default, in use (state 1).
	 */
	public static GameObject New(int type) {
		GameObject go = smPool.isEmpty() ? new GameObject() : (GameObject) smPool.remove(smPool.size() - 1);
		go.reset(type);
		return go;
	}

	public static void Recycle(GameObject gameObject) {
		if (gameObject.mAnimations != null) {
			for (int i = 0; i < gameObject.mAnimations.length; i++) {
				if (gameObject.mAnimations[i] != null) {
					gameObject.mAnimations[i].freeResources();
				}
			}
		}
		gameObject.reset(0);
		smPool.addElement(gameObject);
	}

	private void reset(int type) {
		mType = type;
		mSubType = 0;
		mState = 1;
		mPreviousState = 1;
		mObjectId = -1;
		mEventId = -1;
		mUniqueSignature = 0;
		mTeam = 0;
		mX = 0;
		mY = 0;
		mWidth = 1;
		mHeight = 1;
		mActive = true;
		mDisabled = false;
		mPermanent = false;
		mMovable = true;
		mCollidable = true;
		mLifetime = -1;
		mTimer = -1;
		mTimerElapsed = 0;
		mInfluenceRadius = 0;
		mInfluenceValue = 0;
		mCalculatedInfluenceValue = 0;
		mEXP = 0;
		mConstructionTime = 0;
		mConstructionElapsed = 0;
		mConstructionCostCoins = 0;
		mConstructionCostFortunePoints = 0;
		mInstantBuildFactor = 0;
		mLevelToUnlock = -1;
		mIncomeXP = 0;
		mIncomeTime = 0;
		mIncomeValue = 0;
		mContractGroup = -1;
		mContractID = -1;
		mForSale = -1;
		mValue = 0;
		mNameTID = -1;
		mDescriptionTID = -1;
		mSoundDeath = -1;
		mShopAnimationRid = -1;
		mColorFilter = NO_TINT;
		mTargetLevelId = -1;
		mTargetObjectId = -1;
		mAnimationRids = null;
		mAnimations = null;
		mBuffs.removeAllElements();
		mRoad = null;
		mEngine = null;
		mOnScreen = false;
	}

	/**
	 * Copies the source's data into the destination and adds clones of its buffs to those the
	 * destination already has. The copy is never a level object (not permanent) and has its own
	 * animations.
	 */
	public static void clone(GameObject source, GameObject destination) {
		destination.mType = source.mType;
		destination.mSubType = source.mSubType;
		destination.mState = source.mState;
		destination.mPreviousState = source.mPreviousState;
		destination.mObjectId = source.mObjectId;
		destination.mEventId = source.mEventId;
		destination.mTeam = source.mTeam;
		destination.mX = source.mX;
		destination.mY = source.mY;
		destination.mWidth = source.mWidth;
		destination.mHeight = source.mHeight;
		destination.mActive = source.mActive;
		destination.mDisabled = source.mDisabled;
		destination.mPermanent = false;
		destination.mMovable = source.mMovable;
		destination.mCollidable = source.mCollidable;
		destination.mLifetime = source.mLifetime;
		destination.mTimer = source.mTimer;
		destination.mInfluenceRadius = source.mInfluenceRadius;
		destination.mInfluenceValue = source.mInfluenceValue;
		destination.mCalculatedInfluenceValue = source.mCalculatedInfluenceValue;
		destination.mEXP = source.mEXP;
		destination.mConstructionTime = source.mConstructionTime;
		destination.mConstructionElapsed = source.mConstructionElapsed;
		destination.mConstructionCostCoins = source.mConstructionCostCoins;
		destination.mConstructionCostFortunePoints = source.mConstructionCostFortunePoints;
		destination.mInstantBuildFactor = source.mInstantBuildFactor;
		destination.mLevelToUnlock = source.mLevelToUnlock;
		destination.mIncomeXP = source.mIncomeXP;
		destination.mIncomeTime = source.mIncomeTime;
		destination.mIncomeValue = source.mIncomeValue;
		destination.mContractGroup = source.mContractGroup;
		destination.mContractID = source.mContractID;
		destination.mForSale = source.mForSale;
		destination.mValue = source.mValue;
		destination.mNameTID = source.mNameTID;
		destination.mDescriptionTID = source.mDescriptionTID;
		destination.mSoundDeath = source.mSoundDeath;
		destination.mShopAnimationRid = source.mShopAnimationRid;
		destination.mColorFilter = source.mColorFilter;
		destination.mEngine = source.mEngine;
		for (int i = 0; i < source.mBuffs.size(); i++) {
			destination.mBuffs.addElement(((BuffObject) source.mBuffs.elementAt(i)).copy());
		}
		destination.setAnimationRids(source.mAnimationRids);
		destination.loadAnimations();
	}

	// ---------------------------------------------------------------- position and footprint

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPos(float x, float y) {
		mX = x;
		mY = y;
	}

	private int tileWidth() {
		LayerTiles[] layers = mEngine == null ? null : mEngine.getTileLayers();
		return layers != null && layers[0] != null ? layers[0].getTilewidth() : 32;
	}

	private int tileHeight() {
		LayerTiles[] layers = mEngine == null ? null : mEngine.getTileLayers();
		return layers != null && layers[0] != null ? layers[0].getTileheight() : 32;
	}

	/**
	 * The column of the top-left tile of the footprint (32-pixel tiles while there is no level).
	 */
	public int getTileX() {
		return (int) Math.floor(mX / tileWidth());
	}

	public int getTileY() {
		return (int) Math.floor(mY / tileHeight());
	}

	public void setTilePos(int x, int y) {
		setPos(x * tileWidth(), y * tileHeight());
	}

	/** Footprint width in tiles. */
	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	// ---------------------------------------------------------------- type, state and flags

	public int getType() {
		return mType;
	}

	public int getSubType() {
		return mSubType;
	}

	public void setSubType(int subType) {
		mSubType = subType;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mPreviousState = mState;
		mState = state;
	}

	public int getPreviousState() {
		return mPreviousState;
	}

	public boolean isActive() {
		return mActive;
	}

	public void setActive(boolean active) {
		mActive = active;
	}

	public boolean isDisabled() {
		return mDisabled;
	}

	/**
	 * Takes the object out of play: it is no longer updated or drawn, and the engine recycles it
	 * unless it is permanent.
	 */
	public void disable() {
		mDisabled = true;
		setState(0);
	}

	public boolean isDead() {
		return mDisabled;
	}

	public boolean isOnScreen() {
		return mOnScreen;
	}

	public boolean isEngageable() {
		return mState != 0 && !mDisabled;
	}

	public boolean isMovable() {
		return mMovable;
	}

	public void setMovable(boolean movable) {
		mMovable = movable;
	}

	public void setCollidable(boolean collidable) {
		mCollidable = collidable;
	}

	public boolean isPermanent() {
		return mPermanent;
	}

	public void setPermanent(boolean permanent) {
		mPermanent = permanent;
	}

	public void setTeam(int team) {
		mTeam = team;
	}

	public boolean isEnemyOf(GameObject other) {
		return other != null && other.mTeam != mTeam;
	}

	/** Time left in milliseconds before the object disables itself; -1 is forever. */
	public int getLifetime() {
		return mLifetime;
	}

	public void setLifetime(int lifetime) {
		mLifetime = lifetime;
	}

	/**
	 * A trigger fires its event to the engine every timer milliseconds while active; -1 never.
	 */
	public void setTimer(int timer) {
		mTimer = timer;
		mTimerElapsed = 0;
	}

	public int getTargetLevelId() {
		return mTargetLevelId;
	}

	public int getTargetObjectId() {
		return mTargetObjectId;
	}

	// ---------------------------------------------------------------- ids

	public int getObjectId() {
		return mObjectId;
	}

	public void setObjectId(int objectId) {
		mObjectId = objectId;
	}

	public int getEventId() {
		return mEventId;
	}

	public void setEventId(int eventId) {
		mEventId = eventId;
	}

	public int getUniqueSignature() {
		return mUniqueSignature;
	}

	public void setUniqueSignature(int signature) {
		mUniqueSignature = signature;
	}

	public IRpgEngine getEngine() {
		return mEngine;
	}

	public void setEngine(IRpgEngine engine) {
		mEngine = engine;
	}

	// ---------------------------------------------------------------- economy

	public int getEXP() {
		return mEXP;
	}

	public void setEXP(int exp) {
		mEXP = exp;
	}

	/** Construction time in milliseconds. */
	public int getConstructionTime() {
		return mConstructionTime;
	}

	public void setConstructionTime(int time) {
		mConstructionTime = time;
	}

	/** Milliseconds the construction has run. */
	public int getElapsedTime() {
		return mConstructionElapsed;
	}

	public int getConstructionTimeRemaining() {
		return Math.max(0, mConstructionTime - mConstructionElapsed);
	}

	public int getConstructionCostCoins() {
		return mConstructionCostCoins;
	}

	public void setConstructionCostCoins(int coins) {
		mConstructionCostCoins = coins;
	}

	public int getConstructionCostFortunePoints() {
		return mConstructionCostFortunePoints;
	}

	public void setConstructionCostFortunePoints(int points) {
		mConstructionCostFortunePoints = points;
	}

	public int getInstantBuildFactor() {
		return mInstantBuildFactor;
	}

	public void setInstantBuildFactor(int factor) {
		mInstantBuildFactor = factor;
	}

	public int getLevelToUnlock() {
		return mLevelToUnlock;
	}

	public void setLevelToUnlock(int level) {
		mLevelToUnlock = level;
	}

	public void setIncomeXP(int xp) {
		mIncomeXP = xp;
	}

	/** Income period in milliseconds. */
	public int getIncomeTime() {
		return mIncomeTime;
	}

	public void setIncomeTime(int time) {
		mIncomeTime = time;
	}

	public int getIncomeValue() {
		return mIncomeValue;
	}

	public void setIncomeValue(int value) {
		mIncomeValue = value;
	}

	public void setContractGroup(int group) {
		mContractGroup = group;
	}

	public int getContractID() {
		return mContractID;
	}

	/**
	 * The contract a house is let on; -1 for none.
	 */
	public void setContractID(int contract) {
		mContractID = contract;
	}

	/** The asking price of a building for sale; -1 when it is not for sale. */
	public int getForSale() {
		return mForSale;
	}

	public void setForSale(int forSale) {
		mForSale = forSale;
	}

	public boolean isForSale() {
		return mForSale != -1;
	}

	/** A counter the game reads, e.g. the inhabitants a shop earned from when its timer ran out. */
	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		mValue = value;
	}

	/**
	 * The tenants of a house under its contract.
	 */
	public int getInhabitants() {
		return ContractScreen.calculateTenants(this);
	}

	public int getInfluenceRadius() {
		return mInfluenceRadius;
	}

	public void setInfluenceRadius(int radius) {
		mInfluenceRadius = radius;
	}

	/** Influence on houses in reach, 100 = 1 %. */
	public int getInfluenceValue() {
		return mInfluenceValue;
	}

	public void setInfluenceValue(int value) {
		mInfluenceValue = value;
	}

	/** The influence a house receives from everything around it, 100 = 1 %. */
	public int getCalculatedInfluenceValue() {
		return mCalculatedInfluenceValue;
	}

	/**
	 * With notify, the engine hears EVENT_GAMEOBJECT_CALCULATED_INFLUENCE_CHANGED (15).
	 */
	public void setCalculatedInfluenceValue(int value, boolean notify) {
		mCalculatedInfluenceValue = value;
		if (notify) {
			mEngine.generateGameObjectEvent(RpgEventListener.EVENT_GAMEOBJECT_CALCULATED_INFLUENCE_CHANGED, this);
		}
	}

	// ---------------------------------------------------------------- text and sound

	public int getNameTID() {
		return mNameTID;
	}

	public void setNameTID(int tid) {
		mNameTID = tid;
	}

	public void setDescriptionTID(int tid) {
		mDescriptionTID = tid;
	}

	public void setSoundDeath(int rid) {
		mSoundDeath = rid;
	}

	public int getCurrentSoundEffect() {
		return mSoundDeath;
	}

	public int getShopAnimationRid() {
		return mShopAnimationRid;
	}

	public void setShopAnimationRid(int rid) {
		mShopAnimationRid = rid;
	}

	// ---------------------------------------------------------------- roads

	/**
	 * Houses and shops need a road to the HQ; other objects count as connected.
	 */
	public boolean isRoadConnected() {
		return (mSubType != 1 && mSubType != 2) || (mRoad != null && mRoad.getWeight() > -1);
	}

	public boolean needsRoadConnection() {
		return mType == 16 && !isRoadConnected();
	}

	/**
	 * Offers a road tile next to the building. A tile that reaches the HQ becomes its connection;
	 * its current connection that no longer reaches the HQ is dropped. Returns whether the offered
	 * tile connects it.
	 */
	public boolean setRoadConnection(TileData road) {
		if (road != null && road.getWeight() > -1) {
			mRoad = road;
			return true;
		}
		if (road == mRoad) {
			mRoad = null;
		}
		return false;
	}

	// ---------------------------------------------------------------- behaviour

	public void behaviorPlacingBuilding() {
		setState(2);
	}

	public void behaviorBeginConstruction() {
		mConstructionElapsed = 0;
		setState(3);
	}

	/**
	 * Ends the construction at once.
	 */
	public void finishConstruction() {
		mConstructionElapsed = mConstructionTime;
		setState(1);
	}

	/**
	 * A tap on a building in use collects its ready income, or offers a house without a running
	 * contract (and not for sale) the contract screen. Either consumes the tap.
	 */
	public void gestureOccurred(GestureEvent event) {
		if (mType != 16 || mState != 1) {
			return;
		}
		for (int i = 0; i < mBuffs.size(); i++) {
			BuffObject buff = (BuffObject) mBuffs.elementAt(i);
			if (buff.hasFlag(BuffObject.FLAG_TAP)) {
				BuffScript.collect(this, buff);
				event.consume();
				return;
			}
		}
		if (mSubType == 1 && !isForSale() && findBuffObject(IdollarsConstants.CONTRACT_WAIT_RENT) == null) {
			ToolBox.setUpContractSelection(this);
			event.consume();
		}
	}

	public void logicUpdate(int elapsed) {
		if (mLifetime > 0) {
			mLifetime -= elapsed;
			if (mLifetime <= 0) {
				disable();
				return;
			}
		}
		if (mState == 3) {
			mConstructionElapsed += elapsed;
			if (mConstructionElapsed >= mConstructionTime) {
				finishConstruction();
			}
		}
		if (mTimer > 0 && mActive) {
			mTimerElapsed += elapsed;
			if (mTimerElapsed >= mTimer) {
				mTimerElapsed -= mTimer;
				mEngine.generateGameObjectEvent(mEventId, this);
			}
		}
		// backwards, so follow-up buffs added at the end wait for the next update
		for (int i = mBuffs.size() - 1; i >= 0; i--) {
			if (i < mBuffs.size() && BuffScript.logicUpdate(this, (BuffObject) mBuffs.elementAt(i), elapsed)) {
				mBuffs.removeElementAt(i);
			}
		}
	}

	public void updatePhysicsBeforeCollisions(int elapsed) {
	}

	public void updatePhysicsAfterCollisions(int elapsed) {
	}

	// ---------------------------------------------------------------- buffs

	/**
	 * Adds a copy of the buff and returns it.
	 */
	public BuffObject addBuffClone(BuffObject buff) {
		BuffObject clone = buff.copy();
		mBuffs.addElement(clone);
		return clone;
	}

	/**
	 * With unique, a buff whose id the object already carries is not added again and the argument
	 * itself is returned.
	 */
	public BuffObject addBuffClone(BuffObject buff, boolean unique) {
		if (unique && findBuffObject(buff.getBuffId()) != null) {
			return buff;
		}
		return addBuffClone(buff);
	}

	public BuffObject findBuffObject(int buffId) {
		for (int i = 0; i < mBuffs.size(); i++) {
			BuffObject buff = (BuffObject) mBuffs.elementAt(i);
			if (buff.getBuffId() == buffId) {
				return buff;
			}
		}
		return null;
	}

	/**
	 * Removes every buff with this id.
	 */
	public void removeBuff(int buffId) {
		for (int i = mBuffs.size() - 1; i >= 0; i--) {
			if (((BuffObject) mBuffs.elementAt(i)).getBuffId() == buffId) {
				mBuffs.removeElementAt(i);
			}
		}
	}

	// ---------------------------------------------------------------- animation and drawing

	/**
	 * One row of animation ids per animation (idle, destroyed, damaged, construction), one id per
	 * direction; a row starting with -1 has no animation.
	 */
	public void setAnimationRids(int[][] rids) {
		mAnimationRids = rids;
		mAnimations = null;
	}

	public void loadAnimations() {
		if (mAnimationRids != null && mAnimations == null) {
			mAnimations = new DirectionalSpriteObject[mAnimationRids.length];
			for (int i = 0; i < mAnimationRids.length; i++) {
				if (mAnimationRids[i].length > 0 && mAnimationRids[i][0] != -1) {
					mAnimations[i] = new DirectionalSpriteObject(mAnimationRids[i]);
				}
			}
		}
	}

	/**
	 * The construction animation while under construction (when there is one), else the idle one;
	 * null for objects without animations.
	 */
	public DirectionalSpriteObject getCurrentAnimation() {
		if (mAnimations == null) {
			return null;
		}
		if (mState == 3 && mAnimations.length > ANIM_CONSTRUCTION && mAnimations[ANIM_CONSTRUCTION] != null) {
			return mAnimations[ANIM_CONSTRUCTION];
		}
		return mAnimations[ANIM_IDLE];
	}

	public void updateAnimation(int elapsed) {
		DirectionalSpriteObject animation = getCurrentAnimation();
		if (animation != null) {
			animation.logicUpdate(elapsed);
		}
	}

	public void setColorFilter(int color) {
		mColorFilter = color;
	}

	/**
	 * Whether the screen point lies on the object's picture or footprint.
	 */
	public boolean isInsideGraphics(GestureEvent event) {
		Camera2D camera = mEngine.getCamera();
		int x = camera.convertToScreenX(mX);
		int y = camera.convertToScreenY(mY);
		int px = event.getX();
		int py = event.getY();
		DirectionalSpriteObject animation = getCurrentAnimation();
		if (animation != null && px >= x + camera.applyZoomX(animation.getEdgeLeft()) && px <= x + camera.applyZoomX(animation.getEdgeRight())
				&& py >= y + camera.applyZoomY(animation.getEdgeTop()) && py <= y + camera.applyZoomY(animation.getEdgeBottom())) {
			return true;
		}
		return px >= x && py >= y && px < x + camera.convertMeasurmentToScreenX(mWidth * tileWidth())
				&& py < y + camera.convertMeasurmentToScreenY(mHeight * tileHeight());
	}

	public void updateScreenPosition(Camera2D camera) {
		mScreenX = camera.convertToScreenX(mX);
		mScreenY = camera.convertToScreenY(mY);
	}

	/**
	 * Updates the screen position and whether the picture (or footprint) is on the screen.
	 */
	public void prepareToDraw(IRenderingPlatform platform, Camera2D camera) {
		updateScreenPosition(camera);
		DirectionalSpriteObject animation = getCurrentAnimation();
		int left = 0;
		int top = 0;
		int right = mWidth * tileWidth();
		int bottom = mHeight * tileHeight();
		if (animation != null) {
			left = Math.min(left, animation.getEdgeLeft());
			top = Math.min(top, animation.getEdgeTop());
			right = Math.max(right, animation.getEdgeRight());
			bottom = Math.max(bottom, animation.getEdgeBottom());
		}
		mOnScreen = animation != null && mScreenX + camera.applyZoomX(right) >= 0 && mScreenY + camera.applyZoomY(bottom) >= 0
				&& mScreenX + camera.applyZoomX(left) < Toolkit.getScreenWidth() && mScreenY + camera.applyZoomY(top) < Toolkit.getScreenHeight();
	}

	private boolean isDrawn() {
		return mOnScreen && mActive && !mDisabled;
	}

	/**
	 * Draws the current animation at its screen position, tinted by its colour filter or by a
	 * tinting buff.
	 */
	public void drawObject(IRenderingPlatform platform) {
		if (!isDrawn()) {
			return;
		}
		int tint = mColorFilter;
		for (int i = 0; i < mBuffs.size(); i++) {
			BuffObject buff = (BuffObject) mBuffs.elementAt(i);
			if (buff.getColor() != 0 && buff.getBuffId() != IdollarsConstants.BUFF_INFLUENCE_AREA_RENDERING_FX) {
				tint = buff.getColor();
			}
		}
		platform.setColorModification(tint);
		getCurrentAnimation().draw(mScreenX, mScreenY, 0);
		platform.setColorModification(NO_TINT);
	}

	public void drawDebugInformation(IRenderingPlatform platform, Camera2D camera) {
	}

	public void drawBuffUnderUnderAllObjects() {
		drawBuffs(Toolkit.getRenderingPlatform(), false);
	}

	public void drawBuffOnTopOfAllObjects(IRenderingPlatform platform) {
		drawBuffs(platform, true);
	}

	private void drawBuffs(IRenderingPlatform platform, boolean onTop) {
		if (!isDrawn()) {
			return;
		}
		for (int i = 0; i < mBuffs.size(); i++) {
			BuffObject buff = (BuffObject) mBuffs.elementAt(i);
			if (buff.hasFlag(BuffObject.FLAG_ON_TOP) == onTop) {
				BuffScript.draw(platform, this, buff, mScreenX, mScreenY);
			}
		}
	}

	// ---------------------------------------------------------------- saving

	/**
	 * Only buildings are saved.
	 */
	public boolean isValidSavaLoadType() {
		return mType == 16;
	}

	/**
	 * State, previous state, position, active, disabled, for-sale price, contract, value,
	 * calculated influence, construction time run, then the saved buffs (count, then id, elapsed,
	 * duration and value of each).
	 */
	public void saveRecordStore(TorneDorByteArray destination) {
		destination.writeInt(mState);
		destination.writeInt(mPreviousState);
		destination.writeInt((int) mX);
		destination.writeInt((int) mY);
		destination.writeBoolean(mActive);
		destination.writeBoolean(mDisabled);
		destination.writeInt(mForSale);
		destination.writeInt(mContractID);
		destination.writeInt(mValue);
		destination.writeInt(mCalculatedInfluenceValue);
		destination.writeInt(mConstructionElapsed);
		int count = 0;
		for (int i = 0; i < mBuffs.size(); i++) {
			if (((BuffObject) mBuffs.elementAt(i)).hasFlag(BuffObject.FLAG_SAVED)) {
				count++;
			}
		}
		destination.writeInt(count);
		for (int i = 0; i < mBuffs.size(); i++) {
			BuffObject buff = (BuffObject) mBuffs.elementAt(i);
			if (buff.hasFlag(BuffObject.FLAG_SAVED)) {
				destination.writeInt(buff.getBuffId());
				destination.writeInt(buff.getElapsedTime());
				destination.writeInt(buff.getDuration());
				destination.writeInt(buff.getValue());
			}
		}
	}

	/**
	 * Reads what saveRecordStore wrote; the saved buffs replace the object's saved buffs.
	 */
	public void loadRecordStore(TorneDorByteArray source) {
		try {
			mState = source.readInt();
			mPreviousState = source.readInt();
			mX = source.readInt();
			mY = source.readInt();
			mActive = source.readBoolean();
			mDisabled = source.readBoolean();
			mForSale = source.readInt();
			mContractID = source.readInt();
			mValue = source.readInt();
			mCalculatedInfluenceValue = source.readInt();
			mConstructionElapsed = source.readInt();
			for (int i = mBuffs.size() - 1; i >= 0; i--) {
				if (((BuffObject) mBuffs.elementAt(i)).hasFlag(BuffObject.FLAG_SAVED)) {
					mBuffs.removeElementAt(i);
				}
			}
			int count = source.readInt();
			for (int i = 0; i < count; i++) {
				BuffObject buff = addBuffClone(Repository.findBuff(source.readInt()));
				buff.setElapsedTime(source.readInt());
				buff.setDuration(source.readInt());
				buff.setValue(source.readInt());
			}
		} catch (EOFException e) {
			e.printStackTrace();
		}
	}
}
