/*
 * Declares what the game and its tools call on the engine of one level: activation for a user,
 * loading in steps together with isLoadingComplete, a per-frame logicUpdate with a time delta, and
 * doDraw on an IRenderingPlatform. It also covers creating, cloning and finding GameObjects, tile
 * sizes, layers and collision queries, level and state events, music, physics and zoom, and saving
 * and loading the record store. The interface fixes no order of calls; the implementing class
 * decides it.
 */
package com.tornedor.xdollars;

/**
 * The engine of one level as the game and the tools see it. RpgEngine implements it.
 */
public interface IRpgEngine {

	void activate(User user);

	GameObject addGameObject(GameObject gameObject);

	GameObject addGameObject(int objectInfoID, int[][] extraData);

	GameObject addGameObjectByCloning(GameObject gameObject);

	GameObject checkCollisionBetweenBuildings(GameObject collisionObject);

	Duple checkTileCollision(GameObject gameObject);

	void doDraw(IRenderingPlatform targetGraphics);

	GameObject findEntryPointForLevel(int levelID);

	GameObject findObject(int informationID);

	void freeResources();

	void generateGameObjectEvent(int eventID, GameObject actor);

	void generateStateChangeEvent(int state);

	Camera2D getCamera();

	int getLevelMusicRid();

	String getLevelName();

	int getLevelRid();

	int getLoadLevelEvent();

	GameObjectController getObjectController();

	int getStartLevelEvent();

	int getTileCountX();

	int getTileCountY();

	int getTileHeight();

	LayerTiles[] getTileLayers();

	int getTileWidth();

	int getUnloadLevelEvent();

	boolean isFlyingAllowed();

	boolean isLoadingComplete();

	boolean isPhysicsEnabled();

	void levelComplete();

	void loadRecordStore();

	void loadStep(boolean recycleObjects);

	void logicUpdate(int delta, User user);

	void redrawTileBackBuffer();

	void restartLevel();

	void saveRecordStore();

	GameObject searchTargetPosition(int x, int y, int tipo);

	void setEventListener(RpgEventListener eventListener);

	void setPhysicsEnabled(boolean physicsEnabled);

	void setReloadEngine();

	void spotLight(GameObject focusedObject, int duration);

	void triggerMusicEvent(int musicEventID);

	void zoom(int zoomRatio);
}
