/*
 * Drives the whole app under Robolectric through its menus and its game, stepping a FlowProcessor
 * frame by frame and reading private state by reflection. start builds and resumes the activity,
 * runs it until it holds a current flow processor, and keeps that in mFlow. runTo then steps that
 * flow and records each ApplicationStates.mCurrentState it passes into mVisited. tap, skip, choose
 * and back turn pointer events into menu choices, and toMainMenu chains them from the splash to
 * state 31, where all but one test begin. ApplicationStates.mCurrentState is static and outlives a
 * test, so start sets it back to -1 each time.
 */
package com.tornedor.xdollars;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/** The program's jobs, driven through the flow of resource 0x10000 and ApplicationStates. */
@RunWith(GameTestRunner.class)
public class FlowTest {

	private ActivityController<DCvDollars> mController;
	private DCvDollars mApp;
	private FlowProcessor mFlow;
	/**
	 * Starts with one space so every recorded state sits between spaces; " 15 33 8 " then matches
	 * whole numbers, and a 3 cannot match inside 33.
	 */
	private final StringBuilder mVisited = new StringBuilder(" ");
	private Graphics mGraphics;

	@Before
	public void start() {
		// runTo never records -1, so a state left over from an earlier test does not show up in
		// mVisited.
		ApplicationStates.mCurrentState = -1;
		// Every media source reports a 1000 ms duration and no preparation delay, so a player can
		// prepare without per-file info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		mController = Robolectric.buildActivity(DCvDollars.class).create().start().resume();
		mApp = mController.get();
		mGraphics = new Graphics(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
		// The flow processor appears only after some frames; past 50 updates mFlow stays null and
		// the first helper call fails.
		for (int i = 0; i < 50 && get(mApp, "mCurrentFlowProcessor") == null; i++) {
			mApp.logicUpdate(30);
		}
		mFlow = (FlowProcessor) get(mApp, "mCurrentFlowProcessor");
	}

	/** Field of o, or static field of class o */
	private static Object get(Object o, String name) {
		try {
			// Given a Class, it reads that class's static field; otherwise it reads the declared
			// field of the object's runtime class, so inherited fields are not found.
			Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			// A misspelt field name fails the test here instead of making every caller catch.
			throw new AssertionError(e);
		}
	}

	/** Runs frames until the flow is in state, noting the states passed */
	private void runTo(FlowProcessor flow, int state) {
		for (int i = 0; i < 3000; i++) {
			int current = ApplicationStates.mCurrentState;
			// A state is only appended when it differs from the last one recorded, so frames in
			// 15, 15, 33 give " 15 33 ".
			if (current != -1 && !mVisited.toString().endsWith(" " + current + " ")) {
				mVisited.append(current).append(' ');
			}
			// It stops only when the state matches and mTarget also reads -1, not as soon as the
			// state number matches.
			if (current == state && (Integer) get(flow, "mTarget") == -1) {
				break;
			}
			// Each frame runs an update, a draw and a post-draw into the off-screen bitmap.
			flow.logicUpdate(30);
			flow.doDraw(mGraphics);
			flow.doPostDraw(mGraphics);
		}
		// After 3000 frames without stopping, this fails and reports the state the flow ended in.
		assertEquals(state, ApplicationStates.mCurrentState);
	}

	private void tap(FlowProcessor flow, int x, int y) {
		// Type 1 presses and type 0 releases, both at the same point.
		flow.pointerEventOccurred(1, x, y);
		flow.pointerEventOccurred(0, x, y);
	}

	/** Taps and checks that the flow leaves the state at the next update */
	private void skip(FlowProcessor flow) {
		// The node name is read before the tap, so the single update below must change mNode[0].
		String state = ((String[]) get(flow, "mNode"))[0];
		tap(flow, 240, 160);
		flow.logicUpdate(30);
		assertNotEquals(state, ((String[]) get(flow, "mNode"))[0]);
	}

	/** Presses down the screen until the item (of the menu or touch menu) is under the finger, then releases. */
	private void choose(FlowProcessor flow, Object menu, int id) {
		// Moves the press down column x 240 in 2 px steps and releases at the first y where the
		// menu's mPressed equals id.
		for (int y = 0; y < 320; y += 2) {
			flow.pointerEventOccurred(1, 240, y);
			if (get(menu, "mPressed").equals(id)) {
				flow.pointerEventOccurred(0, 240, y);
				return;
			}
		}
		fail("no item " + id);
	}

	/** Taps the right soft key (back) of the current menu */
	private void back() {
		Object menu = get(mFlow, "mMenu");
		// Taps 4 px in from the right edge and 2 px above the bottom of the menu's box.
		tap(mFlow, (Integer) get(menu, "mX") + (Integer) get(menu, "mWidth") - 4, (Integer) get(menu, "mY") + (Integer) get(menu, "mHeight") - 2);
	}

	private Object touchMenu() {
		// The touch menu belongs to the flow's handler, not to the flow itself.
		return get(get(mFlow, "mHandler"), "mIPhoneMenus");
	}

	/** Skips the splash and intro, picks the first language and sound on, and reaches the main menu. */
	private void toMainMenu() {
		runTo(mFlow, 15);
		skip(mFlow);
		runTo(mFlow, 33);
		skip(mFlow);
		runTo(mFlow, 8);
		// Item 1 in state 8 and then item 1 in state 7; firstRunChoicesAreSavedAndNotAskedAgain
		// shows that this leaves language index 1.
		choose(mFlow, get(mFlow, "mMenu"), 1);
		runTo(mFlow, 7);
		choose(mFlow, get(mFlow, "mMenu"), 1);
		runTo(mFlow, 31);
	}

	@Test
	public void splashAndIntroAreSkipped() {
		runTo(mFlow, 15);
		skip(mFlow);
		runTo(mFlow, 33);
		skip(mFlow);
		runTo(mFlow, 8);
		// contains rather than equals, because states before 15 may also be recorded.
		assertTrue(mVisited.toString(), mVisited.toString().contains(" 15 33 8 "));
	}

	@Test
	public void firstRunChoicesAreSavedAndNotAskedAgain() {
		toMainMenu();
		assertEquals(1, Toolkit.getSelectedLanguageIndex());
		assertEquals(Toolkit.getText(208), ((UiTextBox) get(get(TutorialFlow.class, "smInfoTextBox"), "mTextBox")).getText());
		assertEquals(0, Toolkit.getMusicVolume());
		assertNotNull(Toolkit.readRecordByteArray("settings"));
		// A new flow over resource 0x10000 with fresh ApplicationStates acts as a second start;
		// the exact string at the end shows that states 8 and 7 are passed over.
		FlowProcessor next = new FlowProcessor(0x10000, new ApplicationStates(mApp));
		// Length 1 keeps the leading space that runTo's matching relies on.
		mVisited.setLength(1);
		ApplicationStates.mCurrentState = -1;
		runTo(next, 15);
		skip(next);
		runTo(next, 33);
		skip(next);
		runTo(next, 31);
		assertEquals(" 15 33 31 ", mVisited.toString());
		assertEquals(1, Toolkit.getSelectedLanguageIndex());
	}

	@Test
	public void playEntersTheGame() {
		toMainMenu();
		choose(mFlow, touchMenu(), 2);
		runTo(mFlow, 22);
	}

	/** Leaves the game (the device back key) once it runs; the game counts real time. */
	private void pauseGame() throws InterruptedException {
		// Sends key event (6, 3) with a 20 ms sleep each frame while the game is in state 22, for
		// at most 1000 frames.
		for (int i = 0; i < 1000 && ApplicationStates.mCurrentState == 22; i++) {
			mFlow.keyEventOccurred(6, 3, 0, new char[0]);
			mFlow.logicUpdate(30);
			Thread.sleep(20);
		}
		runTo(mFlow, 32);
	}

	@Test
	public void inGameMenuResumesSavesAndReturnsToMainMenu() throws InterruptedException {
		toMainMenu();
		choose(mFlow, touchMenu(), 2);
		runTo(mFlow, 22);
		pauseGame();
		// Item 12 leads to state 4, back returns to 32, and item 10 resumes the game in state 22.
		choose(mFlow, touchMenu(), 12);
		runTo(mFlow, 4);
		back();
		runTo(mFlow, 32);
		choose(mFlow, touchMenu(), 10);
		runTo(mFlow, 22);
		pauseGame();
		TutorialFlow.smState = TutorialFlow.STATE_DONE;
		Toolkit.writeRecordByteArray(GameStates.RMS_GENERIC, null, 1);
		choose(mFlow, touchMenu(), 11);
		runTo(mFlow, 31);
		assertNotNull(Toolkit.readRecordByteArray(GameStates.RMS_GENERIC));
	}

	/** Taps at x, y in the game and runs a few frames. */
	private void tapInGame(GameStates game, int x, int y) throws InterruptedException {
		GameScreensTest.tap(game, x, y);
		for (int i = 0; i < 3; i++) {
			mFlow.logicUpdate(30);
			Thread.sleep(20);
		}
	}

	@Test
	public void theHqRenamesTheCityAndASaveKeepsIt() throws InterruptedException {
		toMainMenu();
		choose(mFlow, touchMenu(), 2);
		runTo(mFlow, 22);
		GameStates game = (GameStates) get(get(mFlow, "mHandler"), "mGameStates");
		// GameStates has its own state, which must reach STATE_GAME before taps land on the map.
		for (int i = 0; i < 1000 && game.mState != GameStates.STATE_GAME; i++) {
			mFlow.logicUpdate(30);
			Thread.sleep(20);
		}
		TutorialFlow.smState = TutorialFlow.STATE_DONE;
		// an upsell prompt that an earlier test's pause asked for would take the taps
		UpsellPrompt.getInstance().changeState(UpsellPrompt.STATE_HIDDEN);
		ToolBox.setUpHQScreen(null);
		mController.visible();
		// the "City name" tab, a tap into its field, letters typed on the device, one taken back, then OK
		tapInGame(game, 75, 68);
		tapInGame(game, 303, 112);
		// getEvents yields a down and an up event for each character; the DEL pair then removes
		// the trailing x, leaving "Newtown".
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Newtownx".toCharArray())) {
			mApp.dispatchKeyEvent(key);
		}
		mApp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		mApp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		tapInGame(game, 303, 150);
		assertEquals("Newtown", ((UiTextField) get(HQScreen.class, "smStatsCityName")).getText());
		// A fresh User loaded from the record store shows that the name reached storage and not
		// only the running User.
		game.savePoint(true);
		User reloaded = new User();
		reloaded.loadRecordStore();
		assertEquals("Newtown", reloaded.getCityName());
	}

