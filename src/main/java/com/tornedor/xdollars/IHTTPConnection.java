package com.tornedor.xdollars;

/**
 * An HTTP connection that sends one request at a time and answers through its listener.
 */
public interface IHTTPConnection {
	void sendRequest( HTTPRequest httpRequest );
	void setResponseListener( IHTTPResponseListener httpListener );
}
