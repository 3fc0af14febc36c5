/*
 * Lets the player place a new building. setBuildingToConstruct clones a repository object into the
 * affected-object slot and positions it. gestureOccurred drags it in tile-snapped steps. doDraw
 * tints it by whether TileCollisionMap accepts the area and shows either the confirmation
 * component or an error popup. logicUpdate turns the UI events into EVENT_* codes, and
 * constructBuilding charges the user, registers the building and empties the slot. While
 * mErrorScreen is set, it receives all gestures and updates instead of the confirmation component.
 */
package com.tornedor.xdollars;

public class ToolConstructBuilding extends ToolInfluenceArea {

	private static final boolean DEBUG_WARNINGS = false;

	private static final boolean USE_SCREEN_SCROLLING = false;

	/** Event sent to Game layer to create a new building */
	public static final int EVENT_CONSTRUCT = 1;
	/**
	 * Result codes returned by logicUpdate and constructBuilding; EVENT_NONE tells the caller
	 * nothing changed this frame.
	 */
	public static final int EVENT_NONE = 0;
	public static final int EVENT_CANCEL = 2;
	public static final int EVENT_UNABLE_TO_CONSTRUCT = 3;
	public static final int EVENT_UNABLE_TO_PAY = 4;

	/**
	 * A value of -1 means no plot was clicked; setBuildingToConstruct uses these tile coordinates
	 * once and then resets X to -1.
	 */
	public static int smClickedOnPlotX = -1;
	public static int smClickedOnPlotY;

	/**
	 * Set by keyEventOccurred and cleared by logicUpdate, but only honoured in a frame where the
	 * confirmation component returns a non-null event.
	 */
	public static boolean constructBuildingYES = false;

	/**
	 * Set by key code 22 and cleared again in the same keyEventOccurred call, right after it
	 * raises constructBuildingYES.
	 */
	private static boolean leftSoftkeyPressed = false;

	/**
	 * True from a press inside the building's graphics until a release gesture; while true every
	 * non-release gesture moves the building.
	 */
	private boolean mBuildingBeingDragged;

	private float mScrollHorizontal;
	private float mScrollVertical;
	/**
	 * Protected so ToolConstructionHQ can replace it with its own confirmation dialog.
	 */
	protected UiComponent mConfirmationComponent;
	protected UiComponent mErrorScreen;

	/**
	 * One tile measured in game units, computed once in the constructor; positions are snapped
	 * down to multiples of it.
	 */
	private int mTileGameWidth;
	private int mTileGameHeight;
	
	/**
	 * Drawn under the building being placed and holds the optional tutorial tile limits.
	 */
	private ToolCollisionGrid mToolColisionGrid;
	

	public ToolConstructBuilding(IRpgEngine pEngine, User player) {
		super(pEngine, player);
		mBuildingBeingDragged = false;

		mScrollHorizontal = 0.0f;
		mScrollVertical = 0.0f;
		
		final Camera2D camera = pEngine.getCamera();
		mTileGameWidth = (int) camera.convertMeasurmentToGameX(getTileScreenWidth());
		mTileGameHeight = (int) camera.convertMeasurmentToGameY(getTileScreenHeight());

		mConfirmationComponent = UiScript.createConstructionConfirmation();
		mErrorScreen = null;
		mToolColisionGrid = new ToolCollisionGrid(pEngine.getTileWidth(), pEngine.getTileHeight());
	}

