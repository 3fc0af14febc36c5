package com.tornedor.xdollars;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.math.BigDecimal;

public class FortuneShopPaymentListener {
	// FP packs SKU
	public static int FORTUNE_PACK_5 = 1;
	public static int FORTUNE_PACK_35 = 2;
	public static int FORTUNE_PACK_90 = 5;
	public static int FORTUNE_PACK_255 = 10;
	public static int FORTUNE_PACK_600 = 19;
	public static int FORTUNE_PACK_1200 = 21;

	// SKU, fortune points, price in thousandths of a dollar
	private static final int[][] DATA = {
		{FORTUNE_PACK_5, 5, 990}, 
		{FORTUNE_PACK_35, 35, 4990}, 
		{FORTUNE_PACK_90, 90, 11990}, 
		{FORTUNE_PACK_255, 255, 29990}, 
		{FORTUNE_PACK_600, 600, 59990}, 
		{FORTUNE_PACK_1200, 1200, 99990}
	};

	private User mUser;

	
	private static FortuneShopPaymentListener mInstance = null;

	// Text shown while waiting
	private UiTextField mWaitingText;

	public static final int STATE_NONE = -1;
	public static final int STATE_FETCHING_INCOMPLETE_PURCHASES = 0;
	public static final int STATE_PRODUCT_PURCHASED = 1;
	public static final int STATE_BUYING_PRODUCT = 2;
	public static final int STATE_PURCHASE_NOT_COMPLETED = 3;

	public static final int RETURNED_EVENT_NONE = -1;
	public static final int RETURNED_PRODUCT_PURCHASED = 0;
	public static final int RETURNED_PURCHASE_NOT_COMPLETED = 1;

	

	/**
	 * Keep current state of purchasing mechanism. Possible states are listed
	 * above
	 */
	private int mState = STATE_NONE;
	/**
	 * Keep SKU of last bought product.
	 */
	private int mProductToBuyId = -1;
	/**
	 * Store previous state of purchasing mechanism.
	 */
	private int mPreviousState = STATE_NONE;

	/**
	 * @return	FortuneShopPaymentListener
	 */
	public static FortuneShopPaymentListener getInstance() {
		if (mInstance == null) mInstance = new FortuneShopPaymentListener();
		
		return mInstance;
	}

	private FortuneShopPaymentListener() {}

	public void AddFortuneByProductId(int id) {
		DCvDollars.disableInnerActiveAdsOnPayment = true;
		Toolkit.forceSave();
		// for a Fortumo payment the id is the amount of FP itself
		if(DCvDollars.isFortumoPayment) {
			DCvDollars.isFortumoPayment = false;
			mUser.addFortunePoints(id);
		} else {
			for (int i = 0; i < DATA.length; i++) {
				if (DATA[i][0] == id) 
					mUser.addFortunePoints(DATA[i][1]);
			}
		}
		
	}

	public void availableProductsReceived(ProductResponse response) {
		UiScript.getFortuneShopScreen().updatePrices();
	}

	/**
	 * Stores the product SKU and adds its fortune points to the user.
	 */
	public void buyProduct(int cloudSKU) {
		mProductToBuyId = cloudSKU;
		AddFortuneByProductId(mProductToBuyId);
	}

	/**
	 * Change current state to target one.
	 */
	public void changeState(int state) {
		mPreviousState = mState;
		mState = state;
	}

	/**
	 * Asks the main handler to show the payment screen for a product.
	 * 
	 * @param id 
	 */
	 public void displayPaymentScreen(int id) { 
	
		Log.v("Payments", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		Log.v("Payments", ">>>> FortuneShopPaymentListener.displayPaymentScreen >>>>>>");
		Log.v("Payments", ">>>> id = " + id);
		Log.v("Payments", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		Handler handler = DCvDollars.getHandler(); 
		Message msg = handler.obtainMessage(); 
		Bundle bundle = new Bundle(); 	
		bundle.putInt("ProductToBuyId", id);
		msg.setData(bundle); 
		handler.sendMessage(msg); 
	}
	
	
	/**
	 * Draws nothing.
	 * 
	 * @param g
	 *            Graphics used to rendering.
	 */
	public void doDraw(IRenderingPlatform g) {

	}

	public void enableLoadingAnimation(boolean enable) {

	}
	
	public int getFortunePointsByProductId(int id) {
		for (int i = 0; i < DATA.length; i++)
			if (DATA[i][0] == id) return DATA[i][1];
	
		return 0;
	}
	
	public BigDecimal getFortunePriceByProductId(int id) {
		BigDecimal price = new BigDecimal("0");
		for (int i = 0; i < DATA.length; i++)
			if (DATA[i][0] == id) {
				int thousandths = DATA[i][2];
				int cents = thousandths % 1000 / 10;
				int dollars = thousandths / 1000;
				price = new BigDecimal(dollars + "." + cents);
				break;
			}
	
		return price;
	}

	/**
	 * Checks what was last bought SKU of the product.
	 * 
	 * @return SKU of last bought product.
	 */
	public int getLastBoughtProductID() {

		return mProductToBuyId;
	}

	/**
	 * Always returns null.
	 * 
	 * @param productId
	 * @return Product
	 */
	public Product getProductById(int productId) {
		return null;
	}

	/**
	 * Initializes payment listener, storing the user and creating the waiting
	 * text.
	 * 
	 * @param user	User
	 */
	public void init(User user) {
		
		mUser = user;
		mWaitingText = new UiTextField(UiScript.loadText(TextIDs.TID_COMPLETING_TRANSACTION));
		// 17: top, horizontally centered
		mWaitingText.setAlignment(17);
		mWaitingText.setFont(Fonts.getHeavy3());
		mWaitingText.setPos(240, 20 + 160);
	}

	/**
	 * Ignores key events.
	 * 
	 * @param state
	 * @param keyCode
	 */
	public void keyEventOccurred(int state, int keyCode) {

	}

	/**
	 * 
	 * @param timeDelta
	 * @return	int
	 */
	public int logicUpdate(int timeDelta) {
		return RETURNED_EVENT_NONE;
	}


	/**
	 * Ignores pointer events.
	 * 
	 * @param state
	 * @param x
	 * @param y
	 */
	public void pointerEventOccurred(int state, int x, int y) {

	}

	/**
	 * Called when a product was bought; currently does nothing with the
	 * transaction.
	 * 
	 * @param transaction
	 */
	public void productPurchased(PaymentTransaction transaction) {
		if (mState != STATE_BUYING_PRODUCT && transaction.getStatus() == 0) {
		}
	}

}
