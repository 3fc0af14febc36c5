/*
 * Drives the whole game activity under Robolectric, with a local tracking server whose posts
 * gather in mPosts, to check purchases, tracking and the social flow. loadGame runs frames until
 * loading completes, reaches GameStates through private fields and stores it in mStates. tap then
 * drives mStates, so loadGame has to run before any tap. Purchase tests open the fortune menu, tap
 * its buttons and hand the payment activity's result back to the game. Tracking tests call
 * FederalInterface directly and wait in real time for posts or for the pending-session
 * preferences.
 */
package com.tornedor.xdollars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fortumo.android.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(GameTestRunner.class)
public class ServicesTest {

	private DCvDollars mGame;
	private LocalTrackingServer mTracking;
	private GameStates mStates;
	private String mTrackingServer;

	@Before
	public void start() throws Exception {
		mTrackingServer = System.getProperty("xdollars.tracking.server");
		mTracking = LocalTrackingServer.start(0);
		mGame = Robolectric.buildActivity(DCvDollars.class).create().get();
	}

	/** Runs the program until it is loaded, and its city as "Play" starts it, if asked; returns the player. */
	private User loadGame(boolean city) throws Exception {
		GameStates game = null;
		// Each pass runs one 30 ms frame, then follows mGameFlowProcessor and its mHandler to
		// mGameStates. game stays null until these exist, and the loop ends once loading completes
		// or after 2000 frames.
		for (int i = 0; i < 2000 && (game == null || !game.isLoadingComplete()); i++) {
			mGame.logicUpdate(30);
			Object flow = field(mGame, "mGameFlowProcessor");
			game = flow == null ? null : (GameStates) field(field(flow, "mHandler"), "mGameStates");
		}
		// Only when city is asked: a real 17 ms sleep and a 17 ms update, at most 3000 times,
		// until the state reaches STATE_GAME.
		for (int i = 0; i < 3000 && city && game.mState != GameStates.STATE_GAME; i++) {
			Thread.sleep(17);
			game.logicUpdate(17);
		}
		mStates = game;
		return game.getUser();
	}

	/** A press and a tap at x, y, given to the game, and the frames that follow. */
	private void tap(int x, int y) throws InterruptedException {
		// Each of the three frames idles the main looper, so dialogs and activities the game posts
		// have run before the caller asserts.
		GameScreensTest.tap(mStates, x, y);
		for (int i = 0; i < 3; i++) {
			Thread.sleep(17);
			mStates.logicUpdate(17);
			idle();
		}
	}

	/**
	 * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
	 * throws NoSuchFieldException here.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the fortune menu from the HUD's fortune button, once the tutorial is over. */
	private User openFortuneMenu() throws Exception {
		User user = loadGame(true);
		// The tutorial is ended and hudCreated cleared before the tap at 130,25; the assertion
		// fails the test unless that tap reaches the fortune menu.
		TutorialFlow.changeState(TutorialFlow.STATE_DONE);
		GameStates.hudCreated = false;
		tap(130, 25);
		assertEquals(GameStates.STATE_FORTUNE_MENU, mStates.mState);
		return user;
	}

	/** Buys by SMS with the fortune menu's button; returns the payment's result code. */
	private int buyWithFortumo() throws Exception {
		tap(240, 178);
		// The buy tap starts an activity for a result. That activity is built here with the same
		// intent and its result code is read once it is created. receiveResult then hands the code
		// and intent back to the game, as Android would.
		IntentForResult started = shadowOf(mGame).getNextStartedActivityForResult();
		FortumoPaymentManager payment = Robolectric.buildActivity(FortumoPaymentManager.class, started.intent).create().get();
		int result = shadowOf(payment).getResultCode();
		shadowOf(mGame).receiveResult(started.intent, result, shadowOf(payment).getResultIntent());
		return result;
	}

	private static String lastDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static View find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			// Only direct children are searched; the first TextView whose text contains the string
			// is returned.
			if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void fortuneMenuPurchasesEndUnpaid() throws Exception {
		User user = openFortuneMenu();
		int fortune = user.getFortunePoints();
		// With smBilled left false the payment fails, and the game shows its failure dialog.
		assertEquals(FortumoPaymentManager.PAYMENT_FAILED, buyWithFortumo());
		assertEquals("Unable to process payment.", lastDialog());

		// the menu's other button leads on to the fortune shop, where a pack opens its payment screen
		tap(240, 98);
		assertEquals(GameStates.STATE_FORTUNE_SHOP, mStates.mState);
		// The pack's payment screen is opened directly rather than by a tap; its view is the first
		// child of the content view.
		FortuneShopPaymentListener.getInstance().displayPaymentScreen(FortuneShopPaymentListener.FORTUNE_PACK_35);
		idle();
		ViewGroup screen = (ViewGroup) ((ViewGroup) mGame.findViewById(android.R.id.content)).getChildAt(0);
		find(screen, "35 Fortune Points for $4.99?");
		// The billing service answers every purchase request as cancelled by the user, which gives
		// this dialog; the fortune points stay the same through both attempts.
		find(screen, "Google").performClick();
		idle();
		assertEquals("Cancelled by user.\n", lastDialog());
		assertEquals(fortune, user.getFortunePoints());
	}