	/**
	 * Checks the area first, then the tutorial tile limit, then tries to pay. On success the
	 * building is registered in the collision map, starts construction, is handed to the engine
	 * and the slot is emptied. If the area is bad it returns EVENT_NONE and keeps the building so
	 * the player can move it.
	 */
	private int constructBuilding(GameObject building) {
		int result = EVENT_NONE;

		if (isConstructionAreaOk()) {
			if (TutorialFlow.getState() == TutorialFlow.STATE_BUY_DECO_PLACE) {
				int tileX = building.getTileX();
				int tileY = building.getTileY();

				// In the tutorial's decoration step, a spot outside the allowed tiles discards the
				// building outright instead of showing an error.
				if (mToolColisionGrid.getTutorialLimitTilesEnabled() && !mToolColisionGrid.isTileInTutorialLimitTiles(tileX, tileY)) {
					clearConstruction();
					return EVENT_CANCEL;
				}
			}

			// removeCash returning false leaves the building in place and opens the
			// not-enough-coins popup.
			if (getUser().removeCash(building.getConstructionCostCoins())) {
				TileCollisionMap.addBuilding(building, true);
				building.behaviorBeginConstruction();
				Effects.addEffect(0, building);
				ToolBox.addFloatingEffectBuff(building, -building.getConstructionCostCoins(), IdollarsConstants.FLOATING_NUMBERS_RENDERING_BUFF);
				ToolBox.addFloatingEffectBuff(building, building.getEXP(), IdollarsConstants.FLOATING_EXPERIENCE_RENDERING_BUFF);
				getUser().addExperience(building.getEXP());
				// The engine owns the object from here; clearing the slot stops this tool drawing
				// and updating it.
				setAffectedGameObject(null);

				getEngine().addGameObject(building);

				TutorialFlow.buildingBought(building);
				MissionScreen.buildingBought(building);
				if (UiScript.getHudLeftSoftkey().getState() && TutorialFlow.isTutorialOver()) {
					UiScript.getHudLeftSoftkey().toggleOff();
				}
				result = EVENT_CONSTRUCT;
			} else {
				mErrorScreen = UiScript.createNotEnoughCoinsPopup(0);
				if (UiScript.getHudLeftSoftkey().getState() && TutorialFlow.isTutorialOver()) {
					UiScript.getHudLeftSoftkey().toggleOff();
				}
				result = EVENT_UNABLE_TO_PAY;
			}
		} else {
			// The plot error popup appears only once the tutorial is over; during the tutorial the
			// failed attempt is silent.
			if (TutorialFlow.isTutorialOver()) {
				createPlotErrorScreen();
			}
		}

		return result;
	}

	/**
	 * Maps sub types 1 to 4 onto collision types; any other value gives COLLISION_TYPE_NONE, e.g.
	 * 3 becomes COLLISION_TYPE_DECO.
	 */
	protected static int convertSubTypeToCollisionType(int pGameObjectSubType) {
		int result = TileCollisionMap.COLLISION_TYPE_NONE;
		switch (pGameObjectSubType) {
		case 1:
			result = TileCollisionMap.COLLISION_TYPE_HOUSE;
			break;
		case 2:
			result = TileCollisionMap.COLLISION_TYPE_COMERCE;
			break;
		case 3:
			result = TileCollisionMap.COLLISION_TYPE_DECO;
			break;
		case 4:
			result = TileCollisionMap.COLLISION_TYPE_WONDER;
			break;			
		}
		return result;
	}

	/**
	 * Sub type 3 gets the free-terrain message. Other types get one of two texts, chosen by
	 * whether any plot lies under the area. The building's size fills the parameters, so a 2x3
	 * building passes "2" and "3".
	 */
	private void createPlotErrorScreen() {
		GameObject plot = getAffectedGameObject();
		String errorString;
		if (plot.getSubType() == 3) {
			errorString = UiScript.loadText(TextIDs.TID_DECORATION_REQUIRED_FREE_TERRAIN);
		} else {
			int error = TileCollisionMap.isAtLeastOnePlotAtArea(plot) ? TextIDs.TID_PLACE_BUILDING_ERROR : TextIDs.TID_BUILDING_REQUIRED_PLOT;
			errorString = UiScript.replaceParameters(UiScript.loadText(error), new String[]{"" + plot.getWidth(), "" + plot.getHeight()});
		}
		mErrorScreen = UiScript.createErrorMessage(errorString, 3);
		UiScript.centerOnScreen(mErrorScreen);
	}

	/**
	 * Drops any leftover error popup so a reactivated tool starts with the confirmation dialog.
	 */
	public void activate() {
		mErrorScreen = null;
	}

