package com.tornedor.xdollars;

/**
 * The rules of the locked city expansions: they are bought in order of their object ids, and an
 * expansion costs its land in plots.
 */
public class ToolCityExpansion {

	/**
	 * An expansion stays locked while one with a lower object id is still to be bought.
	 */
	public static boolean isExpansionLocked(IRpgEngine engine, int objectId) {
		GameObjectController controller = engine.getObjectController();
		for (int i = 0; i < controller.size(); i++) {
			GameObject go = controller.elementAt(i);
			if (go.getSubType() == 6 && !go.isDisabled() && go.getObjectId() < objectId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cash price: the land plot cost for every tile of the expansion.
	 */
	static int getPrice(GameObject expansion) {
		return expansion.getWidth() * expansion.getHeight() * ToolBox.getLandConstructionCost();
	}

	/**
	 * Fortune point price: the cash price at the user's exchange rate, rounded up.
	 */
	static int getFortunePrice(GameObject expansion, User user) {
		return (getPrice(expansion) + user.getExchangeRate() - 1) / user.getExchangeRate();
	}

	/**
	 * Opens the expansion's land: it leaves the map and its buy event runs.
	 */
	static void unlock(GameObject expansion) {
		TileCollisionMap.removeBuilding(expansion);
		expansion.disable();
		expansion.getEngine().redrawTileBackBuffer();
		LevelScript.event(expansion.getEventId());
	}
}