	@Test
	public void optionsSwitchMusicWeatherAndLanguage() {
		toMainMenu();
		Object menus = touchMenu();
		choose(mFlow, menus, 6);
		// Item 1 of the options sets the music volume to 3; item 5 flips weather effects.
		choose(mFlow, menus, 1);
		assertEquals(3, Toolkit.getMusicVolume());
		boolean weather = RpgEngine.getWeatherEffectsEnabled();
		choose(mFlow, menus, 5);
		assertEquals(!weather, RpgEngine.getWeatherEffectsEnabled());
		String play = Toolkit.getText(30);
		choose(mFlow, menus, 3);
		String[] labels = (String[]) get(menus, "mLabel");
		// Waits up to 3000 updates until text 30 differs from the old "Play" text and label 2
		// shows the new text.
		for (int i = 0; i < 3000 && (play.equals(Toolkit.getText(30)) || !labels[2].equals(Toolkit.getText(30))); i++) {
			mFlow.logicUpdate(30);
		}
		runTo(mFlow, 31);
		assertEquals(0, Toolkit.getSelectedLanguageIndex());
		assertNotEquals(play, Toolkit.getText(30));
		assertEquals(Toolkit.getText(30), labels[2]);
		// Setting the values back in memory and then building ApplicationStates again shows that
		// volume 3 and the flipped weather come back from storage.
		Toolkit.setMusicVolume(0);
		RpgEngine.setWeatherEffectsEnabled(weather);
		new ApplicationStates(mApp);
		assertEquals(3, Toolkit.getMusicVolume());
		assertEquals(!weather, RpgEngine.getWeatherEffectsEnabled());
	}

