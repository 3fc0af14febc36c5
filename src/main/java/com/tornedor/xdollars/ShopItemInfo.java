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
		UiScript.addLine(this, 5, 0, UiScript.loadText(TextIDs.TID_BUILD_TIME), gameObject.getConstructionTime() / 1000, 0, null, ResourceIDs.ANM_ICON_INFO_BONUS);
		UiScript.addLine(this, 5, 1, UiScript.loadText(TextIDs.TID_SIZE), gameObject.getWidth() * gameObject.getHeight(), 0, null, ResourceIDs.ANM_ICON_INFO_PEOPLES);
		UiScript.addLine(this, 5, 2, UiScript.loadText(TextIDs.TID_RADIUS), gameObject.getInfluenceRadius(), 0, null, ResourceIDs.ANM_ICON_INFO_XP);
		UiScript.addLine(this, 5, 3, UiScript.loadText(TextIDs.TID_INCOME), gameObject.getIncomeValue(), 1, null, ResourceIDs.ANM_ICON_INFO_INCOME);
	}
}
