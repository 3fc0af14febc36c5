/*
 * Holds one popup and an integer value, set together by setPopUp and read back through the
 * getters. While a popup is set, draw, gesture and both key calls are forwarded to it; with none,
 * they do nothing.
 */
package com.tornedor.xdollars;

public class ToolDisplayPopup extends ToolBase
{
    UiComponent	mPopUp	= null;
    int			mValue	= 0;


    protected ToolDisplayPopup(IRpgEngine iEngine, User oUser)
    {
        super(iEngine, oUser);
    }

    /**
     * Resets to the empty state, after which logicUpdate returns -1.
     */
    public void clearPopUp()
    {
        mPopUp = null;
        mValue = 0;
    }

	public void doDraw(IRenderingPlatform iGraphics)
    {
        if (mPopUp !=null)
        {
            mPopUp.doDraw(iGraphics);
        }
    }

	public void gestureOccurred(GestureEvent oGestureEvent)
    {
        if (mPopUp !=null)
        {
            mPopUp.gestureOccurred(oGestureEvent);
        }
    }

    public UiComponent getPopUp()
    {
        return mPopUp;
    }

    public int getValue()
    {
        return mValue;
    }

	public void keyEventOccurred(int iType, int iMode, int iKeyCode)
    {
        if (mPopUp !=null)
        {
            mPopUp.keyEventOccurred(iType, iMode, iKeyCode);
        }
    }

	public void keyEventOccurred(int iType, int iKeyCode, int iScanCode, int iActionCode, char[] sPoints)
    {
        if (mPopUp !=null)
        {
            mPopUp.keyEventOccurred(iType, iKeyCode, iScanCode, iActionCode, sPoints);
        }
    }

	/**
	 * Returns the popup's event id and records the event with ToolBox.setLastUiEvent; -1 means no
	 * popup or no event on this update.
	 */
	public int logicUpdate(int iDeltaTime)
    {
        if (mPopUp ==null)
        {
            return -1;
        }

        UiEvent oUiEvent = mPopUp.logicUpdate(iDeltaTime);
        if (oUiEvent !=null)
        {
            ToolBox.setLastUiEvent(oUiEvent);
            return oUiEvent.getId();
        }

        return -1;
    }

    public void setPopUp(UiComponent oPopUp, int iValue)
    {
        mPopUp = oPopUp;
        mValue = iValue;
    }

}
