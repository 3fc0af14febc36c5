package com.tornedor.xdollars;

import javax.microedition.lcdui.Image;

/**
 * A picture loaded from a URL on a worker thread. The listener hears when it is done, also when it
 * failed; getImage() is then null.
 */
public class ExternalImage implements IHTTPResponseListener {
	private final String						mURL;
	private final ExternalImageLoadingListener	mListener;
	private Image								mImage;
	private boolean								mLoaded;

	/** Starts loading the picture at url. */
	public ExternalImage( String url, ExternalImageLoadingListener listener ) {
		mURL = url;
		mListener = listener;
		IHTTPConnection connection = TorneDorHTTPConnection.getHTTPConnection();
		connection.setResponseListener( this );
		connection.sendRequest( new HTTPRequest( url, null, null ) );
	}

	public void responseReceived( HTTPResponse response ) {
		TorneDorByteArray data = response.getData();
		if( data != null ) {
			mImage = Image.createImage( data.getBytes(), 0, data.getSize() );
		}
		mLoaded = true;
		mListener.imageLoadedReceived( this );
	}

	public String getURL() {
		return mURL;
	}

	/** @return the picture, or null while loading or when it could not be loaded */
	public Image getImage() {
		return mImage;
	}

	/** @return true once loading has ended, loaded or failed */
	public boolean isLoaded() {
		return mLoaded;
	}
}
