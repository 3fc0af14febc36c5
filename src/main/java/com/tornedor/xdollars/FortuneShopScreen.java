package com.tornedor.xdollars;

/**
 * The fortune point packs, one card each. Tapping a card or its buy button sends
 * EVENT_FORTUNE_SHOP_BUY (22) with the pack's SKU; the prices show once the products have come in.
 */
public class FortuneShopScreen extends UiCollection {

	private static final int[] SKUS = { FortuneShopPaymentListener.FORTUNE_PACK_5, FortuneShopPaymentListener.FORTUNE_PACK_35,
			FortuneShopPaymentListener.FORTUNE_PACK_90, FortuneShopPaymentListener.FORTUNE_PACK_255,
			FortuneShopPaymentListener.FORTUNE_PACK_600, FortuneShopPaymentListener.FORTUNE_PACK_1200 };

	private final FortuneShopObject[] mPacks = new FortuneShopObject[SKUS.length];
	private boolean mProductsFetched;

	public FortuneShopScreen(User user) {
		UiScript.createFullScreenBoxWithTitleAndCloseButton(this, TextIDs.TID_GET_FORTUNE_TITLE, false);
		for (int i = 0; i < SKUS.length; i++) {
			mPacks[i] = new FortuneShopObject(SKUS[i], FortuneShopPaymentListener.getInstance().getFortunePointsByProductId(SKUS[i]), 0);
			mPacks[i].setInfoEvent(UiScript.EVENT_FORTUNE_SHOP_BUY, SKUS[i]);
			// Two rows of three cards; each card's coin sprite overhangs its top by 30 px.
			mPacks[i].setPos(24 + 148 * (i % 3), 60 + 143 * (i / 3));
		}
	}

	protected void draw(IRenderingPlatform platform) {
		super.draw(platform);
		for (int i = 0; i < mPacks.length; i++) {
			mPacks[i].doDraw(platform);
		}
	}

	/** A card takes any tap as its own, so it only gets the gestures inside it. */
	public void gestureOccurred(GestureEvent event) {
		super.gestureOccurred(event);
		for (int i = 0; i < mPacks.length; i++) {
			if (mPacks[i].isInside(event)) {
				mPacks[i].gestureOccurred(event);
			}
		}
	}

	public UiEvent logicUpdate(int elapsed) {
		UiEvent event = super.logicUpdate(elapsed);
		for (int i = 0; i < mPacks.length; i++) {
			event = event.append(mPacks[i].logicUpdate(elapsed));
		}
		return event;
	}

	public boolean areProductsFetched() {
		return mProductsFetched;
	}

	public void languageChanged() {
		for (int i = 0; i < mPacks.length; i++) {
			mPacks[i].languageChanged();
		}
	}

	/** Shows each pack's price (in thousandths of a dollar). */
	public void updatePrices() {
		for (int i = 0; i < mPacks.length; i++) {
			mPacks[i].updatePrice(FortuneShopPaymentListener.getInstance().getFortunePriceByProductId(SKUS[i]).movePointRight(3).intValue());
		}
		mProductsFetched = true;
	}
}
