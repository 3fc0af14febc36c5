/*
 * Shop card for one SKU: a frame button and a buy button both raise EVENT_FORTUNE_SHOP_BUY with
 * the SKU as parameter. They sit beside a point count, a localized label and a star icon. The buy
 * button and price field stay hidden until updatePrice supplies a price. A tap sets a flag, and
 * the next logicUpdate then reports the event given to setInfoEvent instead of the children's
 * event.
 */
package com.tornedor.xdollars;

public class FortuneShopObject extends UiCollection {
	public static final int STATE_OPEN = 1;
	public static final int STATE_LOCKED = 2;
	public static final int STATE_COMPLETED = 3;
	public static final int STATE_DISABLED = 4;

	private UiCollection mOpenUi;
	private UiButton mFrameButton;
	private UiTextBox mFortunePointsText;
	private UiNumberField mPriceField;
	private UiButton mBuyButton;
	/**
	 * Set by a tap and cleared by the next logicUpdate.
	 */
	private boolean mTapped;
	private int mSku;
	/**
	 * Both this and mInfoParameter stay 0 until setInfoEvent is called.
	 */
	private int mInfoEvent;
	private int mInfoParameter;
	private int mState = STATE_OPEN;

	public FortuneShopObject(int sku, int fp, int price) {
		
		mSku = sku;
		mOpenUi = new UiCollection();

		mFrameButton = new UiButton();
		
		UiTextField fpText = new UiTextField("" + fp);
		
		mFortunePointsText = new UiTextBox(UiScript.loadText(TextIDs.TID_FORTUNE_POINTS));
		
		UiSprite starsSprite = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_HUD_FORTUNE));

		UiSprite fpSprite = new UiSprite(loadAnimation(ResourceIDs.ANM_FORTUNE_PRICE_CARD_SMALL));
		
		mPriceField = new UiNumberField(0, 2);
		mPriceField.setFont(UiScript.smPrice2NumberFont);
		
		// The label is replaced with a dollar amount by updatePrice.
		mBuyButton = UiScript.createButton("" + mPriceField.getValue(), ResourceIDs.ANM_BUTTON_MENU);
		
		mFrameButton.setBackground(new UiNineSlice(loadAnimation(ResourceIDs.ANM_FORTUNE_CARD_SMALL)));
		mFrameButton.setSize(138, 113);
		
		mBuyButton.setSize(75, 50);
		mBuyButton.setX((mFrameButton.getWidth() - mBuyButton.getWidth()) / 2);

		// With the frame 138 wide, centerX = 138 >> 1 = 69.
		int centerX = mFrameButton.getWidth() >> 1;
		int offset = 0;
		
		// The box is 6 px narrower than the frame and two font lines tall, since the shift left by
		// one doubles the height.
		mFortunePointsText.setSize(mFrameButton.getWidth() - 6,	mFortunePointsText.getFont().getHeight() << 1);
		
		// distribute elements in window
		fpText.setPos(centerX, 10);
		// Centers the box on centerX; a width of 132 gives x = 69 - 66 = 3.
		mFortunePointsText.setPos(centerX - (mFortunePointsText.getWidth() >> 1)  + offset, 30);
		starsSprite.setPos((starsSprite.getWidth() >> 1) + 3 + offset, 55);		
		
		// Subtracts the animation pivot from centerX and from -30, placing the price card above
		// the object's top edge.
		fpSprite.setPos(centerX - fpSprite.getAnimation().getPivotX() + offset, -30 - fpSprite.getAnimation().getPivotY());

		CollisionBox cb = fpSprite.getAnimation().getCollisionBox(0);
		// Puts the price field halfway down the card's first collision box.
		mPriceField.setPos(fpSprite.getX() + offset, fpSprite.getY() + (cb.getHeight() >> 1));
		
		// With heights 113 and 50, y = 113 - 50 - 15 = 48.
		mBuyButton.setPos(mFrameButton.getX() + 60, mFrameButton.getHeight() - mBuyButton.getHeight() - 15);

		// 17: top, horizontally centered
		fpText.setAlignment(17);
		mFortunePointsText.setAlignment(17);
		starsSprite.setAlignment(17);
		fpSprite.setAlignment(17);
		mPriceField.setAlignment(17);

		mFrameButton.setEvent(UiScript.EVENT_FORTUNE_SHOP_BUY);
		// The SKU parameter tells the event handler which pack was chosen.
		mFrameButton.setParameter(mSku);

		mBuyButton.setEvent(UiScript.EVENT_FORTUNE_SHOP_BUY);
		mBuyButton.setParameter(mSku);
		
		starsSprite.enableAnimation(false);

		mOpenUi.addComponent(mFrameButton);
		mOpenUi.addComponent(fpText);
		mOpenUi.addComponent(mFortunePointsText);
		mOpenUi.addComponent(starsSprite);
		mOpenUi.addComponent(mBuyButton);
		
		// hide data fields
		mPriceField.setVisible(false);
		mBuyButton.setVisible(false);
		
		// The size matches the frame button so the whole card is one 138x113 area.
		super.setSize(138, 113);
		super.addComponent(mOpenUi);
	}

	protected void draw(IRenderingPlatform intf) {
		mOpenUi.doDraw(intf);
	}

	public void gestureOccurred(GestureEvent arg) {
		// Only taps reach every child; any other gesture reaches only the buy button.
		if (arg.getType() == GestureEvent.TAPPED) {
			mTapped = true;
			mOpenUi.gestureOccurred(arg);
		} else {
			mBuyButton.gestureOccurred(arg);
		}
	}

	public int getSku() {
		return mSku;
	}
	public void languageChanged() {
		mFortunePointsText.setText(UiScript.loadText(TextIDs.TID_FORTUNE_POINTS));
	}

	public UiEvent logicUpdate(int timeDelta) {
		UiEvent retValue;

		if (mTapped) {
			mTapped = false;
			// The children still update, but their event is dropped: after setInfoEvent(E, 7), a
			// tap yields UiEvent.NEW(E, 7).
			mOpenUi.logicUpdate(timeDelta);
			retValue = UiEvent.NEW(mInfoEvent, mInfoParameter);
		} else {
			retValue = mOpenUi.logicUpdate(timeDelta);
		}

		return retValue;
	}

	public void setInfoEvent(int event, int param) {
		mInfoEvent = event;
		mInfoParameter = param;
	}

	/**
	 * The price is in thousandths of a dollar: 4990 / 1000f = 4.99, giving "$ 4.99".
	 */
	public void updatePrice(int price) {
		mPriceField.setValue(price);
		mBuyButton.setText("$ " + price / 1000f);
		
		mPriceField.setVisible(true);
		mBuyButton.setVisible(true);
	}	
	
}
