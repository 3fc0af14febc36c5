/*
 * A FacebookResponse for a login request, with two public string constants naming success and
 * failure.
 */
package com.tornedor.xdollars;

public class FacebookLoginResponse extends FacebookResponse
{
	public static String LOGIN_SUCESS = "login_success";
	public static String LOGIN_FAILURE = "login_failure";
	
	public FacebookLoginResponse(FacebookGraphAPIRequest request, int responseState)
	{
		super(request, responseState);
	}
}
