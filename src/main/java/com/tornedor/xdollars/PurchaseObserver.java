package com.tornedor.xdollars;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the market's answers to billing requests, through ResponseHandler.
 */
public abstract class PurchaseObserver {

	/**
	 * @param activity the activity that buys
	 * @param handler the handler of the thread that observes
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
	}

	/** Tells whether the market supports in-app billing. */
	public abstract void onBillingSupported(boolean supported);

	/** Tells that the state of a purchased item changed. */
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	/** Gives the market's answer to a purchase request. */
	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	/** Gives the market's answer to a request to restore transactions. */
	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
