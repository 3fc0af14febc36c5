package com.tornedor.xdollars;

/**
 * Receives the response of an HTTP request.
 */
public interface IHTTPResponseListener {
	void responseReceived( HTTPResponse response );
}
