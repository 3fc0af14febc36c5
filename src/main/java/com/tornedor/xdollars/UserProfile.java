package com.tornedor.xdollars;

/**
 * A social network user: id, name and the address of the picture.
 */
public class UserProfile {

	private final String mId;

	private final String mName;

	private final String mPictureUrl;

	public UserProfile(String id, String name, String pictureUrl) {
		mId = id;
		mName = name;
		mPictureUrl = pictureUrl;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getPictureUrl() {
		return mPictureUrl;
	}
}
