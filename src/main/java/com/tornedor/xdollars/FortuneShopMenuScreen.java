package com.tornedor.xdollars;

public class FortuneShopMenuScreen extends UiCollection {

	private static User smUser;
	private UiButton mCloseButton;
	private UiButton mOthersButton;
	private UiButton mFortumoButton;

	/**
	 * Constructor for class FortuneShopMenuScreen.
	 */
	public FortuneShopMenuScreen(User user) {
		super();

		mCloseButton = UiScript.createButtonNegativeIcon();
		mCloseButton.setPos(5, 5);
		mCloseButton.setEvent(UiScript.EVENT_CLOSE);

		mFortumoButton = UiScript.createButton("Pay by SMS (International)", ResourceIDs.ANM_BUTTON_MENU);
		mFortumoButton.setSize(400, 80);	
		mFortumoButton.setPos(Toolkit.getScreenWidth() / 2 -  mFortumoButton.getWidth() / 2, 160); 
		mFortumoButton.setEvent(UiScript.EVENT_FORTUNE_MENU_OPTION_FORTUMO);
		
		mOthersButton = UiScript.createButton("Pay by Paypal / Google In-app", ResourceIDs.ANM_BUTTON_MENU);
		mOthersButton.setSize(400, 80);	
		mOthersButton.setPos(Toolkit.getScreenWidth() / 2 - mOthersButton.getWidth() / 2, 80); 
		mOthersButton.setEvent(UiScript.EVENT_FORTUNE_MENU_OPTION_PAYPALBOKU); 
		
		smUser = user;

		UiScript.createFullScreenBoxWithTitleAndCloseButton(this, TextIDs.TID_GET_FORTUNE_TITLE, false);

		addComponent(mCloseButton);
		addComponent(mOthersButton);
		addComponent(mFortumoButton);
	}

	/**
	 * Draws the window and its close button.
	 */
	protected void draw(IRenderingPlatform intf) {
		super.draw(intf);
		mCloseButton.doDraw(intf);
	}

	/**
	 * A gesture has occured on this window.
	 */
	public void gestureOccurred(GestureEvent arg) {
		mCloseButton.gestureOccurred(arg);
		mOthersButton.gestureOccurred(arg);
		mFortumoButton.gestureOccurred(arg);
	}

	/**
	 * A key event has occurred on this window.
	 */
	public void keyEventOccurred(int type, int keyCode, int modifiers) {
		super.keyEventOccurred(type, keyCode, modifiers);
	}

	/**
	 * This method logically updates this window depending on the elapsed time
	 * since last update.
	 */
	public UiEvent logicUpdate(int timeDelta) {
		UiEvent retValue = UiEvent.NO_EVENT;

		if (isVisible()) {
			retValue = super.logicUpdate(timeDelta);
		}

		return retValue;
	}
}
