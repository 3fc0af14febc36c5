/*
 * Pairs a request with an integer state given at construction, for which RESPONSE_OK is 0 and
 * RESPONSE_ERROR is -1, plus an optional response text.
 */
package com.tornedor.xdollars;

public class FacebookResponse
{
	public static final int		RESPONSE_OK			= 0;
	public static final int		RESPONSE_ERROR	= -1;
	
	private FacebookGraphAPIRequest	request;
	private int											responseState;
	/**
	 * The constructor does not set this; it stays null until setResponseString is called.
	 */
	private String									responseDataString;
	
	public FacebookResponse(FacebookGraphAPIRequest request, int responseState)
	{
		this.request = request;
		this.responseState = responseState;
	}
	
	public FacebookGraphAPIRequest getRequest()
	{
		return request;
	}
	
	public int getResponseState()
	{
		return responseState;
	}

	public String getResponseString()
	{
		return responseDataString;
	}
	
	public void setResponseString(String responseDataString)
	{
		this.responseDataString = responseDataString;
	}
	
}
