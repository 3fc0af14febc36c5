// Stand-in for the PayPal MEP SDK's PayPal library object. It initialises without the network; a checkout
// cannot be started (its intent names no activity), so a payment never happens.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {

	private static PayPal smInstance;

	private String mLanguage;
	private boolean mShippingEnabled;

	/** @return the library, or null before initWithAppID */
	public static PayPal getInstance() {
		return smInstance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		smInstance = new PayPal();
		return smInstance;
	}

	public void setLanguage(String language) {
		mLanguage = language;
	}

	public void setShippingEnabled(boolean enabled) {
		mShippingEnabled = enabled;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent();
	}
}
