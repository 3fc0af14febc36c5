/*
 * Builds one shared, initially hidden panel centred on the screen, with a title bar, a logo,
 * message text, a button that fires EVENT_HIRE_MANAGERS and a close button. createUI creates and
 * lays out every component once, called from the constructor through getInstance. Callers store an
 * action id on the screen, and updateTexts replaces the title, message and button texts.
 */
package com.tornedor.xdollars;

public class FacebookWelcomeScreen extends UiCollection
{
	private static FacebookWelcomeScreen				mInstance					= null;

	private static final int										BOX_WIDTH						= 320;
	private static final int										BOX_HEIGHT					= 250;
	private static final int	 									BOX_TITLE_WIDTH			= BOX_WIDTH + 60;
	private static final int										BOX_Y								= 50;

	private int																mActionId;

	private UiButton													mButtonHireManagers;
	
	private UiThreeSlice											mTitleBackground;
	private UiNineSlice 											mBackground;
	private UiTextBox													mTitleText;
	private UiTextBox													mMessageText;
	private UiTextField												mButonText;
	private UiSprite													mFacebookIcon;
	
	private boolean														mIsInitialized			= false;

	private FacebookWelcomeScreen()
	{
		setVisible(false);

		createUI();
		
		mIsInitialized = true;
	}

	private void createUI()
	{
		setBackground(UiScript.createCloudBackground());
		
		// Centres the 320 x 250 panel: on a 480 x 320 screen, panelX = 240 - 160 = 80 and panelY =
		// 160 - 125 = 35.
		final int panelX = (Toolkit.getScreenWidth() >> 1) - (BOX_WIDTH >> 1);
		final int panelY = (Toolkit.getScreenHeight() >> 1) - (BOX_HEIGHT >> 1);
		
		// Initialize
		mBackground =							new UiNineSlice(loadAnimation(ResourceIDs.ANM_SLICE_BOX));
		mTitleBackground =				new UiThreeSlice(loadAnimation(ResourceIDs.ANM_TITLE_GRADIENT));
		
		mTitleText =							new UiTextBox(UiScript.loadText(TextIDs.TID_FACEBOOK_CONNECTED_TITLE));
		UiSprite facebookLogo = 	new UiSprite(loadAnimation(ResourceIDs.ANM_FACEBOOK_BLANK));
		mMessageText =						new UiTextBox();
		mButtonHireManagers =			new UiButton(loadAnimation(ResourceIDs.ANM_FACEBOOK_FRIENDS));
		mButonText =							new UiTextField(UiScript.loadText(TextIDs.TID_FACEBOOK_HIRE_FRIENDS));
		mFacebookIcon = 					new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_FACEBOOK));
		
		final UiButton buttonClose =	UiScript.createCloseButton();
		
		// Sizes
		mBackground.setDimensions(panelX, panelY, BOX_WIDTH, BOX_HEIGHT);
		// The title bar is inset 5 on each side, so it is 320 - 10 = 310 wide and 30 high.
		mTitleBackground.setDimensions(panelX + 5, panelY + 5, BOX_WIDTH - (5 << 1), 30);
		// The title text begins just right of the logo, which sits at panelX + 20, and its width
		// leaves a margin of 20 on each side.
		mTitleText.setDimensions(panelX + 20 + facebookLogo.getWidth(), panelY + 10, BOX_WIDTH - (20 << 1) - facebookLogo.getWidth(), 50);
		// The message box is inset 50 horizontally and 70 vertically, so it is 320 - 100 = 220
		// wide and 250 - 140 = 110 high.
		mMessageText.setDimensions(panelX + 50, panelY + 70, BOX_WIDTH - (50 << 1), BOX_HEIGHT - (70 << 1));
		// Sized at the origin to the text's rendered width; it is positioned further down, once
		// the button's position is known.
		mButonText.setDimensions(0, 0, mButonText.getFont().stringWidth(mButonText.getText()), 50);
		// The button is as wide as the icon plus 10 and is centred on the panel. Its top is 25
		// above the panel's bottom edge, so its 50-pixel height straddles that edge.
		mButtonHireManagers.setDimensions(panelX + (BOX_WIDTH >> 1) - ((mFacebookIcon.getWidth() + (5 << 1)) >> 1), panelY + BOX_HEIGHT - (50 >> 1), mFacebookIcon.getWidth() + 10, 50);
		
		//Position
		facebookLogo.setPos(panelX + 20, panelY + 10);
		// These use the button's final position, so they must come after its setDimensions call:
		// the icon sits 15 right and 5 down, the label 10 right and 30 down.
		mFacebookIcon.setPos(mButtonHireManagers.getX() + 5 + 10, mButtonHireManagers.getY() + 5);
		mButonText.setPos(mButtonHireManagers.getX() + 10, mButtonHireManagers.getY() + 30);
		
		// Centres the close button on the panel's top-left corner.
		buttonClose.setPos(panelX - (buttonClose.getWidth() >> 1), panelY - (buttonClose.getHeight() >> 1));
		
		
		// Event & text
		mButtonHireManagers.setEvent(UiScript.EVENT_HIRE_MANAGERS);

		mMessageText.setText(UiScript.loadText(TextIDs.TID_FACEBOOK_CONNECT_SEND_THIS_GAME));
		
		mTitleText.setAlignment(17);
		mMessageText.setAlignment(17);
		mButonText.setAlignment(20);
		
		// Add to panel
		addComponent(mBackground);
		addComponent(mTitleBackground);
		addComponent(mTitleText);
		addComponent(facebookLogo);
		addComponent(mMessageText);
		addComponent(mButtonHireManagers);
		addComponent(mFacebookIcon);
		addComponent(mButonText);
		addComponent(buttonClose);
	}

	public static FacebookWelcomeScreen getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new FacebookWelcomeScreen();
		}
		return mInstance;
	}

	public int getActionID()
	{
		return this.mActionId;
	}
	
	public void initialize()
	{
		mIsInitialized = true;
	}
	
	public void setActionID(int actionId)
	{
		this.mActionId = actionId;
	}
	
	public void updateTexts()
	{
		mTitleText.setText(UiScript.loadText(TextIDs.TID_FACEBOOK_FRIENDS_TITLE));
		mMessageText.setText(UiScript.loadText(TextIDs.TID_FACEBOOK_CONNECT_TEXT));
		mButonText.setText(UiScript.loadText(TextIDs.TID_FACEBOOK_HIRE_FRIENDS));
	}
	
}
