package com.tornedor.xdollars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.os.Looper;

/**
 * The screens as GameStates and UiScript join them, in the program started as its users start it.
 */
@RunWith(GameTestRunner.class)
public class GameScreensTest {
	private GameStates mGame;

	/** Starts the program until its game states exist, then runs them as the main menu and "Play" do. */
	@Before
	public void start() throws Exception {
		DCvDollars app = Robolectric.buildActivity(DCvDollars.class).create().start().resume().get();
		// a new process: the HUD is rebuilt on the first frame after the tutorial ends
		GameStates.hudCreated = false;
		for (int i = 0; i < 100 && mGame == null; i++) {
			app.logicUpdate(30);
			Object flow = field(app, "mGameFlowProcessor");
			mGame = flow == null ? null : (GameStates) field(field(flow, "mHandler"), "mGameStates");
		}
		// the city loads and fades in under the main menu, then "Play" enters the game
		runToGame();
		mGame.enterGame();
		step(1);
		runToGame();
	}

	private void runToGame() throws InterruptedException {
		for (int i = 0; i < 3000 && mGame.mState != GameStates.STATE_GAME; i++) {
			step(1);
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private void step(int frames) throws InterruptedException {
		for (int i = 0; i < frames; i++) {
			Thread.sleep(17);
			mGame.logicUpdate(17);
		}
	}

	/** A press and a tap at x, y, given to the game. */
	static void tap(GameStates game, int x, int y) {
		for (int type : new int[] { GestureEvent.INITIAL_PRESS, GestureEvent.TAPPED }) {
			GestureEvent event = new GestureEvent();
			event.addPoint(x, y);
			event.setType(type);
			game.gestureOccurred(event);
		}
	}

	private void tap(int x, int y) throws InterruptedException {
		tap(mGame, x, y);
		step(2);
	}

	@Test
	public void storeOpensAndAChosenBuildingGoesToTheBuildTool() throws Exception {
		TutorialFlow.changeState(TutorialFlow.STATE_DONE);
		mGame.changeStateOnUIEvent(UiScript.EVENT_HUD_STORE_ON);
		step(2);
		// the tab buttons stand down the left side
		tap(30, 60 + 60 * 2 + 10);
		assertEquals(2, ShopScreen.shop_tabindex);
		tap(30, 60 + 10);
		// the first house card's buy button: table at the list's padding, a 25 px margin column
		tap(135 + 10 + 25 + 29 + 40, 50 + 10 + 193 + 10);
		assertEquals(2, ToolBox.getSelectedTool());
	}

	@Test
	public void aCompletedMissionPaysItsReward() throws Exception {
		TutorialFlow.changeState(TutorialFlow.STATE_DONE);
		step(1);
		// no progress yet: other tests of this run may have advanced missions
		MissionScreen.loadRecordStore(TorneDorByteArray.createByteArrayForReading(new byte[44 * 5], 0, 44 * 5));
		MissionScreen.improve(1);
		assertTrue(MissionScreen.isNewMissionCompleted());
		mGame.changeStateOnUIEvent(UiScript.EVENT_HUD_MISSION);
		step(2);
		assertEquals(GameStates.STATE_MISSIONS_SCREEN, mGame.mState);
		int cash = mGame.getUser().getCash();
		// mission 1's card is the first row; its reward button sits at its right end
		tap(25 + 10 + 410 - 95 + 20, 50 + 10 + 15 + 10);
		assertEquals(cash + 500, mGame.getUser().getCash());
		assertFalse(MissionScreen.isNewMissionCompleted());
	}

	@Test
	public void aHouseOffersItsContractsAndPaysWhenOneIsDone() throws Exception {
		TutorialFlow.changeState(TutorialFlow.STATE_DONE);
		GameObject house = null;
		GameObjectController objects = ((IRpgEngine) field(mGame, "mCurrentEngine")).getObjectController();
		for (int i = 0; i < objects.size() && house == null; i++) {
			house = objects.elementAt(i).getSubType() == 1 ? objects.elementAt(i) : null;
		}
		GestureEvent onHouse = new GestureEvent();
		onHouse.addPoint(0, 0);
		house.gestureOccurred(onHouse);
		assertEquals(11, ToolBox.getSelectedTool());
		// contract 0's sign button, on the first card
		tap(15 + 35 + 20, 45 + 56 + 10);
		assertEquals(0, house.getContractID());
		assertEquals(0, ToolBox.getSelectedTool());
		int cash = mGame.getUser().getCash();
		house.logicUpdate(ContractScreen.calculateTimeMilliseconds(house));
		house.gestureOccurred(onHouse);
		step(1);
		assertTrue(ContractScreen.calculateIncome(house) > 0);
		assertEquals(cash + ContractScreen.calculateIncome(house), mGame.getUser().getCash());
	}

	@Test
	public void theUpsellPromptLeadsToTheFortuneShop() throws Exception {
		TutorialFlow.changeState(TutorialFlow.STATE_DONE);
		UpsellPrompt.getInstance().changeState(0);
		UpsellPrompt.getInstance().logicUpdate(17, mGame.mState, ToolBox.smSelectedTool);
		UiComponent buildNow = UiScript.createUpsellPrompt().getComponentAt(4);
		tap(buildNow.getX() + 10, buildNow.getY() + 10);
		mGame.changeStateOnUIEvent(UpsellPrompt.getInstance().logicUpdate(17, mGame.mState, ToolBox.smSelectedTool));
		step(1);
		assertEquals(GameStates.STATE_FORTUNE_SHOP, mGame.mState);
	}

	@Test
	public void theHqShowsTheCityAndItsWonders() throws Exception {
		ToolBox.setUpHQScreen(null);
		assertEquals(mGame.getUser().getCityName(), UiScript.getHQScreen().getCityName());
		HQScreen.initializeWonders();
		assertFalse(HQScreen.isWonderAdded(ShopScreen.WONDERS[0]));
	}

	@Test
	public void aFinishedTutorialIsNotShownAgainAfterReload() throws Exception {
		TutorialFlow.changeState(TutorialFlow.STATE_OUTRO_INFO);
		TutorialFlow.keyEventOccurred(1, 3, 0);
		step(2);
		assertTrue(TutorialFlow.isTutorialOver());
		// a restart: the tutorial begins anew until the saved game is read
		TutorialFlow.init();
		assertFalse(TutorialFlow.isTutorialOver());
		mGame.loadRecordStore();
		assertTrue(TutorialFlow.isTutorialOver());
	}

	@Test
	public void hireFriendsInTheHqStartsTheSocialFlow() throws Exception {
		TutorialFlow.changeState(TutorialFlow.STATE_DONE);
		DollarsFacebookConnection.getInstance().changeState(-1);
		MissionScreen.loadRecordStore(TorneDorByteArray.createByteArrayForReading(new byte[44 * 5], 0, 44 * 5));
		ToolBox.setUpHQScreen(null);
		// the "Hire friends" tab; then the connection dialog's Yes (when it is asked)
		tap(75, 278);
		UiScript.leftSoftkeyPressed = true;
		step(2);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ToolBox.getSelectedTool());
		assertEquals(1, DollarsFacebookConnection.getInstance().getConnectionStatus());
		assertTrue(MissionScreen.isNewMissionCompleted());
	}
}
