// Stand-in for the AdMarvel SDK's Utils: the reasons a request gets no ad.
package com.admarvel.android.ads;

public class Utils {

	public enum ErrorReason {
		NO_AD_FOUND
	}
}
