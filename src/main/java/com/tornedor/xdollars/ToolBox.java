package com.tornedor.xdollars;

import java.io.EOFException;

import com.sumea.levelfactory.plugin.LevelDataProvider;

/**
 * The tools of the map and which one is in use: 0 select, 1 store, 2 construct a building,
 * 3 road, 4 land, 5 demolish, 11 contracts, 12 HQ screen, and the popups under negative ids
 * (-1000 instant build, -1001 not enough fortune, -1002 level up, -1003 not enough coins,
 * -1004 city expansion, -1005 buy a building for sale, -1012 exchange fortune). Gestures, keys,
 * updates and drawing go to the tool in use. changeTool takes the HUD's events (10 to 17) and the
 * popup ids.
 */
public class ToolBox {

	private static final String RMS_NAME = "TOOLBOX_RMS";

	/** Cash price of a land plot. */
	private static final int LAND_PLOT_COST = 100;

	/** The popup (negative) tool ids. */
	private static final int POPUP_INSTANT_BUILD = -1000;
	private static final int POPUP_NOT_ENOUGH_FORTUNE = -1001;
	private static final int POPUP_LEVEL_UP = -1002;
	private static final int POPUP_NOT_ENOUGH_COINS = -1003;
	private static final int POPUP_CITY_EXPANSION = -1004;
	private static final int POPUP_BUY = -1005;
	private static final int POPUP_EXCHANGE = -1012;

	/** Tool construction steps of loadNext. */
	private static final int LOAD_STEPS = 6;

	/** Position of the HUD's selection bar. */
	public static int selectionCount;

	/** The shortfall the not-enough-coins popup offers to cover. */
	public static int smNotEnoughCashAmount;

	public static int smSelectedTool;

	private static int smPreviousTool;

	private static int smLoadStep;

	private static IRpgEngine smEngine;

	private static User smUser;

	private static ToolSelection smSelection;

	private static ToolConstructBuilding smConstruct;

	private static ToolConstructionHQ smConstructHQ;

	/** smConstruct or smConstructHQ, whichever tool 2 uses. */
	private static ToolConstructBuilding smActiveConstruct;

	private static ToolConstructRoadOrLand smRoadOrLand;

	private static ToolDemolish smDemolish;

	private static ToolDisplayPopup smPopup;

	/** The screen of tools 1, 11 and 12. */
	private static UiComponent smScreen;

	/** The object a popup is about. */
	private static GameObject smPopupObject;

	private static UiEvent smLastUiEvent;

	/** Tutorial tile limits, kept for tools made later: plots and roads, trees, the HQ. */
	private static int[][] smPlotLimits = new int[2][];
	private static int[][] smTreeLimits = new int[2][];
	private static int[][] smHQLimits = new int[2][];

	/**
	 * Makes one tool per call for the engine. A new engine starts again from the first.
	 */
	public static void loadNext(IRpgEngine engine, User user, LevelDataProvider provider) {
		if (engine != smEngine) {
			smEngine = engine;
			smLoadStep = 0;
		}
		smUser = user;
		switch (smLoadStep++) {
			case 0:
				smSelection = new ToolSelection(engine, user);
				break;
			case 1:
				smConstruct = new ToolConstructBuilding(engine, user);
				smConstruct.limitPlotConstruction(smTreeLimits[0], smTreeLimits[1]);
				break;
			case 2:
				smConstructHQ = new ToolConstructionHQ(engine, user);
				smConstructHQ.limitPlotConstruction(smHQLimits[0], smHQLimits[1]);
				break;
			case 3:
				smRoadOrLand = new ToolConstructRoadOrLand(engine, user);
				smRoadOrLand.limitPlotConstruction(smPlotLimits[0], smPlotLimits[1]);
				break;
			case 4:
				smDemolish = new ToolDemolish(engine, user);
				break;
			default:
				smPopup = new ToolDisplayPopup(engine, user);
				smActiveConstruct = smConstruct;
				smSelectedTool = 0;
				smPreviousTool = 0;
				break;
		}
	}

