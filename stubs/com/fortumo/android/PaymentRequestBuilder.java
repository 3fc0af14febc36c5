// Stand-in for the Fortumo SDK's PaymentRequestBuilder.
package com.fortumo.android;

public class PaymentRequestBuilder {

	private String mDisplayString;
	private boolean mConsumable;

	public PaymentRequestBuilder setConsumable(boolean consumable) {
		mConsumable = consumable;
		return this;
	}

	public PaymentRequestBuilder setDisplayString(String displayString) {
		mDisplayString = displayString;
		return this;
	}

	public PaymentRequest build() {
		return new PaymentRequest(mDisplayString, mConsumable);
	}
}
