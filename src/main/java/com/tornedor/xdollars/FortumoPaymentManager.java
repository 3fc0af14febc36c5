/*
 * Builds a consumable payment request when created and hands it to the inherited makePayment. The
 * payment library then calls one of the four onPayment callbacks. Each callback stores one
 * PAYMENT_ result code with setResult and finishes, so the launching activity reads the outcome
 * from its activity-result callback.
 */
package com.tornedor.xdollars;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequest;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;

/**
 * Activity that starts a Fortumo payment and returns its outcome to the
 * caller as the activity result.
 */
public class FortumoPaymentManager extends PaymentActivity {

	public static final String TAG = "FortumoPaymentManager";

	private PaymentRequestBuilder builder;
	private PaymentRequest request;
	
	/**
	 * These are passed as the resultCode, distinct from Activity.RESULT_OK (-1) and
	 * RESULT_CANCELED (0), so the caller must compare against these constants.
	 */
	public static final int PAYMENT_CANCELLED = 11;
	public static final int PAYMENT_FAILED = 22;
	public static final int PAYMENT_PENDING = 33;
	public static final int PAYMENT_SUCCESS = 44;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {			
			// Android requires super.onCreate before the activity does any other work.
			super.onCreate(savedInstanceState);

			// Generate payment request
			builder = new PaymentRequestBuilder();
			request = builder.setConsumable(true).setDisplayString("Mill City").build();
			
			if (request != null) 
				makePayment(request);
			else Log.e(TAG, "request is null");
			
		} catch (Exception e) {
			Log.e(TAG, "makePayment Exception");
		}
	}
	
	@Override
	protected void onPaymentCanceled(PaymentResponse response) {
		// Canceled and failed outcomes return an empty intent that carries no message id.
		Intent returnIntent = new Intent();
		setResult(PAYMENT_CANCELLED, returnIntent);
		finish();
	}

	@Override
	protected void onPaymentFailed(PaymentResponse response) {		
		Intent returnIntent = new Intent();
		setResult(PAYMENT_FAILED, returnIntent);
		finish();
	}

	@Override
	protected void onPaymentPending(PaymentResponse response) {
		Intent returnIntent = new Intent();
		// Pending and success use the same extra key, so the caller can read the message id
		// without branching on the outcome.
		returnIntent.putExtra("com.tornedor.xdollars.FortumoPaymentManager.messageId", response.getMessageId());	
		setResult(PAYMENT_PENDING, returnIntent);
		finish();
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse response) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("com.tornedor.xdollars.FortumoPaymentManager.messageId", response.getMessageId());
		setResult(PAYMENT_SUCCESS, returnIntent);
		finish();
	}

}