	/**
	 * Disables the discarded building before releasing the reference.
	 */
	public void clearConstruction() {
		if (getAffectedGameObject() != null) {
			getAffectedGameObject().disable();
		}
		setAffectedGameObject(null);
	}

	/**
	 * Draws the grid, then the building tinted by placement validity, then the UI. The
	 * confirmation is moved each frame to the middle of the building's bottom edge. For a
	 * 2-tile-wide building with 32-pixel tiles, half of 64 screen pixels (32) is added to x, and
	 * the full height is added to y.
	 */
	public void doDraw(IRenderingPlatform pPlatform) {
		GameObject goBeingAdded = getAffectedGameObject();
		if (goBeingAdded != null) {
			drawCollisionGrid(pPlatform);

			pPlatform.pushParameters();
			if (isConstructionAreaOk()) {
				pPlatform.setColorModification(0xFF70AF70);
			} else {
				// blink while the building cannot be placed here
				if (System.currentTimeMillis() % 500 < 250) {
					pPlatform.setColorModification(0xFB9F6060);
				} else {
					pPlatform.setColorModification(0xFB9F8060);
				}
			}
			IRpgEngine engine = getEngine();
			Camera2D camera = getCamera();
			int x = camera.convertToScreenX(goBeingAdded.getX());
			int y = camera.convertToScreenY(goBeingAdded.getY());
			pPlatform.setScale(camera.applyZoomX(1024), camera.applyZoomY(1024));
			goBeingAdded.getCurrentAnimation().draw(x, y, 0);

			x += camera.convertMeasurmentToScreenX(goBeingAdded.getWidth() * engine.getTileWidth()) >> 1;
			y += camera.convertMeasurmentToScreenY(goBeingAdded.getHeight() * engine.getTileHeight());
			mConfirmationComponent.setPos(x, y);

			// Restored before drawing the UI so the dialog is not tinted or scaled.
			pPlatform.popParameters();
			
			if (mErrorScreen != null) {
				mErrorScreen.doDraw(pPlatform);
			} else {
				mConfirmationComponent.doDraw(pPlatform);
			}
		}
	}

	/**
	 * Also draws the grid beneath game objects; doDraw draws it again on top.
	 */
	public void doDrawPreGameObjects(IRenderingPlatform pPlatform) {
		if (getAffectedGameObject() != null) {
			drawCollisionGrid(pPlatform);
		}
	}

	/**
	 * Requires a non-null affected object; both callers check this first.
	 */
	protected void drawCollisionGrid(IRenderingPlatform pPlatform) {
		getToolCollisionGrid().setCollisionType(convertSubTypeToCollisionType(getAffectedGameObject().getSubType()));
		getToolCollisionGrid().doDraw(pPlatform, getCamera(), null);
	}

