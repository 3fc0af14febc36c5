package com.tornedor.xdollars;

import java.io.EOFException;

/**
 * Instance state is only the tab collection and the last seen tab; everything else is static, so
 * constructing a new screen replaces the widgets that the static updaters write to.
 */
public class HQScreen extends UiCollection {

    public HQScreen(User user) {

        super();

        //- number of loaded facebook pics
        smLoadedImages = 0;

        //- window black box
        UiScript.createFullScreenBoxWithTitleAndCloseButton(this, TextIDs.TID_HEADQUARTERS_TITLE, false);

        tabCollection = new UiTabCollection();

        // buttons over collection-box
        UiButton statisticsButton = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_HEADQUARTERS_STATISTICS));
        UiSprite bar0 = new UiSprite(animation(ResourceIDs.ANM_TAB_IDLE));
        UiSprite bar1 = new UiSprite(animation(ResourceIDs.ANM_TAB_IDLE));

        UiButton closeButton = UiScript.createCloseButton();
        UiButton hireFriendsButton = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_FACEBOOK_HIRE_FRIENDS));

        hireFriendsButton.setFont(Fonts.getHeavy2());

        // Built early because createStatistics assigns the static number fields that updateValues
        // and setStatistics later write.
        smStatistics = createStatistics(user);

            hireFriendsButton.setWidth(121);
            statisticsButton.setWidth(121);
            hireFriendsButton.setEvent(UiScript.EVENT_HIRE_MANAGERS);

            tabCollection.setPosition(getX(), getY());
        UiButton wondersButton = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_SHOP_WONDERS));
        UiButton renameCityButton = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_HEADQUARTERS_RENAME_CITY));
        wondersButton.setWidth(121);
        renameCityButton.setWidth(121);
        wondersButton.setPos(14, 121);
        renameCityButton.setPos(14, 51);
        // The order of addTab fixes the tab indices logicUpdate relies on: 0 statistics, 1 rename
        // city, 2 hire friends, 3 wonders shop.
        tabCollection.addTab(statisticsButton, smStatistics);
        tabCollection.addTab(renameCityButton, smRenameCity = createRenameCity(user));
        // createManagers rebuilds smManagersTable and the bonus text field, which addHiredFriend
        // and imageLoaded use afterwards.
        tabCollection.addTab(hireFriendsButton, smManagers = createManagers(user));
        // The wonders tab reuses the shop layout with ShopScreen.WONDERS as its building types.
        tabCollection.addTab(wondersButton, createShopScrollingContainer(user, ShopScreen.WONDERS));

            statisticsButton.setPos(15, 191);
            hireFriendsButton.setPos(14, 261);

            bar0.setPos(14, 115);
            bar1.setPos(14, 185);

            closeButton.setPos(5, 5);
        addComponent(tabCollection);
            addComponent(closeButton);
    }

    /**
     * The "Hire friends" tab (its EVENT_HIRE_MANAGERS stays in the tab collection) starts the social flow:
     * the friend list over it once connected, else the connection, for which the HQ closes.
     */
    public UiEvent logicUpdate(int elapsed) {
        // The superclass runs first so the tab collection handles input and may switch tabs before
        // the active tab is compared.
        UiEvent event = super.logicUpdate(elapsed);
        // Acts once per tab switch: if the active tab equals mShownTab nothing happens, otherwise
        // mShownTab records it and only a switch to index 2 goes on. E.g. moving from tab 0 to tab
        // 2 acts once, and staying on tab 2 in later frames does nothing.
        if (tabCollection.getActiveTab() == mShownTab || (mShownTab = tabCollection.getActiveTab()) != 2) {
            return event;
        }
        // Status 1 is the only value treated as connected here; any other status starts the
        // connection flow.
        if (DollarsFacebookConnection.getInstance().getConnectionStatus() == 1) {
            FacebookFriendSelectionScreen.getInstance().setVisible(true);
            FacebookFriendSelectionScreen.getInstance().setActionID(DollarsFacebookConnection.POST_HIRING_MANAGER);
            return event;
        }
        DollarsFacebookConnection.getInstance().initializeFlow();
        // The close event replaces the event the tab collection returned for this frame.
        return UiEvent.NEW(UiScript.EVENT_CLOSE, 0);
    }

    /**
     * Walks the engine's objects from last to first and adds the bonus to the calculated influence
     * of each one with sub-type 1; needs setEngine to have been called.
     */
    public static void addBonusToAllHousesFromNewWonder(int bonus) {
        GameObjectController controller = smEngine.getObjectController();
        for (int i = controller.size() - 1; i >= 0; i--) {
            GameObject object = controller.elementAt(i);
            if (object.getSubType() != 1) {
                continue;
            }
            object.setCalculatedInfluenceValue(object.getCalculatedInfluenceValue() + bonus, false);
        }
    }

    /**
     * Adds a padded, nine-slice framed box at the same position and size as the shop list, giving
     * the rename tab its frame.
     */
    private static void addContainer(UiCollection collection) {
        UiContainer container = new UiContainer();
        container.setBackground(new UiNineSlice(animation(ResourceIDs.ANM_SLICE_BOX)));
        container.setPadding(10, 10, 10, 10);
        container.setDimensions(135, 50, 337, 265);
        collection.addComponent(container);
    }

    /**
     * Appends one friend and does nothing if the id is already listed. The profile is found by
     * index in the connection's friend array, so the id must be among the loaded friends. Each
     * parallel array is replaced by one a slot longer with the new value last, so index i names
     * the same friend in all four.
     */
    public static void addHiredFriend(String userId) {
        if (!isFriendHired(userId)) {
            int index = DollarsFacebookConnection.getInstance().getIndexByUserID(userId);
            UserProfile profile = DollarsFacebookConnection.getInstance().getFacebookFriends()[index];
            boolean verified = DollarsFacebookConnection.getInstance().getIsUserInAppFriendsList(userId);
            smTotalHiredFriends += 1;
            String[] ids = new String[smTotalHiredFriends];
            ids[(smTotalHiredFriends - 1)] = userId;
            for (int k = 0; k < smTotalHiredFriends - 1; k++) {
                ids[k] = smHiredFriendsIDs[k];
            }
            smHiredFriendsIDs = ids;
            String[] names = new String[smTotalHiredFriends];
            names[(smTotalHiredFriends - 1)] = profile.getName();
            for (int k = 0; k < smTotalHiredFriends - 1; k++) {
                names[k] = smHiredFriendsNames[k];
            }
            smHiredFriendsNames = names;
            String[] pics = new String[smTotalHiredFriends];
            pics[(smTotalHiredFriends - 1)] = profile.getPictureUrl();
            for (int k = 0; k < smTotalHiredFriends - 1; k++) {
                pics[k] = smHiredFriendsPics[k];
            }
            smHiredFriendsPics = pics;
            boolean[] verifiedFlags = new boolean[smTotalHiredFriends];
            verifiedFlags[(smTotalHiredFriends - 1)] = verified;
            for (int k = 0; k < smTotalHiredFriends - 1; k++) {
                verifiedFlags[k] = smHiredFriendsVerified[k];
            }
            smHiredFriendsVerified = verifiedFlags;
            // The new row goes after the existing ones, at index rowCount.
            int rowCount = smManagersTable.getRowCount();

            // Created with no image listener and started at once, so this row loads outside the
            // one-at-a-time chain driven by imageLoaded.
            FacebookFriendSelectionEntry entry = new FacebookFriendSelectionEntry(userId, profile.getName(), profile.getPictureUrl(), null, verified);
            entry.startLoadingImage();

            smManagersTable.setContentAt(entry, 0, rowCount);
            // Mission counters 3 and 4 both get the number of verified friends, recounted over the
            // whole list.
            int verifiedCount = 0;
            for (int i = 0; i < smTotalHiredFriends; i++) {
                if (smHiredFriendsVerified[i]) {
                    verifiedCount++;
                }
            }
            MissionScreen.setAmountAchieved(3, verifiedCount);
            MissionScreen.setAmountAchieved(4, verifiedCount);

            // Only the change in bonus reaches buildings: going from one verified friend (1.0) to
            // two (2.0) gives a delta of 1.0, adding 100 to each sub-type 1 object's calculated
            // influence; no change adds nothing.
            float previousBonus = smBonusFromManagers;
            smBonusFromManagers = getBonusFromHiredManagers();
            updateBonusText();

            updateBuildingsBonuses(smBonusFromManagers - previousBonus);
            // The wonders bonus is recomputed from the engine's objects too, so smEngine must be
            // set.
            smBonusFromWonders = calculateBonusFromWonders();
        }
    }

    /**
     * Adds one statistics row (optional background strip, icon, label and number) and returns the
     * number field so setStatistics can update it later.
     */
    private static UiNumberField addTextLine(UiCollection collection, int top, int row, int width, int textId, int value, int format, int iconRid, int backgroundRid) {
        int rowHeight;
        int iconX;
        int valueMargin;
        // Screens at least 480 wide get a wider icon offset and margin and taller rows.
        if (Toolkit.getScreenWidth() >= 480) {
            iconX = 50;
            rowHeight = 35;
            valueMargin = 35;
        } else {
            iconX = 30;
            rowHeight = 30;
            valueMargin = 15;
        }
        // Example: on a wide screen with top 70, row 2 gives y = 2 * 35 + 70 = 140.
        int y = row * rowHeight + top;
        // One number font is created lazily and shared by every row.
        if (smPriceNumberFont == null) {
            smPriceNumberFont = new NumberFont(ResourceIDs.ANM_PRICE_FONT, true);
        }
        UiSprite icon = new UiSprite(UiScript.loadAnimation(iconRid));
        // A background id of -1 means the row has no background strip.
        if (backgroundRid != -1) {
            UiNineSlice background = new UiNineSlice(UiScript.loadAnimation(backgroundRid));
            background.setPos(10, y);
            background.setWidth(collection.getWidth() - 20);
            background.setHeight(rowHeight);
            collection.addComponent(background);
        }
        UiTextField label = new UiTextField(UiScript.loadText(textId));
        UiNumberField numberField = new UiNumberField(value, format);
        // The number sits valueMargin left of the given width and is shifted down by half the font
        // height plus 7 to line up with the label.
        numberField.setPos(width - valueMargin, y + smPriceNumberFont.getHeight() / 2 + 7);
        numberField.setFont(smPriceNumberFont);
        numberField.setAlignment(24);
        collection.addComponent(numberField);
        icon.setPos(iconX, y + (rowHeight >> 1));
        label.setPos(iconX + 30, y + 7);

        label.setAlignment(20);
        icon.setAlignment(3);

        collection.addComponent(icon);
        collection.addComponent(label);

        return numberField;
    }

    /**
     * Marks the wonder with this object id as added; ids not in the table are ignored. Needs
     * initializeWonders to have created smWonders.
     */
    public static void addWonder(int objectId) {
        for (int i = 0; i < smWonders.length; i++) {
            if (smWonders[i][0] != objectId) {
                continue;
            }
            smWonders[i][1] = 1;

            break;
        }
    }

    private static SpriteObject animation(int rid) {
        return AnimationStore.getInstance().loadAnimation(rid, true);
    }

    /**
     * Sums getInfluenceValue over sub-type 4 objects whose state is 4 or 1; objects in any other
     * state add nothing.
     */
    private static int calculateBonusFromWonders() {
        int bonus = 0;
        GameObjectController controller = smEngine.getObjectController();
        for (int j = controller.size() - 1; j >= 0; j--) {
            GameObject object = controller.elementAt(j);
            if (object.getSubType() != 4) {
                continue;
            }
            if ((object.getState() != 4) && (object.getState() != 1)) {
                continue;
            }
            bonus += object.getInfluenceValue();
        }
        return bonus;
    }

    /**
     * Builds the hired-friends tab from the scrolling friend list, a tab marker sprite and the
     * bonus text, then reports the verified count to missions 3 and 4.
     */
    private static UiComponent createManagers(User user) {
        UiCollection collection = new UiCollection();

        UiSprite sprite = new UiSprite(animation(ResourceIDs.ANM_TAB_SELECT));
        sprite.setPos(7, 113);
        collection.addComponent(createManagersScrollingContainer());
        collection.addComponent(sprite);

        // The text field must exist before updateBonusText, which writes into it.
        smBonusTextField = new UiTextBox();
        // Places the bonus text below the list, at y = 90 + 160 + 0 = 250.
        smBonusTextField.setPos(150, (90 + 160 + 0));
        smBonusTextField.setWidth(320);
        updateBonusText();
        collection.addComponent(smBonusTextField);

        int verifiedCount = 0;
        for (int j = 0; j < smTotalHiredFriends; j++) {
            if (smHiredFriendsVerified[j] == true) {
                verifiedCount++;
            }
        }
        MissionScreen.setAmountAchieved(3, verifiedCount);

        MissionScreen.setAmountAchieved(4, verifiedCount);

        return collection;
    }

    /**
     * Creates smManagersTable with one row per hired friend in column 0, each entry reporting to
     * HQScreenImageListener.
     */
    private static UiContainer createManagersScrollingContainer() {
        UiScrollingContainer container = new UiScrollingContainer();
        smManagersTable = new UiTable();
        container.setBackground(new UiNineSlice(animation(ResourceIDs.ANM_SLICE_BOX)));
        container.setPadding(10, 10, 10, 10);

        container.setDimensions(135, 50, 337, 190);

        smManagersTable.setPos(container.getX() + container.getPaddingLeft(), container.getY() + container.getPaddingTop());
        smManagersTable.getCellAt(0, 0).setWidth(25);
        // Reset here because imageLoaded uses the counter as the index of the next row to load.
        smLoadedImages = 0;
        for (int i = 0; i < smTotalHiredFriends; i++) {
            FacebookFriendSelectionEntry entry = new FacebookFriendSelectionEntry(smHiredFriendsIDs[i], smHiredFriendsNames[i], smHiredFriendsPics[i], HQScreenImageListener.getInstance(), smHiredFriendsVerified[i]);
            smManagersTable.setContentAt(entry, 0, i);
            smManagersTable.getCellAt(0, i);
        }
        // With no friends there is no row 0, so no load is started.
        if (smTotalHiredFriends > 0) {
            // images are loaded one after another, starting with the first row
            ((FacebookFriendSelectionEntry)smManagersTable.getCellAt(0, 0).getContent()).startLoadingImage();
        }
        container.setContent(smManagersTable, false, false);
        // This list grows down the rows of column 0 while the shop list grows across the columns
        // of row 0, and the two set their scrolling locks the opposite way.
        container.setScrollingLocks(true, false);

        return container;
    }

    /**
     * Builds the rename tab: a label, an input prefilled with the current city name and an OK
     * button raising EVENT_SAVE; getCityName reads the typed name back.
     */
    private static UiComponent createRenameCity(User user) {
        UiCollection collection = new UiCollection();
        addContainer(collection);

        UiSprite sprite = new UiSprite(animation(ResourceIDs.ANM_TAB_SELECT));
        sprite.setPos(7, 133);

        UiTextField label = new UiTextField(UiScript.loadText(TextIDs.TID_HEADQUARTERS_RENAME_CITY));
        smCityNameInputField = new UIInputField(ResourceIDs.ANM_INPUT_FIELD, user.getCityName(), 15);
        UiButton button = UiScript.createButton(UiScript.loadText(TextIDs.TID_GEN_SK_OK), ResourceIDs.ANM_BUTTON_ACCEPT);
        button.setEvent(UiScript.EVENT_SAVE);

        smCityNameInputField.setSize(277, 30);

        label.setPos(303, 70);
        // Items stack down from y 70 with 10 pixels between them: a font height of 20 puts the
        // input at 100, and an input height of 30 puts the button at 140. The button's x subtracts
        // half its width to center it on 303.
        int y = 70 + (label.getFont().getHeight() + 10);
        smCityNameInputField.setPos(303, y);
        y += (smCityNameInputField.getHeight() + 10);
        button.setPos(303 - (button.getWidth() >> 1), y);
        label.setAlignment(17);
        smCityNameInputField.setAlignment(17);

        collection.addComponent(label);
        collection.addComponent(smCityNameInputField);
        collection.addComponent(sprite);
        collection.addComponent(button);

        return collection;
    }

    /**
     * Stacks an active card and a locked card of the same 162 by 244 size; both visibility
     * controllers take the object's unlock level and differ only in their boolean, so one level
     * check decides between the two cards.
     */
    private static UiComponent createShopItem(User user, GameObject gameObject) {
        UiCollection collection = new UiCollection();

        collection.setSize(162, 244);

        UiComponent activeItem = createShopItemActive(gameObject, collection.getWidth(), collection.getHeight());
        UiComponent lockedItem = createShopItemLocked(gameObject, collection.getWidth(), collection.getHeight());

        VisibilityControllerByLevel activeController = new VisibilityControllerByLevel(user, gameObject.getLevelToUnlock(), false);
        VisibilityControllerByLevel lockedController = new VisibilityControllerByLevel(user, gameObject.getLevelToUnlock(), true);

        activeItem.setVisibilityController(activeController);
        lockedItem.setVisibilityController(lockedController);

        collection.addComponent(activeItem);
        collection.addComponent(lockedItem);

        return collection;
    }

    private static UiComponent createShopItemActive(GameObject gameObject, int width, int height) {
        UiCollection collection = new UiCollection();

        collection.setBackground(new UiThreeSlice(animation(ResourceIDs.ANM_SHOP_BUY_CARD)));

        UiSprite shopSprite = new UiSprite(animation(gameObject.getShopAnimationRid()));
        UiTextField nameField = new UiTextField(TextStore.getInstance().get(gameObject.getNameTID()));
        UiWallpaper wallpaper = new UiWallpaper(animation(ResourceIDs.ANM_SHOP_PRICE_STRIPE));
        UiSprite costSprite = new UiSprite(animation(ResourceIDs.ANM_ICON_HUD_CASH));
        UiNumberField costField = new UiNumberField(gameObject.getConstructionCostCoins(), 1);

        UiSprite expSprite = new UiSprite(animation(ResourceIDs.ANM_ICON_HUD_XP));
        UiTextField expField = new UiTextField("+" + gameObject.getEXP());

        UiButton button = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_BUY));
        UiToggleIcon toggleIcon = new UiToggleIcon(animation(ResourceIDs.ANM_ICON_INFO));
        // The info panel's visibility follows the toggle icon through its controller.
        ShopItemInfo itemInfo = new ShopItemInfo(collection, gameObject);
        itemInfo.setVisibilityController(new VisibilityControllerByToggle(toggleIcon));
        collection.setSize(width, height);
        wallpaper.setDimensions(2, 144, width - 6, 44);
        shopSprite.setPos(2, 30);
        nameField.setPos(collection.getWidth() >> 1, 6);
        costSprite.setPos(47, 145);
        costField.setPos(collection.getWidth() >> 1, 155);
        expSprite.setPos(-1, 19);
        expField.setPos(19, 29);
        button.setPos(29, 193);
        toggleIcon.setPos(133, 3);
        nameField.setAlignment(17);
        costField.setAlignment(17);
        expField.setAlignment(17);
        button.setEvent(UiScript.EVENT_BUY);
        button.setParameter(gameObject.getObjectId());

        costSprite.enableAnimation(false);
        expSprite.enableAnimation(false);

        collection.addComponent(shopSprite);
        collection.addComponent(nameField);
        collection.addComponent(wallpaper);
        collection.addComponent(costSprite);
        collection.addComponent(costField);
        collection.addComponent(expSprite);
        collection.addComponent(expField);
        collection.addComponent(button);
        collection.addComponent(toggleIcon);
        collection.addComponent(itemInfo);

        return collection;
    }

    private static UiComponent createShopItemLocked(
            GameObject gameObject,
            int width,
            int height) {
        UiCollection uiCollection = new UiCollection();

        uiCollection.setBackground(
            new UiThreeSlice(animation(ResourceIDs.ANM_SHOP_LOCKED_CARD)));

        UiSprite uiShopSprite = new UiSprite(animation(gameObject.getShopAnimationRid()));

        UiThreeSlice uiSlice = new UiThreeSlice(animation(ResourceIDs.ANM_SHOP_LOCKED_MASK));

        UiTextField uiBuildingTextField =
            new UiTextField(
                TextStore.getInstance().get(gameObject.getNameTID()));
        String labelText = UiScript.loadText(TextIDs.TID_MISSION_LOCKED_LABEL);
        labelText = UiScript.replaceParameters(labelText, gameObject.getLevelToUnlock());
        UiTextField uiLabel = new UiTextField(labelText);

        UiSprite uiLockIcon = new UiSprite(animation(ResourceIDs.ANM_LOCK_ICON));
        UiButton uiButton = UiScript.createButtonNegative(UiScript.loadText(TextIDs.TID_LOCKED));

        uiCollection.setSize(width, height);

        uiSlice.setWidth(width);

        uiShopSprite.setPos(2, 30);
        uiSlice.setPos(0, 0);
        uiBuildingTextField.setPos(uiCollection.getWidth() >> 1, 6);
        uiLabel.setPos(uiCollection.getWidth() >> 1, 155);
        // Subtraction binds tighter than >>, so this is (collection width - icon width) / 2, which
        // centers the icon: 162 and 40 give 61. The button below is centered the same way.
        uiLockIcon.setPos(uiCollection.getWidth() - uiLockIcon.getWidth() >> 1, 80);
        uiButton.setPos(uiCollection.getWidth() - uiButton.getWidth() >> 1, 193);
        uiBuildingTextField.setAlignment(17);

        uiLabel.setAlignment(17);

        // Disabled and given no event, unlike the buy button on the active card.
        uiButton.setEnabled(false);

        uiCollection.addComponent(uiShopSprite);
        uiCollection.addComponent(uiSlice);
        uiCollection.addComponent(uiBuildingTextField);
        uiCollection.addComponent(uiLabel);
        uiCollection.addComponent(uiLockIcon);
        uiCollection.addComponent(uiButton);


        return uiCollection;
    }

    /**
     * Lays out one shop card per building type across row 0 of a table in a scrolling box. Column
     * 0 is a 25 pixel leading margin, card i goes in column 1 + 2i, and the column after each card
     * is a spacer. With three types the cards sit in columns 1, 3 and 5, columns 2 and 4 are 6
     * wide and column 6 is 25 wide.
     */
    static UiContainer createShopScrollingContainer(User user, int[] buildingTypes)
    {
        UiScrollingContainer scrollingContainer = new UiScrollingContainer();
        UiTable table = new UiTable();
        scrollingContainer.setBackground(new UiNineSlice(animation(ResourceIDs.ANM_SLICE_BOX)));
        scrollingContainer.setPadding(10, 10, 10, 10);

        scrollingContainer.setDimensions(135, 50, 337, 265);

        table.setPos(scrollingContainer.getX() +
        scrollingContainer.getPaddingLeft(), scrollingContainer.getY() + scrollingContainer.getPaddingTop());
        table.getCellAt(0, 0).setWidth(25);

        for(int i = 0; i < buildingTypes.length; i++)
        {
            int col = 1 + (2 * i);
            UiComponent building = createShopItem(user, Repository.findGameObject(buildingTypes[i]));
            table.setContentAt(building, col, 0);
            table.getCellAt(col + 1, 0);
            if(i < buildingTypes.length - 1)
            {
                table.setColumnWidth(col + 1, 6);
            } else
            {
                table.setColumnWidth(col + 1, 25);
            }
        }

        scrollingContainer.setContent(table, false, false);
        scrollingContainer.setScrollingLocks(false, true);
        return scrollingContainer;
    }

    /**
     * Builds the statistics tab: the city name and five number rows. Buildings, terrains and city
     * value show 100 until updateValues writes real totals.
     */
    private static UiComponent createStatistics(User user) {
        UiCollection outerCollection = new UiCollection();

        UiCollection innerCollection = new UiCollection();
        int innerWidth;
        // Both branches give the same width; only the height differs, 265 on screens at least 480
        // wide and 120 on smaller ones.
        if (Toolkit.getScreenWidth() >= 480)
        {
            innerWidth = Toolkit.getScreenWidth() - 25;
            innerCollection.setDimensions(10, 15, innerWidth, 265);
        }
        else {
            innerWidth = Toolkit.getScreenWidth() - 25;
            innerCollection.setDimensions(10, 15, innerWidth, 120);
        }
        smStatsCityName = new UiTextField(user.getCityName());

        if (Toolkit.getScreenWidth() >= 480)
        {
            smStatsCityName.setPos(innerWidth / 2, 30);
        }
        else {
            smStatsCityName.setPos(innerWidth / 2, 8);
        }
        smStatsCityName.setAlignment(17);
        innerCollection.addComponent(smStatsCityName);

        int top;
        if (Toolkit.getScreenWidth() >= 480) {
            top = 70;
        }
        else {
            top = 25;
        }

        smStatsCash = addTextLine(innerCollection, top, 0, innerWidth, TextIDs.TID_HEADQUARTERS_CASH, user.getCash(), 1, ResourceIDs.ANM_STATISTICS_CASH, ResourceIDs.ANM_INFO_GREEN_ROW);

        // Fortune is shown as fortune points times the exchange rate, the same product
        // updateValues uses.
        smStatsFortune = addTextLine(innerCollection, top, 1, innerWidth, TextIDs.TID_FORTUNE_POINTS, user.getFortunePoints() * user.getExchangeRate(), 1, ResourceIDs.ANM_STATISTICS_FORTUNE, ResourceIDs.ANM_INFO_YELLOW_ROW_01);

        smStatsBuildings = addTextLine(innerCollection, top, 2, innerWidth, TextIDs.TID_HEADQUARTERS_BUILDINGS, 100, 1, ResourceIDs.ANM_STATISTICS_CONSTRUCTIONS, ResourceIDs.ANM_INFO_YELLOW_ROW_02);

        smStatsTerrains = addTextLine(innerCollection, top, 3, innerWidth, TextIDs.TID_HEADQUARTERS_TERRAINS, 100, 1, ResourceIDs.ANM_STATISTICS_TERRAIN, ResourceIDs.ANM_INFO_YELLOW_ROW_01);
        smStatsCityValue = addTextLine(innerCollection, top, 4, innerWidth, TextIDs.TID_HEADQUARTERS_CITY_VALUE, 100, 1, ResourceIDs.ANM_STATISTICS_TOTAL, ResourceIDs.ANM_INFO_ORANGE_ROW);

        outerCollection.addComponent(innerCollection);

        return outerCollection;
    }

    /**
     * Returns the cached manager bonus, last set by addHiredFriend or loadRecordStore, without
     * recomputing it.
     */
    public static float getBonusFromHiredFriends() {
        return smBonusFromManagers;
    }

    /**
     * Maps the number of verified friends to a bonus: 0 gives 0.0, 1 gives 1.0 and more than 99
     * gives 5.0. Between 2 and 99 it is logBase10 of (count - 1) * 100, plus 1.0 above 35; since
     * logBase10 returns 2.0, counts 2 to 35 give 2.0 and 36 to 99 give 3.0. Unverified friends
     * never count.
     */
    private static float getBonusFromHiredManagers() {
        int verifiedCount = 0;
        for (int j = 0; j < smTotalHiredFriends; j++) {
            if (smHiredFriendsVerified[j] == true) {
                verifiedCount++;
            }
        }
        if (verifiedCount == 0) {
            return 0.0F;
        }
        if (verifiedCount == 1) {
            return 1.0F;
        }
        if (verifiedCount > 99) {
            return 5.0F;
        }
        float extraBonus = 0.0F;
        if (verifiedCount > 35) {
            extraBonus = 1.0F;
        }
        return (float)(logBase10((verifiedCount - 1) * 100) + extraBonus);
    }

    public static int getBonusFromWonders() {
        return smBonusFromWonders;
    }

    /**
     * Cuts the bonus to three characters for display; each value getBonusFromHiredManagers returns
     * prints as a digit, a point and a zero, e.g. 2.0F becomes 2.0, so the cut keeps it whole.
     */
    private static String getBonusString(float bonus) {
        String text = "" + bonus;
        return text.substring(0, 3);
    }

    /**
     * Counts all hired friends, verified or not.
     */
    public static int getTotalManagers() {
        return smTotalHiredFriends;
    }

    /**
     * Advances the one-at-a-time image chain started in createManagersScrollingContainer: the
     * counter becomes the next row index, and loading stops once every hired row has been reached.
     * With three friends, the first two calls start rows 1 and 2 and the third starts nothing.
     */
    public static void imageLoaded() {
        smLoadedImages += 1;
        if (smLoadedImages < smTotalHiredFriends) {
            // continue with the next row's image
            ((FacebookFriendSelectionEntry)smManagersTable.getCellAt(0, smLoadedImages).getContent()).startLoadingImage();
        }
    }

    /**
     * Resets the table to the first three ids in ShopScreen.WONDERS, each marked not added, then
     * marks those already present among the engine's sub-type 4 objects. The array is allocated
     * only on the first call and reused after that.
     */
    public static void initializeWonders() {
        if (smWonders == null) {
            smWonders = new int[3][2];
        }
        for (int i = 0; i < 3; i++) {
            smWonders[i][0] = ShopScreen.WONDERS[i];
            smWonders[i][1] = 0;
        }
        GameObjectController controller = smEngine.getObjectController();
        for (int i = controller.size() - 1; i >= 0; i--) {
            GameObject object = controller.elementAt(i);
            if (object.getSubType() != 4) {
                continue;
            }
            addWonder(object.getObjectId());
        }
    }

    /**
     * Linear search over the first smTotalHiredFriends ids using exact string comparison.
     */
    public static boolean isFriendHired(String userId) {
        for (int i = 0; i < smTotalHiredFriends; i++) {
            if (userId.compareTo(smHiredFriendsIDs[i]) != 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the flag for a known wonder id; an id not in the table is reported as added.
     */
    public static boolean isWonderAdded(int objectId) {
        for (int i = 0; i < smWonders.length; i++) {
            if (smWonders[i][0] != objectId) {
                continue;
            }
            return smWonders[i][1] == 1;
        }
        return true;
    }

    /**
     * The read order must match saveRecordStore exactly: the count, then all IDs, all names, all
     * picture URLs and all verified flags. A record that ends early leaves no hired friends.
     */
    public static void loadRecordStore(TorneDorByteArray array) {
        try {
            smTotalHiredFriends = array.readInt();

            smHiredFriendsIDs = new String[smTotalHiredFriends];
            smHiredFriendsNames = new String[smTotalHiredFriends];
            smHiredFriendsPics = new String[smTotalHiredFriends];
            smHiredFriendsVerified = new boolean[smTotalHiredFriends];
            for (int i = 0; i < smTotalHiredFriends; i++) {
                smHiredFriendsIDs[i] = array.readUTF();
            }
            for (int i = 0; i < smTotalHiredFriends; i++) {
                smHiredFriendsNames[i] = array.readUTF();
            }
            for (int i = 0; i < smTotalHiredFriends; i++) {
                smHiredFriendsPics[i] = array.readUTF();
            }
            for (int i = 0; i < smTotalHiredFriends; i++) {
                smHiredFriendsVerified[i] = array.readBoolean();
            }
            // The cached bonus is recomputed from the loaded flags but, unlike in addHiredFriend,
            // is not pushed into buildings.
            smBonusFromManagers = getBonusFromHiredManagers();
        } catch (EOFException e) {
            e.printStackTrace();
            // Values read before the end stay in the arrays but lie past the count of 0, and the
            // bonus recomputes to 0.0.
            smTotalHiredFriends = 0;
            smBonusFromManagers = getBonusFromHiredManagers();
        }
    }

    // Fixed value; no logarithm is computed.
    private static double logBase10(double value) {
        return 2.0D;
    }

    public static void removeWonder(int objectId) {
        for (int i = 0; i < smWonders.length; i++) {
            if (smWonders[i][0] != objectId) {
                continue;
            }
            smWonders[i][1] = 0;
            break;
        }
    }

    /**
     * Writes the count, then each field for every friend grouped per field, in the order
     * loadRecordStore reads them back; each array must hold at least smTotalHiredFriends entries.
     */
    public static void saveRecordStore(TorneDorByteArray array) {
        array.writeInt(smTotalHiredFriends);
        for (int i = 0; i < smTotalHiredFriends; i++) {
            array.writeUTF(smHiredFriendsIDs[i]);
        }
        for (int i = 0; i < smTotalHiredFriends; i++) {
            array.writeUTF(smHiredFriendsNames[i]);
        }
        for (int i = 0; i < smTotalHiredFriends; i++) {
            array.writeUTF(smHiredFriendsPics[i]);
        }
        for (int i = 0; i < smTotalHiredFriends; i++) {
            array.writeBoolean(smHiredFriendsVerified[i]);
        }
    }

    /**
     * Updates the statistics tab's city-name label, so the statistics tab must already have been
     * built by the constructor.
     */
    public static void setCityName(String cityName) {
        smStatsCityName.setText(cityName);
    }

    /**
     * Must run before any method that walks game objects, such as
     * addBonusToAllHousesFromNewWonder, addHiredFriend, initializeWonders and
     * updateBonusFromWonders.
     */
    public static void setEngine(IRpgEngine engine) {
        smEngine = engine;
    }

    /**
     * City value is the sum of the four money rows: cash 500, fortune 200, buildings 1000 and
     * terrains 300 give 2000.
     */
    private static void setStatistics(int inhabitants, int cash, int fortune, int buildings, int terrains)
    {
        smStatsCash.setValue(cash);
        smStatsFortune.setValue(fortune);
        smStatsBuildings.setValue(buildings);
        smStatsTerrains.setValue(terrains);
        smStatsCityValue.setValue(cash + fortune + buildings + terrains);
    }

    public static void updateBonusFromWonders() {
        smBonusFromWonders = calculateBonusFromWonders();
    }

    /**
     * Substitutes the formatted manager bonus into the localized bonus text shown in the managers
     * tab.
     */
    private static void updateBonusText() {
        String bonusText = getBonusString(smBonusFromManagers);
        String text = UiScript.loadText(TextIDs.TID_HEADQUARTERS_MANAGER_BONUS);
        text = UiScript.replaceParameters(text, bonusText);
        smBonusTextField.setText(text);
    }

    /**
     * Turns a bonus increase into whole influence points, 100 per unit, added to every sub-type 1
     * object; zero or negative changes return early, so a lower bonus leaves influence as it was.
     */
    private static void updateBuildingsBonuses(float bonusDelta) {
        if (bonusDelta <= 0.0F) {
            return;
        }
        GameObjectController controller = smEngine.getObjectController();
        for (int i = controller.size() - 1; i >= 0; i--) {
            GameObject object = controller.elementAt(i);
            switch (object.getSubType()) {
                case 1:
                    object.setCalculatedInfluenceValue(object.getCalculatedInfluenceValue() + (int)(100.0F * bonusDelta), false);

                    break;
            }
        }
    }

    /**
     * Recomputes the statistics tab from the user and the given objects: cash and fortune come
     * from the user, terrains start at plot count times land cost and add the cost of sub-type 3
     * objects, and buildings add the construction cost of sub-type 1, 2 and 4 objects.
     */
    public static void updateValues(User user, GameObjectController go)
    {
        // Each class <-> a row of cost in Statistics
        // For each class <-> add up all cost and put it in the row
        // go <-> calculate its cost and inhabitants

        int terrains = TileCollisionMap.getPlotCount()* ToolBox.getLandConstructionCost();
        int cash = 0;								// How much cash the user have (Getting from user)
        int inhabitants = 0;
        int buildings = 0;
        setCityName(user.getCityName());
        int i = go.size() - 1;
        while (i >= 0) {
            GameObject object = go.elementAt(i);
            switch (object.getSubType()) {
                case 1:
                case 4:
                case 2:
                    // Only objects whose for-sale value is -1 count toward buildings, and
                    // inhabitants count only for objects whose contract id is not -1.
                    if (object.getForSale() == -1) {
                        buildings += object.getConstructionCostCoins();
                    }
                    if (object.getContractID() != -1) {
                        inhabitants += object.getInhabitants();
                    }
                    break;
                case 3:
                    terrains += object.getConstructionCostCoins();
            }
            i--;
        }
        cash = user.getCash();
        int fortune = user.getFortunePoints() * user.getExchangeRate();
        setStatistics(inhabitants, cash, fortune, buildings, terrains);
    }

    /**
     * Passes the current tab back to setActiveTab so whatever that call sets for the active tab is
     * applied again.
     */
    public void enableButtons() {
        tabCollection.setActiveTab(tabCollection.getActiveTab());
    }

    @Override
    public void gestureOccurred(GestureEvent event) {
        // Children handle the gesture first; it is then marked consumed whatever they did with it.
        super.gestureOccurred(event);
        event.consume();
    }

    /**
     * Returns the text typed in the rename tab, which may differ from the user's saved city name.
     */
    public String getCityName() {
        return smCityNameInputField.getText();
    }

    public void setActiveTab(int tab) {
        tabCollection.setActiveTab(tab);
    }

    /**
     * Number of hired friends; indices 0 to this count minus one are valid in each of the four
     * parallel arrays below, which loadRecordStore and addHiredFriend size to exactly this count.
     */
    private static int smTotalHiredFriends = 0;
    private static String[] smHiredFriendsIDs;
    private static String[] smHiredFriendsPics;
    private static String[] smHiredFriendsNames;
    private static boolean[] smHiredFriendsVerified;
    /**
     * Index of the next row whose image the chain in imageLoaded starts.
     */
    private static int smLoadedImages = 0;
    private static UiTable smManagersTable;
    private static UiTextBox smBonusTextField;
    /**
     * Tab index seen on the previous logicUpdate, starting at 0, the statistics tab.
     */
    private int mShownTab;
    /**
     * Cached result of getBonusFromHiredManagers.
     */
    private static float smBonusFromManagers;
    /**
     * Sum of wonder influence from calculateBonusFromWonders.
     */
    private static int smBonusFromWonders;
    private UiTabCollection tabCollection;
    private static UiComponent smStatistics;		 // Table with all statistics of the city
    private static UiComponent smRenameCity;		 // Rename menu
    private static UiComponent smManagers;				// App Managers
    private static IRpgEngine smEngine;
    private static NumberFont smPriceNumberFont;
    private static UiNumberField smStatsBuildings; // Costs in buildings in City
    private static UiNumberField smStatsFortune;
    private static UiNumberField smStatsCash;		 // 	User money
    private static UiTextField smStatsCityName;		// City name
    private static UIInputField smCityNameInputField; // input for rename city
    private static UiNumberField smStatsTerrains; 	// City Cost without buildings		
    private static UiNumberField smStatsCityValue; // Total
    /**
     * One row per wonder: column 0 holds the object id and column 1 the added flag, 1 or 0.
     */
    private static int[][] smWonders;
}
