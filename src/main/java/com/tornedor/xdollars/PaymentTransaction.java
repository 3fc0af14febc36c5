package com.tornedor.xdollars;

/**
 * A payment made in the store; status 0 is a completed payment.
 */
public class PaymentTransaction {

	private int mStatus;

	public PaymentTransaction(int status) {
		mStatus = status;
	}

	public int getStatus() {
		return mStatus;
	}
}