	/**
	 * Gestures reach the confirmation component before dragging is handled.
	 */
	public void gestureOccurred(GestureEvent pEvent) {
		if (mErrorScreen != null) {
			mErrorScreen.gestureOccurred(pEvent);
			pEvent.consume();
		} else {
			mConfirmationComponent.gestureOccurred(pEvent);

			if (mBuildingBeingDragged) {
				// release gestures end the dragging
				if (pEvent.getType() == GestureEvent.DRAG_ENDED || pEvent.getType() == GestureEvent.HOLD_ENDED || pEvent.getType() == GestureEvent.TAPPED
				|| pEvent.getType() == GestureEvent.MULTI_END) {
					mBuildingBeingDragged = false;
				} else {
					Duple point = pEvent.getPoint();
					Camera2D camera = getCamera();

					final int x = point.get0();
					final int y = point.get1();
					int tileWidth = getEngine().getTileWidth();
					int tileHeight = getEngine().getTileHeight();

					// buildings may not be dragged so far as to go off screen
					int screenWidth = Toolkit.getScreenWidth();
					int screenHeight = Toolkit.getScreenHeight();

					// The clamp keeps the pointer two tiles inside each screen edge; with 480
					// pixels and 32-pixel tiles, x stays within 64 to 416.
					final int drawOutsetPixelsX = tileWidth * 2;
					final int drawOutsetPixelsY = tileHeight * 2;

					final int halfScreenWidth = screenWidth / 2;
					final int halfScreenHeight = screenHeight / 2;

					// keep altered position within draw space
					final int adjustedX = Math.min(Math.max(x, drawOutsetPixelsX), screenWidth - drawOutsetPixelsX);
					final int adjustedY = Math.min(Math.max(y, drawOutsetPixelsY), screenHeight - drawOutsetPixelsY);

					// whether or not the position was changed, the game object is now being moved in pixel units
					float nX = camera.convertToGameX(adjustedX);
					float nY = camera.convertToGameY(adjustedY);
					GameObject gameObject = getAffectedGameObject();
					// Shifts the position back by half the building's extra size, so a 3-tile-wide
					// building with 32-unit tiles moves back (96-32)>>1 = 32 and its middle tile
					// sits under the pointer.
					nX -= (gameObject.getWidth() * tileWidth - tileWidth) >> 1;
					nY -= (gameObject.getHeight() * tileHeight - tileHeight) >> 1;

					// Snaps down to the tile grid, e.g. 100 with a 32-unit tile becomes 96.
					if (((int) nX % mTileGameWidth) != 0) {
						nX -= (int) nX % mTileGameWidth;
					}

					if (((int) nY % mTileGameHeight) != 0) {
						nY -= (int) nY % mTileGameHeight;
					}

					gameObject.setPos(nX, nY);
				}

				pEvent.consume();
			} else {
				// Dragging can only start on an initial press inside the building; other gestures
				// are left unconsumed.
				if (pEvent.getType() == GestureEvent.INITIAL_PRESS) {
					GameObject building = getAffectedGameObject();
					if (building != null && building.isInsideGraphics(pEvent)) {
						mBuildingBeingDragged = true;
						pEvent.consume();
					}
				}
			}
		}
	}

	protected ToolCollisionGrid getToolCollisionGrid() {
		return mToolColisionGrid;
	}
	
	/**
	 * ToolConstructionHQ overrides this, which also changes the tint in doDraw.
	 */
	protected boolean isConstructionAreaOk() {
		return TileCollisionMap.isConstructionAreaOk(getAffectedGameObject());
	}

	/**
	 * Turns key input into either a confirmation flag or synthetic gestures at the GameController
	 * mouse position. State 0 sends INITIAL_PRESS, which may start a drag, then DRAG_PRE, which
	 * moves the building. Other states send DRAGGING and then DRAG_ENDED, which stops the drag.
	 * The same event object is reused, with a point added before each dispatch.
	 */
	public void keyEventOccurred(int pKeyCode, int pKeyState, int pKeyValue) {
		if(pKeyCode == 22)
		{
			leftSoftkeyPressed = true;
		}
		if ((pKeyState == 0 && pKeyValue == 12) || leftSoftkeyPressed) {
			constructBuildingYES = true;
			leftSoftkeyPressed = false;
		}
		else if(pKeyState == 0)
		{
			// simulate a press and release at the cursor position
			GestureEvent lEvent = new GestureEvent();
			lEvent.setType(GestureEvent.INITIAL_PRESS);
			lEvent.addPoint(GameController.getMouseX(), GameController.getMouseY());
			gestureOccurred(lEvent);

			lEvent.setType(GestureEvent.DRAG_PRE);
			lEvent.addPoint(GameController.getMouseX(), GameController.getMouseY());
			gestureOccurred(lEvent);
		}
		else
		{
			GestureEvent lEvent = new GestureEvent();
			lEvent.setType(GestureEvent.DRAGGING);
			lEvent.addPoint(GameController.getMouseX(), GameController.getMouseY());
			gestureOccurred(lEvent);
			
			lEvent.setType(GestureEvent.DRAG_ENDED);
			lEvent.addPoint(GameController.getMouseX(), GameController.getMouseY());
			gestureOccurred(lEvent);			
		}

	}

