package com.tornedor.xdollars;

public class ToolInfluenceArea extends ToolBase
{

	public static final int		EVENT_NONE	= 0;
	private static final boolean			DEBUG_INFLUENCE_AREA	= false;

	//var to temporariliy set a buff on the objects that are in the influence area of the affected game object
	private BuffObject mHighlightBuff;


	protected ToolInfluenceArea(IRpgEngine iEngine, User oUser)
	{
		super(iEngine, oUser);
		// Buff 48 is looked up once here and cloned onto every highlighted building.
		mHighlightBuff = Repository.findBuff(IdollarsConstants.BUILDING_HIGHLIGHT_RENDERING_BUFF);
	}

    /**
     * Highlights are reapplied on every update while an object is selected.
     */
    protected int logicUpdate(int iDeltaTime)
	{
		if (getAffectedGameObject() != null)
		{
			setHighlightOnBuildings(getAffectedGameObject());
		}

		return EVENT_NONE;
	}

    /**
     * Buff 88 is removed from the previous object before super changes the selection. Because of
     * that order, getAffectedGameObject still returns the old object here, and at most one object
     * carries the buff.
     */
    @Override
    protected void setAffectedGameObject(GameObject oAffectedGameObject)
	{
		if (getAffectedGameObject() != null)
		{
			//remove selection effect
            getAffectedGameObject().removeBuff(IdollarsConstants.BUFF_INFLUENCE_AREA_RENDERING_FX);
		}

		if (oAffectedGameObject != null)
		{
            //set building to selected state
            oAffectedGameObject.addBuffClone(Repository.findBuff(IdollarsConstants.BUFF_INFLUENCE_AREA_RENDERING_FX));
		}

		super.setAffectedGameObject(oAffectedGameObject);
	}

	/**
	 * Only objects with a positive influence radius highlight others. setBuildingToInspect must
	 * come first; the loop ends when the map returns null.
	 */
	protected void setHighlightOnBuildings(GameObject oAffectedGameObject)
	{
		if (oAffectedGameObject != null
			&& oAffectedGameObject.getInfluenceRadius() > 0)
		{
			TileCollisionMap.setBuildingToInspect(oAffectedGameObject, false);
			while (true)	//while there are more objects in the search area
			{
				oAffectedGameObject = TileCollisionMap.getNextBuildingInInflienceArea(1);
				if (oAffectedGameObject != null)
				{
					//set highlight to buildings that are connected and not for sale
					if (oAffectedGameObject.isRoadConnected() && !oAffectedGameObject.isForSale())
					{
						oAffectedGameObject.addBuffClone(mHighlightBuff);
					}
				}
				else
				{
					break;
				}
			}
		}
	}
}
