package com.tornedor.xdollars;

import java.util.Arrays;

/**
 * The building store: one tab each for houses, commerce, decorations and wonders, each a row of
 * item cards whose buy button sends EVENT_BUY (23) with the object id. The tutorial can lock the
 * tabs and house items and point arrows at the deco tab and the first deco item.
 */
public class ShopScreen extends UiCollection {

	public static int[] WONDERS = { IdollarsConstants.WONDER_STATUEOFMONEY, IdollarsConstants.WONDER_DISCOVERY,
			IdollarsConstants.WONDER_PYRAMID };

	/** The tab shown last; a rebuilt store opens at it. */
	public static int shop_tabindex;

	private static final int TAB_DECO = 2;

	/** Per tab (houses, commerce, decorations, wonders), the ids of the buildings the repository holds. */
	private final int[][] mItems = new int[4][];
	private final boolean[] mLocked = new boolean[IdollarsConstants.CITY_EXPANSION];
	private final UiTabCollection mTabs = new UiTabCollection();
	private final UiButton[] mTabButtons = new UiButton[mItems.length];
	private final UiSprite mDecoTabArrow = new UiSprite(UiScript.loadAnimation(ResourceIDs.ANM_ARROW_02));
	private final UiSprite mDecoItemArrow = new UiSprite(UiScript.loadAnimation(ResourceIDs.ANM_ARROW_02));
	private boolean mDecoItemArrowShown;

	public ShopScreen(User user) {
		UiScript.createFullScreenBoxWithTitleAndCloseButton(this, TextIDs.TID_SHOP_TITLE, false);
		for (int i = 0; i < mItems.length; i++) {
			mItems[i] = itemsOfSubType(i + 1);
			mTabButtons[i] = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_SHOP_HOUSES + i));
			mTabButtons[i].setFont(Fonts.getHeavy2());
			mTabButtons[i].setWidth(121);
			mTabButtons[i].setPos(10, 60 + 60 * i);
			mTabs.addTab(mTabButtons[i], HQScreen.createShopScrollingContainer(user, mItems[i]));
		}
		mTabs.setActiveTab(shop_tabindex);
		mDecoTabArrow.setPos(131, 60 + 60 * TAB_DECO + 20);
		mDecoItemArrow.setPos(250, 120);
		mDecoTabArrow.setVisible(false);
		mDecoItemArrow.setVisible(false);
		addComponent(mTabs);
		addComponent(mDecoTabArrow);
		addComponent(mDecoItemArrow);
	}

	private static int[] itemsOfSubType(int subType) {
		int[] ids = new int[IdollarsConstants.CITY_EXPANSION];
		int count = 0;
		for (int id = 0; id < ids.length; id++) {
			GameObject template = Repository.findGameObject(id);
			if (template != null && template.getSubType() == subType) {
				ids[count++] = id;
			}
		}
		return Arrays.copyOf(ids, count);
	}

	/** Disables every tab button (the tutorial then enables the ones it allows). */
	public void disableButtons() {
		for (int i = 0; i < mTabButtons.length; i++) {
			mTabButtons[i].setEnabled(false);
		}
	}

	public void enableButton(int index) {
		mTabButtons[index].setEnabled(true);
	}

	/** Enables every tab button but the active tab's, which marks the active tab. */
	public void enableButtons() {
		mTabs.setActiveTab(mTabs.getActiveTab());
	}

	@Override
	public void gestureOccurred(GestureEvent event) {
		super.gestureOccurred(event);
		event.consume();
	}

	public void hideDecoTutorialArrow() {
		mDecoTabArrow.setVisible(false);
		mDecoItemArrowShown = false;
	}

	/** A buy of a tutorial-locked item is swallowed. */
	@Override
	public UiEvent logicUpdate(int elapsed) {
		UiEvent event = super.logicUpdate(elapsed);
		mDecoItemArrow.setVisible(mDecoItemArrowShown && mTabs.getActiveTab() == TAB_DECO);
		if (event.getId() == UiScript.EVENT_BUY && mLocked[event.getParameter()]) {
			return UiEvent.NO_EVENT;
		}
		return event;
	}

	public void removeAllTutorialLockedStates() {
		for (int i = 0; i < mLocked.length; i++) {
			mLocked[i] = false;
		}
		hideDecoTutorialArrow();
	}

	public void setActiveTab(int index) {
		mTabs.setActiveTab(index);
		shop_tabindex = index;
	}

	public void showDecoTutorialArrow() {
		mDecoTabArrow.setVisible(true);
	}

	public void tutorialAddArrowToDecoItem() {
		mDecoItemArrowShown = true;
	}

	public void tutorialLockAllHouseItems() {
		for (int i = 0; i < mItems[0].length; i++) {
			mLocked[mItems[0][i]] = true;
		}
	}

	public void tutorialUnlockHouseItem(int index) {
		mLocked[mItems[0][index]] = false;
	}
}
