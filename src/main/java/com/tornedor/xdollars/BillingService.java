package com.tornedor.xdollars;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.MarketBillingService;

import java.util.HashMap;

/**
 * Sends in-app billing requests to the market's billing service and hands
 * its answers to ResponseHandler.
 */
public class BillingService implements MarketBillingService.Listener {

	private Context mContext;
	private MarketBillingService mService;
	private final HashMap<Long, RequestPurchase> mSentRequests = new HashMap<Long, RequestPurchase>();

	/** A purchase request sent to the market. */
	public class RequestPurchase {
	}

	/** A request to restore the transactions of managed items. */
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	private Bundle sendRequest(String method, String itemId) {
		if (mService == null) {
			mService = MarketBillingService.bind(mContext);
		}
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", mContext.getPackageName());
		if (itemId != null) {
			request.putString("ITEM_ID", itemId);
		}
		return mService.sendBillingRequest(request, this);
	}

	/**
	 * Asks the market whether in-app billing is supported. The observer gets the answer too.
	 * @return true when it is supported
	 */
	public boolean checkBillingSupported() {
		boolean supported = sendRequest("CHECK_BILLING_SUPPORTED", null).getInt("RESPONSE_CODE") == 0;
		ResponseHandler.checkBillingSupportedResponse(supported);
		return supported;
	}

	/**
	 * Requests the purchase of an item. The market answers later, through the observer.
	 */
	public void requestPurchase(String productId, String developerPayload) {
		Bundle response = sendRequest("REQUEST_PURCHASE", productId);
		mSentRequests.put(response.getLong("REQUEST_ID"), new RequestPurchase());
	}

	@Override
	public void responseCodeReceived(long requestId, int responseCode) {
		RequestPurchase request = mSentRequests.remove(requestId);
		if (request != null) {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.values()[responseCode]);
		}
	}

	/** Lets go of the market's billing service. */
	public void unbind() {
		mService = null;
	}
}
