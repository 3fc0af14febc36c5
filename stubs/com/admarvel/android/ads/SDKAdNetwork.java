// Stand-in for the AdMarvel SDK's ad network names.
package com.admarvel.android.ads;

public enum SDKAdNetwork {
	ADMARVEL
}
