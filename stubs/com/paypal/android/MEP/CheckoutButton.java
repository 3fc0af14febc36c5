// Stand-in for the PayPal MEP SDK's checkout button (a plain view here).
package com.paypal.android.MEP;

import android.content.Context;
import android.view.View;

public class CheckoutButton extends View {

	CheckoutButton(Context context) {
		super(context);
	}
}
