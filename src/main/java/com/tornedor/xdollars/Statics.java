package com.tornedor.xdollars;

/**
 * Build switches.
 */
public class Statics {
	/** In-app purchases go through Google's billing service. */
	public static boolean USE_GOOGLE_IN_APP_PURCHASE = true;
}
