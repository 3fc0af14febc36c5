// Stand-in for the PayPal MEP SDK's PayPalPayment: the details of a payment to check out.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {

	private BigDecimal mSubtotal;
	private String mCurrencyType;
	private String mRecipient;
	private String mMerchantName;
	private String mDescription;
	private int mPaymentType;

	public void setSubtotal(BigDecimal subtotal) {
		mSubtotal = subtotal;
	}

	public void setCurrencyType(String currency) {
		mCurrencyType = currency;
	}

	public void setRecipient(String recipient) {
		mRecipient = recipient;
	}

	public void setMerchantName(String name) {
		mMerchantName = name;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setPaymentType(int type) {
		mPaymentType = type;
	}
}
