package com.tornedor.xdollars;

/**
 * A connection to the social network. Every request is answered later,
 * through the response listener.
 */
public interface IFacebookConnection {

	void setFacebookResponseListener(IFacebookResponseListener listener);

	/** Logs the user in; the answer's request id is "me". */
	void login();

	/** @return the logged-in user, or null before login */
	UserProfile getCurrentUser();

	/** Asks for the user's friends; answered with a FacebookFriendResponse. */
	void getFriends();

	/** Asks for the user's friends who use this application; answered with a FacebookFriendResponse. */
	void getAppFriends();

	/** Posts to a feed; answered with a FacebookPostToFeedResponse. */
	void postToFeed(FacebookPost post);
}
