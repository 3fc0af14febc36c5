/*
 * Default selection mode: a tap on a road-connected building selects and highlights it. With tool
 * 0 it also opens information chosen by state and sub type, either as a tooltip kept in mUiPopup
 * or through ToolBox for buying, instant build, setUpHQScreen, city expansions and the store on an
 * empty plot. The tooltip sees each gesture first; any unconsumed gesture other than an initial
 * press or a tap deselects. logicUpdate polls the tooltip for close and contract-change events.
 * popUpIdentifier, GameController.enableControl and the UiScript soft key flags are static state
 * shared with other code.
 */
package com.tornedor.xdollars;

public class ToolSelection extends ToolInfluenceArea
{

	public static final int	EVENT_NONE			= 0;
	public static final int	EVENT_SELECTED		= 1;
	public static final int	EVENT_UNSELECTED	= 2;
	private static final boolean			DEBUG_TOUCH_EVENTS	= false;
	
	/**
	 * Read at index level - 1 by setInstantBuildPopup: level 10 reads index 9, which holds 278,
	 * and level 100 or higher uses the last entry, 833.
	 */
	private static final int[]	INSTANT_BUILD_LEVEL_THRESHOLDS	=
																{
			 250, 250, 250, 250, 250, 250, 250, 250, //level 1-8
			 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278,	//level 9-20
			 313, 313, 313, 313, 313, 313, 313, 313, 313, 313,	//level 21-30
			 357, 357, 357, 357, 357, 357, 357, 357, 357, 357, 357, 357, 357, 357,	//level 31-44
			 417, 417, 417, 417, 417, 417, 417, 417, 417, 417, 417, 417, 417, 417, 417,	//level 45-59
			 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, //level 60-75
			 625, 625, 625, 625, 625, 625, 625, 625, 625, 625, 625, 625, 625, 625, 625,	//level 76-90
			 833, 833, 833, 833, 833, 833, 833, 833, 833, 833	//level 91-100
																};

	/**
	 * Set to 1 when a tap reaches popup creation for a sub type 1 building. Set to -1 on other
	 * selections, on close or contract change, and on deselecting gestures.
	 */
	public static int				popUpIdentifier = -1;
	private int	mEvent = -1;
	/**
	 * Holds only tooltips; buy and instant-build popups are handed to ToolBox.setTogglePopUp and
	 * leave this null.
	 */
	UiComponent						mUiPopup			= null;

	public ToolSelection(IRpgEngine iEngine, User oUser)
	{
		super(iEngine, oUser);
	}

