package com.tornedor.xdollars;

/**
 * A friend's row: picture, name and, for a hired manager, a mark when the friend plays the game.
 * Tapping the row sends the info event set on it. Used by the friend selection screen and the HQ
 * managers list.
 */
public class FacebookFriendSelectionEntry extends UiCollection {
	private final ExternalImageLoadingListener mListener;
	private final UiButton mRow = new UiButton();

	public FacebookFriendSelectionEntry(String userId, String userName, String pictureUrl, ExternalImageLoadingListener listener) {
		this(userId, userName, pictureUrl, listener, false);
	}

	public FacebookFriendSelectionEntry(String userId, String userName, String pictureUrl, ExternalImageLoadingListener listener, boolean verified) {
		mListener = listener;
		UiSprite picture = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_FACEBOOK));
		UiTextField name = new UiTextField(userName);
		UiSprite verifiedMark = new UiSprite(loadAnimation(ResourceIDs.ANM_CHECK_ICON));
		mRow.setBackground(new UiNineSlice(loadAnimation(ResourceIDs.ANM_INFO_GREEN_ROW)));
		mRow.setSize(270, 50);
		picture.setPos(5, 5);
		name.setPos(60, 15);
		verifiedMark.setPos(240, 10);
		verifiedMark.setVisible(verified);
		picture.enableAnimation(false);
		setSize(270, 50);
		addComponent(mRow);
		addComponent(picture);
		addComponent(name);
		addComponent(verifiedMark);
	}

	public void setInfoEvent(int event, int parameter) {
		mRow.setEvent(event);
		mRow.setParameter(parameter);
	}

	/**
	 * Pictures sit at outside addresses, which this build never calls: the row keeps its placeholder
	 * picture and the load is reported at once as failed, so the next row's load starts.
	 */
	public void startLoadingImage() {
		if (mListener != null) {
			mListener.imageLoadedReceived(null);
		}
	}
}
