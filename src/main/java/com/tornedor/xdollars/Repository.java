package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The templates of every building (the store's items and what saved buildings are cloned from),
 * read from layer 327768 and built like level objects, and the buffs, read from 327769: int count,
 * then count records as BuffObject.read reads them.
 */
public class Repository {

	private static BuffObject[] smBuffs;

	private static ObjectLinkGameObjects[] smTemplates;

	/** Builds the templates; its engine has no level, only the listener. */
	private static RpgEngineFoundation smFoundation;

	private static int smTemplatesCreated;

	/**
	 * Prepares loading once; later calls change nothing.
	 */
	public static void init(GameStates gameStates) {
		if (smFoundation == null) {
			RpgEngine engine = new RpgEngine(ResourceIDs.REPOSITORY, gameStates, new LayerLink[0], -1, -1, -1, -1, 0);
			smFoundation = new RpgEngineFoundation(engine);
			smFoundation.setEventListener(gameStates);
			smFoundation.setCamera(new Camera2D());
		}
	}

	/**
	 * One step per call: the buffs, then the template layer, then one template.
	 */
	public static void loadNext() {
		try {
			if (smBuffs == null) {
				DataInputStream in = Toolkit.getResourceStream(ResourceIDs.LAYER_REPOSITORY_BUFFS);
				smBuffs = new BuffObject[in.readInt()];
				for (int i = 0; i < smBuffs.length; i++) {
					smBuffs[i] = BuffObject.read(in);
				}
				in.close();
			} else if (smTemplates == null) {
				smTemplates = new LayerGameObjects(ResourceIDs.LAYER_REPOSITORY_GAMEOBJECTS, new ToolkitDataProvider()).getObjects();
			} else {
				smFoundation.createGameObject(smTemplates[smTemplatesCreated++], false);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isLoadingComplete() {
		return smTemplates != null && smTemplatesCreated == smTemplates.length;
	}

	/**
	 * Nothing in the repository changes over time.
	 */
	public static void logicUpdate(int elapsed) {
	}

	/**
	 * The template with this object id, or null.
	 */
	public static GameObject findGameObject(int objectId) {
		return smFoundation.mGameObjectController.find(objectId);
	}

	/**
	 * The buff with this id, or null.
	 */
	public static BuffObject findBuff(int buffId) {
		for (int i = 0; i < smBuffs.length; i++) {
			if (smBuffs[i].getBuffId() == buffId) {
				return smBuffs[i];
			}
		}
		return null;
	}

	static BuffObject[] getBuffs() {
		return smBuffs;
	}
}