	/**
	 * True once every tool exists for the engine the level loaded last.
	 */
	public static boolean isLoaded() {
		return smLoadStep >= LOAD_STEPS && smEngine == Effects.getEngine();
	}

	public static int getSelectedTool() {
		return smSelectedTool;
	}

	public static int getPreviousTool() {
		return smPreviousTool;
	}

	private static void setTool(int tool) {
		smPreviousTool = smSelectedTool;
		smSelectedTool = tool;
	}

	/**
	 * Leaves the tool in use, dropping its selection, unfinished placement or popup, and takes up
	 * the selection tool.
	 */
	private static void select() {
		if (smSelectedTool == 2) {
			smActiveConstruct.clearConstruction();
		}
		smSelection.removeSelectedObject();
		smRoadOrLand.removeSelectedObject();
		smDemolish.removeSelectedObject();
		smPopup.clearPopUp();
		smPopupObject = null;
		setTool(0);
	}

	/**
	 * Acts on a HUD event or opens a popup: 10 store, 12 land, 14 road, 16 demolish, 11/13/15/17
	 * and 0 back to selection, -1008 place the HQ, -1002 level up, -1003 not enough coins, -1012
	 * exchange fortune. Other ids change nothing.
	 */
	public static void changeTool(int tool) {
		switch (tool) {
			case 0:
			case UiScript.EVENT_HUD_STORE_OFF:
			case UiScript.EVENT_HUD_LAND_OFF:
			case UiScript.EVENT_HUD_ROAD_OFF:
			case UiScript.EVENT_HUD_DEMOLISH_OFF:
				select();
				break;
			case UiScript.EVENT_HUD_STORE_ON:
				select();
				smScreen = UiScript.createShopScreen();
				setTool(1);
				break;
			case UiScript.EVENT_HUD_LAND_ON:
			case UiScript.EVENT_HUD_ROAD_ON:
				select();
				smRoadOrLand.changeBuildType(tool == UiScript.EVENT_HUD_LAND_ON ? ToolConstructRoadOrLand.BUILD_LAND : ToolConstructRoadOrLand.BUILD_ROAD);
				setTool(tool == UiScript.EVENT_HUD_LAND_ON ? 4 : 3);
				break;
			case UiScript.EVENT_HUD_DEMOLISH_ON:
				select();
				setTool(5);
				break;
			case -1008:
				select();
				smActiveConstruct = smConstructHQ;
				smConstructHQ.setBuildingToConstruct();
				setTool(2);
				break;
			case POPUP_LEVEL_UP:
				showPopup(UiScript.createLevelUpScreen(smUser.getLevel()), null, 0, tool);
				break;
			case POPUP_NOT_ENOUGH_COINS:
				showPopup(UiScript.createNotEnoughCoinsPopup(smNotEnoughCashAmount), null, smNotEnoughCashAmount, tool);
				break;
			case POPUP_EXCHANGE:
				showPopup(UiScript.createExchangeFortunePopup(), null, 0, tool);
				break;
			default:
				break;
		}
	}

	private static void showPopup(UiComponent popup, GameObject gameObject, int value, int tool) {
		smPopup.setPopUp(popup, value);
		smPopupObject = gameObject;
		setTool(tool);
	}

	/**
	 * Shows a popup about an object, with a value such as its price; tool tells which popup it is.
	 */
	public static void setTogglePopUp(Popup popup, GameObject gameObject, int value, int tool) {
		showPopup(popup, gameObject, value, tool);
		if (tool == POPUP_INSTANT_BUILD) {
			TutorialFlow.constructionSiteClicked();
		}
	}

	/**
	 * Opens the HQ screen over the whole screen; the HUD hides until it closes.
	 */
	public static void setUpHQScreen(GameObject hq) {
		smScreen = UiScript.createHQScreen();
		HQScreen.updateValues(smUser, smEngine.getObjectController());
		GameStates.mUiHud.setVisible(false);
		setTool(12);
	}