	/**
	 * Returns null for a null or unconnected object and for every case whose popup is handed
	 * elsewhere. Only sub types 1 to 4 can yield a tooltip, and sub types 1 and 2 only while their
	 * timer buff exists.
	 */
	private UiComponent createPopup(GameObject oAffectedGameObject)
	{
		UiComponent oPopUp = null;

		if (oAffectedGameObject == null)
		{
			
		}
		else
		{
			// get object name and translate to string
			int iNameTID = oAffectedGameObject.getNameTID();
			String sBuildingName = TextStore.getInstance().get(iNameTID);

			// screen quadrant of the object (left half: 1, top half: 2)
			final int popupAligment = ((getCamera().convertToScreenX(oAffectedGameObject.getX()) + (oAffectedGameObject.getWidth()*getEngine().getTileWidth()>>1) < (Toolkit.getScreenWidth() >> 1)) ? 1 : 0)
				+ ((getCamera().convertToScreenY(oAffectedGameObject.getY()) + (oAffectedGameObject.getHeight()*getEngine().getTileHeight()>>1) < (Toolkit.getScreenHeight() >> 1)) ? 2 : 0);

            // no popup for buildings without road connection
            if (!oAffectedGameObject.isRoadConnected())
			{
				oPopUp = null;
			}
            else if (oAffectedGameObject.getState() == 3) {
                if (TutorialFlow.isTutorialOver())
                {
                    GameStates.mUiHud.setVisible(false);
                }
                setInstantBuildPopup(sBuildingName, oAffectedGameObject);
                oPopUp = null;
            }
            // buildings for sale
			else if (oAffectedGameObject.isForSale())
			{
				// Sub type 2 gets the shop purchase text and any other sub type the house text;
				// the sale price is both shown and passed to ToolBox.setTogglePopUp.
				int tid = (oAffectedGameObject.getSubType() == 2) ? TextIDs.TID_BUY_THIS_SHOP : TextIDs.TID_BUY_THIS_HOUSE;
                if (TutorialFlow.isTutorialOver())
                {
                    GameStates.mUiHud.setVisible(false);
                }
				Popup popUp = UiScript.createBuyConfirmation(tid, oAffectedGameObject.getForSale());
                popUp.setAffectedGameObject(getUser().getPlayer(), getCamera(), getAffectedGameObject(), getTileScreenWidth(), getTileScreenHeight());
				ToolBox.setTogglePopUp(popUp, oAffectedGameObject, oAffectedGameObject.getForSale(), -1005);
				oPopUp = null;
			}
			else
			{
				// construct adequate info
				BuffObject oBuffObject = null;
				int iInfluencedInhabitants = 0;
				switch (oAffectedGameObject.getSubType())
				{
					case 1:
						// info required: tenants, income time, income,
						// contract, xp
						oBuffObject = oAffectedGameObject.findBuffObject(IdollarsConstants.CONTRACT_WAIT_RENT);
						if (oBuffObject != null)
						{
                            if (TutorialFlow.isTutorialOver())
                            {
                                oPopUp = UiScript.createHouseIdleTooltip(sBuildingName, oBuffObject.getElapsedTime(), ContractScreen.calculateTimeMilliseconds(oAffectedGameObject), ContractScreen.calculateIncome(oAffectedGameObject), ContractScreen.calculateXP(oAffectedGameObject), ContractScreen.calculateTenants(oAffectedGameObject), oAffectedGameObject.getCalculatedInfluenceValue(), oAffectedGameObject.getContractID());
                            }
                            else
                            {
                                oPopUp = UiScript.createTutorialHouseIdleTooltip(sBuildingName, oBuffObject.getElapsedTime(), ContractScreen.calculateTimeMilliseconds(oAffectedGameObject), ContractScreen.calculateIncome(oAffectedGameObject), ContractScreen.calculateXP(oAffectedGameObject), ContractScreen.calculateTenants(oAffectedGameObject), oAffectedGameObject.getCalculatedInfluenceValue(), oAffectedGameObject.getContractID());
                            }
						}
						else
						{
							oPopUp = null;
						}
						break;
					case 2:
						// info required: income time, income, xp
						oBuffObject = oAffectedGameObject.findBuffObject(IdollarsConstants.INCOME_TIMER_BUFF);
						// The inspected building is set before inhabitants are counted. The shown
						// income is getIncomeValue() times that count, so 5 per inhabitant with 12
						// inhabitants shows 60.
						TileCollisionMap.setBuildingToInspect(oAffectedGameObject, false);
						iInfluencedInhabitants = TileCollisionMap.getInhabitantsInInflienceArea(1, false);
						if (oBuffObject != null)
						{
							oPopUp = UiScript.createCommerceIdleTooltip(sBuildingName, oBuffObject.getElapsedTime(), oAffectedGameObject.getIncomeTime(), oAffectedGameObject.getIncomeValue() * iInfluencedInhabitants, oAffectedGameObject.getEXP(), iInfluencedInhabitants);
						}
						else
						{
							oPopUp = null;
						}
						break;
    				case 3:
						// info required: influence value
                        oPopUp = UiScript.createDecorationIdleTooltip(sBuildingName, oAffectedGameObject.getInfluenceValue() / 100);
						break;
					case 4:
						// info required: influence value
                        oPopUp = UiScript.createWonderIdleTooltip(sBuildingName, oAffectedGameObject.getInfluenceValue() / 100);
						break;
					case 5:
						oPopUp = null;
						ToolBox.setUpHQScreen(oAffectedGameObject);
						break;
                    case 6:
						//invalid, action is taken in the tap callback
						oPopUp = null;
						break;
					default:
						oPopUp = null;
						break;
				}
			}
		}
		return oPopUp;
	}

