// Stand-in for Google Play's in-app billing service (Market Billing v2, the service an app binds to
// for IMarketBillingService.sendBillingRequest). It supports billing and answers every purchase request,
// asynchronously on the main looper, as cancelled by the user: nothing is ever paid.
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class MarketBillingService {

	/** Receives the answers the market sends later (its RESPONSE_CODE broadcast). */
	public interface Listener {
		void responseCodeReceived(long requestId, int responseCode);
	}

	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static long smLastRequestId;

	public static MarketBillingService bind(Context context) {
		return new MarketBillingService();
	}

	public Bundle sendBillingRequest(Bundle request, final Listener listener) {
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", RESULT_OK);
		if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
			final long requestId = ++smLastRequestId;
			response.putLong("REQUEST_ID", requestId);
			new Handler(Looper.getMainLooper()).post(() -> listener.responseCodeReceived(requestId, RESULT_USER_CANCELED));
		}
		return response;
	}
}