	/**
	 * Opens the contracts for the house over the whole screen; the HUD hides until it closes.
	 */
	public static void setUpContractSelection(GameObject gameObject) {
		smScreen = UiScript.createContractScreen(gameObject);
		GameStates.mUiHud.setVisible(false);
		setTool(11);
	}

	/**
	 * Offers the expansion for cash or fortune points.
	 */
	public static void setUpCityExpansion(GameObject cityExpansion) {
		Popup popup = UiScript.createExpandCityScreen(ToolCityExpansion.getPrice(cityExpansion),
				ToolCityExpansion.getFortunePrice(cityExpansion, smUser));
		UiScript.centerOnScreen(popup);
		setTogglePopUp(popup, cityExpansion, 0, POPUP_CITY_EXPANSION);
	}

	public static void removeSelectedObject() {
		smSelection.removeSelectedObject();
	}

	public static void setLastUiEvent(UiEvent event) {
		smLastUiEvent = event;
	}

	/**
	 * Updates the tool in use. Returns what the game reacts to: 4 a store item chosen (or a popup
	 * or screen closed, which brings the HUD back), 3 the store closed, the construction tool's events (1 built, 2 cancelled, 3 and
	 * 4 not built), 19 the fortune shop asked for; 0 otherwise.
	 */
	public static int logicUpdate(int elapsed) {
		switch (smSelectedTool) {
			case 0:
				if (smSelection.logicUpdate(elapsed) == UiScript.EVENT_CLOSE) {
					smSelection.removeSelectedObject();
				}
				return 0;
			case 1: {
				UiEvent event = smScreen.logicUpdate(elapsed);
				if (event.getId() == UiScript.EVENT_BUY) {
					setTool(2);
					smActiveConstruct = smConstruct;
					smConstruct.activate();
					smConstruct.setBuildingToConstruct(event.getParameter());
					return 4;
				} else if (event.getId() == UiScript.EVENT_CLOSE) {
					select();
					return 3;
				}
				return 0;
			}
			case 2: {
				int result = smActiveConstruct.logicUpdate(elapsed);
				if (result == ToolConstructBuilding.EVENT_CONSTRUCT || result == ToolConstructBuilding.EVENT_CANCEL) {
					select();
				}
				return result;
			}
			case 3:
			case 4:
				smRoadOrLand.logicUpdate(elapsed);
				return 0;
			case 5:
				smDemolish.logicUpdate(elapsed);
				return 0;
			case 11:
			case 12: {
				int id = smScreen.logicUpdate(elapsed).getId();
				if (id == UiScript.EVENT_SAVE) {
					// the HQ's rename: the user takes the field's name, which its statistics show
					smUser.setCityName(((HQScreen) smScreen).getCityName());
					HQScreen.setCityName(smUser.getCityName());
				}
				if (id == UiScript.EVENT_CLOSE || id == UiScript.EVENT_CONTRACT_SIGNED) {
					select();
					return 4;
				}
				return 0;
			}
			default: {
				int id = smPopup.logicUpdate(elapsed);
				return id == -1 ? 0 : popupEvent(id);
			}
		}
	}

