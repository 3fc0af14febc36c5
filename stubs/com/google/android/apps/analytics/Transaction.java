// Stand-in for Google Analytics' e-commerce transaction: it keeps the values it is built with.
package com.google.android.apps.analytics;

public class Transaction {

	String mOrderId;
	double mTotalCost;
	String mStoreName;
	double mTotalTax;
	double mShippingCost;

	public static class Builder {
		private final Transaction mTransaction = new Transaction();

		/**
		 * A null or blank orderId is accepted here, while the library's builder throws
		 * IllegalArgumentException.
		 */
		public Builder(String orderId, double totalCost) {
			mTransaction.mOrderId = orderId;
			mTransaction.mTotalCost = totalCost;
		}

		public Builder setStoreName(String storeName) {
			mTransaction.mStoreName = storeName;
			return this;
		}

		public Builder setTotalTax(double totalTax) {
			mTransaction.mTotalTax = totalTax;
			return this;
		}

		public Builder setShippingCost(double shippingCost) {
			mTransaction.mShippingCost = shippingCost;
			return this;
		}

		public Transaction build() {
			return mTransaction;
		}
	}
}
