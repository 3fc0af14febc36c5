/*
 * Runs the game activity. Each logicUpdate tick first advances a staged loading sequence, then
 * hands updates, drawing and input to the current FlowProcessor, and the loading bar is split
 * between the stages and the flow's own loading. Purchases go through several payment libraries:
 * static Handler subclasses build a payment screen or start a request, and onActivityResult and a
 * billing observer turn the returned results into granted Fortune Points, purchase tracking and
 * dialogs. Pending Fortumo payments are kept as message IDs in SharedPreferences and rechecked on
 * an AsyncTask while any remain. Ad and Heyzap views are added and removed through messages to
 * further static handlers, each of which uses a flag so repeated requests send one message.
 */
package com.tornedor.xdollars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.SDKAdNetwork;
import com.boku.mobile.api.IntentProvider;
import com.fortumo.android.Fortumo;
import com.fortumo.android.PaymentResponse;
import com.globalcharge.android.BackendBillingActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.Item;
import com.google.android.apps.analytics.Transaction;
import com.heyzap.sdk.HeyzapLib;
import com.innerActive.ads.InnerActiveAdView;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;
import com.transpera.sdk.android.videoad.TransperaAd;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Most state here is static so the nested static handlers and the billing observer can reach it
 * without an instance; mProductIdToBuy, mBillingService and purchaseInfo in particular are written
 * by one handler and read later by result callbacks.
 */
public class DCvDollars extends TorneDorMIDlet implements ApplicationControl {

	/**
	 * The next processor is only a request: logicUpdate swaps it into mCurrentFlowProcessor at the
	 * start of its next initialized tick, so a switch takes effect between updates rather than
	 * during one.
	 */
	private FlowProcessor mNextFlowProcessor;
	private FlowProcessor mGameFlowProcessor;
	private FlowProcessor mCurrentFlowProcessor;
	
	private TorneDorImage mPreviewImage;
	private TorneDorImage mLetterBoxImage;
	
	/**
	 * Loading state for initialize: mLoading is set on the first call, mLoadingCounter walks
	 * stages 0 to mMaxLoadingCount - 1, and mInitialized becomes true once the counter reaches the
	 * maximum, after which logicUpdate stops calling initialize.
	 */
	private boolean mInitialized;
	private boolean mLoading;
	private int mLoadingCounter;
	private int mMaxLoadingCount;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult tells result sources apart by
	 * them, so each must stay distinct and outside the range from PAYPAL_BASE_ACTIVITY_CODE up to
	 * that base plus FORTUNE_PACK_1200, which PayPal checkouts use.
	 */
	private static final int GAL_INITIATE_PAYMENT = 193733;
	private static final int GAL_PAYMENT_REQUEST = 332112;
	public static final int GOOGLE_IN_APP_REQUEST = 45323;
	private static final int PAYMENT_REQUEST = 98765;
	private static final int TRANSPERA_REQUEST_CODE = 0xBEEF;
	
	/**
	 * Starts at 0; while it is not -1 it mirrors the flow's own loading percentage each tick and
	 * drives the second half of the loading bar, and once the flow reports -1 it stays -1 and
	 * doDraw draws the flow instead.
	 */
	private int mInitialFlowLoadingPercentage;

	/**
	 * Marks that no product is selected; mProductIdToBuy holds this value until a payment handler
	 * reads a ProductToBuyId.
	 */
	static final int PRODUCT_ID_NONE = -1;
	private static int smLoadingBarH;
	private static int smLoadingBarY;
	static final int BOKU_PANEL_ID = 1234;
	
    private static String SERVICE_ID = "";
    private static String APP_SECRET = "";
    private static String PRODUCT_ID = "";
    private static String PRODUCT_NAME = "";
    
    /**
     * SharedPreferences file for the Fortumo pending state: a boolean under isPaymentPending and a
     * messageIds string in List.toString form.
     */
    public static final String PREFS_NAME = "saved_message_ids";

    /**
     * SharedPreferences file that keeps the disableInnerActiveAdsOnPayment flag between sessions.
     */
    public static final String PREFS_NAME_GAME_STATES = "game_states_prefs";

    /**
     * While true, enableAdMarvelAd, setAdMarvelView and setInterstitialAdsView do nothing; it is
     * loaded in loading stage 1 and written by saveDisableAdStatus during SaveGameOnHardExit.
     */
    public static boolean disableInnerActiveAdsOnPayment = false;
    
    public SharedPreferences paymentMessageIds;
    public static final String TAG = "DCvDollars";
    /**
     * Cleared when the Continue button of the updates dialog is pressed.
     */
    public static boolean mbShowUpdatesPopUp = false;

    /**
     * Shown by the PayPal button just before checkout starts and dismissed in the last branch of
     * onActivityResult.
     */
    public static ProgressDialog smAndroidPleaseWaitDialog;
	/**
	 * PayPal checkouts use this base plus the product ID as request code, so the product comes
	 * back with the result: product 5 is sent as 100005 and onActivityResult buys 100005 - 100000
	 * = 5.
	 */
	public static final int PAYPAL_BASE_ACTIVITY_CODE = 100000;
    
    // Purchase Item variable
    public static PurchaseObject purchaseInfo;
    /**
     * Started in startApp and used by trackPurchase; both uses sit behind USE_GOOGLE_ANALYTICS.
     */
    public GoogleAnalyticsTracker tracker;

    /**
     * Product chosen in the latest payment message; onActivityResult reads it for Boku grants and
     * PayPal tracking, so it must still hold the product of the open purchase when the result
     * arrives.
     */
    private static int mProductIdToBuy = PRODUCT_ID_NONE;
    /**
     * While true, pauseApp does not pass the pause on to the superclass.
     */
    private static boolean isTransperaAdLaunched = false;
    
    /**
     * Written on the LooperThread from checkBillingSupported and again by onBillingSupported; the
     * payment screen offers the Google Play button only while it is true.
     */
    public static boolean isMarketBillingSupported;
    /**
     * Gates starting the analytics tracker and recording Google Play purchases with it.
     */
    public static boolean USE_GOOGLE_ANALYTICS = true;

    // Billing Service variables.
    public static BillingService mBillingService;
    
    public FortumoPaymentManager mFortumoPaymentManager;

    /**
     * logicUpdate starts a Fortumo status check when this and isGameState7 are both true, then
     * clears isGameState7; updateMessageIds sets isGameState7 again after each check, so checks
     * repeat for as long as runGetPaymentStatus reads a pending flag from preferences.
     */
    public static boolean isFortumoPaymentPending = false;
    public static boolean isGameState7 = false;
    /**
     * Set whenever a Fortumo payment is granted, from result code 44 or from a billed pending
     * message.
     */
    public static boolean isFortumoPayment = false;
    public static boolean launchGameFromMenu = false;
    /**
     * Set by onCloseInterstitialAd.
     */
    public static boolean closedInterstitialAd = false;
    public static boolean resetInterstitialAdTimer = false;

    /**
     * These handlers are built during class initialization with the no-argument Handler
     * constructor, so they bind to the Looper of the thread that loads DCvDollars and their
     * handleMessage runs on that thread, whichever thread sends to them.
     */
    private static PaymentHandler handler = new PaymentHandler();
    
    protected static AdInterface adInterface = new AdInterface();
    
    private static PaymentSplit splitHandler = new PaymentSplit();
	
    private static GoogleInAppPaymentHandler googleInAppPaymentHandler = new GoogleInAppPaymentHandler();
        
    private static ShowUpdatesPopup mShowUpdatesPopup = new ShowUpdatesPopup();
    
    protected static AMillAdMarvelActivity adMarvelActivity = new AMillAdMarvelActivity();
    
    protected static HeyZapHandler heyZapHandler = new HeyZapHandler();

	/**
	 * Set by initLibrary when PayPal setup fails and by PaymentHandler when no PayPal instance
	 * exists; it switches the payment screen text to the network error message, and nothing in
	 * this class sets it back to false.
	 */
	private static boolean smPayPalInitializationFailed = false;
	/**
	 * Both are overwritten by initLibrary before PayPal.initWithAppID reads them.
	 */
	private static int server = 0;
    private static String appID = "YOUR_PAYPAL_SANDBOX_APP_ID";
	/**
	 * Set when app event 0 arrives and cleared by the next pointer event; other code reads it
	 * through isMusicBlocked.
	 */
	private static boolean sm_blockMusicUntilTouched = false;

		
	/**
	 * Opens the adapter into the static mAndroidDatabaseAdapter; called in loading stage 1.
	 */
	private void initDatabase() 
	{
		mAndroidDatabaseAdapter = new AndroidDatabaseAdapter(MIDlet.getMIDletInstance());		
		mAndroidDatabaseAdapter.open();
	}
	
	public LooperThread aLooperThread;
    /**
     * Runs on its own thread from loading stage 1. It switches to server 1 and the app ID in
     * appID, reuses an existing PayPal instance or creates one, and records failure in
     * smPayPalInitializationFailed; then, when Google in-app purchase is enabled, it starts the
     * LooperThread that sets up billing.
     */
    private void initLibrary()
    {
    	boolean failed = true;
		server = 1;
		appID = "YOUR_PAYPAL_LIVE_APP_ID";	
		try
		{
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			Log.v("KT", ">>>>>>>> PAYPAL INITIALIZING >>>>>>>>>>>>>");
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			// An instance created earlier is reused as it is, without setting language or shipping
			// again.
			PayPal pp = PayPal.getInstance();		
			if(pp == null)
			{
				pp = PayPal.initWithAppID(this, appID, server);
				pp.setLanguage("en_US");
				pp.setShippingEnabled(false);
			}
			// Any exception from the PayPal calls jumps past this line, so failed keeps its
			// initial true.
			failed = pp == null;
		}
		catch(Exception e) { }
		
		if(failed)
		{
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			Log.v("KT", ">>>>>>>> PAYPAL INIT FAILURE >>>>>>>>>>>>>");
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			smPayPalInitializationFailed = true;
		}
		if(Statics.USE_GOOGLE_IN_APP_PURCHASE){
			
			// Start the LooperThread 
			  aLooperThread = new LooperThread();
			  aLooperThread.start();

			  while(handler == null){
			    
			  }				
		}
    }
    
    /**
     * These accessors hand out the static handlers; PaymentHandler and GoogleInAppPaymentHandler
     * expect an int under ProductToBuyId in the message data, while the other two ignore the
     * message content.
     */
    public static Handler getHandler() {
        return handler;
    }

    public static Handler getShowUpdatesPopupHandler() {
        return mShowUpdatesPopup;
    }

    public static Handler getSplitHandler() {
        return splitHandler;
    }

    public static Handler getGoogleInAppPaymentHandler() {
        return googleInAppPaymentHandler;
    }

    public static boolean isMusicBlocked()
    {
    	return sm_blockMusicUntilTouched;
    }

