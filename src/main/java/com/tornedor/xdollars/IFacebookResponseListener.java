package com.tornedor.xdollars;

/**
 * Receives the answers of an IFacebookConnection.
 */
public interface IFacebookResponseListener {

	void responseReceived(FacebookResponse response);
}
