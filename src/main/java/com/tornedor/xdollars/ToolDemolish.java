/*
 * Demolition mode built on the selection tool. A tap or hold on a road-connected building that is
 * not for sale and not sub type 5 opens a demolish confirmation. A tap on a tile with no building
 * removes a road there or, failing that, a plot, with the land cost refunded. While a building is
 * pending, gestures go to the confirmation popup, and logicUpdate polls it each frame: it
 * demolishes on yes or the left soft key flag and clears on cancel or the right flag. Both flags
 * are static, so every instance shares them.
 */
package com.tornedor.xdollars;

/**
 * tool to demolish objects; road tiles can be removed from hud
 */
public class ToolDemolish extends ToolSelection
{
	private static final int	EVENT_RETURN	= 2;
	private static final int	EVENT_NONE		= 0;
	private static final int	EVENT_DESTROY	= 1;

    public static boolean leftSoftkeyPressed = false;
    public static boolean rightSoftkeyPressed = false;
    public static boolean demolishPopUp = false;

	public ToolDemolish(IRpgEngine iEngine, User oUser)
	{
		super(iEngine, oUser);
		// pre-create pop-up
		UiScript.createDemolishConfirmation();
	}

	/**
	 * Reads getAffectedGameObject(), so it must run after the affected object is set. The popup's
	 * component at index 6 is cast to UiNumberField, and any other component type there throws
	 * ClassCastException.
	 */
	private void updateScreenSellPrice()
	{
		// update sell price in confirmation screen
		int iSellPrice = ToolBox.getRefundDestroyedObjectCash(getAffectedGameObject().getConstructionCostCoins(), getAffectedGameObject().getConstructionCostFortunePoints(), true);
		UiNumberField oUiNumberField = (UiNumberField) (UiScript.createDemolishConfirmation().getComponentAt(6));
		oUiNumberField.setValue(iSellPrice);
	}

    @Override
    public void doDraw(IRenderingPlatform iGraphics)
	{
		// Passes false so the selection popup is not drawn; only the building highlight is drawn
		// under the demolish confirmation.
		super.doDraw(iGraphics, false);

		if (getAffectedGameObject() != null)
		{
			UiScript.createDemolishConfirmation().setCamera(getCamera());
            UiScript.createDemolishConfirmation().doDraw(iGraphics);
            // logicUpdate shows the HUD on every call, so the HUD stays hidden only because this
            // runs on each draw while a building is pending.
            GameStates.mUiHud.setVisible(false);
		}
	}

    /**
     * With a pending object, a 1101 or 1202 the popup did not take, on an empty tile or on the same
     * building, cancels the selection. A tap on another building leaves the confirmation open.
     */
    public void gestureOccurred(GestureEvent gestureEvent)
	{
		// while the confirmation popup is open, input goes to the popup only
		if (getAffectedGameObject() != null)
		{
            UiScript.createDemolishConfirmation().gestureOccurred(gestureEvent);
            // Only taps and drag ends that the popup left unconsumed are checked; other gesture
            // types are dropped while the popup is open.
            if (!gestureEvent.isConsumed() && (gestureEvent.getType() == GestureEvent.TAPPED || gestureEvent.getType() == GestureEvent.DRAG_ENDED))
            {
                // tap on no building or on the selected building closes the popup
                Camera2D oCamera = getCamera();
                final int mouseCollumn = oCamera.convertToTileIndexX(gestureEvent.getX(), getEngine().getTileWidth());
	            final int mouseRow = oCamera.convertToTileIndexY(gestureEvent.getY(), getEngine().getTileHeight());

                GameObject oFoundGameObject = TileCollisionMap.getBuildingAt(mouseCollumn, mouseRow);
                if (oFoundGameObject == null || (oFoundGameObject == getAffectedGameObject()))
                {
                    setAffectedGameObject(null);
                    gestureEvent.consume();
                }
            }
		}
		else
		{

			// The selection logic runs first with bAllowGO false, so game objects get no gesture.
			// It also rewrites HOLD_ENDED to TAPPED, which is why the type is read afterwards. For
			// holds it deselects first, and the code below can then select again.
			super.gestureOccurred(gestureEvent, false);

			// destroy object on tap or long press
			int iGestureType = gestureEvent.getType();
			boolean bCanDemolish = iGestureType == GestureEvent.TAPPED || iGestureType == GestureEvent.HOLDING || iGestureType == GestureEvent.HOLD_STARTED;
			if (bCanDemolish)
			{
				Camera2D oCamera = getCamera();
				final int mouseCollumn = oCamera.convertToTileIndexX(gestureEvent.getX(), getEngine().getTileWidth());
				final int mouseRow = oCamera.convertToTileIndexY(gestureEvent.getY(), getEngine().getTileHeight());

				// discard events on city expansions
				if (TileCollisionMap.getCityExpansionAt(mouseCollumn, mouseRow) == null)
				{
					GameObject oFoundGameObject = TileCollisionMap.getBuildingAt(mouseCollumn, mouseRow);
					if (oFoundGameObject != null)
					{
						if (oFoundGameObject.isRoadConnected() && !oFoundGameObject.isForSale() && oFoundGameObject.getSubType() != 5)
						{
							// open confirmation popup and disable all input except for that
							setAffectedGameObject(oFoundGameObject);
							UiScript.createDemolishConfirmation().setAffectedGameObject(getUser().getPlayer(), getCamera(), oFoundGameObject, getTileScreenWidth(), getTileScreenHeight());
							// Must follow setAffectedGameObject, since the sell price is read from
							// the newly affected object.
							updateScreenSellPrice();
							UiScript.createDemolishConfirmation().updateTitle(UiScript.loadText(oFoundGameObject.getNameTID()));
						}
						else
						{
							setAffectedGameObject(null);
						}
					}
					else
					{
						// destroy road tile
						boolean bBuildingDemolished = TileCollisionMap.removeRoadAt(mouseCollumn, mouseRow);
						// A false result from removeRoadAt falls through to removing a plot on the
						// same tile, which gets dust and a land refund but no sound.
						if (!bBuildingDemolished)
						{
							// otherwise remove a plot
							float iMouseGameX = oCamera.convertToGameX(gestureEvent.getX());
							float iMouseGameY = oCamera.convertToGameY(gestureEvent.getY());
							bBuildingDemolished = TileCollisionMap.removePlotAt(mouseCollumn, mouseRow);
							// refund the land cost
							if (bBuildingDemolished)
							{
								Effects.addDemolishDust(mouseCollumn, mouseRow);
								ToolBox.refundDestroyedObject(ToolBox.getLandConstructionCost(), -1, iMouseGameX, iMouseGameY, getEngine(), false);
							}
						}
						else
						{
							Toolkit.playSoundEffect(-1, 1);
							Effects.addDemolishDust(mouseCollumn, mouseRow);
						}
						if(bBuildingDemolished)
						{
							// The tile back buffer is redrawn only when a road or plot was
							// actually removed.
							getEngine().redrawTileBackBuffer();
						}
					}
				}
			}
		}
	}