	/**
	 * doDraw maps the loading stages to 0 to 50 percent and the flow's own loading to 50 to 100.
	 */
	public static void drawLoadingScreen(int percentage) {
		LoadingScreen.doDraw(Toolkit.getRenderingPlatform(), false, percentage);
	}

	
	/**
	 * Called once per logicUpdate tick until loading finishes. The first call only arms the
	 * sequence (counter 0, maximum 7) and initializes graphics; each later call runs the stage
	 * matching mLoadingCounter and then increments it, so stage 0 has no work and stages 1 to 6
	 * run on ticks 3 to 8. Once the counter reaches 7, the game flow is queued and mInitialized
	 * ends the sequence.
	 */
	private void initialize(){

    	if (mLoading) {    		
    		if (mLoadingCounter < mMaxLoadingCount) {    			
    			switch(mLoadingCounter) {
    				case 1:
    					// PayPal setup runs on a separate thread so this tick and the loading
    					// screen are not held up by it.
    					new Thread() {
    						@Override
    						public void run() {
    		    				Log.v("KT", "**** ---- **** Initializing PayPal Library");
    							initLibrary();
    						}
    					}.start();
    					
    	    			// Instantiate DB
    					initDatabase();
    					// Create the Fonts
    					Fonts.init();
    					// Restores the saved ad-disable flag and the Fortumo pending flag;
    					// getFortumoPaymentPendingStatus also creates the empty mLinkedList that
    					// onActivityResult later adds message IDs to.
    					getDisableAdStatus();
    					getFortumoPaymentPendingStatus();
    					break;
    				case 2:
    					initializeScrollArrows();
    					break;
    				case 3:
    					initializeSoftkeys();
    					break;
    				case 4:
						// Created here, but only made current once the whole sequence completes.
						mGameFlowProcessor = new FlowProcessor(ResourceIDs.RID_MENU_FLOW, new ApplicationStates(this));
    					break;
    				case 5:
    					loadIregImages(); 					
    					break;
    				case 6:
    					// Custom resources
    					if (DavinciUtilities.getAdditionalLoadingCount() > 0) {
    						DavinciUtilities.loadNext();
    						return;
    					}
    					break;
    			}
				mLoadingCounter++;
    		} else {
    			// The game flow is only queued here; logicUpdate swaps it in on its next tick, and
    			// doDraw moves from the stage bar to the flow's loading percentage once mLoading
    			// is false.
    			mInitialized = true;
    			mLoading = false;
    			mNextFlowProcessor = mGameFlowProcessor;
    			resetTimer();
                FederalInterface.startUserSessionInFed();
    		}
    	} else {
    		// First call: arm the stage sequence; the counter is incremented on the next call
    		// before any stage work runs.
    		mMaxLoadingCount = 7;
    		mLoadingCounter = 0;
    		mLoading = true;
    		initializeGraphics();
    	}
    }

	private void initializeGraphics() {
		DavinciUtilities.initialize();
	}

	/**
	 * Gives Google Play billing a thread with its own Looper: mHandler and the purchase observer
	 * are created here, billing support is checked, Heyzap is loaded, and the thread then stays in
	 * Looper.loop handling messages.
	 */
	private class LooperThread extends Thread {
	    @Override
	    public void run() {
	      Looper.prepare(); //For Preparing Message Pool for the child Thread		  
	      // Must follow Looper.prepare, since creating a Handler on a thread without a Looper
	      // throws; this one binds to this thread, not the UI thread.
	      mHandler = new Handler(); //This Handler will control the child Thread

	      // Initialize Google Billing and Receivers
		  
		  mGoogleInAppPurchaseObserver = new GoogleInAppPurchaseObserver(mHandler);
		  // The observer is registered before this class makes any billing call.
		  ResponseHandler.register(mGoogleInAppPurchaseObserver);
		  mBillingService = new BillingService();
		  mBillingService.setContext(MIDlet.getMIDletInstance());
		  
		  isMarketBillingSupported = mBillingService.checkBillingSupported();		
		  
		  HeyzapLib.load(MIDlet.getMIDletInstance(), false);
		  try{
			  // Blocks for the life of the thread; an exception thrown out of a message ends the
			  // loop and the thread after being printed.
			  Looper.loop(); //Loop in the message queue
		  }catch(Exception e){
			  System.out.println("GoogleInAppPurchase$LooperThread.Exception");
			  e.printStackTrace();
		  }
	    }
	}

	/**
	 * Handler bound to the LooperThread and created in its run method; it stays null until that
	 * thread has started.
	 */
	public Handler mHandler;
	public  GoogleInAppPurchaseObserver mGoogleInAppPurchaseObserver;
    /**
     * Receives Google Play billing callbacks and turns them into Fortune Point grants, purchase
     * tracking, analytics records and dialogs.
     */
    private class GoogleInAppPurchaseObserver extends PurchaseObserver 
    {    	    
        /**
         * Payment type code passed to trackPurchaseInFed for Google Play purchases; the other
         * paths pass their own codes: 4096 for Fortumo, 4 for PayPal and 2 for Boku.
         */
        int GOOGLE_IN_APP_PAYMENT_TYPE = 8192;

        public GoogleInAppPurchaseObserver(Handler handler) {
			super(MIDlet.getMIDletInstance(), handler);			
		}

        @Override
        public void onBillingSupported(boolean supported) {
            isMarketBillingSupported = supported;
        }
        
        /*
         * Called every time a purchase state changes
         */
        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
        	
