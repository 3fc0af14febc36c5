/*
 * Builds one shared screen that lists friends in a scrolling one-column table and loads their
 * pictures one after another. getInstance creates it hidden on first use. initialize replaces the
 * rows with one entry per UserProfile and starts the first picture. Each imageLoadedReceived call
 * then starts the next picture. Callers keep a chosen action id and friend index on the screen
 * through the setters and read them back later, and updateTexts reloads the title text.
 */
package com.tornedor.xdollars;

public class FacebookFriendSelectionScreen extends UiCollection implements ExternalImageLoadingListener
{
	private static FacebookFriendSelectionScreen					mInstance							= null;
	
	/**
	 * The friends box is 265 high and 320 wide and is centred horizontally: on a 480-wide screen
	 * its x is (480 - 320) >> 1 = 80.
	 */
	private static final int												BOX_HEIGHT							= 250 + 15;
	private static final int												BOX_WIDTH								= 280 + 40;
	private static final int												BOX_Y										= 50;
	
	private	UserProfile[]													mFacebookFriends				= null;
	
	private UiContainer														mContents;
	private UiTextField														mTitleText;
	private UiTable																mFriendsTable;
	private int																	mActionId;
	/**
	 * Stays -1 until a caller sets an index.
	 */
	private int																	mSelectedFriendIndex		= -1;
	private int																	mLoadedImages						= 0;
	
	/**
	 * Static, so the entries from the last initialize stay reachable between calls;
	 * imageLoadedReceived indexes it with the loaded-image count.
	 */
	private static FacebookFriendSelectionEntry[]		smFriendsEntries;

	private FacebookFriendSelectionScreen()
	{	
		mLoadedImages = 0;
		
		setVisible(false);

		setBackground(UiScript.createCloudBackground());
		
		mTitleText = new UiTextField(UiScript.loadText(TextIDs.TID_FACEBOOK_FRIENDS_TITLE));
		
		mContents = createFriendsScrollingContainer();

		final UiButton buttonClose = UiScript.createCloseButton();
		
		final UiNineSlice friendsBackground = new UiNineSlice(loadAnimation(ResourceIDs.ANM_FADE_HORIZONTAL_UP));
		final UiNineSlice messageBackground = new UiNineSlice(loadAnimation(ResourceIDs.ANM_FADE_HORIZONTAL_DOWN));

		// Bars along the top and the bottom edge of the friends box
		friendsBackground.setDimensions((Toolkit.getScreenWidth() - BOX_WIDTH) >> 1, BOX_Y, BOX_WIDTH, 45);
		// The bottom bar starts 45 above the box's lower edge (50 + 265 - 45 = 270), so both
		// 45-high bars lie inside the box.
		messageBackground.setDimensions((Toolkit.getScreenWidth() - BOX_WIDTH) >> 1, BOX_Y + BOX_HEIGHT - 45, BOX_WIDTH, 45);
		
		mTitleText.setPos(245, 13);
		
		buttonClose.setPos(5, 5);

		mTitleText.setAlignment(17);

		addComponent(mTitleText);
		addComponent(mContents);
		addComponent(buttonClose);
		addComponent(friendsBackground);
		addComponent(messageBackground);
	}
	
	/**
	 * Places the entry in column 0 of the next row by count and gives the cell one row below it a
	 * height of 10, which spaces the entries apart.
	 */
	private void addFriendEntry(FacebookFriendSelectionEntry entry)
	{
		final int row = mFriendsTable.getRowCount();
		mFriendsTable.setContentAt(entry, 0, row);
		mFriendsTable.getCellAt(0, row + 1).setHeight(10);
	}
	
	private UiContainer createFriendsScrollingContainer()
	{
		MissionScrollingContainer container = new MissionScrollingContainer();
		mFriendsTable = new UiTable();
		
		container.setBackground(new UiNineSlice(loadAnimation(ResourceIDs.ANM_SLICE_BOX)));
		container.setPadding(10, 10, 10, 10);
		container.setDimensions((Toolkit.getScreenWidth() - BOX_WIDTH) >> 1, BOX_Y, BOX_WIDTH, BOX_HEIGHT);

		// The table starts inside the container's padding, at the container's x and y plus 10.
		mFriendsTable.setPos(container.getX() + container.getPaddingLeft(), container.getY() + container.getPaddingTop());
		mFriendsTable.getCellAt(0, 0).setWidth(25);
		container.setContent(mFriendsTable, false, false);
		
		container.setScrollingLocks(true, false);
		
		return container;
	}
	
	public static FacebookFriendSelectionScreen getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new FacebookFriendSelectionScreen();
		}
		return mInstance;
	}
	
	public int getActionID()
	{
		return this.mActionId;
	}
	
	public int getSelectedFriendIndex()
	{
		return mSelectedFriendIndex;
	}
	
	@Override
	public void imageLoadedReceived(ExternalImage requestedImage)
	{
		mLoadedImages++;
		
		int totalFriends = mFacebookFriends.length;
		
		// Pictures are loaded one after another
		if (mLoadedImages < totalFriends)
		{
			// With three friends, initialize starts entry 0; the callbacks raise the count to 1
			// and then 2, starting entries 1 and 2; the third callback makes it 3 and starts
			// nothing.
			smFriendsEntries[mLoadedImages].startLoadingImage();
		}
	}
	
	public void initialize(UserProfile[] facebookFriends)
	{
		// Rows of an earlier initialize are cleared, so no friend is listed twice.
		removeAllFriendsEntries();
		// The count restarts so that sequential loading begins again at entry 0.
		mLoadedImages = 0;
		mFacebookFriends = facebookFriends;

		if (mFacebookFriends != null)
		{
			int totalFriends = mFacebookFriends.length;
			
			smFriendsEntries = new FacebookFriendSelectionEntry[totalFriends];

			for (int i = 0; i < totalFriends; i++)
			{				
				String userId = mFacebookFriends[i].getId();
				String userName = mFacebookFriends[i].getName();
				String userPictureUrl = mFacebookFriends[i].getPictureUrl();

				// The screen, which implements the image-loading callback, is handed to every
				// entry; the info event carries i, the friend's position in the friends array.
				smFriendsEntries[i] = new FacebookFriendSelectionEntry(userId, userName, userPictureUrl, this);
				smFriendsEntries[i].setInfoEvent(UiScript.EVENT_FACEBOOK_SHARE, i);
				addFriendEntry(smFriendsEntries[i]);
			}
			
			// Only the first picture starts here; the rest follow one at a time through
			// imageLoadedReceived.
			if (totalFriends > 0)
			{
				smFriendsEntries[0].startLoadingImage();
			}
		}
	}
	
	/**
	 * Hides every existing row by clearing its content and setting its height to 0; before the
	 * table exists it does nothing.
	 */
	public void removeAllFriendsEntries()
	{
		if (mFriendsTable != null)
		{
			for (int i = 0; i < mFriendsTable.getRowCount(); i++)
			{
				mFriendsTable.setContentAt(null, 0, i);
				mFriendsTable.getCellAt(0, i).setHeight(0);
			}
		}
	}
	
	public void setActionID(int actionId)
    {
    	this.mActionId = actionId;
    }
	
	public void setSelectedFriendIndex(int index)
	{
		mSelectedFriendIndex = index;
	}
	
	public void updateTexts()
	{
		mTitleText.setText(UiScript.loadText(TextIDs.TID_FACEBOOK_FRIENDS_TITLE));
	}
}
