/*
 * Holds a fixed pair of strings, a request id and a request connection, that a FacebookResponse
 * refers back to.
 */
package com.tornedor.xdollars;

public class FacebookGraphAPIRequest
{
	private String requestId;
	private String requestConnection;

	public FacebookGraphAPIRequest(String requestId, String requestConnection)
	{
		this.requestId = requestId;
		this.requestConnection = requestConnection;
	}
	
	public String getRequestConnection()
	{
		return requestConnection;
	}

	public String getRequestId()
	{
		return requestId;
	}
}
