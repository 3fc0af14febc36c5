/*
 * Places the HQ using the parent's dragging, drawing and gesture handling, but with its own
 * confirmation dialog and grid. Placement is accepted only when the top-left tile equals
 * TutorialFlow's HQ plot. Its logicUpdate replaces the parent's: on confirmation it adds
 * TutorialFlow.getHQBuilding() to the engine and puts the placed clone into construction.
 * setBuildingToConstruct() always loads IdollarsConstants.HQ and centres it on screen.
 */
package com.tornedor.xdollars;

public class ToolConstructionHQ extends ToolConstructBuilding {

	private static final boolean DEBUG_WARNINGS = false;

	/** Event sent to Game layer to create a new building */
	public static final int EVENT_CONSTRUCT = 1;
	public static final int EVENT_NONE = 0;
	public static final int EVENT_CANCEL = 2;
	public static final int EVENT_UNABLE_TO_CONSTRUCT = 3;
	public static final int EVENT_UNABLE_TO_PAY = 4;

	private int mTileGameWidth;
	private int mTileGameHeight;
	
	private ToolCollisionGrid mToolColisionGrid;
	
	public ToolConstructionHQ(IRpgEngine pEngine, User player) {
		super(pEngine, player);
		final Camera2D camera = pEngine.getCamera();
		mTileGameWidth = (int) camera.convertMeasurmentToGameX(getTileScreenWidth());
		mTileGameHeight = (int) camera.convertMeasurmentToGameY(getTileScreenHeight());

		mConfirmationComponent = UiScript.createHQConstructionConfirmation();
		mErrorScreen = null;
		
		mToolColisionGrid = new ToolCollisionGrid(pEngine.getTileWidth(), pEngine.getTileHeight());
	}

	/**
	 * The parent's drawCollisionGrid and limitPlotConstruction both go through this getter, so
	 * they use this grid.
	 */
	@Override
	protected ToolCollisionGrid getToolCollisionGrid()
	{
		return mToolColisionGrid;
	}
	
	@Override
	protected boolean isConstructionAreaOk() {
		GameObject plot = getAffectedGameObject();
		return plot.getTileX() == TutorialFlow.getHQPlotX() && plot.getTileY() == TutorialFlow.getHQPlotY();
	}

	@Override
	public int logicUpdate(int pTime) {
		int result = EVENT_NONE;
		GameObject plot = getAffectedGameObject();
		if (plot == null) {
			result = EVENT_NONE;
		} else {
			IRpgEngine engine = getEngine();

			plot.updateAnimation(pTime);
			final Camera2D camera = getCamera();
			// Bottom-centre of the plot in screen pixels, applied to the confirmation before it
			// updates.
			int px = camera.convertToScreenX(plot.getX() + camera.convertMeasurmentToGameX(plot.getWidth() * engine.getTileWidth()) / 2.0f);
			int py = camera.convertToScreenY(plot.getY() + camera.convertMeasurmentToGameY(plot.getHeight() * engine.getTileHeight()));
			if (mErrorScreen != null) {
				UiEvent event = mErrorScreen.logicUpdate(pTime);
				// Unlike the parent, only a popup event with an id other than -1 dismisses the
				// error.
				if ((event != null && event.getId() != -1)) {
					mErrorScreen = null;
					result = EVENT_UNABLE_TO_CONSTRUCT;
				} else {
					result = EVENT_NONE;
				}
			} else {
				mConfirmationComponent.setPos(px, py);
				UiEvent event = mConfirmationComponent.logicUpdate(pTime);
				if (event != null) {
					if ((event.getId() == UiScript.EVENT_YES) || constructBuildingYES) {
						constructBuildingYES = false;
						// the HQ can only be built on the tutorial's HQ plot
						boolean acceptable = plot.getTileX() == TutorialFlow.getHQPlotX() && plot.getTileY() == TutorialFlow.getHQPlotY();
						if (acceptable) {
							if (getUser().removeCash(plot.getConstructionCostCoins())) {
								// The engine gets the tutorial's HQ building, while the placed
								// clone gets the construction behaviour and effects before the
								// slot is emptied.
								engine.addGameObject(TutorialFlow.getHQBuilding());
								TutorialFlow.buildingBought(TutorialFlow.getHQBuilding());
								plot.behaviorBeginConstruction();
								Effects.addEffect(0, plot);
								
								ToolBox.addFloatingEffectBuff(plot, -plot.getConstructionCostCoins(), IdollarsConstants.FLOATING_NUMBERS_RENDERING_BUFF);
								ToolBox.addFloatingEffectBuff(plot, plot.getEXP(), IdollarsConstants.FLOATING_EXPERIENCE_RENDERING_BUFF);
								setAffectedGameObject(null);
								result = EVENT_CONSTRUCT;
							} else {
								mErrorScreen = UiScript.createNotEnoughCoinsPopup(0);
								result = EVENT_UNABLE_TO_PAY;
							}
						} else {
							result = EVENT_NONE;
						}
					} else if (event.getId() == UiScript.EVENT_NO) {
						clearConstruction();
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
	 * A failed lookup leaves the tool unchanged; smClickedOnPlotX is ignored here and the clone is
	 * always centred and snapped.
	 */
	public void setBuildingToConstruct() {
		GameObject building_to_be_constructed = Repository.findGameObject(IdollarsConstants.HQ);
		if (building_to_be_constructed != null) {
			GameObject clone = GameObject.New(16);
			setAffectedGameObject(clone);
			GameObject.clone(building_to_be_constructed, clone);

			final Camera2D camera = getCamera();
			float x = camera.convertToGameX((Toolkit.getScreenWidth() >> 1) - ((clone.getWidth() * getTileScreenWidth()) >> 1));
			float y = camera.convertToGameY((Toolkit.getScreenHeight() >> 1) - ((clone.getHeight() * getTileScreenHeight()) >> 1));
			if (((int) x % mTileGameWidth) != 0) {
				x -= (int) x % mTileGameWidth;
			}

			if (((int) y % mTileGameHeight) != 0) {
				y -= (int) y % mTileGameHeight;
			}

			clone.setPos(x, y);
			clone.behaviorPlacingBuilding();
			clone.setEngine(getEngine());
		}
	}

}