	/**
	 * Applies only to type 16 objects that are road-connected and not for sale. It adds the
	 * highlight buff if absent. Otherwise, once elapsed time passes 50, it moves the time back by
	 * one duration: elapsed 120 with duration 100 becomes 20. doDraw calls this on every frame.
	 */
	private void setBuildingHighlight(GameObject oAffectedGameObject)
	{
		if (oAffectedGameObject != null)
		{
			if (oAffectedGameObject.getType() == 16
				&& oAffectedGameObject.isRoadConnected()
				&& oAffectedGameObject.isForSale() == false)	//the object isnt highlighted when it's for sale
			{
				BuffObject oBuffObject = oAffectedGameObject.findBuffObject(IdollarsConstants.BUILDING_HIGHLIGHT_RENDERING_BUFF);

				if (oBuffObject != null)
				{
					// It resets timer so it does not cancel the popup
					if (oBuffObject.getElapsedTime() > 50)
					{
						int iNewTime = oBuffObject.getElapsedTime() - oBuffObject.getDuration();
						oBuffObject.setElapsedTime(iNewTime == -1 ? 0 : iNewTime);
					}
				}
				else
				{
					oAffectedGameObject.addBuffClone(Repository.findBuff(IdollarsConstants.BUILDING_HIGHLIGHT_RENDERING_BUFF));
				}
			}
		}
	}

	/**
	 * Cost is the level constant times the instant build factor over 100, times whole construction
	 * minutes, times the fraction of time left. For example, level 10 (278), factor 100, and a
	 * 600000 ms build with 300000 ms elapsed give 278 × 1 × 10 × 0.5 = 1390. Integer division
	 * makes a build under 60 seconds cost 0, and the level must be at least 1.
	 */
	private void setInstantBuildPopup(String buildingName, GameObject gameObject)
	{
		User user = getUser();
		// construction time in seconds

		int constructionTime = gameObject.getConstructionTime()/1000;

		int timeLeft = constructionTime - gameObject.getElapsedTime()/1000;
		int maxLevelForExistingContracts = INSTANT_BUILD_LEVEL_THRESHOLDS[INSTANT_BUILD_LEVEL_THRESHOLDS.length-1];
        int playerLevel = user.getLevel();
		int levelBasedConstant = (playerLevel < INSTANT_BUILD_LEVEL_THRESHOLDS.length) ? INSTANT_BUILD_LEVEL_THRESHOLDS[user.getLevel()-1] : maxLevelForExistingContracts;

		int instantBuildSC = (int) ((levelBasedConstant * gameObject.getInstantBuildFactor()/100.0f) * (constructionTime/60) * (timeLeft/(float)constructionTime));

		Popup popUp = UiScript.createInstantBuildConfirmation(buildingName, gameObject.getConstructionTime() - gameObject.getConstructionTimeRemaining(), gameObject.getConstructionTime(), instantBuildSC);
        popUp.setAffectedGameObject(getUser().getPlayer(), getCamera(), gameObject, getTileScreenWidth(), getTileScreenHeight());
		ToolBox.setTogglePopUp(popUp, gameObject, instantBuildSC, -1000);
	}

	private void setSelectedObject(GameObject oAffectedGameObject)
	{
		if (ToolBox.getSelectedTool() == 0 || ToolBox.getSelectedTool() == 5)
		{
			setAffectedGameObject(oAffectedGameObject);
		}
	}

	/**
	 * Requires mUiPopup to be a non-null Popup; it is called only right after a tooltip is
	 * created.
	 */
	private void setTooltipPos()
	{
        ((Popup)mUiPopup).setAffectedGameObject(getUser().getPlayer(), getCamera(), getAffectedGameObject(), getTileScreenWidth(), getTileScreenHeight());
	}

