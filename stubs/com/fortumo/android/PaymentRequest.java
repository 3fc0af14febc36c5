// Stand-in for the Fortumo SDK's payment request (what PaymentActivity.makePayment is asked to pay).
package com.fortumo.android;

public class PaymentRequest {

	final String mDisplayString;
	final boolean mConsumable;

	PaymentRequest(String displayString, boolean consumable) {
		mDisplayString = displayString;
		mConsumable = consumable;
	}
}
