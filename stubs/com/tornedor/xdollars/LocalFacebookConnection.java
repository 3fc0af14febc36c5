// Stand-in for the social network's sign-in and graph API behind IFacebookConnection. It logs in the user
// of the data file stubs/facebook-users.json (read from that path, else from the class path root), gives
// that user's friends and app friends, and keeps the posts made to feeds. Every answer reaches the listener
// later, on the main looper, as the network's would.
package com.tornedor.xdollars;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class LocalFacebookConnection implements IFacebookConnection {

	private static final String USERS_FILE = "stubs/facebook-users.json";

	/** The posts made to feeds, oldest first. */
	public static final ArrayList<FacebookPost> smFeed = new ArrayList<FacebookPost>();

	private IFacebookResponseListener mListener;
	private UserProfile mCurrentUser;
	private UserProfile[] mFriends;
	private UserProfile[] mAppFriends;

	public LocalFacebookConnection(String key, String secret) {
	}

	public void setFacebookResponseListener(IFacebookResponseListener listener) {
		mListener = listener;
	}

	private void answer(final FacebookResponse response) {
		new Handler(Looper.getMainLooper()).post(() -> mListener.responseReceived(response));
	}

	private static UserProfile profile(JSONObject user) {
		return new UserProfile(user.optString("id"), user.optString("name"), "");
	}

	public void login() {
		int state = FacebookResponse.RESPONSE_OK;
		try (InputStream in = new File(USERS_FILE).exists() ? new FileInputStream(USERS_FILE)
				: LocalFacebookConnection.class.getResourceAsStream("/facebook-users.json")) {
			JSONObject users = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			JSONArray friends = users.getJSONArray("friends");
			JSONArray appFriendIds = users.getJSONArray("appFriends");
			ArrayList<UserProfile> appFriends = new ArrayList<UserProfile>();
			mFriends = new UserProfile[friends.length()];
			for (int i = 0; i < mFriends.length; i++) {
				mFriends[i] = profile(friends.getJSONObject(i));
				for (int k = 0; k < appFriendIds.length(); k++) {
					if (appFriendIds.getString(k).equals(mFriends[i].getId())) {
						appFriends.add(mFriends[i]);
					}
				}
			}
			mAppFriends = appFriends.toArray(new UserProfile[0]);
			mCurrentUser = profile(users.getJSONObject("me"));
		} catch (Exception e) {
			e.printStackTrace();
			state = FacebookResponse.RESPONSE_ERROR;
		}
		answer(new FacebookLoginResponse(new FacebookGraphAPIRequest("me", "me"), state));
	}

	public UserProfile getCurrentUser() {
		return mCurrentUser;
	}

	public void getFriends() {
		answer(new FacebookFriendResponse(new FacebookGraphAPIRequest("friends", "me/friends"), FacebookResponse.RESPONSE_OK, mFriends));
	}

	public void getAppFriends() {
		answer(new FacebookFriendResponse(new FacebookGraphAPIRequest("app_friends", "me/friends"), FacebookResponse.RESPONSE_OK, mAppFriends));
	}

	public void postToFeed(FacebookPost post) {
		smFeed.add(post);
		answer(new FacebookPostToFeedResponse(new FacebookGraphAPIRequest("feed", post.getTargetUserId() + "/feed"), FacebookResponse.RESPONSE_OK));
	}
}