	public void doDraw(IRenderingPlatform iGraphics)
	{
        doDraw(iGraphics, true);
	}

    /**
     * The popup is drawn only when drawPopup is true; false draws just the highlight.
     */
    public void doDraw(IRenderingPlatform iGraphics, boolean drawPopup)
    {
        GameObject oAffectedGameObject = getAffectedGameObject();
        if (oAffectedGameObject != null)
        {
            // set highlight to houses
            setBuildingHighlight(oAffectedGameObject);

            // popup
            if (drawPopup == true) {
                if (mUiPopup != null) {
                    mUiPopup.doDraw(iGraphics);

                    if (ToolSelection.popUpIdentifier == 1) {
                    }
                }
            }
        }
    }

	/**
	 * bAllowGO false stops both the city expansion setup and the forwarding of the tap to the
	 * building itself.
	 */
	public void gestureOccurred(GestureEvent oGestureEvent, boolean bAllowGO)
	{
		if (mUiPopup != null)
		{
			mUiPopup.gestureOccurred(oGestureEvent);
			// A gesture consumed by the tooltip goes no further, so taps on its buttons never
			// reach the map.
			if (oGestureEvent.isConsumed())
			{
				return;
			}
		}

		final int iType = oGestureEvent.getType();
		int iTypeToCheck = iType;
		// The event itself is changed, so callers that read the type after this call, such as
		// ToolDemolish, see a tap.
		if (iType == GestureEvent.HOLD_ENDED)
		{
			iTypeToCheck = GestureEvent.TAPPED;
			oGestureEvent.setType(iTypeToCheck);
		}
		// Ui popup is not on the event, lets check with Game
		switch (iTypeToCheck)
		{
			case GestureEvent.INITIAL_PRESS:
				break;
			case GestureEvent.TAPPED:
			{
				Camera2D oCamera = getCamera();
				final int mouseCollumn = oCamera.convertToTileIndexX(oGestureEvent.getX(), getEngine().getTileWidth());
				final int mouseRow = oCamera.convertToTileIndexY(oGestureEvent.getY(), getEngine().getTileHeight());

				// discard city expansion tap events
				GameObject oCityExpansion = TileCollisionMap.getCityExpansionAt(mouseCollumn, mouseRow);
				// Any tap on a city expansion tile stops here. Only sub type 6 expansions that are
				// not locked, and only with bAllowGO, open the expansion setup.
				if (oCityExpansion != null)
				{
					// check if city expansion isnt locked
					if (oCityExpansion.getSubType() == 6 && bAllowGO
						&& !ToolCityExpansion.isExpansionLocked(getEngine(), oCityExpansion.getObjectId()))
					{
						ToolBox.setUpCityExpansion(oCityExpansion);
					}
					break;
				}

				GameObject oFoundGO = TileCollisionMap.getBuildingAt(mouseCollumn, mouseRow);
				if (oFoundGO != null && !oFoundGO.isRoadConnected())
				{
					// no popup for buildings without road connection
					break;
				}
				// tap again on the selected building under construction
				if (mUiPopup != null && oFoundGO != null && oFoundGO == getAffectedGameObject()
						&& oFoundGO.getState() == 3)
				{
					// Re-opens the instant-build confirmation for the selected building under
					// construction, without touching the selection or the tooltip.
					int iNameTID = oFoundGO.getNameTID();
					String sBuildingName = TextStore.getInstance().get(iNameTID);

					setInstantBuildPopup(sBuildingName, oFoundGO);
					break;
				}

				mUiPopup = null;
				// tap on an empty plot opens the store
				if (ToolBox.getSelectedTool() == 0 && getAffectedGameObject() == null
						&& !TileCollisionMap.checkCollision(mouseCollumn, mouseRow, TileCollisionMap.COLLISION_TYPE_HOUSE))
				{
					// The tapped tile is stored in ToolConstructBuilding's static fields before
					// the store is toggled on.
					ToolConstructBuilding.smClickedOnPlotX = mouseCollumn;
					ToolConstructBuilding.smClickedOnPlotY = mouseRow;
                    UiScript.getHudToggleStore().toggleOn();
					break;
				}

				// Tapping the selected building again deselects it. This also matches when nothing
				// is selected and the tile has no building, since both are null.
				if (getAffectedGameObject() == oFoundGO)
				{
					// remove highlight effect from Game Object and
					// remove object from Logic
					removeSelectedObject();
					ToolBox.removeSelectedObject();
					break;
				}

				// set highlight effect to Game Object and erase
				// the rest
				setSelectedObject(oFoundGO);

				// set popup
				if (oFoundGO != null)
				{
					if (bAllowGO)
					{
						// The building may consume the tap itself, in which case it is deselected
						// and no tooltip is made.
						oFoundGO.gestureOccurred(oGestureEvent);
					}

					if (oGestureEvent.isConsumed())
					{
						removeSelectedObject();
					}
					else
					{
						// Non-zero tools stop here without consuming the event, leaving it
						// unconsumed for the caller.
						if (ToolBox.getSelectedTool() != 0)
						{
							break;
						}
						mUiPopup = createPopup(oFoundGO);
						popUpIdentifier=-1;
						if (oFoundGO.getSubType() == 1){
							popUpIdentifier=1;
							// With a popup, control stays disabled until logicUpdate handles
							// event 7 or the right soft key.
							if (mUiPopup != null)
							{
								GameController.enableControl=false;
							}
						}
						else if (oFoundGO.getSubType() == 5){

						}
						if (mUiPopup != null)
						{
							// reset timer
							mUiPopup.logicUpdate(0);

							setTooltipPos();
						}
					}
					oGestureEvent.consume();
				}
				break;
			}
			default:
				//action when tap outside a popUp
				popUpIdentifier=-1;
				// Drags, holds and every other type except initial press and tap clear the
				// selection both here and in ToolBox.
				removeSelectedObject();
				ToolBox.removeSelectedObject();
				break;

		}
	}

