// Stand-in for the AdMarvel SDK's banner view. The network has no ad to serve: every request is answered,
// on the main looper, with onRequestAd and then onFailedToReceiveAd, and the view stays empty.
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;

public class AdMarvelView extends View {

	/** Hears how an ad request went. */
	public interface AdMarvelViewListener {
		void onRequestAd(AdMarvelView adMarvelView);

		void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, Utils.ErrorReason errorReason);
	}

	private AdMarvelViewListener mListener;
	private boolean mDisableAnimation;
	private boolean mEnableClickRedirect;

	public AdMarvelView(Context context) {
		super(context);
	}

	public void setListener(AdMarvelViewListener listener) {
		mListener = listener;
	}

	public boolean isDisableAnimation() {
		return mDisableAnimation;
	}

	public void setDisableAnimation(boolean disable) {
		mDisableAnimation = disable;
	}

	public void setEnableClickRedirect(boolean enable) {
		mEnableClickRedirect = enable;
	}

	public void requestNewAd(HashMap<String, String> targetingParams, String partnerId, String siteId) {
		new Handler(Looper.getMainLooper()).post(() -> {
			mListener.onRequestAd(this);
			mListener.onFailedToReceiveAd(this, Utils.ErrorReason.NO_AD_FOUND.ordinal(), Utils.ErrorReason.NO_AD_FOUND);
		});
	}
}
