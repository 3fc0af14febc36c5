package com.tornedor.xdollars;

/**
 * Hears when an ExternalImage has finished loading, or has failed (then getImage() is null).
 */
public interface ExternalImageLoadingListener {
	void imageLoadedReceived( ExternalImage requestedImage );
}
