// Stand-in for Google Analytics' e-commerce item: it keeps the values it is built with.
package com.google.android.apps.analytics;

public class Item {

	String mOrderId;
	String mItemSku;
	double mItemPrice;
	long mItemCount;
	String mItemName;
	String mItemCategory;

	public static class Builder {
		private final Item mItem = new Item();

		/**
		 * A null or blank orderId or itemSku is accepted here, while the library's builder throws
		 * IllegalArgumentException.
		 */
		public Builder(String orderId, String itemSku, double itemPrice, long itemCount) {
			mItem.mOrderId = orderId;
			mItem.mItemSku = itemSku;
			mItem.mItemPrice = itemPrice;
			mItem.mItemCount = itemCount;
		}

		public Builder setItemName(String itemName) {
			mItem.mItemName = itemName;
			return this;
		}

		public Builder setItemCategory(String itemCategory) {
			mItem.mItemCategory = itemCategory;
			return this;
		}

		public Item build() {
			return mItem;
		}
	}
}
