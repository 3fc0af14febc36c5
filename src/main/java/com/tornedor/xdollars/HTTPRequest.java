package com.tornedor.xdollars;

import java.util.Hashtable;

/**
 * An HTTP request: a GET when there is no data, a POST of the data otherwise.
 */
public class HTTPRequest {
	private final String			mURL;
	private final TorneDorByteArray	mData;
	private final Hashtable			mHeaders;

	public HTTPRequest( String url, TorneDorByteArray data, Hashtable headers ) {
		mURL = url;
		mData = data;
		mHeaders = headers == null ? new Hashtable() : headers;
	}

	public String getURL() {
		return mURL;
	}

	public TorneDorByteArray getData() {
		return mData;
	}

	public Hashtable getHeaders() {
		return mHeaders;
	}
}
