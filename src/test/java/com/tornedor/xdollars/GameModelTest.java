package com.tornedor.xdollars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The city's jobs through the program as it starts, its engine and its tools, on the level FARM:
 * HQ at (43,28), house (41,31), pizza place (49,31), tree (44,32), road along row 30, free plots at
 * (38..39, 31..32).
 */
@RunWith(GameTestRunner.class)
public class GameModelTest {
	private GameStates mGame;
	private IRpgEngine mEngine;
	private User mUser;

	/** Starts the program as after a restart (the static maps gone) and enters the city. */
	@Before
	public void start() throws Exception {
		for (String map : new String[] { "smRoadTileMap", "smPlotTileMap", "smBuildingTileMap", "smCityExpansionTileMap", "smCollisionTileMap" }) {
			field(TileCollisionMap.class, map).set(null, null);
		}
		DCvDollars activity = Robolectric.buildActivity(DCvDollars.class).setup().get();
		for (int i = 0; i < 100 && field(activity, "mGameFlowProcessor") == null; i++) {
			activity.logicUpdate(30);
		}
		mGame = (GameStates) field(field(field(activity, "mGameFlowProcessor"), "mHandler"), "mGameStates");
		// the level loads and fades in behind the menus, then "Play" enters it; nothing is drawn
		for (int i = 0; i < 3000 && (mGame.mState != GameStates.STATE_GAME || !ToolBox.isLoaded()); i++) {
			frame(17);
		}
		mGame.enterGame();
		frame(17);
		for (int i = 0; i < 3000 && mGame.mState != GameStates.STATE_GAME; i++) {
			frame(17);
		}
		TutorialFlow.changeState(TutorialFlow.STATE_DONE);
		mEngine = Effects.getEngine();
		mUser = mGame.getUser();
	}