    public void keyEventOccurred(int iType, int iMode, int iKeyCode)
    {
        // simulate a tap at the cursor position
        if (iMode == 0 && iKeyCode == 12)
        {
            // Mode 0 with key code 12 builds a TAPPED event at GameController's mouse position and
            // sends it through gestureOccurred, so key input follows the same popup routing as
            // touch.
            GestureEvent openEvent = new GestureEvent();
            openEvent.setType(GestureEvent.TAPPED);
            openEvent.addPoint(GameController.getMouseX(), GameController.getMouseY());
            gestureOccurred(openEvent);
        }
        // Mode 3 only sets the soft key flags; logicUpdate acts on them on its next call while a
        // building is pending.
        if (iMode == 3)
        {
            if (iType == 2)             //left soft key
                leftSoftkeyPressed = true;
            else if (iType == 7)            //right soft key
                rightSoftkeyPressed = true;
        }
    }

    @Override
    public int logicUpdate(int iDeltaTime)
	{

        GameObject oCurrentAffected = getAffectedGameObject();
        if (oCurrentAffected != null)
		{
            // no confirmation for these sub types
            if (oCurrentAffected.getSubType() == 5 || oCurrentAffected.getSubType() == 6)
            {
                setAffectedGameObject(null);
            }
            else
            {
                // The returned event is used without a null check. Its id or a pending soft key
                // flag picks the branch; with neither, the popup stays open.
                UiEvent oUiEvent = UiScript.createDemolishConfirmation().logicUpdate(iDeltaTime);
                int iUiEventId = oUiEvent.getId();

                if (iUiEventId == UiScript.EVENT_YES || leftSoftkeyPressed)               // yes
                {
                    leftSoftkeyPressed = false;
                    demolishPopUp = false;
                    // Refund, dust and removal from the collision map all use oCurrentAffected
                    // before it is disabled and the selection is cleared.
                    ToolBox.refundDestroyedObject(oCurrentAffected);
                    Effects.addDemolishDustForConstruction(oCurrentAffected);
                    Toolkit.playSoundEffect(-1, 1);
                    TileCollisionMap.removeBuilding(oCurrentAffected);
                    oCurrentAffected.disable();
                    setAffectedGameObject(null);

                    GameStates.mUiHud.setVisible(true);
                    Toolkit.removeAllSoftKeys();
                }
                else if (iUiEventId == UiScript.EVENT_CANCEL || rightSoftkeyPressed)           // no
                {
                    rightSoftkeyPressed = false;
                    demolishPopUp = false;

                    // do nothing, just return to normal state
                    setAffectedGameObject(null);

                    GameStates.mUiHud.setVisible(true);
                    Toolkit.removeAllSoftKeys();
                }
            }
		}

		// Runs on every call, pending or not; doDraw hides the HUD again while a building is
		// pending.
		GameStates.mUiHud.setVisible(true);
		return EVENT_NONE;
	}

}
