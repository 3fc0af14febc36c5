/*
 * A singleton runs the social login and posting flow as a state machine held in mFacebookState.
 * initializeFlow or showConnectionPopup moves it into the confirmation state, and doDraw,
 * gestureOccurred and logicUpdate drive the confirmation dialog only while that state lasts. A yes
 * answer creates a connection, registers this object as its listener and logs in. Each later
 * response to responseReceived stores what arrived and issues the next request: login, friends,
 * app friends, then connected. The posting methods either post at once or, when no login has
 * finished, log in through a parallel chain of states that posts at its end. saveRecordStore and
 * loadRecordStore write and read the login flag, user name and both friend lists in one fixed
 * order.
 */
package com.tornedor.xdollars;

import java.io.EOFException;

/**
 * Wraps the Facebook connection with the app's post texts and keys and
 * drives the login, friends and posting flow.
 */
public class DollarsFacebookConnection
        implements
        IFacebookResponseListener
{

    //Connection states.
    private static final int STATE_NONE = -1;
    /**
     * These are values of mFacebookState; responseReceived switches on them to pick the next
     * request, and getConnectionStatus maps them to -1, 0 or 1.
     */
    private static final int STATE_AWAIT_CONFIRMATION = 0;
    private static final int STATE_ATTEMPTING_LOGIN = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_RETRIEVING_FRIENDS = 3;
    private static final int STATE_POSTING_MESSAGE = 4;
    /**
     * States 5 to 7 mirror states 1, 3 and 10, but their chain ends by sending the pending post
     * instead of resting in STATE_CONNECTED.
     */
    private static final int STATE_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE = 5;
    private static final int STATE_RETRIEVING_FRIENDS_AFTER_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE = 6;
    private static final int STATE_RETRIEVING_APP_FRIENDS_AFTER_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE = 7;
    private static final int STATE_LOGIN_CANCELLED_BY_USER = 8;
    private static final int STATE_RETRIEVING_APP_FRIENDS = 10;
    public static final int POST_LEVEL_UP = 0;
    public static final int POST_REWARD = 1;
    public static final int POST_HIRING_MANAGER = 2;
    /**
     * These statics are filled from loaded texts by the private constructor, so they stay null
     * until getInstance first runs.
     */
    private static String POST_TITLE;
    private static String POST_CAPTION;
    private static String POST_LINK_URL;
    private static String POST_IMAGE_URL;
    private static String POST_ACTION_LINK;
    /**
     * The key and secret are passed to Toolkit.getFacebookConnection each time a new connection is
     * built.
     */
    private static String APPLICATION_KEY;
    private static String APPLICATION_SECRET;
    private IFacebookConnection mFacebookConnection;
    private static final boolean DEBUG_ALWAYS_PROMPT_FACEBOOK = false;
    private static DollarsFacebookConnection smInstance = null;
    /**
     * Both lists stay null until a friends response or a saved record fills them; the lookup
     * methods treat null as not found.
     */
    private UserProfile[] mFacebookFriends = null;
    private UserProfile[] mFacebookAppFriends = null;
    /**
     * This flag is set on the first successful login and saved, so a later initializeFlow skips
     * the dialog and logs in directly.
     */
    private boolean mUserLoggedInOnce = false;
    private int mFacebookState;
    /**
     * changeState copies the old state here, keeping one step of history.
     */
    private int mFacebookPreviousState;
    /**
     * This holds the id of the pending or last post; an error response sets it to -1.
     */
    private int mFacebookPostMessageId;
    /**
     * This is set only when the user confirms the dialog, so the welcome screen appears only for
     * logins the user asked for.
     */
    private boolean mShowConnectionSuccessAtEnd = false;
    /**
     * The target id is kept across the login chain so the deferred post can address the same user.
     */
    private String mTargetUserToPost;
    private String mUserName;

    /**
     * Loads the post texts and the application key and secret, and creates
     * the connection confirmation dialog.
     */
    private DollarsFacebookConnection()
    {
        POST_TITLE = UiScript.loadText(TextIDs.TID_FACEBOOK_POST_TITLE);
        POST_CAPTION = UiScript.loadText(TextIDs.TID_FACEBOOK_POST_CAPTION);
        POST_LINK_URL = UiScript.loadText(TextIDs.TID_FACEBOOK_POST_LINK_URL);
        POST_IMAGE_URL = UiScript.loadText(TextIDs.TID_FACEBOOK_POST_IMAGE_URL);
        POST_ACTION_LINK = UiScript.loadText(TextIDs.TID_FACEBOOK_POST_ACTION_LINK);
        APPLICATION_KEY = UiScript.loadText(TextIDs.TID_FACEBOOK_APPLICATION_KEY);
        APPLICATION_SECRET = UiScript.loadText(TextIDs.TID_FACEBOOK_APPLICATION_SECRET);
        mFacebookState = STATE_NONE;
        mFacebookPreviousState = STATE_NONE;
        mUserName = null;
        UiScript.createFacebookConnectionConfirmation();
    }

    /**
     * @return Singleton Instance
     */
    public static DollarsFacebookConnection getInstance()
    {
        if (smInstance == null)
        {
            smInstance = new DollarsFacebookConnection();
        }
        return smInstance;
    }

    /**
     * A fresh connection is built and registered on each call, so every response reaches
     * responseReceived. The state is set before login() so that a response arriving during login
     * already finds STATE_ATTEMPTING_LOGIN.
     */
    private void initConnection()
    {
        mFacebookConnection = Toolkit.getFacebookConnection(APPLICATION_KEY, APPLICATION_SECRET);
        mFacebookConnection.setFacebookResponseListener(this);
        changeState(STATE_ATTEMPTING_LOGIN);
        mFacebookConnection.login();
    }

    private void updateUserName()
    {
    }

    /**
     * Example: calling changeState(3) while the state is 1 leaves the previous state at 1 and the
     * current state at 3. Direct writes to mFacebookState skip this history.
     */
    public void changeState(int state)
    {
        mFacebookPreviousState = mFacebookState;
        mFacebookState = state;
    }

    public void doDraw(IRenderingPlatform renderPlatform)
    {
        // The HUD is hidden on every drawn frame while the dialog shows; logicUpdate makes it
        // visible again on either answer.
        if (mFacebookState == STATE_AWAIT_CONFIRMATION)
        {
            GameStates.mUiHud.setVisible(false);
            UiScript.createFacebookConnectionConfirmation().doDraw(renderPlatform);
        }
    }

    public void gestureOccurred(GestureEvent event)
    {
        if (mFacebookState == STATE_AWAIT_CONFIRMATION)
        {
            UiScript.createFacebookConnectionConfirmation().gestureOccurred(event);
            // The gesture is consumed so that it is not also handled by the game behind the
            // dialog.
            event.consume();
        }
    }

    /**
     * @return -1 for Nothing happened (No user choice returned). 0 while
     * Facebook is not connected. 1 for Facebook is connected.
     */
    public int getConnectionStatus()
    {
        // Example: STATE_NONE or STATE_LOGIN_CANCELLED_BY_USER gives -1, STATE_CONNECTED gives 1,
        // and any flow still in progress, such as STATE_RETRIEVING_FRIENDS, gives 0.
        if (mFacebookState != STATE_NONE && mFacebookState != STATE_LOGIN_CANCELLED_BY_USER)
        {
            return mFacebookState == STATE_CONNECTED ? 1 : 0;
        }
        return -1;
    }

    public UserProfile[] getFacebookAppFriends()
    {
        return mFacebookAppFriends;
    }

    public UserProfile[] getFacebookFriends()
    {
        return mFacebookFriends;
    }

    public String getFacebookUserName()
    {
        return mUserName;
    }

    /**
     * Finds a friend in the Facebook friends array by id.
     *
     * @param userID The Facebook id of the friend.
     * @return Index of user in FacebookFriends, or -1 if not found.
     */
    public int getIndexByUserID(String userID)
    {
        if (mFacebookFriends != null)
        {
            int friendsLength = mFacebookFriends.length;
            for (int counter = 0; counter < friendsLength; ++counter)
            {
                // The first exact match wins, so a duplicated id returns its lower index.
                if (mFacebookFriends[counter].getId().compareTo(userID) == 0)
                {
                    return counter;
                }
            }
            //means no such user exist in friends.
            return -1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * This uses the same linear scan as getIndexByUserID over the app-friends list, but returns
     * only whether a match exists.
     */
    public boolean getIsUserInAppFriendsList(String userID)
    {
        if (mFacebookAppFriends != null)
        {
            int friendsLength = mFacebookAppFriends.length;
            for (int counter = 0; counter < friendsLength; ++counter)
            {
                if (mFacebookAppFriends[counter].getId().compareTo(userID) == 0)
                {
                    return true;
                }
            }
            //means no such user exist in friends.
            return false;
        }
        else
        {
            return false;
        }
    }

    public int getPostedMessageID()
    {
        return mFacebookPostMessageId;
    }

    public int getPreviousState()
    {
        return mFacebookPreviousState;
    }

    public int getState()
    {
        return mFacebookState;
    }

    /**
     * Starts the connection flow: asks for confirmation if the user never
     * logged in, otherwise logs in again.
     */
    public void initializeFlow()
    {
        // The method acts only from STATE_NONE; in any other state, including after a cancel, the
        // call does nothing, unlike showConnectionPopup.
        if (mFacebookState == STATE_NONE)
        {
            if (DEBUG_ALWAYS_PROMPT_FACEBOOK || !mUserLoggedInOnce)
            {
                // Game controls are switched off while the confirmation dialog is up.
                GameController.enableControl = false;
                changeState(STATE_AWAIT_CONFIRMATION);
            }
            else
            {
                //Do below only if we already logged in once to facebook.
                //If that is the case, simply try to login again.
                initConnection();
            }
        }
    }

    /* loads data from the existing record store data */
    public void loadRecordStore(TorneDorByteArray rs)
    {
        // The read order must match saveRecordStore: the flag, the name, then a count followed by
        // id, name and picture triples for friends, then the same for app friends.
        try
        {
            mUserLoggedInOnce = rs.readBoolean();
            // A name saved while null comes back as an empty string, because saveRecordStore
            // writes "" in that case.
            mUserName = rs.readUTF();
            int friendsLength = rs.readInt();
            // A count of 0 leaves the current array, possibly null, in place, and the loop does
            // not run.
            if (friendsLength > 0)
            {
                mFacebookFriends = new UserProfile[friendsLength];
            }
            for (int counter = 0; counter < friendsLength; ++counter)
            {
                String id = rs.readUTF();
                String name = rs.readUTF();
                String picURL = rs.readUTF();
                mFacebookFriends[counter] = new UserProfile(id, name, picURL);
            }
            friendsLength = rs.readInt();
            if (friendsLength > 0)
            {
                mFacebookAppFriends = new UserProfile[friendsLength];
            }
            for (int counter = 0; counter < friendsLength; ++counter)
            {
                String id = rs.readUTF();
                String name = rs.readUTF();
                String picURL = rs.readUTF();
                mFacebookAppFriends[counter] = new UserProfile(id, name, picURL);
            }
        }
        catch (EOFException ex)
        {
            // Reading stops at end of data; fields read before that point keep their new values,
            // and the rest keep their old ones.
            ex.printStackTrace();
        }
    }

    /**
     * Handles the user's answer to the connection confirmation dialog.
     *
     * @param frameDt The time elapsed since the last logic update.
     */
    public void logicUpdate(int frameDt)
    {
        if (mFacebookState == STATE_AWAIT_CONFIRMATION)
        {
            UiEvent event = UiScript.createFacebookConnectionConfirmation().logicUpdate(frameDt);
            // Yes comes from either the dialog event or the left softkey, and cancel from the
            // event or the right softkey. Any other result leaves the state unchanged, so the next
            // frame polls the dialog again.
            if (event.getId() != UiScript.EVENT_YES && !UiScript.leftSoftkeyPressed)
            {
                if (event.getId() == UiScript.EVENT_CANCEL || UiScript.rightSoftkeyPressed)
                {
                    // The softkey flags are cleared so that a single press is not seen again on
                    // the next frame.
                    UiScript.rightSoftkeyPressed = false;
                    changeState(STATE_LOGIN_CANCELLED_BY_USER);
                    GameStates.mUiHud.setVisible(true);
                }
            }
            else
            {
                UiScript.leftSoftkeyPressed = false;
                mShowConnectionSuccessAtEnd = true;
                GameStates.mUiHud.setVisible(true);
                // Soft keys are removed before login starts.
                Toolkit.removeAllSoftKeys();
                initConnection();
            }
        }
    }

    /**
     * Posts a message to the feed. If not connected, logs in first and the
     * message is posted once the friends have been retrieved.
     */
    public void postFacebookMessage(int messageID, String targetUserID)
    {
        // In these five states no login has finished, so the message is stored and a login is
        // started. Connected, retrieving and posting states fall through to the direct post below.
        if (mFacebookState == STATE_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE
                || mFacebookState == STATE_AWAIT_CONFIRMATION
                || mFacebookState == STATE_ATTEMPTING_LOGIN
                || mFacebookState == STATE_LOGIN_CANCELLED_BY_USER
                || mFacebookState == STATE_NONE)
        {
            mFacebookPostMessageId = messageID;
            mTargetUserToPost = targetUserID;
            mFacebookConnection = Toolkit.getFacebookConnection(APPLICATION_KEY, APPLICATION_SECRET);
            mFacebookConnection.setFacebookResponseListener(this);
            // The state is written directly rather than through changeState, so
            // mFacebookPreviousState keeps its earlier value.
            mFacebookState = STATE_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE;
            mFacebookConnection.login();
            return;
        }

        mFacebookPostMessageId = messageID;
        changeState(STATE_POSTING_MESSAGE);
        String message;
        // Each message id selects its own text. When the user name is known, it is substituted as
        // the only parameter; an unknown id posts an empty message.
        switch (messageID)
        {
        case POST_LEVEL_UP:
            message = mUserName != null
                    ? Toolkit.replaceParameters(UiScript.loadText(TextIDs.TID_FACEBOOK_POST_7), new String[]
            {
                mUserName
            })
                    : UiScript.loadText(TextIDs.TID_FACEBOOK_POST_7);
            break;
        case POST_REWARD:
            message = mUserName != null
                    ? Toolkit.replaceParameters(UiScript.loadText(TextIDs.TID_FACEBOOK_POST_6), new String[]
            {
                mUserName
            })
                    : UiScript.loadText(TextIDs.TID_FACEBOOK_POST_6);
            break;
        case POST_HIRING_MANAGER:
            message = mUserName != null
                    ? Toolkit.replaceParameters(UiScript.loadText(TextIDs.TID_FACEBOOK_POST_1), new String[]
            {
                mUserName
            })
                    : UiScript.loadText(TextIDs.TID_FACEBOOK_POST_1);
            break;
        default:
            message = "";
        }
        mFacebookConnection.postToFeed(
                new FacebookPost(POST_TITLE, message,
                POST_LINK_URL, POST_IMAGE_URL,
                POST_ACTION_LINK, targetUserID));


    }

    /**
     * This is the same deferral as postFacebookMessage, but the pending id is fixed to
     * POST_REWARD, and a deferred post sends POST_CAPTION instead of this filled-in text.
     */
    public void postFacebookRewardMessage(String rewardName, String friendName, String friendID)
    {
        if (mFacebookState == STATE_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE
                || mFacebookState == STATE_AWAIT_CONFIRMATION
                || mFacebookState == STATE_ATTEMPTING_LOGIN
                || mFacebookState == STATE_LOGIN_CANCELLED_BY_USER
                || mFacebookState == STATE_NONE)
        {
            mFacebookPostMessageId = POST_REWARD;
            mTargetUserToPost = friendID;
            mFacebookConnection = Toolkit.getFacebookConnection(APPLICATION_KEY, APPLICATION_SECRET);
            mFacebookConnection.setFacebookResponseListener(this);
            mFacebookState = STATE_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE;
            mFacebookConnection.login();
            return;
        }

        mFacebookPostMessageId = POST_REWARD;
        changeState(STATE_POSTING_MESSAGE);
        // The text takes three parameters in this order: the user name, the friend and the reward.
        // With no name known, an empty string is passed, e.g. {"", friendName, rewardName}.
        String message = mUserName != null
                ? Toolkit.replaceParameters(UiScript.loadText(TextIDs.TID_FACEBOOK_POST_6), new String[]
        {
            mUserName,
            friendName,
            rewardName
        })
                : Toolkit.replaceParameters(UiScript.loadText(TextIDs.TID_FACEBOOK_POST_6), new String[]
        {
            "",
            friendName,
            rewardName
        });

        mFacebookConnection.postToFeed(
                new FacebookPost(POST_TITLE, message,
                POST_LINK_URL, POST_IMAGE_URL,
                POST_ACTION_LINK, friendID));
    }

    /**
     * Advances the login, friends retrieval and posting flow according to
     * the current state.
     */
    @Override
    public void responseReceived(FacebookResponse response)
    {
        // On error the pending post id is cleared and the state is left as it was, so no further
        // request is sent from this response.
        if (response.getResponseState() == FacebookResponse.RESPONSE_ERROR)
        {
            //Request failed.
            mFacebookPostMessageId = -1;    // for post messages
            return;
        }

        // The "me" check runs before the switch, so the user name is picked up whichever state the
        // response arrives in.
        if (response.getRequest().getRequestId() != null && response.getRequest().getRequestId().equals("me"))
        {
            //The "me" request returns the current user.
            mUserName = mFacebookConnection.getCurrentUser().getName();
        }
        // Each case stores the response data and issues at most one next request; its reply comes
        // back here and is read against the new state.
        switch (mFacebookState)
        {
        case STATE_ATTEMPTING_LOGIN:
        {
            // Setting the flag here lets later initializeFlow calls log in without asking again.
            mUserLoggedInOnce = true;
            MissionScreen.improve(1);
            changeState(STATE_RETRIEVING_FRIENDS);
            //Login successful. Get the friends now.
            mFacebookConnection.getFriends();
        }
        break;
        // In this state the response is cast to FacebookFriendResponse; any other response type
        // would throw ClassCastException.
        case STATE_RETRIEVING_FRIENDS:
        {
            mFacebookFriends = ((FacebookFriendResponse) response).getFriends();
            changeState(STATE_RETRIEVING_APP_FRIENDS);
            mFacebookConnection.getAppFriends();
        }
        break;
        case STATE_RETRIEVING_APP_FRIENDS:
        {
            mFacebookAppFriends = ((FacebookFriendResponse) response).getFriends();
            // getInstance() returns this same singleton, so this is the same as calling
            // changeState directly.
            getInstance().changeState(STATE_CONNECTED);
            FacebookFriendSelectionScreen.getInstance().initialize(getInstance().
                    getFacebookFriends());
            updateUserName();
            if (mShowConnectionSuccessAtEnd)
            {
                GameStates.showFacebookWelcomeScreen();
            }
        }
        break;
        case STATE_POSTING_MESSAGE:
            // The hired friend's id is looked up by the index selected on
            // FacebookFriendSelectionScreen, so that index must fall within mFacebookFriends.
            if ((DollarsFacebookConnection.getInstance().getPostedMessageID() == DollarsFacebookConnection.POST_HIRING_MANAGER))
            {
                //Add hired friend
                String selectedFriendGhostID = DollarsFacebookConnection.getInstance().
                        getFacebookFriends()[FacebookFriendSelectionScreen.getInstance().getSelectedFriendIndex()].getId();
                HQScreen.addHiredFriend(selectedFriendGhostID);
                MissionScreen.improve(42);
                MissionScreen.improve(43);
                MissionScreen.improve(44);
            }
            // Every successful post returns the state to STATE_CONNECTED, ready for the next
            // direct post.
            changeState(STATE_CONNECTED);
            if (mFacebookPostMessageId == POST_LEVEL_UP)
            {
                MissionScreen.improve(41);
            }
            else if (mFacebookPostMessageId == POST_REWARD)
            {
                MissionScreen.improve(41);
            }
            break;
        case STATE_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE:
        {
            MissionScreen.improve(1);
            changeState(STATE_RETRIEVING_FRIENDS_AFTER_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE);
            mFacebookConnection.getFriends();
        }
        break;
        case STATE_RETRIEVING_FRIENDS_AFTER_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE:
        {
            mFacebookFriends = ((FacebookFriendResponse) response).getFriends();
            changeState(STATE_RETRIEVING_APP_FRIENDS_AFTER_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE);
            mFacebookConnection.getAppFriends();
        }
        break;
        // The friend selection screen is set up before the pending post is sent. All three message
        // ids post POST_CAPTION. Any other id, such as -1 after an error, sends nothing and leaves
        // the state at STATE_POSTING_MESSAGE.
        case STATE_RETRIEVING_APP_FRIENDS_AFTER_ATTEMPTING_LOGIN_TO_POST_A_MESSAGE:
        {
            mFacebookAppFriends = ((FacebookFriendResponse) response).getFriends();
            FacebookFriendSelectionScreen.getInstance().initialize(getInstance().
                    getFacebookFriends());
            changeState(STATE_POSTING_MESSAGE);
            switch (mFacebookPostMessageId)
            {
            case POST_LEVEL_UP:
            {
                mFacebookConnection.postToFeed(
                        new FacebookPost(
                        POST_TITLE, POST_CAPTION,
                        POST_LINK_URL, POST_IMAGE_URL,
                        POST_ACTION_LINK, mTargetUserToPost));
            }
            break;

            case POST_REWARD:
            {
                mFacebookConnection.postToFeed(
                        new FacebookPost(
                        POST_TITLE, POST_CAPTION,
                        POST_LINK_URL, POST_IMAGE_URL,
                        POST_ACTION_LINK, mTargetUserToPost));
            }
            break;

            case POST_HIRING_MANAGER:
            {
                mFacebookConnection.postToFeed(
                        new FacebookPost(
                        POST_TITLE, POST_CAPTION,
                        POST_LINK_URL, POST_IMAGE_URL,
                        POST_ACTION_LINK, mTargetUserToPost));
            }
            break;
            }
        }
        break;
        default:
            break;
        }
    }

    /* Saves the player data in the record store */
    public void saveRecordStore(TorneDorByteArray rs)
    {
        // A null list is saved with a count of 0, which loadRecordStore reads back as an empty
        // loop.
        int friendsLength =
                mFacebookFriends != null
                ? mFacebookFriends.length
                : 0;

        int appFriendsLength =
                mFacebookAppFriends != null
                ? mFacebookAppFriends.length
                : 0;

        rs.writeBoolean(mUserLoggedInOnce);
        // A null name is written as an empty string, so the record keeps the same field order.
        if (mUserName != null)
        {
            rs.writeUTF(mUserName);
        }
        else
        {
            rs.writeUTF("");
        }

        // Each friend is written as id, name, picture, in the order loadRecordStore reads them.
        rs.writeInt(friendsLength);
        for (int counter = 0; counter < friendsLength; ++counter)
        {
            UserProfile friend = mFacebookFriends[counter];
            String name = friend.getName();
            String id = friend.getId();
            String picURL = friend.getPictureUrl();
            rs.writeUTF(id);
            rs.writeUTF(name);
            rs.writeUTF(picURL);
        }

        rs.writeInt(appFriendsLength);
        for (int counter = 0; counter < appFriendsLength; ++counter)
        {
            UserProfile friend = mFacebookAppFriends[counter];
            String name = friend.getName();
            String id = friend.getId();
            String picURL = friend.getPictureUrl();
            rs.writeUTF(id);
            rs.writeUTF(name);
            rs.writeUTF(picURL);
        }
    }

    /**
     * This forces the dialog to show from any state, whereas initializeFlow acts only from
     * STATE_NONE.
     */
    public void showConnectionPopup()
    {
        changeState(STATE_AWAIT_CONFIRMATION);
    }
}
