/*
 * Buys roads or land plots one tile at a time. changeBuildType picks the mode, and
 * doDrawPreGameObjects draws the grid for it. gestureOccurred turns hold gestures into a tile
 * index, checks collision and tutorial limits, then updates TileCollisionMap and redraws the tile
 * back buffer. Only land costs money: mLandPlotCost, which is static and shared by every instance.
 */
package com.tornedor.xdollars;

public class ToolConstructRoadOrLand extends ToolSelection {
	public static final int BUILD_NONE = 0;
	public static final int BUILD_ROAD = 1;
	public static final int BUILD_LAND = 2;

	/**
	 * Holds one of the BUILD_* values; any other value draws and builds nothing, though hold
	 * gestures are still consumed.
	 */
	private int mBuildType;

	public static int mLandPlotCost;
	
	private ToolCollisionGrid mToolColisionGrid;

	protected ToolConstructRoadOrLand(IRpgEngine pEngine, User player) {
		super(pEngine, player);
		mBuildType = 0;
		mToolColisionGrid = new ToolCollisionGrid(pEngine.getTileWidth(), pEngine.getTileHeight());
	}

	public void changeBuildType(int pNewType) {
		mBuildType = pNewType;
	}

	public void doDrawPreGameObjects(IRenderingPlatform pPlatform) {
		if (mBuildType == BUILD_ROAD) {
			mToolColisionGrid.setCollisionType(TileCollisionMap.COLLISION_TYPE_ROAD);
			mToolColisionGrid.doDraw(pPlatform, this.getCamera(), null);
		} else if (mBuildType == BUILD_LAND) {
			mToolColisionGrid.setCollisionType(TileCollisionMap.COLLISION_TYPE_PLOT);
			mToolColisionGrid.doDraw(pPlatform, this.getCamera(), null);
		}
	}

	public void gestureOccurred(GestureEvent pEvent) {
		// Selection handling runs first for every gesture.
		super.gestureOccurred(pEvent, true);

		{
			final int type = pEvent.getType();
			// Only holding and hold-started count as a click; taps and drags build nothing.
			boolean isClick = (type == GestureEvent.HOLDING) || (type == GestureEvent.HOLD_STARTED);
			if (isClick) {
				Duple point = pEvent.getPoint();
				Camera2D camera = getCamera();
				int x = camera.convertToTileIndexX(point.get0(), getEngine().getTileWidth());
				int y = camera.convertToTileIndexY(point.get1(), getEngine().getTileHeight());
				switch (mBuildType) {

				case BUILD_ROAD: {
					boolean xyInAllowedTutorialTiles = true;
					
					if (mToolColisionGrid.getTutorialLimitTilesEnabled()) {
						if (!mToolColisionGrid.isTileInTutorialLimitTiles(x, y)) {
							xyInAllowedTutorialTiles = false;
						}
					}
					
					// A road is added only when checkCollision reports nothing for roads and the
					// tile passes the tutorial limit.
					if (!TileCollisionMap.checkCollision(x, y, TileCollisionMap.COLLISION_TYPE_ROAD) && xyInAllowedTutorialTiles) {
						TileCollisionMap.addRoadAt(x, y);
						TutorialFlow.roadBought(x, y);
						getEngine().redrawTileBackBuffer();
						Effects.addEffectAtTile(0, x, y);
					}
				}
					break;

				case BUILD_LAND: {
					boolean xyInAllowedTutorialTiles = true;
					if (mToolColisionGrid.getTutorialLimitTilesEnabled()) {
						if (!mToolColisionGrid.isTileInTutorialLimitTiles(x, y)) {
							xyInAllowedTutorialTiles = false;
						}
					}
					
					if (!TileCollisionMap.checkCollision(x, y, TileCollisionMap.COLLISION_TYPE_PLOT) && xyInAllowedTutorialTiles) {
						if (getUser().removeCash(mLandPlotCost)) {
							TutorialFlow.plotBought(x, y);

							int logicGameObjectGrid[][] = { { ResourceIDs.ANM_EMPTY } };
							// A short-lived empty-animation object, with lifetime 3000, anchors
							// the build effect and the floating cost at the touch point.
							GameObject gameObject = getEngine().getObjectController().addGameObject(4, logicGameObjectGrid, getEngine(), true);
							gameObject.setLifetime(3000);

							gameObject.setPos(getCamera().convertToGameX(point.get0()), getCamera().convertToGameY(point.get1()));
							gameObject.setActive(true);

							Effects.addEffect(0, gameObject);
							ToolBox.addFloatingEffectBuff(gameObject, -mLandPlotCost, IdollarsConstants.FLOATING_NUMBERS_RENDERING_BUFF);
							TileCollisionMap.addPlotAt(x, y);
							getEngine().redrawTileBackBuffer();
						} else {
							// Records the shortfall before switching tools, e.g. a cost of 100
							// with 30 cash records 70.
							ToolBox.smNotEnoughCashAmount = mLandPlotCost - getUser().getCash();
							ToolBox.changeTool(-1003);
	
						}
					}

				}
					break;
				}
				// Every hold is consumed, even one that built nothing.
				pEvent.consume();
			}
		}
	}

	public int getLandPlotCost() {
		return mLandPlotCost;
	}

	/**
	 * A null X array turns the tutorial limit off.
	 */
	public void limitPlotConstruction(int[] pPlotX, int pPlotY[]) {
		mToolColisionGrid.setTutorialLimitTilesEnable(pPlotX != null);
		mToolColisionGrid.setTutorialLimitTiles(pPlotX, pPlotY);
	}

	public void setLandPlotCost(int landPlotCost) {
		ToolConstructRoadOrLand.mLandPlotCost = landPlotCost;
	}
}