	/** A frame; GameStates measures frames by the wall clock and skips those under 16 ms. */
	private void frame(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		mGame.logicUpdate(ms);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object field(Object owner, String name) throws Exception {
		return field(owner.getClass(), name).get(owner);
	}

	private void gesture(GestureEvent event, int type, int x, int y) {
		event.addPoint(x, y);
		event.setType(type);
		mGame.gestureOccurred(event);
		frame(17);
	}

	private void tap(int x, int y) {
		GestureEvent event = new GestureEvent();
		gesture(event, GestureEvent.INITIAL_PRESS, x, y);
		gesture(event, GestureEvent.TAPPED, x, y);
	}

	private void tapTile(int x, int y) {
		tap(mEngine.getCamera().convertToScreenX(x * 32 + 16), mEngine.getCamera().convertToScreenY(y * 32 + 16));
	}

	private void holdTile(int x, int y) {
		gesture(new GestureEvent(), GestureEvent.HOLD_STARTED, mEngine.getCamera().convertToScreenX(x * 32 + 16), mEngine.getCamera().convertToScreenY(y * 32 + 16));
	}

	/** Taps the button firing the event in the component, looking into nested collections. */
	private boolean tapButton(UiComponent component, int event) {
		if (component instanceof UiButton && ((UiButton) component).getEvent() == event) {
			tap(component.getX() + component.getWidth() / 2, component.getY() + component.getHeight() / 2);
			return true;
		}
		for (int i = 0; component instanceof UiCollection; i++) {
			try {
				if (tapButton(((UiCollection) component).getComponentAt(i), event)) {
					return true;
				}
			} catch (ArrayIndexOutOfBoundsException end) {
				break;
			}
		}
		return false;
	}

	private UiComponent popup() throws Exception {
		return ((ToolDisplayPopup) field(ToolBox.class, "smPopup").get(null)).getPopUp();
	}

	/** Picks the store's first house for the plot at (38,31) and confirms with the soft key. */
	private GameObject buildBungalow() {
		tapTile(38, 31);
		mGame.changeStateOnUIEvent(UiScript.EVENT_HUD_STORE_ON);
		assertEquals(1, ToolBox.getSelectedTool());
		tap(135 + 10 + 25 + 29 + 40, 50 + 10 + 193 + 10);
		assertEquals(2, ToolBox.getSelectedTool());
		mGame.keyEventOccurred(22, 0, 0);
		frame(17);
		assertEquals(0, ToolBox.getSelectedTool());
		return TileCollisionMap.getBuildingAt(38, 32);
	}

	@Test
	public void dragScrollsAndPinchZoomsWithinLimits() {
		assertTrue(mEngine.isPhysicsEnabled());
		Camera2D camera = mEngine.getCamera();
		float x = camera.getX();
		GestureEvent drag = new GestureEvent();
		gesture(drag, GestureEvent.INITIAL_PRESS, 240, 160);
		gesture(drag, GestureEvent.DRAG_PRE, 250, 160);
		gesture(drag, GestureEvent.DRAGGING, 410, 160);
		assertEquals(x - 160, camera.getX(), 0.5f);
		gesture(drag, GestureEvent.DRAGGING, 30000, 160);
		assertEquals(camera.limitX(-1e6f), camera.getX(), 0f);
		for (int[] pinch : new int[][] { { 200, 824 }, { 1000, 665 }, { -2000, 1024 } }) {
			gesture(new GestureEvent(), GestureEvent.MULTI_PINCHING, pinch[0], 0);
			assertEquals(pinch[1], camera.convertMeasurmentToScreenX(1024));
			// zoomed out at the map's edge, a tap beside the map selects nothing
			tap(20, 200);
		}
		// a script's spotlight turns the camera to its object for the object's lifetime
		GameObject tree = TileCollisionMap.getBuildingAt(44, 32);
		tree.setLifetime(1000);
		mEngine.spotLight(tree, 0);
		frame(17);
		assertSame(tree, camera.getObjectToTrack());
	}

	@Test
	public void selectingShowsInfluenceAndTheContracts() {
		GameObject house = TileCollisionMap.getBuildingAt(41, 31);
		GameObject tree = TileCollisionMap.getBuildingAt(44, 32);
		// the tree's 2 % reach the house, which reaches the HQ by road
		assertEquals(200, house.getCalculatedInfluenceValue());
		assertTrue(house.isRoadConnected());
		tapTile(44, 32);
		assertNotNull(tree.findBuffObject(IdollarsConstants.BUFF_INFLUENCE_AREA_RENDERING_FX));
		assertNotNull(house.findBuffObject(IdollarsConstants.BUILDING_HIGHLIGHT_RENDERING_BUFF));
		tapTile(41, 31);
		assertEquals(11, ToolBox.getSelectedTool());
	}

	@Test
	public void buildingFromTheStoreIsPaidAndBuiltInItsTime() throws Exception {
		int cash = mUser.getCash();
		GameObject bungalow = buildBungalow();
		assertEquals(cash - 100, mUser.getCash());
		assertEquals(3, bungalow.getState());
		// the engine runs long frames in halved slices, which lose a millisecond each
		mEngine.logicUpdate(31000, mUser);
		assertEquals(1, bungalow.getState());
		// the pizza place rebuilt: 3 minutes at level 1 cost 250 * 3 fortune points to finish at once
		GameObject pizza = TileCollisionMap.getBuildingAt(50, 32);
		pizza.behaviorBeginConstruction();
		mUser.addFortunePoints(1000);
		int fortune = mUser.getFortunePoints();
		tapTile(50, 32);
		assertEquals(-1000, ToolBox.getSelectedTool());
		assertTrue(tapButton(popup(), UiScript.EVENT_YES));
		assertEquals(1, pizza.getState());
		assertEquals(fortune - 750, mUser.getFortunePoints());
		// a house under construction opens the instant build box and leaves the map its control
		TileCollisionMap.getBuildingAt(41, 31).behaviorBeginConstruction();
		tapTile(41, 31);
		assertTrue(GameController.enableControl);
	}

	@Test
	public void roadsJoinTheHqNetworkAndLandIsBought() {
		mGame.changeStateOnUIEvent(UiScript.EVENT_HUD_ROAD_ON);
		holdTile(42, 31);
		assertTrue(TileCollisionMap.getRoadAt(42, 31).getWeight() > 0);
		// a road may not go on a plot
		holdTile(38, 31);
		assertNull(TileCollisionMap.getRoadAt(38, 31));
		int cash = mUser.getCash();
		mGame.changeStateOnUIEvent(UiScript.EVENT_HUD_LAND_ON);
		holdTile(40, 31);
		assertNotNull(TileCollisionMap.getPlotAt(40, 31));
		assertEquals(cash - ToolBox.getLandConstructionCost(), mUser.getCash());
	}

	@Test
	public void demolishingRefundsBuildingsAndPlots() {
		mGame.changeStateOnUIEvent(UiScript.EVENT_HUD_DEMOLISH_ON);
		GameObject house = TileCollisionMap.getBuildingAt(41, 31);
		int cash = mUser.getCash();
		tapTile(41, 31);
		assertTrue(tapButton(UiScript.createDemolishConfirmation(), UiScript.EVENT_YES));
		// half of 100 coins and 2 fortune points at 100 each
		assertEquals(cash + 150, mUser.getCash());
		assertTrue(house.isDisabled());
		assertNull(TileCollisionMap.getBuildingAt(41, 31));
		tapTile(38, 30);
		assertNull(TileCollisionMap.getRoadAt(38, 30));
		tapTile(39, 31);
		assertNull(TileCollisionMap.getPlotAt(39, 31));
		assertEquals(cash + 150 + ToolBox.getLandConstructionCost() / 2, mUser.getCash());
	}

	@Test
	public void anExpansionIsBoughtInTurn() throws Exception {
		assertTrue(ToolCityExpansion.isExpansionLocked(mEngine, 98));
		mUser.addCash(20000);
		int cash = mUser.getCash();
		tapTile(20, 25);
		assertEquals(-1004, ToolBox.getSelectedTool());
		assertTrue(tapButton(popup(), UiScript.EVENT_BUY_EXPANSION_WITH_DOLLARS));
		assertEquals(cash - 16 * 12 * ToolBox.getLandConstructionCost(), mUser.getCash());
		assertNull(TileCollisionMap.getCityExpansionAt(20, 25));
		assertTrue(!ToolCityExpansion.isExpansionLocked(mEngine, 98));
	}

	@Test
	public void rentAndShopIncomeComeInWhenCollected() {
		GameObject house = TileCollisionMap.getBuildingAt(41, 31);
		// the pizza place's reach stretched to the house: 5 per tenant
		TileCollisionMap.getBuildingAt(50, 32).setInfluenceRadius(10);
		tapTile(41, 31);
		tap(15 + 35 + 20, 45 + 56 + 10);
		assertEquals(0, ToolBox.getSelectedTool());
		assertTrue(ContractScreen.calculateIncome(house) > 0);
		mEngine.logicUpdate(3 * 60 * 1000 + 1000, mUser);
		int cash = mUser.getCash();
		int experience = mUser.getExperience();
		tapTile(41, 31);
		assertEquals(cash + ContractScreen.calculateIncome(house), mUser.getCash());
		assertEquals(experience + ContractScreen.calculateXP(house), mUser.getExperience());
		tapTile(50, 32);
		assertEquals(cash + ContractScreen.calculateIncome(house) + 5 * ContractScreen.calculateTenants(house), mUser.getCash());
	}

	@Test
	public void theTutorialsHqIsPlacedOnItsPlot() {
		// the intro takes the HQ away and the next step hands out the HQ tool
		TutorialFlow.changeState(TutorialFlow.STATE_INTRO);
		for (int i = 0; i < 2; i++) {
			TutorialFlow.keyEventOccurred(1, 3, 0);
			frame(17);
		}
		assertNull(mEngine.findObject(IdollarsConstants.HQ));
		assertEquals(2, ToolBox.getSelectedTool());
		// drag the HQ, which starts at the screen's centre, to (43,28) and confirm
		Camera2D camera = mEngine.getCamera();
		GestureEvent drag = new GestureEvent();
		gesture(drag, GestureEvent.INITIAL_PRESS, 240, 160);
		gesture(drag, GestureEvent.DRAGGING, camera.convertToScreenX(43 * 32 + 60), camera.convertToScreenY(28 * 32 + 20));
		gesture(drag, GestureEvent.DRAG_ENDED, 0, 0);
		mGame.keyEventOccurred(22, 0, 0);
		frame(17);
		assertNotNull(mEngine.findObject(IdollarsConstants.HQ));
		assertEquals(0, ToolBox.getSelectedTool());
		// the game left and resumed while "well done" shows, the tutorial still goes on to the plots
		assertEquals(TutorialFlow.STATE_WELL_DONE, TutorialFlow.getState());
		mGame.enterGame();
		for (int i = 0; i < 300 && TutorialFlow.getState() == TutorialFlow.STATE_WELL_DONE; i++) {
			frame(17);
		}
		assertEquals(TutorialFlow.STATE_PLOTS_INFO, TutorialFlow.getState());
		// the tests after this one build without the tutorial's plot limits
		ToolBox.limitPlotConstruction(null, null);
	}

	@Test
	public void experienceRaisesTheLevel() {
		mUser.addExperience(100);
		assertEquals(2, mUser.getLevel());
		assertEquals(-1002, ToolBox.getSelectedTool());
	}

	@Test
	public void theCityComesBackAfterARestart() throws Exception {
		GameObject bungalow = buildBungalow();
		mGame.changeStateOnUIEvent(UiScript.EVENT_HUD_ROAD_ON);
		holdTile(42, 31);
		int cash = mUser.getCash();
		mGame.savePoint(true);
		start();
		bungalow = TileCollisionMap.getBuildingAt(38, 32);
		assertEquals(0, bungalow.getObjectId());
		assertEquals(3, bungalow.getState());
		assertNotNull(TileCollisionMap.getRoadAt(42, 31));
		assertEquals(cash, mUser.getCash());
	}

	@Test
	public void aSaveWithObjectsTheLevelLacksLoadsTheRest() {
		GameObject house = TileCollisionMap.getBuildingAt(41, 31);
		TorneDorByteArray save = TorneDorByteArray.createByteArrayForWriting();
		save.writeInt(3);
		// a permanent object the level no longer holds, then a kind the repository does not know
		for (boolean permanent : new boolean[] { true, false }) {
			save.writeInt(999999);
			save.writeInt(house.getType());
			save.writeBoolean(permanent);
			save.writeInt(-77);
			house.saveRecordStore(save);
		}
		save.writeInt(house.getUniqueSignature());
		save.writeInt(house.getType());
		save.writeBoolean(true);
		save.writeInt(house.getObjectId());
		house.saveRecordStore(save);
		int objects = mEngine.getObjectController().size();
		int forSale = house.getForSale();
		house.setForSale(forSale + 777);
		mEngine.getObjectController().loadRecordStore(TorneDorByteArray.createByteArrayForReading(save.getBytes(), 0, save.getSize()), (RpgEngine) mEngine);
		assertEquals(forSale, house.getForSale());
		assertEquals(objects, mEngine.getObjectController().size());
	}
}