	public int logicUpdate(int iDeltaTime)
	{
		// The base update runs first and highlights the influence area. While a tooltip is open,
		// the affected object must be non-null, since it is read without a check.
		super.logicUpdate(iDeltaTime);
		if (mUiPopup != null)
		{
			if (getAffectedGameObject().isRoadConnected())
			{
				UiEvent oUiEvent = mUiPopup.logicUpdate(iDeltaTime);
				// Events are handled only when the tooltip returns one, so a soft key flag alone
				// waits until an event arrives.
				if (oUiEvent!=null){
					// Process Button Callbacks
					if (oUiEvent.getId() == UiScript.EVENT_CLOSE || UiScript.rightSoftkeyPressed==true)	// right button
					{
						UiScript.rightSoftkeyPressed=false;
						popUpIdentifier=-1;
						GameController.enableControl=true;
						// Returns UiScript.EVENT_CLOSE and restores GameController control without
						// clearing mUiPopup or the selection here.
						return UiScript.EVENT_CLOSE;
					}
					else if (oUiEvent.getId() == UiScript.EVENT_CHANGE_CONTRACT || UiScript.leftSoftkeyPressed==true)	// left button
					{
						UiScript.leftSoftkeyPressed=false;
						popUpIdentifier=-1;
						GameObject affectedGameObject=getAffectedGameObject();

						// The tooltip is dropped before ToolBox.setUpContractSelection takes over
						// the building, and this update then returns EVENT_NONE.
						mUiPopup = null;
						ToolBox.setUpContractSelection( affectedGameObject );
					}
				}
			}
		}
		if(mEvent != -1){
			// return the pending event once
			int temp = mEvent;
			mEvent = -1;
			return temp;
		}
		return EVENT_NONE;
	}

	public void removeSelectedObject()
	{
		mUiPopup = null;
		// Goes through ToolInfluenceArea.setAffectedGameObject, which strips the influence area
		// buff from the previously selected object.
		setAffectedGameObject(null);
	}

}
