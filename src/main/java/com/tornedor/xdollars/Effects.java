package com.tornedor.xdollars;

/**
 * Short effects on the map. Each is an effect buff: on the object it concerns, or on a short-lived
 * effect object placed for it. Effect 0 is the beam of building and buying; demolishing raises dust.
 */
public class Effects {

	/** The effect buff of each effect id. */
	private static final int[] EFFECT_BUFFS = { IdollarsConstants.BUFF_EFFECT_HOLY_BEAM };

	/** Lifetime of an effect object, in milliseconds. */
	private static final int EFFECT_LIFETIME = 1000;

	private static IRpgEngine smEngine;

	public static void setEngine(IRpgEngine engine) {
		smEngine = engine;
	}

	static IRpgEngine getEngine() {
		return smEngine;
	}

	public static void addEffect(int effect, GameObject gameObject) {
		gameObject.addBuffClone(Repository.findBuff(EFFECT_BUFFS[effect]));
	}

	public static void addEffectAtTile(int effect, int tileX, int tileY) {
		addEffect(effect, addEffectObject(tileX, tileY, 1, 1));
	}

	public static void addDemolishDust(int tileX, int tileY) {
		addDust(addEffectObject(tileX, tileY, 1, 1));
	}

	/**
	 * Dust over the whole footprint of a building that goes away.
	 */
	public static void addDemolishDustForConstruction(GameObject gameObject) {
		addDust(addEffectObject(gameObject.getTileX(), gameObject.getTileY(), gameObject.getWidth(), gameObject.getHeight()));
	}

	private static void addDust(GameObject gameObject) {
		gameObject.addBuffClone(Repository.findBuff(IdollarsConstants.BUFF_EFFECT_DUST));
	}

	private static GameObject addEffectObject(int tileX, int tileY, int width, int height) {
		GameObject effect = smEngine.getObjectController().addGameObject(4, new int[][] { { ResourceIDs.ANM_EMPTY } }, smEngine, true);
		effect.setTilePos(tileX, tileY);
		effect.setWidth(width);
		effect.setHeight(height);
		effect.setLifetime(EFFECT_LIFETIME);
		return effect;
	}
}