	@Test
	public void aboutAndHelpShowTheirTexts() {
		toMainMenu();
		choose(mFlow, touchMenu(), 7);
		runTo(mFlow, 3);
		assertEquals(Toolkit.getText(24), ((String[]) get(get(mFlow, "mMenu"), "mText"))[0]);
		back();
		runTo(mFlow, 31);
		choose(mFlow, touchMenu(), 4);
		// Item 4 opens page 8 of the touch menu; the draw only has to run without throwing.
		assertEquals(8, get(touchMenu(), "mPage"));
		mFlow.doDraw(mGraphics);
	}

	@Test
	public void exitEndsTheApp() {
		toMainMenu();
		choose(mFlow, touchMenu(), 8);
		runTo(mFlow, 30);
		assertTrue(TorneDorMIDlet.getInstance().m_exitApplication);
	}

	/** The game saved on leaving comes back after a restart with the rent its house earned while it was closed. */
	@Test
	public void aRestartResumesWithTheIncomeEarnedMeanwhile() throws Exception {
		toMainMenu();
		choose(mFlow, touchMenu(), 2);
		runTo(mFlow, 22);
		TutorialFlow.smState = TutorialFlow.STATE_DONE;
		GameObject house = TileCollisionMap.getBuildingAt(41, 31);
		house.removeBuff(IdollarsConstants.CONTRACT_SELECT_CONTRACT);
		// A 60000 ms rent wait, shorter than the two minutes cut from the save below.
		house.addBuffClone(Repository.findBuff(IdollarsConstants.CONTRACT_WAIT_RENT)).setDuration(60000);
		mController.pause();
		// the game was closed two minutes
		byte[] record = DCvDollars.mAndroidDatabaseAdapter.readRecord(GameStates.RMS_GENERIC);
		// Moving the long at byte 8 back by 120000 ms makes the closed time outlast the 60 s wait.
		ByteBuffer.wrap(record).putLong(8, ByteBuffer.wrap(record).getLong(8) - 120000);
		DCvDollars.mAndroidDatabaseAdapter.writeRecord(GameStates.RMS_GENERIC, record);
		mController.stop().destroy();
		// The static tile maps are nulled so that the second start builds the map again instead of
		// reusing it.
		for (String map : new String[] { "smRoadTileMap", "smPlotTileMap", "smBuildingTileMap", "smCityExpansionTileMap", "smCollisionTileMap" }) {
			Field f = TileCollisionMap.class.getDeclaredField(map);
			f.setAccessible(true);
			f.set(null, null);
		}
		// start also resets mCurrentState, and with the settings already saved the flow goes 15,
		// 33, 31.
		start();
		runTo(mFlow, 15);
		skip(mFlow);
		runTo(mFlow, 33);
		skip(mFlow);
		runTo(mFlow, 31);
		house = TileCollisionMap.getBuildingAt(41, 31);
		// Allows up to 300 frames of 20 ms real time for the elapsed wait to turn into a
		// collect-rent buff.
		for (int i = 0; i < 300 && house.findBuffObject(IdollarsConstants.CONTRACT_COLLECT_RENT) == null; i++) {
			mFlow.logicUpdate(30);
			Thread.sleep(20);
		}
		assertNotNull(house.findBuffObject(IdollarsConstants.CONTRACT_COLLECT_RENT));
	}
}