	/**
	 * The answer to the popup in use: pays and acts on a yes, and closes it.
	 */
	private static int popupEvent(int id) {
		int value = smPopup.getValue();
		GameObject gameObject = smPopupObject;
		switch (id) {
			case UiScript.EVENT_YES:
				select();
				if (smPreviousTool == POPUP_INSTANT_BUILD) {
					if (smUser.removeFortunePoints(value)) {
						gameObject.finishConstruction();
						TutorialFlow.instantBuildClicked();
					} else {
						showPopup(UiScript.createNotEnoughFortunePopup(value), null, value, POPUP_NOT_ENOUGH_FORTUNE);
					}
				} else if (smPreviousTool == POPUP_BUY) {
					if (smUser.removeCash(value)) {
						gameObject.setForSale(-1);
					} else {
						smNotEnoughCashAmount = value - smUser.getCash();
						changeTool(POPUP_NOT_ENOUGH_COINS);
					}
				}
				return 4;
			case UiScript.EVENT_OK:
				// exchange the fortune points the button carries for cash
				select();
				int points = smLastUiEvent.getParameter();
				if (smUser.removeFortunePoints(points)) {
					smUser.addCash(points * smUser.getExchangeRate());
				}
				return 4;
			case UiScript.EVENT_BUY_EXPANSION_WITH_FORTUNE:
			case UiScript.EVENT_BUY_EXPANSION_WITH_DOLLARS:
				select();
				if (id == UiScript.EVENT_BUY_EXPANSION_WITH_FORTUNE ? smUser.removeFortunePoints(ToolCityExpansion.getFortunePrice(gameObject, smUser))
						: smUser.removeCash(ToolCityExpansion.getPrice(gameObject))) {
					ToolCityExpansion.unlock(gameObject);
				} else if (id == UiScript.EVENT_BUY_EXPANSION_WITH_FORTUNE) {
					showPopup(UiScript.createNotEnoughFortunePopup(ToolCityExpansion.getFortunePrice(gameObject, smUser)), null, 0, POPUP_NOT_ENOUGH_FORTUNE);
				} else {
					smNotEnoughCashAmount = ToolCityExpansion.getPrice(gameObject) - smUser.getCash();
					changeTool(POPUP_NOT_ENOUGH_COINS);
				}
				return 4;
			case UiScript.EVENT_FORTUNE_SHOP:
				select();
				return UiScript.EVENT_FORTUNE_SHOP;
			case UiScript.EVENT_NO:
			case UiScript.EVENT_CANCEL:
			case UiScript.EVENT_CLOSE:
				if (smSelectedTool == POPUP_INSTANT_BUILD) {
					TutorialFlow.instantBuildCancelled();
				}
				select();
				return 4;
			default:
				return 0;
		}
	}

	private static ToolBase getActiveTool() {
		switch (smSelectedTool) {
			case 0:
				return smSelection;
			case 1:
			case 11:
			case 12:
				return null;
			case 2:
				return smActiveConstruct;
			case 3:
			case 4:
				return smRoadOrLand;
			case 5:
				return smDemolish;
			default:
				return smPopup;
		}
	}

	public static void gestureOccurred(GestureEvent event) {
		ToolBase tool = getActiveTool();
		if (tool == smSelection) {
			smSelection.gestureOccurred(event, true);
		} else if (tool != null) {
			tool.gestureOccurred(event);
		} else {
			smScreen.gestureOccurred(event);
		}
		if (tool == smPopup) {
			event.consume();
		}
	}

	public static void keyEventOccurred(int key, int event, int timeStamp) {
		ToolBase tool = getActiveTool();
		if (tool != null) {
			tool.keyEventOccurred(key, event, timeStamp);
		} else {
			smScreen.keyEventOccurred(key, event, timeStamp);
		}
	}

	public static void keyEventOccurred(int event, int keyCode, int internalKey, int timeStamp, char[] chars) {
		ToolBase tool = getActiveTool();
		if (tool != null) {
			tool.keyEventOccurred(event, keyCode, internalKey, timeStamp, chars);
		} else {
			smScreen.keyEventOccurred(event, keyCode, internalKey, timeStamp, chars);
		}
	}

	public static void doDraw(IRenderingPlatform platform) {
		ToolBase tool = getActiveTool();
		if (tool != null) {
			tool.doDraw(platform);
		} else {
			smScreen.doDraw(platform);
		}
	}