            int fortunePointsPurchased = 0;
			// Only PURCHASED grants points: the item ID picks the product ID passed to buyProduct
			// and the point count shown and tracked, e.g. the fortune35 item gives buyProduct(2)
			// and 35 points. This table must stay in step with the requestPurchase switches in
			// PaymentHandler and GoogleInAppPaymentHandler (products 1, 2, 5, 10, 19, 21); an
			// unknown item grants nothing and tracks 0 points.
			switch (purchaseState) {
				case PURCHASED:
	                 if (itemId.equals("com.digitalchocolate.dollarsholiday.fortune5"))
		            	 {
		            	 FortuneShopPaymentListener.getInstance().buyProduct(1);
		            	 fortunePointsPurchased = 5;
		            	 }
		                else if (itemId.equals("com.digitalchocolate.adollarsholiday.fortune35"))
		                {
		                FortuneShopPaymentListener.getInstance().buyProduct(2);
		                    fortunePointsPurchased = 35;
		                } else if (itemId.equals("com.digitalchocolate.adollarsholiday.fortune90")) 
		                {
		                	FortuneShopPaymentListener.getInstance().buyProduct(5);
		                	fortunePointsPurchased = 90;
		                } else if (itemId.equals("com.digitalchocolate.adollarsholiday.fortune255")) 
		                {
		                	FortuneShopPaymentListener.getInstance().buyProduct(10);
		                	fortunePointsPurchased = 255;
		                } else if (itemId.equals("com.digitalchocolate.adollarsholiday.fortune600")) 
		                {
		                	FortuneShopPaymentListener.getInstance().buyProduct(19);
		                	fortunePointsPurchased = 600;
		                } else if (itemId.equals("com.digitalchocolate.adollarsholiday.fortune1200")) 
		                {
		                	FortuneShopPaymentListener.getInstance().buyProduct(21);
		                	fortunePointsPurchased = 1200;
		                }	       	   			                
	                 
	                 // Price and order ID are turned into text by string concatenation and tracked
	                 // in USD.
	                 String strPrice = "" + purchaseInfo.getItemPrice();
					String orderId = "" + purchaseInfo.getOrderId();
           	        FederalInterface.trackPurchaseInFed(fortunePointsPurchased, strPrice,
               		GOOGLE_IN_APP_PAYMENT_TYPE, orderId, "USD");

	                 // With analytics on, the purchase is recorded and purchaseInfo is then
	                 // cleared so its values do not carry into the next purchase.
	                 if(USE_GOOGLE_ANALYTICS)
	                 {
	                 	if(purchaseInfo != null) {
	            			trackPurchase(purchaseInfo);
	            			purchaseInfo.clearPurchaseInfo();
	            		}
	                 }
	                 
	                 String thankyouMessage = "Thank you for buying " + fortunePointsPurchased + " Fortune Points.\n";
	                new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Successful")
	                .setMessage(thankyouMessage)
	                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int which) {}
	                 })
	                 .setCancelable(false).create().show(); 	                               
	               
	                 break;
	                 			
				// Cancelled and refunded states grant nothing and take nothing back; they only
				// clear purchaseInfo when analytics are on and show a dialog.
				case CANCELED:
					if (USE_GOOGLE_ANALYTICS)
					{
						if(purchaseInfo != null) { purchaseInfo.clearPurchaseInfo();
	
						}
					}
	                String cancelMsg = "Unable to communicate with server.\n Please try again later.\n";
					new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Failed")
					.setMessage(cancelMsg)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {}
				     }).setCancelable(false).create().show(); 	                               
					break;
					
				case REFUNDED:
					if (USE_GOOGLE_ANALYTICS)
					{
						if(purchaseInfo != null) { purchaseInfo.clearPurchaseInfo();

						}
					}
	                String refundMsg = "No implementation for refunding.\n";
					new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Refunded")
					.setMessage(refundMsg)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {}
				     }).setCancelable(false).create().show(); 	                               
					break;

				default:
					break;
            }
        }

        /**
         * RESULT_OK returns quietly because points are granted later in onPurchaseStateChange; a
         * user cancel unbinds the billing service and shows a dialog, and any other code is only
         * logged.
         */
        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
        		Consts.ResponseCode responseCode) 
        {
 
            if (responseCode == Consts.ResponseCode.RESULT_OK) 
            {
            	return;
            	
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            	mBillingService.unbind();

                String canceledMsg = "Cancelled by user.\n";
				new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Cancelled")
                .setMessage(canceledMsg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {}
                 }).setCancelable(false).create().show();                
            	
            } else {
            	Log.d("MB", "onRequestPurchaseResponse.ResponeCode : Purchase failed" );
            }
        	
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
        	System.out.println("onRestoreTransactionsResponse ");
        }
        
        /**
         * Records one transaction and one item, both keyed by the order ID from purchaseInfo, with
         * zero tax and shipping and no store name or category.
         */
        public void trackPurchase(PurchaseObject purchaseInfo) {
			tracker.addTransaction(
				    new Transaction.Builder(
				        purchaseInfo.getOrderId(),    // Unique order id
				        purchaseInfo.getTotalCost()   // Order total
				    )
				    
				    .setStoreName(null) // Optional store name
				    .setTotalTax(0.0)        // Optional total tax amount
				    .setShippingCost(0.0)    // Optional total shipping amount
				    .build()
				);

				tracker.addItem(
					    new Item.Builder(
					        purchaseInfo.getOrderId(),    // Unique order id
					        purchaseInfo.getItemId(),     // Order item SKU
					        purchaseInfo.getItemPrice(),  // Order item amount
					        purchaseInfo.getQuantity()    // Order item quantity
					    )
                    	
						 .setItemName(purchaseInfo.getItemName())        // Optional order item name
						 .setItemCategory(null)    // Optional order item category name
						 .build()
					);

				// The transaction and item data are sent to the server only by this call.
				tracker.trackTransactions();
        }
		
	}

    private void loadIregImages() {

    }
    
    private void initializeScrollArrows() {
    	MenuObject.setScrollArrowsDvc(new SpriteObject(new int[] { -1, -1, -1 })
    		, new SpriteObject(new int[] { -1, -1, -1 }));
	}
	
	private boolean mSoftKeysInitialized;
	/**
	 * Builds soft key buttons from the RID_SOFTKEYS resource, at most once until setLanguage
	 * clears mSoftKeysInitialized. i counts the bytes consumed, 11 per record, so a 33-byte
	 * resource gives three records (i = 0, 11, 22) and stops at 33. A shorter trailing record
	 * makes DataInputStream throw EOFException, which the catch absorbs; the soft key created
	 * after the loop is still added.
	 */
	private void initializeSoftkeys() {

		if (true == mSoftKeysInitialized) {
			return;
		}

		IButton sb;
		int[] scalingKeys = new int[] { ResourceIDs.ANM_IPHONE_MENU_BUTTON_IDLE, ResourceIDs.ANM_IPHONE_MENU_BUTTON_HIGHLIGHT };
		ImageFont[] fonts = new ImageFont[] { Fonts.getHeavy1(), Fonts.getHeavy1(), Fonts.getHeavy1()
				, Fonts.getHeavy1(), Fonts.getHeavy1(), Fonts.getHeavy1() };

		byte[] buttonSettings = Toolkit.getResourceBytes(ResourceIDs.RID_SOFTKEYS);
		DataInputStream keys = new DataInputStream(new ByteArrayInputStream(buttonSettings));

		int len = buttonSettings.length; int i = 0;

		try {
			// Each record: key id (1), text id (4), DVC flag (1), image id (4), button parameter (1)
			while (i < len) {
				int keyId = keys.read();
				int textKey = keys.readInt();
				boolean dvc = keys.read() == 1;
				int imageId = keys.readInt();
				int buttonParam = keys.read();
				i += 11;

				// Image ID -1 means the record has no image; otherwise the flag chooses between
				// the DavinciUtilities loader and a plain TorneDorImage, and the returned object
				// is not kept here.
				if (imageId != -1) {
					if (dvc) {
						DavinciUtilities.getTorneDorImage(imageId);
					} else {
						new TorneDorImage(imageId);
					}
				}
				// Keys 5 and 13 get the back icon button and key 15 the continue icon button;
				// every other key gets a scaling button labelled with the record's text.
				if (keyId == 5 || keyId == 13) {
					int[] keys2 = new int[] { ResourceIDs.ANM_IPHONE_BUTTON_BACK_IDLE, ResourceIDs.ANM_IPHONE_BUTTON_BACK_HIGHLIGHT };
					sb = new IconButton(0, 0, keys2, keyId, 0, 0);
				} else if (keyId == 15) {
					int[] keys2 = new int[] { ResourceIDs.ANM_IPHONE_BUTTON_CONTINUE_IDLE, ResourceIDs.ANM_IPHONE_BUTTON_CONTINUE_HIGHLIGHT };
					sb = new IconButton(0, 0, keys2, keyId, 0, 0);
				} else {
					sb = new ScalingButton(0, 0, -1, -1, 4, 67, Toolkit.getText(textKey)
							, scalingKeys, 0, 0, 0, fonts, -1, null, -1);
				}

				// Registers the button under its key ID together with the text ID and the record's
				// parameter byte.
				Toolkit.createSoftKeyButton(keyId, textKey, sb, buttonParam);

			} 
		} catch (IOException e) {
		}

		// After all resource records, adds soft key 0 with the buy text and no button.
		Toolkit.createSoftKey(0, TextIDs.TID_BUY, null, 0);
		mSoftKeysInitialized = true;
	}
    
    /**
     * The ID argument is not read: the game flow is always queued, and logicUpdate makes it
     * current on its next tick.
     */
    public void switchFlowProcessor(int flowProcessorId) {
        mNextFlowProcessor = mGameFlowProcessor;
    }
    
    /**
     * Billing is unbound before the superclass tears the app down.
     */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {    
    	mBillingService.unbind();
    	super.destroyApp(unconditional);
  }
        
	/**
	 * The analytics tracker is fetched and started only while m_appStarted is still false.
	 */
	protected void startApp()throws MIDletStateChangeException {		
		if(USE_GOOGLE_ANALYTICS)
		{
			if(!m_appStarted)
			{
				tracker = GoogleAnalyticsTracker.getInstance();

			    // Start the tracker in manual dispatch mode...
			    tracker.start("UA-XXXXXXXX-X", 30, MIDlet.getMIDletInstance());
			}	
		}
		super.startApp();     
	} 
	
	/**
	 * While isTransperaAdLaunched is true the superclass does not see the pause.
	 */
	protected void pauseApp() {
		if( !isTransperaAdLaunched )
		super.pauseApp();
	}
	
	/**
     * The game should be saved as fast as possible.
     */
    public void SaveGameOnHardExit()
    {
    	if(mCurrentFlowProcessor != null)
    	{
    		saveDisableAdStatus();
            mBillingService.unbind();
    		mCurrentFlowProcessor.SaveGameOnHardExit();
    	}
    }
    
    /**
     * Events are ignored until a flow is current. Event 0 blocks music until the next touch,
     * pauses and saves; 1 pauses and starts a session through FederalInterface; 5 forwards to
     * licenseManagerActivated; 3 forces a Toolkit save and then saves. Event 0 also passes through
     * the later checks but matches none of them.
     */
    public void appEventOccurred(int eventId) { 
		if (null != mCurrentFlowProcessor) {
			if (eventId == 0) {
				sm_blockMusicUntilTouched = true;
				mCurrentFlowProcessor.pause();
				SaveGameOnHardExit();
			}

    		if (eventId == 1) {
    			mCurrentFlowProcessor.pause();
                FederalInterface.startUserSessionInFed();
    		} else if (eventId == 5) {
    			mCurrentFlowProcessor.licenseManagerActivated();
    		} else if(eventId == 3) {
				Toolkit.forceSave();
				SaveGameOnHardExit();
    		}
		}		
	}
	
	public void controllerEventOccurred(int controllerId, int buttonId, int eventId, int value1, int value2) {
        if (null != mCurrentFlowProcessor) {
		    mCurrentFlowProcessor.controllerEventOccurred(controllerId, buttonId, eventId, value1, value2);
        }
	}

	public void keyEventOccurred(int key, int type) {

    }
	
	/**
	 * Touches are dropped while loading; exceptions from the flow are printed and swallowed so
	 * later events are still handled.
	 */
	public void touchEventOccurred(int[][] events, int[] states) {        
		if (!mLoading) {
			try {
				if (null != mCurrentFlowProcessor) {
					mCurrentFlowProcessor.touchEventOccurred(events, states);
				}	
			} catch (Exception e) {
				System.out.println("DCvDollars touchEventOccurred(int[][] events, int[] gestures)");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * One game tick: possibly schedule a Fortumo status check, sleep 30 ms, then either advance
	 * loading or update the current flow.
	 */
	public void logicUpdate(int deltaTime) { 

		//Update the payment status for Fortumo
		if(isGameState7 == true && isFortumoPaymentPending == true){
			// runGetPaymentStatus starts an AsyncTask that leads to dialogs, so it is posted to
			// the UI thread; isGameState7 is cleared at once so later ticks do not post it again
			// before updateMessageIds sets it.
			MIDlet.getMIDletInstance().runOnUiThread(new Runnable(){
	            public void run() {
                    runGetPaymentStatus();
	            }
	        });
			isGameState7 = false;
		}
		try {
            // Adds a fixed 30 ms to every tick on top of whatever deltaTime reports.
            Thread.sleep(30);

            if(!mInitialized){
            	initialize();
            } else {
            	// A queued flow change is applied here, before the update, so the new flow gets
            	// this tick's update.
            	if(mNextFlowProcessor != mCurrentFlowProcessor) {
            		mCurrentFlowProcessor = mNextFlowProcessor;
            	}
	
            	if (null != mCurrentFlowProcessor) {
            		mCurrentFlowProcessor.logicUpdate(deltaTime);

					// Keeps copying the flow's loading percentage until the flow reports -1; from
					// then on the field stays -1 and doDraw draws the flow itself.
					if (mInitialFlowLoadingPercentage != -1) {
            			mInitialFlowLoadingPercentage = mCurrentFlowProcessor.getLoadingPercentage();
            		}
            	}
            }
        } catch (Exception e) {
			e.printStackTrace();			
		}		
	}

	public void doDraw(Graphics g) {
		try {		
			
			Toolkit.getRenderingPlatform().setGraphicsContext(g);
			if (mLoading) {
				// Integer division over the 7 stages: counter 4 gives 4 * 50 / 7 = 28 percent.
				int percent = (mLoadingCounter * 50 / mMaxLoadingCount);
				drawLoadingScreen(percent);
			} else {
				if (null != mCurrentFlowProcessor) {
					if (mInitialFlowLoadingPercentage != -1) {
						// Half the flow's percentage is added to 50, e.g. 60 gives 50 + 30 = 80
						// percent.
						int percent = 50 + (mInitialFlowLoadingPercentage >> 1);
						drawLoadingScreen(percent);
					} else {
						mCurrentFlowProcessor.doDraw(g);
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void drawLetterBox(Graphics g, int dWidth, int dHeight, int left) {
	}

	
	public void doPostDraw(Graphics g) {
		if(mCurrentFlowProcessor != null) {
			mCurrentFlowProcessor.doPostDraw(g);
		}
	}
	
	/**
	 * Key events are dropped while loading, as touch events are.
	 */
	public void keyEventOccurred(int key, int type, int mapping, char[] code) {
		if(!mLoading) {
			if(null != mCurrentFlowProcessor) {
				mCurrentFlowProcessor.keyEventOccurred(key, type, mapping, code);
			}
		}
	}

	/**
	 * Back is reported as handled and every other key as unhandled; the superclass is not called
	 * for either.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consume the back key
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	
	/**
	 * Any pointer event lifts the music block set by app event 0 before the flow gets the event.
	 */
	public void pointerEventOccurred(int button, int xDown, int yDown) {
    	/*
    	 * Sleeps briefly to keep touch/drag events from being handled
    	 * at too high a frequency.
    	 */
    	sm_blockMusicUntilTouched = false;
    	try {
            Thread.sleep(30);

            if (null != mCurrentFlowProcessor) {
			    mCurrentFlowProcessor.pointerEventOccurred(button, xDown, yDown);
            }
        } catch (Exception e) {
			System.out.println("DCvDollars pointerEventOccurred(int x, int y, int eventType)");
            e.printStackTrace();			
		}
	}
	
	/**
	 * Every table and column is formatted the same way, as the plain decimal value, e.g. 1500
	 * becomes "1500".
	 */
	public String getFormattedScore(int fTableId, int fColumnId, int fValue) {
		switch(fTableId) {
			default: {
				return "" + fValue;
			}
		}
	}	

	public String[][] getHighscoreTables() {
		return new String[][] {{Toolkit.getText(-2)}};
	}
	
    /**
     * Opened in loading stage 1 by initDatabase; null until then.
     */
    static public AndroidDatabaseAdapter mAndroidDatabaseAdapter; 
    
    /**
     * The flow is told of the change only after loading completes, since mGameFlowProcessor does
     * not exist before stage 4; the soft keys are then rebuilt by clearing their guard so they
     * pick up text in the new language.
     */
    public void setLanguage(int id)
	{  	
		if (mInitialized)
		mGameFlowProcessor.languageChanged();
		Toolkit.setSelectedLanguage(id);

		mSoftKeysInitialized = false;
		initializeSoftkeys();
	}

/*******************************************Save and Retrieve state of Disable button from Preferences**************************************/

    public void saveDisableAdStatus() {
        // Mode 0 is MODE_PRIVATE; commit writes the flag synchronously before returning.
        SharedPreferences gameStatePrefs = getSharedPreferences(PREFS_NAME_GAME_STATES, 0);
        SharedPreferences.Editor disableAdStatus = gameStatePrefs.edit();
        disableAdStatus.putBoolean("disableInnerActiveAdsOnPayment", disableInnerActiveAdsOnPayment);
        disableAdStatus.commit();
    }
    
    /**
     * Defaults to false, so ads are allowed when nothing has been saved.
     */
    public void getDisableAdStatus() {
        SharedPreferences gameStatePrefs = getSharedPreferences(PREFS_NAME_GAME_STATES, 0);
        disableInnerActiveAdsOnPayment = gameStatePrefs.getBoolean("disableInnerActiveAdsOnPayment", false);
    }
    
    /**
     * Resets the in-memory pending list to empty and loads only the pending flag; the saved IDs
     * are read later by runGetPaymentStatus.
     */
    public void getFortumoPaymentPendingStatus() {
      	mLinkedList = new LinkedList<Long>();
      	mLinkedList.clear();
        paymentMessageIds = getSharedPreferences(PREFS_NAME, 0);
        isFortumoPaymentPending = paymentMessageIds.getBoolean("isPaymentPending", false);
    }

    /**
     * isPaymentPending is written only while the stored value is false, so once true it stays true
     * until updateMessageIds clears it. The IDs are stored in List.toString form, e.g. "[12, 34]",
     * which retrieveMessageIds parses back.
     */
    public void saveMessageIds(boolean paymentPending, Collection<Long> mLinkedList2) {
        paymentMessageIds = getSharedPreferences(PREFS_NAME, 0);
        boolean firstSave = paymentMessageIds.getBoolean("isPaymentPending", false);
        SharedPreferences.Editor messageIdsList = paymentMessageIds.edit();
        if(firstSave == false)
        	messageIdsList.putBoolean("isPaymentPending", paymentPending);
        messageIdsList.putString("messageIds", mLinkedList2.toString());
        messageIdsList.commit();
    }

    /**
     * Reverses saveMessageIds: brackets become spaces, the text is split on commas and each part
     * is trimmed before Long.parseLong, so "[12, 34]" yields 12 then 34 in their saved order.
     */
    public LinkedList<Long> retrieveMessageIds(String savedMessageIds) {

        LinkedList<Long> retMessageIdList = new LinkedList<Long>();
        String parse = savedMessageIds.replace('[', ' ');
        parse = parse.replace(']', ' ');
        String[] parts = parse.split(",");
        for (int i = 0; i < parts.length; i++) {
        	retMessageIdList.add(Long.parseLong(parts[i].trim()));
        }
    	return retMessageIdList;
    }
     
    /**
     * Pending Fortumo message IDs in memory; filled by onActivityResult and runGetPaymentStatus,
     * read by CheckPendingStatus and pruned by updateMessageIds.
     */
    public Collection<Long> mLinkedList;
    /**
     * Called on the UI thread with the IDs that CheckPendingStatus found resolved. Each is removed
     * from the pending list and its response fetched again: status 2 grants the credit amount,
     * tracks it and shows a success dialog, status 3 shows a failure dialog. The remaining list is
     * then saved and isGameState7 set so the next tick checks again while anything is pending;
     * e.g. pending [7, 9] with 7 billed saves [9] and rechecks 9.
     */
    public void updateMessageIds(Collection<Long> mLinkedList2,Collection<Long> tempLinkedList) {

        for (Long messageId : tempLinkedList)
        {
        	mLinkedList2.remove(messageId);
        	PaymentResponse paymentResponse = Fortumo.getPaymentResponse(MIDlet.getMIDletInstance(), messageId);

        	// 2: billed, the user has actually paid for it
        	if (paymentResponse.getBillingStatus() == 2) {
				DCvDollars.isFortumoPayment = true;
				int fortunePurchased = 0;
				
        		// A credit amount that is not an integer grants 0 points after an error dialog,
        		// but the payment is still tracked and removed from the pending list.
        		try{
        			fortunePurchased = Integer.parseInt(paymentResponse.getCreditAmount());		    		
        		}catch(Exception e){
		  				new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Exception")
		  				.setMessage("Parsing String to int failed")
		  				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		  				 public void onClick(DialogInterface dialog, int which) {}
		  				 })
		  				 .setCancelable(false).create().show();		    		
		  				fortunePurchased = 0;
        		}

             	FortuneShopPaymentListener.getInstance().buyProduct(fortunePurchased);
	            // Tracked with payment type 4096, the response's payment code as order ID, and the
	            // response's own price and currency.
	            FederalInterface.trackPurchaseInFed(fortunePurchased, 
             	         paymentResponse.getPriceAmount(), 
             			4096, 
             			paymentResponse.getPaymentCode(), 
             			paymentResponse.getPriceCurrency()); 
             	        	             	        	
             	new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Payment Successful")
  				.setMessage("You have successfully bought " + fortunePurchased + " Fortune Points for " + paymentResponse.getPriceCurrency() 
             	        	             	        		        		                        + " " + paymentResponse.getPriceAmount() )
  				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
  				 public void onClick(DialogInterface dialog, int which) {
  					dialog.dismiss();
  					dialog.cancel();
  				 }
  				 })
  				 .show();

             } else if (paymentResponse.getBillingStatus() == 3) {
            	// 3: failed
 				new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Payment Failed")
 				.setMessage(" Payment of message Id " + messageId + " failed.")
 				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

		  			public void onClick(DialogInterface dialog, int which) {
		  			dialog.dismiss();
		  			dialog.cancel();
		  			}
		  		})
		  		.show();                            
             	}


        }

        paymentMessageIds = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor messageIdsList = paymentMessageIds.edit();
        // When nothing remains only the flag is cleared; the old messageIds string stays stored,
        // but runGetPaymentStatus reads it only while the flag is true.
        if((mLinkedList2.isEmpty()))
        	messageIdsList.putBoolean("isPaymentPending", false);
        else
        	messageIdsList.putString("messageIds", mLinkedList2.toString());
        messageIdsList.commit();
        isGameState7 = true;

    }
    
    /**
     * Re-reads the pending flag from preferences, which is what ends the polling in logicUpdate
     * once updateMessageIds has cleared it; while pending, it replaces mLinkedList with the saved
     * IDs and queries them on an AsyncTask.
     */
    public void runGetPaymentStatus()
    {
     paymentMessageIds = getSharedPreferences(PREFS_NAME, 0);
     isFortumoPaymentPending = paymentMessageIds.getBoolean("isPaymentPending", false);
     String savedMessageIds = paymentMessageIds.getString("messageIds", null);

     if(isFortumoPaymentPending == true){
    	mLinkedList = retrieveMessageIds(savedMessageIds);     
    	new CheckPendingStatus().execute((Context[]) null);	        	       	
     }
     	
    }

	/**
	 * Dispatches on request code: Boku panel, Fortumo payment, the two GlobalCharge steps, then
	 * PayPal checkouts; Transpera results match no branch and reach only the display restore at
	 * the end.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Boku grants use mProductIdToBuy, so the product chosen before the panel was opened
		// decides what is bought and tracked.
		if (requestCode == BOKU_PANEL_ID) {
			String messageResult;
			// The Boku result code is not read from the result intent
			String resultCodeValue = "";
			if (resultCode == Activity.RESULT_OK) {
				if("0".equals(resultCodeValue)) {
					// Add the purchase to the UI
					FortuneShopPaymentListener.getInstance().buyProduct(mProductIdToBuy);
					int ptsPurchased = FortuneShopPaymentListener.getInstance().getFortunePointsByProductId(mProductIdToBuy);
					
					FederalInterface.trackPurchaseInFed(ptsPurchased,
							FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy).toString(), 
							2, "", "USD");
					
					String msg = "Thank you for buying " + ptsPurchased + " Fortune Points.\n" +
					"Please note down your Boku Transaction ID: ";
					new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Successful")
					.setMessage(msg)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {}
					 })
					 .setCancelable(false).create().show();
					
					Toolkit.forceSave();
				} else if("200".equals(resultCodeValue))
				{
					// Boku message submitted
					new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Pending")
					.setMessage("Your request has been sent to server")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {}
					 })
					 .setCancelable(false).create().show();
					
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("Result Message: ").append(resultCodeValue).append("\n");
					messageResult = "There was a problem with the Activity\n" + sb;
					
					Toast.makeText(getApplicationContext(), messageResult, Toast.LENGTH_LONG).show();
					
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {

				StringBuilder sb = new StringBuilder();

				sb.append("Result Message: ").append(resultCodeValue).append("\n");
				messageResult = "Cancelled by user\n" + sb;
				
				Toast.makeText(getApplicationContext(), messageResult, Toast.LENGTH_LONG).show();
			}
		}
		else if (requestCode == PAYMENT_REQUEST) {

			// 33: pending
			if (resultCode == 33)
			{
				
				String statusMessage = "Request has been sent to Fortumo. You will be notified of the payment status later";
				new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Pending")
				.setMessage(statusMessage)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {}
				 })
				 .setCancelable(false).create().show();	

				// The message ID defaults to 0 when the extra is missing; contains keeps each ID
				// in the list once, and the whole list plus the pending flag are saved so the
				// check survives a restart.
				Long messageId = data.getLongExtra("com.tornedor.xdollars.FortumoPaymentManager.messageId", 0L);
				isFortumoPaymentPending = true;
				if(mLinkedList.contains(messageId) != true)
				{
					mLinkedList.add(messageId);
				}
				saveMessageIds(isFortumoPaymentPending,mLinkedList);
			}
			// 22: error
			else if (resultCode == 22) {
             	new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Failed")
   				.setMessage("Unable to process payment.")
   				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
   				 public void onClick(DialogInterface dialog, int which) {}
   				 })
   				 .setCancelable(false).create().show();
            	
			}
			// 11: cancelled
			else if (resultCode == 11) {

             	new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Cancelled")
   				.setMessage("Payment was cancelled by the user.")
   				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
   				 public void onClick(DialogInterface dialog, int which) {}
   				 })
   				 .setCancelable(false).create().show();
            	
			}
			// 44: success
			else if (resultCode == 44) {
					// An immediate Fortumo success is granted here straight from the payment
					// response and never enters the pending list; a credit amount that does not
					// parse grants 0 points.
					isFortumoPayment = true;
					int fortunePurchased = 0;
					long messageId = data.getLongExtra("com.tornedor.xdollars.FortumoPaymentManager.messageId", 0L);
			    	PaymentResponse paymentResponse = Fortumo.getPaymentResponse(MIDlet.getMIDletInstance(), messageId);
			    	String priceTotal = paymentResponse.getPriceAmount();
			    	String currency =  paymentResponse.getPriceCurrency();
		    		String creditAmount = paymentResponse.getCreditAmount();
		    		paymentResponse.getCreditName();
		    		String paymentID = paymentResponse.getPaymentCode();
		    		try{
		    			fortunePurchased = Integer.parseInt(creditAmount);		    		
		    		}catch(Exception e){
			  				new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Exception")
			  				.setMessage("Parsing String to int failed")
			  				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			  				 public void onClick(DialogInterface dialog, int which) {}
			  				 })
			  				 .setCancelable(false).create().show();		    		
			  				fortunePurchased = 0;
		    		}

	             	FortuneShopPaymentListener.getInstance().buyProduct(fortunePurchased);
		            FederalInterface.trackPurchaseInFed(fortunePurchased, 
	             	        priceTotal , 
	             			4096, 
	             			paymentID, 
	             			currency); 
	             	        	             	        	
	             	new AlertDialog.Builder(MIDlet.getMIDletInstance()).setTitle("Transaction Completed")
	  				.setMessage("You have successfully bought " + fortunePurchased + " Fortune Points for " + currency 
	             	        	             	        		        		                        + " " + priceTotal )
	  				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	  				 public void onClick(DialogInterface dialog, int which) {}
	  				 })
	  				 .setCancelable(false).create().show();	
	             	// The game is saved at once after the points are granted.
	             	Toolkit.forceSave();
			}
			
		} else if (requestCode == GAL_PAYMENT_REQUEST) {	    		            
			// Unless the option screen was cancelled, the chosen product ID and price are sent on
			// to BackendBillingActivity with payment type 0, whose result returns under
			// GAL_INITIATE_PAYMENT.
			if (resultCode != Activity.RESULT_CANCELED) {
				String pId = data
						.getStringExtra("com.globalcharge.android.params.Product_Id");
				double selectedPrice = data.getDoubleExtra(
						"com.globalcharge.android.params.Selected_Price", 0.0);
				double[] priceArray = data
						.getDoubleArrayExtra("com.globalcharge.android.params.Price_Options");
				int[] priceUnit = data
						.getIntArrayExtra("com.globalcharge.android.params.Price_Units");
				String currencyCode = data
						.getStringExtra("com.globalcharge.android.params.Currency_Code");

				Intent intent = new Intent(MIDlet.getMIDletInstance(), BackendBillingActivity.class);
				intent.putExtra("com.globalcharge.android.params.Product_Id", pId);
				intent.putExtra("com.globalcharge.android.params.Price_Point",
						selectedPrice);
				intent.putExtra("com.globalcharge.android.params.Payment_Type", 0);
				MIDlet.getMIDletInstance().startActivityForResult(intent,
						GAL_INITIATE_PAYMENT);
			}
			
		}  else if (requestCode == GAL_INITIATE_PAYMENT) {	    		
			String pIdForFinish = data.getStringExtra("com.globalcharge.android.params.Product_Id");
			int paymentType = data.getIntExtra("com.globalcharge.android.params.Payment_Type", 1);
			double priceForFinish = data.getDoubleExtra("com.globalcharge.android.params.Price_Point", 0.0);
			// Only an OK result is read: status 2 force-saves the game and 3 is only logged; this
			// branch grants no points itself.
			if (resultCode == Activity.RESULT_OK) {
				int status = 0;
				status = data.getIntExtra("com.globalcharge.android.params.STATUS", 0);
				switch (status) {
				case 2: // success
						Toolkit.forceSave();
						System.out.println("onSuccess()");
					break;
				case 3: // failed
						System.out.println("onFailed()");
						break;
				default:
						break;
				}

			}
			
		}  else if (requestCode != TRANSPERA_REQUEST_CODE) {
			// Every remaining code except Transpera's dismisses the PayPal please-wait dialog,
			// then only codes from PAYPAL_BASE_ACTIVITY_CODE to that base plus FORTUNE_PACK_1200
			// continue; others return before the display restore below.
			smAndroidPleaseWaitDialog.dismiss();
			if (requestCode < PAYPAL_BASE_ACTIVITY_CODE
					|| requestCode > PAYPAL_BASE_ACTIVITY_CODE
							+ FortuneShopPaymentListener.FORTUNE_PACK_1200) {
				return;
			}
			switch (resultCode) {
			    // The payment succeeded

			    case Activity.RESULT_OK:
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					Log.v("KT", ">>>>>>>>>>>>> PAYPAL SUCCESS >>>>>>>>>>>>>");
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	                     // The product is recovered from the request code, e.g. 100010 buys
	                     // product 10, while tracking takes points and price from mProductIdToBuy
	                     // and uses the PayPal pay key as order ID.
	                     FortuneShopPaymentListener.getInstance().buyProduct(
	                                     requestCode - PAYPAL_BASE_ACTIVITY_CODE);                     
	                     FederalInterface.trackPurchaseInFed(FortuneShopPaymentListener.getInstance().getFortunePointsByProductId(mProductIdToBuy), 
	                    		 FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy).toString(), 
	                    		 4, 
	                    		 data.getStringExtra("com.paypal.android.PAY_KEY"), 
	                    		 "USD");
			                     
			        break;
	
				// The payment was canceled
	
				case Activity.RESULT_CANCELED:
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					Log.v("KT", ">>>>>>>>>>>>> PAYPAL CANCELED >>>>>>>>>>>>");
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	                   break;
	
				// An error occurred
	
				case 2:
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					Log.v("KT", ">>>>>>>>>>>>> PAYPAL FAILURE >>>>>>>>>>>>>");
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					String errorID = data.getStringExtra("com.paypal.android.ERROR_ID");
					String errorMessage = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
					System.out.println("errorMessage = " + errorMessage);
					System.out.println("errorID = " + errorID);
					AlertDialog.Builder fb = new AlertDialog.Builder(MIDlet.getMIDletInstance());
					fb.setMessage("Unable to connect to PayPal to complete transaction.");
					fb.setCancelable(false);
					fb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int which) {
				           }
					    });
					AlertDialog alert = fb.create();
					alert.setTitle("Connection Error");
					alert.show();
			     
			     	break;
				default:
							break;
						}
    	}
        // Runs for every result except the early return for codes outside the PayPal range; it
        // sets the current Displayable again, the same step the payment screen's Back button
        // takes.
        MIDlet midLetInstance = MIDlet.getMIDletInstance();
        Displayable currentDisplay = Display.getDisplay(midLetInstance).getCurrent();
        Display.getDisplay(midLetInstance).setCurrent(currentDisplay);

	}

	/**
	 * Background check of the pending Fortumo IDs: doInBackground collects those whose billing
	 * status is 2 or 3 and leaves the rest pending, and IDs that make Fortumo throw
	 * IllegalArgumentException are logged and stay pending. onPostExecute then hands the resolved
	 * IDs to updateMessageIds on the UI thread.
	 */
	private class CheckPendingStatus extends AsyncTask<Context, Long, LinkedList<Long>> {
		   LinkedList<Long> tempLong;

		   @Override
		   protected LinkedList<Long> doInBackground(Context... urls) {
			 LinkedList<Long> temp = new LinkedList<Long>();
		   	  tempLong = new LinkedList<Long>();
		   	  for (long messageId : mLinkedList) {
		   			PaymentResponse paymentResponse;
		   		  try { 
		   			  paymentResponse = Fortumo.getPaymentResponse(MIDlet.getMIDletInstance(), messageId);

		   				// 2: billed, 3: failed
		   				if (paymentResponse.getBillingStatus() == 2) {
		   					tempLong.add(messageId);
									} else if (paymentResponse.getBillingStatus() == 3) {
				                        tempLong.add(messageId);
				                    }
		   		  } catch (IllegalArgumentException e) {
		   			    Log.e(TAG, "MessageId not found " + messageId);
		   		  }
				
		   	  }

		   	  return tempLong;
		   	
		   }

		  @Override
		  protected void onPostExecute(LinkedList<Long> tempLinkedList) {
		      super.onPostExecute(tempLinkedList);
		      
		      updateMessageIds(mLinkedList,tempLinkedList);
		    		}
		  
		  
		}

    /**
     * Handler for InnerActive ad visibility that also serves as the Transpera listener; isAdded
     * makes enable and disable send a message only on a real change, e.g. two enable calls in a
     * row send one message.
     */
    public static class AdInterface extends Handler implements TransperaAd.Listener {

		/*********Inner Active Ads variables*****************/
        private InnerActiveAdView innerActiveAdView;
        private RelativeLayout mainLayout;
        private LinearLayout linearLayout;
        private boolean isAdded = false;
        
        public LinearLayout loadingScreenLayout;
        ImageView loadImg;
        AnimationDrawable frameAnimation;

		/************Transpera Ad Variables***************/
		private String TRANSPERA_AD_URL = "http://android-sdk.transpera.com/tap/ad/Ad?adtype=video&mode=7&cch=Millionaire+City&pid=YOUR_PUBLISHER_ID";
		AlertDialog alertDialog;

		/** X position of ad */
    	int xPos = 0 ;
    	
    	/** Y position of ad */
    	int yPos = 0;
		
        private void initLoadingScreen()
        {
        }

        class Starter implements Runnable {

            public void run() {
                frameAnimation.start();
            }
        }

		@Override
		public void onAdDownloaded(int paramInt) {
		}

		/**
		 * Counts down on the dialog's positive button: labels 3, 2, 1, 0 about a second apart,
		 * then the button reads Continue and is enabled. alertDialog must be created and shown
		 * before execute, since its button is fetched in the callbacks.
		 */
		private class AdCounterAsyncTask extends AsyncTask<Context, Integer, Object> { 
			@Override
			protected Void doInBackground(Context...arg0){
				for(int i=3;i>=0;i--){
					publishProgress(i);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				alertDialog.getButton(DialogInterface.BUTTON1).setText("Continue");
				alertDialog.getButton(DialogInterface.BUTTON1).setEnabled(true);
			}
			
			@Override
			protected void onProgressUpdate(Integer... progress) {
				super.onProgressUpdate(progress);
				alertDialog.getButton(DialogInterface.BUTTON1).setText(progress[0].toString());
			}

		}
		
		/**
		 * The show request goes out as a message so the view change runs in handleMessage on this
		 * handler's thread.
		 */
		public void enableInerActiveAd() {
			 if(isAdded == false) { 
				isAdded = true;
				Message msg = new Message();
			    Bundle data = new Bundle();
			    data.putString("showInnerActiveAdd", "true");
			    msg.setData(data);
			    sendMessage(msg); 
			 }
        }
        
        public void disableInerActiveAd() {
        	if(isAdded == true) { 
				isAdded = false;
				Message msg = new Message();
			    Bundle data = new Bundle();
			    data.putString("showInnerActiveAdd", "false");
			    msg.setData(data);
			    sendMessage(msg); 
			}
        }

        public void enableTransperaAd() {
		}

		/**
		 * Reads the showInnerActiveAdd string: "true" shows and "false" hides; a message without a
		 * data bundle makes peekData return null, and that exception is swallowed along with all
		 * others.
		 */
		@Override
        public void handleMessage(Message msg) {
            try
            {

            if(msg.peekData().getString("showInnerActiveAdd") != null)
            {
            	if(msg.peekData().getString("showInnerActiveAdd").equals("true")) {
            		setInnerActiveView();
            	} else if(msg.peekData().getString("showInnerActiveAdd").equals("false")) {
            		resetInnerActiveView();
            	}
            }        
            }
            catch (Exception e) {
            }

        }

        private void setInnerActiveView()
        {
    	}
        
        private void resetInnerActiveView()
        {
        }
        
        private void setTransperaAddView()
        { 
        }
        
        public void setPosition(int x1, int y1)
    	{
    		xPos = x1;
    		yPos = y1;
    	}
        
    }

	/**
	 * Handler and listener for AdMarvel banner and interstitial ads; requests arrive as messages
	 * and the view work runs in handleMessage, while the AdMarvel callbacks log events and finish
	 * the launched ad activity on close.
	 */
	public static class AMillAdMarvelActivity extends Handler implements AdMarvelView.AdMarvelViewListener,
    AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {
        private RelativeLayout relativeLayout;

        private RelativeLayout.LayoutParams layoutParams;

        // Held so that a launched ad activity can be closed when the ad's close button is pushed.
        private AdMarvelVideoActivity adMarvelVideoActivity = null;
        private AdMarvelActivity adMarvelActivity = null;

        private AdMarvelView mAdMarvelView;
        private AdMarvelInterstitialAds adMarvelInterstitialAds;
        
        /**
         * Track whether a banner or an interstitial is requested, so repeated enable and disable
         * calls send one message each.
         */
        private boolean isAdded = false;
        private boolean isAddedInterstitalAd = false;

    	/** X position of ad */
    	int xPos = 0 ;
    	
    	/** Y position of ad */
    	int yPos = 0;
    	
    	/**
    	 * Does nothing while ads are disabled after a payment. The first call posts a show
    	 * message; later calls, while the banner is up, request a new ad only when
    	 * Utils.refreshAdMarvelView says so. Exceptions are printed and swallowed.
    	 */
    	public void enableAdMarvelAd() {
    		if(disableInnerActiveAdsOnPayment == false){
	    		try {
					if(isAdded == true)
					{
						boolean isRefreshCallRequired = Utils.refreshAdMarvelView();
						if(isRefreshCallRequired) {
				           HashMap<String, String> targetingParams = new HashMap<String, String>();
						   mAdMarvelView.requestNewAd(targetingParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_BANNER_SITE_ID");
						}
					}
		        	else
		        	 {
		        		 isAdded = true;
		        		 Message msg = Message.obtain();
		        		 Bundle data = new Bundle();
		        	     data.putString("showAdMarvelView", "true");
		        	     msg.setData(data);
		        	     sendMessage(msg);
		        	 }
				} 
	    		catch(Exception e) {
					System.out.println("AMillAdMarvelActivity$enableAdMarvelAd EXCEPTION ");
					e.printStackTrace();
				}
    		}
        }
    	
    	/**
    	 * The site ID travels in the same bundle under siteId; the ad-disable flag is checked
    	 * later, in setInterstitialAdsView.
    	 */
    	public void enableInterstitalAd(String interstitalADId) {
    		if(isAddedInterstitalAd == false) {
	    			isAddedInterstitalAd = true;
	    			Message msg = new Message();
	    			Bundle data = new Bundle();
	        	    data.putString("showInterstitalAd", "true");
	        	    data.putString("siteId",interstitalADId);
	        	    msg.setData(data);
	        	    sendMessage(msg);
    		}
        }
    	
    	public void disableAdMarvelAd() {
    		if(isAdded == true ) {
	    			isAdded = false;
	    			Message msg = Message.obtain();
	    			Bundle data = new Bundle();
	        	    data.putString("showAdMarvelView", "false");
	        	    msg.setData(data);
	    			sendMessage(msg);
    		}
        }
    	
    	public void disableInterstitalAd() {
    		if(isAddedInterstitalAd == true) {
    			isAddedInterstitalAd = false;
    			Message msg = new Message();
    			Bundle data = new Bundle();
        	    data.putString("showInterstitalAd", "false");
        	    msg.setData(data);
        	    sendMessage(msg);
    		}
        }

        /**
         * The banner and interstitial keys are checked independently, so one message may drive
         * both.
         */
        @Override
        public void handleMessage(Message msg) {
        	if(msg.peekData().getString("showAdMarvelView") != null)
        	{
	        	if(msg.peekData().getString("showAdMarvelView").equals("true")) {
	        		setAdMarvelView();
	        	} else if(msg.peekData().getString("showAdMarvelView").equals("false")) {
	        		resetAdMarvelView();
	        	}
        	}

        	if(msg.peekData().getString("showInterstitalAd") != null)
    		{
	        	if(msg.peekData().getString("showInterstitalAd").equals("true")) {
	        		setInterstitialAdsView(msg.peekData().getString("siteId"));
	        	} else if(msg.peekData().getString("showInterstitalAd").equals("false")) {
	        		resetInterstitalAd();
	        	}
    		}
        }
      
    	/********************Handling responses for AdMarvel activity*********************/
        public void onAdmarvelActivityLaunched(AdMarvelActivity amActivity) {
      	  //Activity launched.
         Log.i("DCvDollars", "onAdmarvelActivityLaunched");
      	  this.adMarvelActivity = amActivity;
        }

        public void onAdMarvelVideoActivityLaunched(
      		  AdMarvelVideoActivity amVideoActivity) {
      	  //Video activity launched.
      	  Log.i("DCvDollars", "onAdMarvelVideoActivityLaunched");
      	  try {
      	  this.adMarvelVideoActivity = amVideoActivity;
      	  }
      	  catch (Exception e) {
      		  Log.e("DCvDollars", "onAdMarvelVideoActivityLaunched#Exception");
      	  }
        }

        public void onClickAd(AdMarvelView adMarvelView, String url) {
            Log.i("DCvDollars", "onClickAd");
        }

        public void onClose() {
            Log.i("DCvDollars", "onClose");
        }

        public void onExpand() {
            Log.i("DCvDollars", "onExpand"); 
        }

        public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode,
          com.admarvel.android.ads.Utils.ErrorReason errorReason) {
            Log.i("DCvDollars", "onFailedToReceiveAd code " + errorCode + " reason " + errorReason.toString());
        }

        /********************(End)Handling responses for AdMarvel activity*********************/

        /********************Handling responses for interstitial AdMarvel activity*********************/
        public void onCloseInterstitialAd() {
            // Finishes whichever ad activity was recorded, the regular one first, then clears the
            // interstitial flag so a later enableInterstitalAd sends a request again.
            Log.i("DCvDollars", "onCloseInterstitialAd");
            DCvDollars.closedInterstitialAd = true;

            if(adMarvelActivity != null){
            	adMarvelActivity.finish();
            }
        	else if(adMarvelVideoActivity != null)
        	{
        		adMarvelVideoActivity.finish();
        	}
        
            disableInterstitalAd();
            Toolkit.playMusic(0, -1);
        }

        public void onFailedToReceiveInterstitialAd(SDKAdNetwork arg0,
          String arg1, int errorCode, com.admarvel.android.ads.Utils.ErrorReason errorReason) {
        	Log.i("DCvDollars", "onFailedToReceiveInterstitialAd  errorCode " + errorCode + " && " + errorReason.toString());
    		// Clearing the flag lets the next enableInterstitalAd try again.
    		disableInterstitalAd();
        }

        public void onReceiveInterstitialAd(SDKAdNetwork arg0,
      		  String arg1, AdMarvelAd arg2) {
      	  //Display interstital ad as soon as it is available.
        try {
            adMarvelInterstitialAds.displayInterstitial(MIDlet.getMIDletInstance(), arg0, arg1, arg2);
        }
        catch (Exception e) {
            Log.e("DCvDollars", "ERROR : Playing interstitial AD");
            e.printStackTrace();
        }

        }

        public void onRequestInterstitialAd() {
        }
        public void onReceiveAd(AdMarvelView adMarvelView) {
          Log.i("DCvDollars", "onReceiveAd isDisabledAnimation " + adMarvelView.isDisableAnimation());
        }

        public void onRequestAd(AdMarvelView adMarvelView) {
           Log.i("DCvDollars", "onRequestAd");
        }

        /********************(End)Handling responses for interstitial AdMarvel activity*********************/
        
        /********************AdLogic for enabling and disabling AdMarvel Ad*****************/
        public void setAdMarvelView()
        {

        	// With ads allowed, the banner view is created and asked for an ad only when none
        	// exists; each call then places it at xPos, yPos in a 320 by 60 slot of
        	// Display.mainLayout.
        	if(disableInnerActiveAdsOnPayment == false){
		        if(mAdMarvelView == null)
		        {
		        	try
		        	{
		        		mAdMarvelView = new AdMarvelView(MIDlet.getMIDletInstance());
			        }
	        		catch (Exception e) {
	    	        		System.out.println("Error creating AdMarvelView");
	        			Log.e("DCvDollars", "Exception while creating new AdMarvelView");
	        			e.printStackTrace();
		        	}
		        	HashMap<String, String> targetingParams = new HashMap<String, String>();
		        	mAdMarvelView.setEnableClickRedirect(true); 
		        	mAdMarvelView.setDisableAnimation(false);
		            mAdMarvelView.setListener(this);
		            mAdMarvelView.setVisibility(View.VISIBLE);
		            mAdMarvelView.requestNewAd(targetingParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_BANNER_SITE_ID");
		            mAdMarvelView.setEnableClickRedirect(true);
		            mAdMarvelView.setDisableAnimation(true);
					layoutParams = new RelativeLayout.LayoutParams(
		                    320,
		                    60);
		        }
		        // Kept in relativeLayout so resetAdMarvelView removes the view from the same
		        // parent.
		        relativeLayout = Display.mainLayout;
			    
			    layoutParams.leftMargin = xPos;
			    layoutParams.topMargin = yPos;
			    relativeLayout.addView(mAdMarvelView, layoutParams);
	    	}
    }
 
        /**
         * Removes the banner and drops the reference, so the next setAdMarvelView builds a new
         * view and requests a fresh ad.
         */
        public void resetAdMarvelView()
        {
    		if(mAdMarvelView != null)
    		{	
                relativeLayout.removeView(mAdMarvelView);
                mAdMarvelView = null;
    		}
	        System.gc();
        }
        /********************(End)AdLogic for enabling and disabling**********************/
        

        /********************Logic for enabling and disabling interstital AdMarvel Ad*****************/
        public void setInterstitialAdsView(String interstitialAdPositionID)
        {
        	// The interstitial is requested only when mobile data or Wi-Fi is available; the
        	// AdMarvelInterstitialAds object is created once and reused, and this handler is set
        	// as the static listener before each request.
        	if(disableInnerActiveAdsOnPayment == false){
		         ConnectivityManager manager = (ConnectivityManager) MIDlet.getMIDletInstance()
		        		 .getSystemService(Context.CONNECTIVITY_SERVICE);
		
		         // A device without a mobile radio (or Wi-Fi) has no info for it.
		         NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		         NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		         if((mobile != null && mobile.isAvailable())
		        		 || (wifi != null && wifi.isAvailable()))
		         {
		        if(adMarvelInterstitialAds == null)
		        {
		        	try
		        	{
		                adMarvelInterstitialAds = new AdMarvelInterstitialAds(MIDlet.getMIDletInstance(), 0, 7499117, 0, 16777215);
			        }
	        		catch (Exception e) {
	    	        		System.out.println("Error creating AdMarvelInterstitialAds");
	        			Log.e("DCvDollars", "Exception while creating new AdMarvelInterstitialAds");
	        			e.printStackTrace();
		        	}
		 
		        }
		        
		                  HashMap<String, String> targetingParams = new HashMap<String, String>();
					  AdMarvelInterstitialAds.setListener(this);
					  adMarvelInterstitialAds.requestNewInterstitialAd(MIDlet.getMIDletInstance(),targetingParams,"YOUR_ADMARVEL_PARTNER_ID","YOUR_INTERSTITIAL_SITE_ID");
		         }
	    	}
        }

        public void resetInterstitalAd()
        {
	          if (adMarvelInterstitialAds != null) {
	          }
	          
	          System.gc();
        }
        
       
        /**
         * The margins take effect the next time setAdMarvelView adds the banner.
         */
        public void setPosition(int x, int y)
    	{
    		xPos = x;
    		yPos = y;
    	}
        }
    
	/**
	 * Shows or removes a Heyzap check-in button through messages; whichButton picks the style and
	 * hzText is the check-in text sent when the button is tapped.
	 */
	public static class HeyZapHandler extends Handler{
		ImageButton heyZapButton;
		ImageButton heyZapIconButton;
		RelativeLayout.LayoutParams lp;
		RelativeLayout heyZapLayout;
		private boolean isAdded = false;
		private String hzText = " ";
		private int whichButton = 1;

		public void handleMessage(Message msg) {
			if(msg.peekData().getString("showHeyZapButton") != null)
			{
				if(msg.peekData().getString("showHeyZapButton").equals("true")) {
					initHeyZap();
				} else if(msg.peekData().getString("showHeyZapButton").equals("false")) {
					deleteHeyZap();
				}			
			}
		}

		public void deleteHeyZap() {
			if(heyZapButton != null)
			{
				heyZapLayout.removeView(heyZapButton);
				heyZapButton = null;
			} 
			if(heyZapIconButton != null)
			{
				heyZapLayout.removeView(heyZapIconButton);
				heyZapIconButton = null;
			}
			
			System.gc();
		}

		/**
		 * Removes any existing Heyzap button from Display.mainLayout and clears that layout's
		 * background to transparent, then adds one button: style 2 is a 42 by 41 icon 70 pixels
		 * from the top and 56 from the right edge; any other style is a 126 by 54 button 64 from
		 * the bottom and 140 from the right. On a 480 by 800 screen the large button sits at left
		 * 340, top 736, leaving 14 and 10 pixels to the edges.
		 */
		public void initHeyZap()
		{
			heyZapLayout = new RelativeLayout(MIDlet.getMIDletInstance());
			heyZapLayout = Display.mainLayout;
			heyZapLayout.setBackgroundDrawable(null);
			heyZapLayout.setBackgroundColor(Color.TRANSPARENT);

			if(heyZapButton != null)
			{
				heyZapLayout.removeView(heyZapButton);
				heyZapButton = null;
			} 
			if(heyZapIconButton != null)
			{
				heyZapLayout.removeView(heyZapIconButton);
				heyZapIconButton = null;
			}

			System.gc();
			switch (whichButton){
				case 1:
						heyZapButton = new ImageButton(MIDlet.getMIDletInstance());
					Drawable image = MIDlet.getMIDletInstance().getResources().getDrawable(R.drawable.heyzap_button_mdpi);
					heyZapButton.setImageDrawable(image);
					heyZapButton.setBackgroundDrawable(null); 
					heyZapButton.setBackgroundColor(Color.TRANSPARENT);
					heyZapButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							HeyzapLib.checkin(MIDlet.getMIDletInstance(), hzText);
						}
					});

					lp = new RelativeLayout.LayoutParams(
			                126,
			                54);
					lp.topMargin = Toolkit.getScreenHeight() - 64;
					lp.leftMargin = Toolkit.getScreenWidth() - 140;
					heyZapLayout.addView(heyZapButton, lp);
					break;

				case 2:
					// Show flat icon button
					heyZapIconButton = new ImageButton(MIDlet.getMIDletInstance());
					Drawable imageIcon = MIDlet.getMIDletInstance().getResources().getDrawable(R.drawable.heyzap_circle_ldpi);
					heyZapIconButton.setImageDrawable(imageIcon);
					heyZapIconButton.setBackgroundDrawable(null); 
					heyZapIconButton.setBackgroundColor(Color.TRANSPARENT);
					heyZapIconButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							HeyzapLib.checkin(MIDlet.getMIDletInstance(), hzText);
						}
					});
					
					lp = new RelativeLayout.LayoutParams(
			                42,
			                41);
					lp.topMargin = 70;
					lp.leftMargin = Toolkit.getScreenWidth() - 56;
					heyZapLayout.addView(heyZapIconButton, lp);
					break;

				default:
					heyZapButton = new ImageButton(MIDlet.getMIDletInstance());
					Drawable image1 = MIDlet.getMIDletInstance().getResources().getDrawable(R.drawable.heyzap_button_mdpi);
					heyZapButton.setImageDrawable(image1);
					heyZapButton.setBackgroundDrawable(null); 
					heyZapButton.setBackgroundColor(Color.TRANSPARENT);
					heyZapButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							HeyzapLib.checkin(MIDlet.getMIDletInstance(), hzText);
						}
					});

					lp = new RelativeLayout.LayoutParams(
			                126,
			                54);
					lp.topMargin = Toolkit.getScreenHeight() - 64;
					lp.leftMargin = Toolkit.getScreenWidth() - 140;
					heyZapLayout.addView(heyZapButton, lp);
					break;
			}
		}

		/**
		 * Sends a hide message only while a button is shown.
		 */
		public void removeHeyZapButton() {
			if(isAdded == true) { 
				isAdded = false;
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("showHeyZapButton", "false");
				msg.setData(data);
				sendMessage(msg);
			}
		}

		/**
		 * Sends a show message when nothing is shown or the style changes, e.g. switching from
		 * style 1 to 2 while shown; initHeyZap then removes the old button before adding the new
		 * one. The text is stored before the message is sent so the new button's click uses it.
		 */
		public void showHeyZapButton(int which, String text) {
			if(isAdded == false || whichButton != which) { 
				isAdded = true;
				whichButton = which;
				hzText = text;
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("showHeyZapButton", "true");
				msg.setData(data);
				sendMessage(msg);
			}
		}
	}
	
	/**
	 * Builds the purchase screen for one product and handles its buttons; handleMessage replaces
	 * the activity's content, and Back or a payment result sets the game display again.
	 */
	public static class PaymentHandler extends Handler implements View.OnClickListener {
		LinearLayout content;
		Button bokuLaunchButton;
		CheckoutButton launchPayPalButton;
		Button GALButton;
		Button googleInAppPurchaseLaunchButton;
		Button fortumoButton;
		
		Button backButton;
		
		private static double BOKU_PRICE_UPPER_LIMIT = 30.0;
		final boolean USE_BOKU = true;
		
		public void handleMessage(Message msg) {			
			// This product ID drives the text, the PayPal amount, the Google Play item and the
			// request codes until the next message arrives.
			mProductIdToBuy = msg.getData().getInt("ProductToBuyId");
			
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>> DCvDollars.handleMessage        >>>>>");
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>> ProductIdToBuy: " + mProductIdToBuy);
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>> Screen: " + Toolkit.getScreenWidth() + "x" + Toolkit.getScreenHeight());
			Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			
			// A missing PayPal instance marks initialization as failed, which switches the
			// instructions to the error text; otherwise a checkout button is prepared with this
			// handler as its click listener.
			boolean isValidPacket = (!smPayPalInitializationFailed);
			 if(isValidPacket)
			 {
				 PayPal paypal = PayPal.getInstance();
				 if(paypal == null)
				 {
					 smPayPalInitializationFailed = true;
					 isValidPacket = false;
				 }
				 else
				 {
					 Log.v("KT", "**** ---- **** Getting Checkout button");
					 launchPayPalButton = paypal.getCheckoutButton(MIDlet.getMIDletInstance(), 3, 0);
					 launchPayPalButton.setOnClickListener(this);
				 }
			 }
			 
			 content = new LinearLayout(MIDlet.getMIDletInstance());
			 content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			 content.setGravity(Gravity.CENTER);
			 content.setOrientation(LinearLayout.VERTICAL);
			 content.setPadding(10, 10, 10, 10);
			 content.setBackgroundColor(Color.WHITE);
	
			// Buy Fortune Points Instructions

				TextView instructionsView = new TextView(MIDlet.getMIDletInstance());
				instructionsView.setGravity(Gravity.CENTER_HORIZONTAL);

				 // Shows the points and price for mProductIdToBuy from FortuneShopPaymentListener,
				 // or the network error when PayPal setup failed.
				 instructionsView.setText(smPayPalInitializationFailed ? "Unable to connect to the network and/or initialize payment system. Please make sure internet"
						 + " is enabled and restart." : "Purchase Millionaire City Fortune Pack with " + 
					FortuneShopPaymentListener.getInstance().getFortunePointsByProductId(mProductIdToBuy) + " Fortune Points for $" + 
					FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy) + "?");

				instructionsView.setTextColor(Color.BLACK);

			// SMS payment is switched off
			final boolean showBoku = false;
			if (USE_BOKU == true
					&& (mProductIdToBuy != FortuneShopPaymentListener.FORTUNE_PACK_255)
					&& (mProductIdToBuy != FortuneShopPaymentListener.FORTUNE_PACK_600)
					&& (mProductIdToBuy != FortuneShopPaymentListener.FORTUNE_PACK_1200)) {
			}
			if (showBoku) {
				bokuLaunchButton = new Button(MIDlet.getMIDletInstance());
				bokuLaunchButton.setText("Pay by SMS (US & UK)");
				bokuLaunchButton.setTextSize(16.0f);
				bokuLaunchButton.setOnClickListener(this);
				
			}

			 
			 // The Google Play button is built and added under the same two conditions, so it
			 // exists whenever it is shown.
			 if(Statics.USE_GOOGLE_IN_APP_PURCHASE && isMarketBillingSupported){
					// In-App Purchase of google play
					googleInAppPurchaseLaunchButton = new Button(MIDlet.getMIDletInstance());
					googleInAppPurchaseLaunchButton.setText("Pay with Google In-Application Payment");
					googleInAppPurchaseLaunchButton.setTextSize(16.0f);
					googleInAppPurchaseLaunchButton.setOnClickListener(this);								 
			 }
			 backButton = new Button(MIDlet.getMIDletInstance());
			 backButton.setText("Back");
			 backButton.setOnClickListener(this);
			 
			//add the message and the buttons to the wrapper layout
			 content.addView(instructionsView);
			 if(Statics.USE_GOOGLE_IN_APP_PURCHASE && isMarketBillingSupported){
				 content.addView(googleInAppPurchaseLaunchButton);
			 }
			 if (showBoku) {
				  content.addView(bokuLaunchButton);
			 }
			 content.addView(backButton);
			 
		     // Replaces the game view with this screen.
		     MIDlet.getMIDletInstance().setContentView(content);
		     
		}

		@Override
		public void onClick(View v) {
			// PayPal checkout: the product's price in USD is the subtotal, and the please-wait
			// dialog is shown before the activity starts so onActivityResult can dismiss it; the
			// request code encodes the product as PAYPAL_BASE_ACTIVITY_CODE plus its ID.
			if (v == launchPayPalButton) {
				try
				{
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>> PayPal Button Clicked");
					
					
					PayPalPayment thingToBuy = new PayPalPayment();
					thingToBuy.setSubtotal(FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy));
					thingToBuy.setCurrencyType("USD");
					thingToBuy.setRecipient("payments@merchant.example");
					thingToBuy.setMerchantName("Example Merchant");
					thingToBuy.setDescription("Millionaire City Fortune Pack w/ " + FortuneShopPaymentListener.getInstance().getFortunePointsByProductId(mProductIdToBuy) + " Fortune Points");
					thingToBuy.setPaymentType(1);
		
					smAndroidPleaseWaitDialog = ProgressDialog.show(MIDlet.getMIDletInstance(), "", "Please wait...", true);
					Intent checkoutIntent = PayPal.getInstance().checkout(thingToBuy, MIDlet.getMIDletInstance());
					MIDlet.getMIDletInstance().startActivityForResult(checkoutIntent, PAYPAL_BASE_ACTIVITY_CODE + mProductIdToBuy);
				}
				catch (Exception e)
				{
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					Log.v("KT", ">>>>> PAYPAL ACTIVITY START FAILURE >>>>>>");
					Log.v("KT", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				}
			}
			// Opens the Boku panel, whose result returns under BOKU_PANEL_ID. The price is worked
			// out in cents rounded to nearest (2.99 gives "299") and in whole dollars rounded up
			// (2.99 gives "3").
			if (v == bokuLaunchButton) {				
				double purchasePrice = FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy).floatValue();
				
				// Get price in cents
				String priceInCents = "" + Math.round(FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy).floatValue() * 100.0f);
				String priceInDollarsString = "" + (int) Math.ceil(purchasePrice);
				
			    Intent intent = IntentProvider.newIntent(MIDlet.getMIDletInstance());
				MIDlet.getMIDletInstance().startActivityForResult(intent, BOKU_PANEL_ID);
			}
			// Each click creates a new BillingService in the shared static field. When billing is
			// unsupported a dialog is shown; otherwise purchaseInfo is created if needed and the
			// product ID is mapped to its Google Play item, the same six IDs the observer maps
			// back, and any other ID requests nothing.
			if(v == googleInAppPurchaseLaunchButton) {
				
                // Check if billing is supported.
                mBillingService = new BillingService();
                mBillingService.setContext(MIDlet.getMIDletInstance());

 
                if (!mBillingService.checkBillingSupported()) {

                new AlertDialog.Builder(MIDlet.getMIDletInstance()).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.cancel();
                        dialog.dismiss();
					}
				}).setMessage("Market is out of date")
				.create().show();
			    
                } else {

                    if(purchaseInfo == null) {
                        purchaseInfo = new PurchaseObject();
                        }
                    
                    String priceValue = FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy) + "";

                    // The purchase result arrives asynchronously in GoogleInAppPurchaseObserver.
                    switch (mProductIdToBuy) {
                        case 1: {
                        	mBillingService.requestPurchase("com.digitalchocolate.dollarsholiday.fortune5", null);
                                }
                            break;

                        case 2: {
                        	mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune35", null);
                            }
                            break;

                        case 5: {
                        		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune90", null);
                            }
                            break;

                        case 10: {
                        		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune255", null);
                                
                            }
                            break;

                        case 19: {
	                    		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune600", null);
                            
                            }
                            break;

                        case 21: {
	                    		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune1200", null);
                            }
                            break;

                        default:
                            break;
                    }
                }
			}
			// Opens the GlobalCharge price-options screen for a fixed product ID; its result
			// returns under GAL_PAYMENT_REQUEST and leads to the second billing step in
			// onActivityResult.
			if (v == GALButton) {
				Intent intent = new Intent(MIDlet.getMIDletInstance(), BackendBillingActivity.class);
				intent.putExtra("com.globalcharge.android.params.Get_Price_Options", "GET");
				intent.putExtra("com.globalcharge.android.params.Display_Options", true);
				intent.putExtra("com.globalcharge.android.params.Product_Id", "1977325");
				intent.putExtra("com.globalcharge.android.params.Payment_Type", 0);
				MIDlet.getMIDletInstance().startActivityForResult(intent, GAL_PAYMENT_REQUEST);
			}
			
			// Setting the current Displayable again is the same step onActivityResult takes to
			// return from this screen to the game.
			if(v == backButton){
				MIDlet midLetInstance = MIDlet.getMIDletInstance();
		        Displayable currentDisplay = Display.getDisplay(midLetInstance).getCurrent();
		        Display.getDisplay(midLetInstance).setCurrent(currentDisplay);
			}			
		}
	}
	
	/**
	 * Starts a Google Play purchase straight from a message, without the purchase screen, using
	 * the same support check and product-to-item mapping as the PaymentHandler button; the two
	 * switches must be changed together.
	 */
	public static class GoogleInAppPaymentHandler extends Handler {
		public void handleMessage(Message paymentMessage)
		{
			mProductIdToBuy = paymentMessage.getData().getInt("ProductToBuyId");

            // Check if billing is supported.
            mBillingService = new BillingService();
            mBillingService.setContext(MIDlet.getMIDletInstance());

            if (!mBillingService.checkBillingSupported()) {
            new AlertDialog.Builder(MIDlet.getMIDletInstance()).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	dialog.cancel();
                    dialog.dismiss();
				}
			}).setMessage("Market is out of date")
			.create().show();

            } else {

                if (purchaseInfo == null) {
                    purchaseInfo = new PurchaseObject();
                    }

                String priceValue = FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(mProductIdToBuy) + "";

                // The purchase result arrives asynchronously in GoogleInAppPurchaseObserver.
                switch (mProductIdToBuy) {
                    case 1: {
                    	mBillingService.requestPurchase("com.digitalchocolate.dollarsholiday.fortune5", null);
                        }
                        break;

                    case 2: {
                    	mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune35", null);
                        }
                        break;

                    case 5: {
                    		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune90", null);
                        }
                        break;

                    case 10: {
                    		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune255", null);
                            
                        }
                        break;

                    case 19: {
                    		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune600", null);
                        
                        }
                        break;

                    case 21: {
                    		mBillingService.requestPurchase("com.digitalchocolate.adollarsholiday.fortune1200", null);
                        }
                        break;

                    default:
                        break;
                }
            }      
		}			
	}
	
	/**
	 * Shows the updates dialog the first time a message arrives; the dialog is kept, so later
	 * messages do nothing, and Continue clears mbShowUpdatesPopUp.
	 */
	public static class ShowUpdatesPopup extends Handler {
		private AlertDialog alertDialog;

		public void handleMessage(Message msg) {
		
			if(alertDialog == null)
			{
				alertDialog = new AlertDialog.Builder(MIDlet.getMIDletInstance()).setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
		                dialog.dismiss();
						mbShowUpdatesPopUp = false;
					}
				}).create();
				
				alertDialog.setTitle("Millionaire City Updates");
				alertDialog.setMessage("Changes in this version:- \n - We have optimized the ad placements so that they are less intrusive.\n   Note: the ads will disappear completely if you purchase any Fortune pack.\n  - General optimization.");
				Drawable iconImage = MIDlet.getMIDletInstance().getResources().
						getDrawable(R.drawable.icon);
				alertDialog.setIcon(iconImage);
				alertDialog.show();				
			}
		}
	}
	
	/**
	 * Any message starts the FortumoPaymentManager activity by explicit component; its result
	 * returns under PAYMENT_REQUEST with code 11, 22, 33 or 44, and for 33 and 44 onActivityResult
	 * reads a messageId extra.
	 */
	public static class PaymentSplit extends Handler {
		public void handleMessage(Message msg) {
			Intent fortumoIntent = new Intent();
			fortumoIntent.setComponent(new ComponentName("com.tornedor.xdollars","com.tornedor.xdollars.FortumoPaymentManager"));
			MIDlet.getMIDletInstance().startActivityForResult(fortumoIntent, PAYMENT_REQUEST);
		}
	}
}
