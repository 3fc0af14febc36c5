package com.tornedor.xdollars;

/**
 * The order and item of a purchase, as sent to the analytics tracker.
 */
public class PurchaseObject {

	private String mOrderId = "";
	private String mItemId = "";
	private String mItemName = "";
	private double mItemPrice;
	private long mQuantity;

	public String getOrderId() {
		return mOrderId;
	}

	/** @return the price of the item times its quantity */
	public double getTotalCost() {
		return mItemPrice * mQuantity;
	}

	public String getItemId() {
		return mItemId;
	}

	public double getItemPrice() {
		return mItemPrice;
	}

	public long getQuantity() {
		return mQuantity;
	}

	public String getItemName() {
		return mItemName;
	}

	/** Forgets the purchase, once it has been tracked or has ended. */
	public void clearPurchaseInfo() {
		mOrderId = "";
		mItemId = "";
		mItemName = "";
		mItemPrice = 0;
		mQuantity = 0;
	}
}
