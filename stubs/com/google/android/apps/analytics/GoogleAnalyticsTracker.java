// Stand-in for Google Analytics' legacy tracker: it keeps the transactions and items it is given and sends
// nothing anywhere.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker smInstance = new GoogleAnalyticsTracker();

	private String mAccountId;
	private final ArrayList<Transaction> mTransactions = new ArrayList<Transaction>();
	private final ArrayList<Item> mItems = new ArrayList<Item>();

	public static GoogleAnalyticsTracker getInstance() {
		return smInstance;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		mAccountId = accountId;
	}

	public void addTransaction(Transaction transaction) {
		mTransactions.add(transaction);
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	/** Would send the kept transactions and items; nothing is sent here. */
	public void trackTransactions() {
	}
}
