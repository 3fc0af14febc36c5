package com.tornedor.xdollars;

/**
 * Constants of the market's in-app billing. The ordinal of each value is the
 * market's own code for it.
 */
public class Consts {

	/** State of a purchase, as the market reports it. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/** The market's answer to a request. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