	/**
	 * Draws what lies under the objects: the grid of the placing tools.
	 */
	public static void doDrawPreGameObjects(IRenderingPlatform platform) {
		ToolBase tool = getActiveTool();
		if (tool != null) {
			tool.doDrawPreGameObjects(platform);
		}
	}

	/**
	 * Shows a rising number over the object: coins (buff 55) or experience (buff 54).
	 */
	public static void addFloatingEffectBuff(GameObject gameObject, int value, int buffId) {
		gameObject.addBuffClone(Repository.findBuff(buffId)).setValue(value);
	}

	/**
	 * Half of what was paid: the coins, with the fortune points at the exchange rate when
	 * withFortune is set.
	 */
	public static int getRefundDestroyedObjectCash(int coins, int fortunePoints, boolean withFortune) {
		return (coins + (withFortune && fortunePoints > 0 ? fortunePoints * smUser.getExchangeRate() : 0)) / 2;
	}

	public static void refundDestroyedObject(GameObject gameObject) {
		refundDestroyedObject(gameObject.getConstructionCostCoins(), gameObject.getConstructionCostFortunePoints(), gameObject.getX(),
				gameObject.getY(), gameObject.getEngine(), true);
	}

	/**
	 * Pays the refund and shows it rising from the game point (x, y).
	 */
	public static void refundDestroyedObject(int coins, int fortunePoints, float x, float y, IRpgEngine engine, boolean withFortune) {
		int cash = getRefundDestroyedObjectCash(coins, fortunePoints, withFortune);
		smUser.addCash(cash);
		GameObject effect = engine.getObjectController().addGameObject(4, new int[][] { { ResourceIDs.ANM_EMPTY } }, engine, true);
		effect.setPos(x, y);
		effect.setLifetime(Repository.findBuff(IdollarsConstants.FLOATING_NUMBERS_RENDERING_BUFF).getDuration());
		addFloatingEffectBuff(effect, cash, IdollarsConstants.FLOATING_NUMBERS_RENDERING_BUFF);
	}

	public static int getLandConstructionCost() {
		return ToolConstructRoadOrLand.mLandPlotCost;
	}

	/**
	 * Limits buying plots and building roads to these tiles; null lifts the limit.
	 */
	public static void limitPlotConstruction(int[] plotsX, int[] plotsY) {
		smPlotLimits = new int[][] { plotsX, plotsY };
		if (smRoadOrLand != null) {
			smRoadOrLand.limitPlotConstruction(plotsX, plotsY);
		}
	}

	public static void limitTreePlotConstruction(int[] plotsX, int[] plotsY) {
		smTreeLimits = new int[][] { plotsX, plotsY };
		if (smConstruct != null) {
			smConstruct.limitPlotConstruction(plotsX, plotsY);
		}
	}

	public static void limitHQConstruction(int[] plotsX, int[] plotsY) {
		smHQLimits = new int[][] { plotsX, plotsY };
		if (smConstructHQ != null) {
			smConstructHQ.limitPlotConstruction(plotsX, plotsY);
		}
	}

	/**
	 * The land plot cost after the version header.
	 */
	public static void saveRecordStore() {
		TorneDorByteArray data = TorneDorByteArray.createByteArrayForWriting();
		RMSVersion.saveRecordstore(data, RMS_NAME);
		data.writeInt(ToolConstructRoadOrLand.mLandPlotCost);
		Toolkit.writeRecordByteArray(RMS_NAME, data, 0);
	}

	/**
	 * Without a record the land plot costs LAND_PLOT_COST.
	 */
	public static void loadRecordStore() {
		TorneDorByteArray data = Toolkit.readRecordByteArray(RMS_NAME);
		ToolConstructRoadOrLand.mLandPlotCost = LAND_PLOT_COST;
		if (data != null) {
			try {
				RMSVersion.loadRecordStore(data, RMS_NAME);
				ToolConstructRoadOrLand.mLandPlotCost = data.readInt();
			} catch (EOFException e) {
				e.printStackTrace();
			}
		}
	}
}
