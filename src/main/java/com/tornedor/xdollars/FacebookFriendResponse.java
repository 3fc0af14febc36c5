/*
 * Pairs the friend profiles returned for a Graph API request with that request and its response
 * state.
 */
package com.tornedor.xdollars;

public class FacebookFriendResponse extends FacebookResponse
{
	private UserProfile[] friends;

	public FacebookFriendResponse(FacebookGraphAPIRequest request, int responseState, UserProfile[] friends)
	{
		super(request, responseState);
		this.friends = friends;
	}

	public UserProfile[] getFriends()
	{
		// Hands back the same array the constructor stored, not a copy.
		return friends;
	}
}