	/**
	 * A null X array turns the tutorial limit off.
	 */
	public void limitPlotConstruction(int[] pPlotX, int pPlotY[]) {
		getToolCollisionGrid().setTutorialLimitTilesEnable(pPlotX != null);
		getToolCollisionGrid().setTutorialLimitTiles(pPlotX, pPlotY);
	}

	/**
	 * Returns EVENT_NONE without updating the parent while nothing is being placed.
	 */
	@Override
	public int logicUpdate(int pTime) {
		int result;
		GameObject affectedObject = getAffectedGameObject();
		if (affectedObject == null) {
			result = EVENT_NONE;
		} else {
			super.logicUpdate(pTime);
			affectedObject.updateAnimation(pTime);
			if (mErrorScreen != null) {
				UiEvent event = mErrorScreen.logicUpdate(pTime);
				// Any error event with an id other than -1, or UiScript.leftSoftkeyPressed_ok,
				// closes the popup and reports EVENT_UNABLE_TO_CONSTRUCT.
				if (event != null && event.getId() != -1 || UiScript.leftSoftkeyPressed_ok) {
					mErrorScreen = null;
					result = EVENT_UNABLE_TO_CONSTRUCT;
				} else {
					result = EVENT_NONE;
				}
			} else {
				UiEvent event = mConfirmationComponent.logicUpdate(pTime);
				if (event != null) {
					if (event.getId() == UiScript.EVENT_YES || constructBuildingYES || UiScript.leftSoftkeyPressed) {
						// Both flags are cleared before building, so one press confirms only once.
						constructBuildingYES = false;
						UiScript.leftSoftkeyPressed = false;
						result = constructBuilding(affectedObject);
					} else if (event.getId() == UiScript.EVENT_NO || UiScript.rightSoftKeyPressed_Cancel) {
						clearConstruction();
						if (UiScript.getHudLeftSoftkey().getState()) {
							UiScript.getHudLeftSoftkey().toggleOff();
						}
						result = EVENT_CANCEL;
					} else if (event.getId() == 3) {
						result = EVENT_UNABLE_TO_CONSTRUCT;
					} else {
						result = EVENT_NONE;
					}
				} else {
					result = EVENT_NONE;
				}
			}
		}
		return result;
	}

	/**
	 * An unknown id leaves the tool unchanged. Otherwise the clone is either centred on screen and
	 * snapped, or put at the clicked plot tile. With a 480-pixel screen and a 2-tile, 32-pixel
	 * building, the screen x before conversion is 240-32 = 208.
	 */
	public void setBuildingToConstruct(int pGameObjectID) {
		GameObject buildingToBeConstructed = Repository.findGameObject(pGameObjectID);
		if (buildingToBeConstructed != null) {
			GameObject clone = GameObject.New(16);
			setAffectedGameObject(clone);
			GameObject.clone(buildingToBeConstructed, clone);

			final Camera2D camera = getCamera();
			if (smClickedOnPlotX == -1) {
				float x = camera.convertToGameX((Toolkit.getScreenWidth() >> 1) - ((clone.getWidth() * getTileScreenWidth()) >> 1));
				float y = camera.convertToGameY((Toolkit.getScreenHeight() >> 1) - ((clone.getHeight() * getTileScreenHeight()) >> 1));
				if (((int) x % mTileGameWidth) != 0) {
					x -= (int) x % mTileGameWidth;
				}

				if (((int) y % mTileGameHeight) != 0) {
					y -= (int) y % mTileGameHeight;
				}
				clone.setPos(x, y);
			} else {
				clone.setPos(smClickedOnPlotX * getEngine().getTileWidth(), smClickedOnPlotY * getEngine().getTileHeight());
				smClickedOnPlotX = -1;
			}

			// Placing behaviour and the engine are set only after the position is final.
			clone.behaviorPlacingBuilding();
			clone.setEngine(getEngine());
		}
	}
}