	@Test
	public void paidPurchaseCreditsFortunePoints() throws Exception {
		User user = openFortuneMenu();
		int fortune = user.getFortunePoints();
		// smBilled is a private static flag of PaymentActivity, and setting it makes the payment
		// succeed. The finally clears it so that later tests see unpaid payments again.
		Field billed = PaymentActivity.class.getDeclaredField("smBilled");
		billed.setAccessible(true);
		billed.setBoolean(null, true);
		try {
			assertEquals(FortumoPaymentManager.PAYMENT_SUCCESS, buyWithFortumo());
		} finally {
			billed.setBoolean(null, false);
		}
		// The gain of 5 matches the one price point the Fortumo class holds.
		assertEquals(fortune + 5, user.getFortunePoints());
		assertTrue(lastDialog().startsWith("You have successfully bought 5 Fortune Points"));
	}

	@Test
	public void sessionAndPurchaseReachTracking() throws Exception {
		FederalInterface.startUserSessionInFed();
		FederalInterface.trackPurchaseInFed(35, "4.99", 8192, "order1", "USD");
		// Posts go out asynchronously: this waits up to 250 × 20 ms, 5 s, for the session post and
		// the purchase post, then checks both in the joined text.
		for (int i = 0; i < 250 && mTracking.mPosts.size() < 2; i++) Thread.sleep(20);
		String posts = mTracking.mPosts.toString();
		assertTrue(posts, posts.contains("/account/track_start_mobile_session {") && posts.contains("\"payment_type\":8192"));
	}

	@Test
	public void aSessionThatCannotBeSentIsSentWithTheNext() throws Exception {
		// a Wi-Fi-only device: no mobile network at all, which its interstitial ad also checks
		ConnectivityManager connectivity = (ConnectivityManager) mGame.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DCvDollars.adMarvelActivity.setInterstitialAdsView("YOUR_AD_ZONE_ID");
		// a server that takes the session but breaks off before it answers: the session waits
		SharedPreferences pending = mGame.getSharedPreferences("com.tornedor.xdollars.fed.session.info", 0);
		// Bound to loopback on a free port. The thread accepts each connection and closes it at
		// once, so a request gets no answer. The thread ends when closing the socket makes accept
		// throw.
		try (ServerSocket broken = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try {
					while (true) broken.accept().close();
				} catch (IOException closed) {
				}
			}).start();
			// Tracking is pointed at the broken server. The loop waits up to 5 s for the unsent
			// session to appear in the pending preferences.
			System.setProperty("xdollars.tracking.server", "http://127.0.0.1:" + broken.getLocalPort());
			FederalInterface.startUserSessionInFed();
			for (int i = 0; i < 250 && pending.getAll().isEmpty(); i++) Thread.sleep(20);
		}
		assertEquals(1, pending.getAll().size());
		// back up, it takes the waiting session with the new one
		mTracking = LocalTrackingServer.start(0);
		FederalInterface.startUserSessionInFed();
		for (int i = 0; i < 250 && mTracking.mPosts.size() < 2; i++) Thread.sleep(20);
		// The two posts are the waiting session and the new one, and sending them empties the
		// pending preferences.
		assertEquals(2, mTracking.mPosts.size());
		assertTrue(pending.getAll().isEmpty());
	}

	@Test
	public void socialFlowHiresAFriend() throws Exception {
		loadGame(true);
		DollarsFacebookConnection facebook = DollarsFacebookConnection.getInstance();
		facebook.initializeFlow();
		// Set before the update, so the connection dialog counts as accepted in that frame.
		UiScript.leftSoftkeyPressed = true; // the player accepts the connection dialog
		facebook.logicUpdate(30);
		idle();
		assertEquals(1, facebook.getConnectionStatus());
		assertEquals("Robin Hale", facebook.getFacebookUserName());
		assertTrue(FacebookWelcomeScreen.getInstance().isVisible());

		// the welcome screen's hire button, then the second friend picked in the list
		tap(240, 285);
		assertTrue(FacebookFriendSelectionScreen.getInstance().isVisible());
		tap(200, 145);
		assertTrue(HQScreen.isFriendHired("1003"));
		// the friends given again, as a later login gives them, are listed once
		FacebookFriendSelectionScreen.getInstance().initialize(facebook.getFacebookFriends());
		UiTable list = (UiTable) field(FacebookFriendSelectionScreen.getInstance(), "mFriendsTable");
		int listed = 0;
		for (int row = 0; row < list.getRowCount(); row++) {
			listed += list.getCellAt(0, row).getContent() == null ? 0 : 1;
		}
		assertEquals(facebook.getFacebookFriends().length, listed);
		// The latest feed entry targets the hired friend's id.
		assertEquals("1003", LocalFacebookConnection.smFeed.get(LocalFacebookConnection.smFeed.size() - 1).getTargetUserId());
	}
}
