// Stand-in for the Fortumo SDK's Fortumo class: it keeps the payment messages sent so far and the one
// price point of the service (5 Fortune Points for 0.99 USD).
package com.fortumo.android;

import android.content.Context;

import java.util.HashMap;

public class Fortumo {

	static final String CREDIT_AMOUNT = "5";
	static final String CREDIT_NAME = "Fortune Points";
	static final String PRICE_AMOUNT = "0.99";
	static final String PRICE_CURRENCY = "USD";

	private static final HashMap<Long, PaymentResponse> smMessages = new HashMap<Long, PaymentResponse>();

	static synchronized PaymentResponse send(int billingStatus) {
		PaymentResponse response = new PaymentResponse(smMessages.size() + 1, billingStatus);
		smMessages.put(response.getMessageId(), response);
		return response;
	}

	/**
	 * @return the outcome of a payment message
	 * @throws IllegalArgumentException when no message has that id
	 */
	public static synchronized PaymentResponse getPaymentResponse(Context context, long messageId) {
		PaymentResponse response = smMessages.get(messageId);
		if (response == null) {
			throw new IllegalArgumentException("No message " + messageId);
		}
		return response;
	}
}
