// Stand-in for the Fortumo SDK's PaymentResponse: the outcome of one payment SMS.
package com.fortumo.android;

public class PaymentResponse {

	private final long mMessageId;
	private final int mBillingStatus;

	PaymentResponse(long messageId, int billingStatus) {
		mMessageId = messageId;
		mBillingStatus = billingStatus;
	}

	public long getMessageId() {
		return mMessageId;
	}

	/** @return 1 pending, 2 billed, 3 failed */
	public int getBillingStatus() {
		return mBillingStatus;
	}

	public String getCreditAmount() {
		return Fortumo.CREDIT_AMOUNT;
	}

	public String getCreditName() {
		return Fortumo.CREDIT_NAME;
	}

	public String getPaymentCode() {
		return "" + mMessageId;
	}

	public String getPriceAmount() {
		return Fortumo.PRICE_AMOUNT;
	}

	public String getPriceCurrency() {
		return Fortumo.PRICE_CURRENCY;
	}
}
