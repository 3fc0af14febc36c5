// Stand-in for the Fortumo SDK's PaymentActivity: no payment SMS can be billed here, so every payment
// fails (billing status 3) and onPaymentFailed is called. Only a test may make it bill (status 2) through
// the package-private smBilled.
package com.fortumo.android;

import android.app.Activity;

public abstract class PaymentActivity extends Activity {

	static boolean smBilled;

	protected void makePayment(PaymentRequest request) {
		PaymentResponse response = Fortumo.send(smBilled ? 2 : 3);
		if (smBilled) {
			onPaymentSuccess(response);
		} else {
			onPaymentFailed(response);
		}
	}

	protected abstract void onPaymentCanceled(PaymentResponse response);

	protected abstract void onPaymentFailed(PaymentResponse response);

	protected abstract void onPaymentPending(PaymentResponse response);

	protected abstract void onPaymentSuccess(PaymentResponse response);
}
