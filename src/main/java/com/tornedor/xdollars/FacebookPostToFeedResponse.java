/*
 * A FacebookResponse for a request that posts to a feed.
 */
package com.tornedor.xdollars;

public class FacebookPostToFeedResponse extends FacebookResponse
{
	public FacebookPostToFeedResponse(FacebookGraphAPIRequest request, int responseState)
	{
		super(request, responseState);
	}
}
