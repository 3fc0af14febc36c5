package com.tornedor.xdollars;

/**
 * Hears the HQ managers' pictures load and moves HQScreen on to the next one.
 */
public class HQScreenImageListener implements ExternalImageLoadingListener {
	private static HQScreenImageListener smInstance;

	public static HQScreenImageListener getInstance() {
		if (smInstance == null) {
			smInstance = new HQScreenImageListener();
		}
		return smInstance;
	}

	public void imageLoadedReceived(ExternalImage requestedImage) {
		HQScreen.imageLoaded();
	}
}
