package com.tornedor.xdollars;

/**
 * An HTTP response: the status (-1 on failure) and the body (null unless the status is 200).
 */
public class HTTPResponse {
	private final int				mStatus;
	private final TorneDorByteArray	mData;

	public HTTPResponse( int httpStatus, TorneDorByteArray data ) {
		mStatus = httpStatus;
		mData = data;
	}

	public int getStatus() {
		return mStatus;
	}

	public TorneDorByteArray getData() {
		return mData;
	}
}
