package com.tornedor.xdollars;

/**
 * The details panel of a shop card (build time, size, influence radius and income), laid over the
 * card's picture while the card's info toggle is on.
 */
public class ShopItemInfo extends UiCollection {

	public ShopItemInfo(UiCollection parent, GameObject gameObject) {
		setBackground(new UiNineSlice(UiScript.loadAnimation(ResourceIDs.ANM_INFO_GREEN_ROW)));
		// The card is sized after this is built, so the panel takes the fixed card width (162).
		setDimensions(2, 30, 158, 110);
		UiScript.addLine(this, 5, 0, UiScript.loadText(TextIDs.TID_BUILD_TIME), gameObject.getConstructionTime() / 1000, 0, null, 0x100B9);
		UiScript.addLine(this, 5, 1, UiScript.loadText(TextIDs.TID_SIZE), gameObject.getWidth() * gameObject.getHeight(), 0, null, 0x100D9);
		UiScript.addLine(this, 5, 2, UiScript.loadText(TextIDs.TID_RADIUS), gameObject.getInfluenceRadius(), 0, null, 0x100AB);
		UiScript.addLine(this, 5, 3, UiScript.loadText(TextIDs.TID_INCOME), gameObject.getIncomeValue(), 1, null, 0x100C0);
	}
}
