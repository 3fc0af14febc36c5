package com.tornedor.xdollars;

/**
 * Base of the map tools: the engine and user they act on and the object they act upon.
 */
public class ToolBase {

	private final IRpgEngine mEngine;

	private final User mUser;

	private GameObject mAffectedGameObject;

	protected ToolBase(IRpgEngine engine, User user) {
		mEngine = engine;
		mUser = user;
	}

	protected IRpgEngine getEngine() {
		return mEngine;
	}

	protected User getUser() {
		return mUser;
	}

	protected Camera2D getCamera() {
		return mEngine.getCamera();
	}

	protected GameObject getAffectedGameObject() {
		return mAffectedGameObject;
	}

	protected void setAffectedGameObject(GameObject gameObject) {
		mAffectedGameObject = gameObject;
	}

	/** A tile's width on the screen at the current zoom. */
	protected int getTileScreenWidth() {
		return getCamera().convertMeasurmentToScreenX(mEngine.getTileWidth());
	}

	protected int getTileScreenHeight() {
		return getCamera().convertMeasurmentToScreenY(mEngine.getTileHeight());
	}

	/**
	 * Returns the tool's event for ToolBox; the base has none (0).
	 */
	protected int logicUpdate(int elapsed) {
		return 0;
	}

	public void doDraw(IRenderingPlatform platform) {
	}

	public void doDrawPreGameObjects(IRenderingPlatform platform) {
	}

	public void gestureOccurred(GestureEvent event) {
	}

	public void keyEventOccurred(int type, int mode, int keyCode) {
	}

	public void keyEventOccurred(int type, int keyCode, int scanCode, int actionCode, char[] chars) {
	}
}
