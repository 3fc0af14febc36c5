// Stand-in for the AdMarvel SDK's interstitial ads. The network has no ad to serve: every request is
// answered, on the main looper, with onRequestInterstitialAd and then onFailedToReceiveInterstitialAd.
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class AdMarvelInterstitialAds {

	/** Hears how an interstitial ad request went. */
	public interface AdMarvelInterstitialAdListener {
		void onRequestInterstitialAd();

		void onFailedToReceiveInterstitialAd(SDKAdNetwork network, String siteId, int errorCode, Utils.ErrorReason errorReason);
	}

	private static AdMarvelInterstitialAdListener smListener;

	public AdMarvelInterstitialAds(Context context, int backgroundColor, int textBackgroundColor, int textBorderColor, int textFontColor) {
	}

	public static void setListener(AdMarvelInterstitialAdListener listener) {
		smListener = listener;
	}

	public void requestNewInterstitialAd(Context context, HashMap<String, String> targetingParams, String partnerId, final String siteId) {
		final AdMarvelInterstitialAdListener listener = smListener;
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onRequestInterstitialAd();
			listener.onFailedToReceiveInterstitialAd(SDKAdNetwork.ADMARVEL, siteId, Utils.ErrorReason.NO_AD_FOUND.ordinal(), Utils.ErrorReason.NO_AD_FOUND);
		});
	}

	/** Shows a received ad; none is ever received here. */
	public void displayInterstitial(Context context, SDKAdNetwork network, String siteId, AdMarvelAd ad) {
	}
}
