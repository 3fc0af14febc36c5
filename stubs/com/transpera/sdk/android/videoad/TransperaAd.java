// Stand-in for the Transpera video-ad SDK (only its listener is named by the game; no ad is shown).
package com.transpera.sdk.android.videoad;

public class TransperaAd {

	public interface Listener {
		void onAdDownloaded(int value);
	}
}
