/*
 * Builds the game's screens, popups, tooltips and heads-up display from animation and text
 * resources, and keeps the long-lived pieces in static fields. Each builder sizes and places child
 * components by hand, then attaches an integer event code to each button for the caller's event
 * handler to act on. Big screens and some popups are created lazily on first request and reused,
 * and languageChanged drops or rebuilds the ones whose text was loaded at creation. createHud must
 * run before the HUD setters, getters, centerOnScreen and the price-font users, because it fills
 * the shared HUD fields and loads the price font. setUser must run before any builder that reads
 * smUser.
 */
package com.tornedor.xdollars;

public class UiScript {

    public static final int BORDER_SPACE_LEFT_RIGHT = 10;
    public static final int BORDER_SPACE_UP_DOWN = 10;
    public static final int SPACE_BETWEEN_COMPONENTS = 10;
    public static final int SPACE_BETWEEN_COMPONENTS_BUTTON = 70;
    static final int ARROW_BUTTON_Y_POS = 262;
    public static final int OFFSET_DEMOLISH_BUTTON = 202;
    public static final int OFFSET_LAND_BUTTON = 92;
    public static final int OFFSET_ROAD_BUTTON = 147;
    public static final int OFFSET_STORE_BUTTON = 37;
    /**
     * Default popup width used by the idle tooltips below.
     */
    public static final int TOOLTIP_WIDTH = 190;
    public static final int TOOLTIP_WIDTH_MEDIUM = 250;
    public static final int TOOLTIP_WIDTH_LARGE = 350;
    /**
     * Four-slot template for the experience read-out, allocated on first use by
     * constructHudExperienceLevelNumber and refilled on every later call.
     */
    private static int mHudLevelTemplate[];
    /**
     * Read once when the class initialises. Later methods that call Toolkit directly see the
     * current size, but this field and screen_height do not change.
     */
    private static int screen_width = Toolkit.getScreenWidth();
    /**
     * The EVENT_ codes are the integers handed to setEvent, setEventToggleOn and
     * setEventToggleOff. The same value must be matched by whatever handles component events.
     */
    public static final int EVENT_NONE = -1;
    public static final int EVENT_BACK = 2;
    public static final int EVENT_FORWARD = 1;
    public static final int EVENT_OK = 3;
    public static final int EVENT_YES = 4;
    public static final int EVENT_NO = 5;
    public static final int EVENT_CANCEL = 6;
    public static final int EVENT_CLOSE = 7;
    public static final int EVENT_PAUSE = 8;
    /**
     * Each HUD toggle has an on code and an off code, so a handler can tell from the event alone
     * which way the toggle moved.
     */
    public static final int EVENT_HUD_STORE_ON = 10;
    public static final int EVENT_HUD_STORE_OFF = 11;
    public static final int EVENT_HUD_LAND_ON = 12;
    public static final int EVENT_HUD_LAND_OFF = 13;
    public static final int EVENT_HUD_ROAD_ON = 14;
    public static final int EVENT_HUD_ROAD_OFF = 15;
    public static final int EVENT_HUD_DEMOLISH_ON = 16;
    public static final int EVENT_HUD_DEMOLISH_OFF = 17;
    public static final int EVENT_HUD_MISSION = 18;
    public static final int EVENT_FORTUNE_SHOP = 19;
    public static final int EVENT_MISSION_INFO = 20;
    public static final int EVENT_MISSION_REWARD = 21;
    public static final int EVENT_FORTUNE_SHOP_BUY = 22;
    public static final int EVENT_BUY = 23;
    public static final int EVENT_CONTRACT_SIGNED = 24;
    public static final int EVENT_CHANGE_CONTRACT = 25;
    public static final int EVENT_EXHANGE_FORTUNE = 26;
    public static final int EVENT_LOCKED_MISSION_INFO = 27;
    public static final int EVENT_SAVE = 28;
    public static final int EVENT_INFO = 29;
    public static final int EVENT_FACEBOOK_SHARE = 30;
    public static final int EVENT_BUY_EXPANSION_WITH_FORTUNE = 31;
    public static final int EVENT_BUY_EXPANSION_WITH_DOLLARS = 32;
    public static final int EVENT_HIRE_MANAGERS = 33;
    public static final int EVENT_SHOW_HUD_ON = 34;
    public static final int EVENT_SHOW_HUD_OFF = 35;
    public static final int EVENT_HUD_BUTTONS_ENABLE = 36;
    public static final int EVENT_HUD_BUTTONS_DISABLE = 37;
    public static final int EVENT_LEFT_ARROW = 40;
    public static final int EVENT_RIGHT_ARROW = 41;
    public static final int EVENT_UP_ARROW = 42;
    public static final int EVENT_DOWN_ARROW = 43;
    /**
     * Codes for the fortune menu and its two payment options. They sit well above the other codes,
     * so they cannot clash with them.
     */
    public static final int EVENT_FORTUNE_MENU_OPTION_PAYPALBOKU = 1002;
    public static final int EVENT_FORTUNE_MENU_OPTION_FORTUMO = 1003;
    public static final int EVENT_FORTUNE_MENU = 1001;
    /**
     * Player object set by setUser. It is read by the shop, mission, contract, HQ and fortune
     * screens, by the exchange popups and by increaseHudCash.
     */
    private static User smUser;
    /**
     * Filled by createHud and read through the getters, setHudPos, showMissionCompleted and the
     * unselect methods. They stay null until createHud has run.
     */
    public static UiSprite smSelectionTool;
    public static UiToggleIcon smHudToggleStore;
    public static UiToggleIcon smHudToggleLand;
    public static UiToggleIcon smHudToggleRoad;
    public static UiToggleIcon smHudToggleDemolish;
    public static UiToggleIcon smHudScrollToggleArrow;
    public static UiButton smHudButtonMission;
    public static UiToggleIcon smHudLeftSoftKey;
    public static UiSprite smHudButtonMissionCompleted;
    /**
     * Cached top bar. It is built once by createHudTop and reused by every later createHud call.
     */
    private static UiComponent smHudTop;
    private static UiNumberField smHudCash;
    private static UiNumberField smHudFortune;
    private static UiNumberField smHudExperienceNumber;
    private static UiSlideBar smHudExperienceSlider;
    private static UiNumberField smHudExperienceLevelNumber;
    private static UiNumberField smHudLevelNumber;
    /**
     * Cached screens, created on first request by their create methods. languageChanged clears or
     * replaces some of them.
     */
    private static HQScreen smHQScreen;
    private static MissionScreen smMissionsScreen;
    private static ShopScreen smShopScreen;
    private static FortuneShopMenuScreen smFortuneShopMenuScreen;
    private static FortuneShopScreen smFortuneShopScreen;
    private static ContractScreen smContractScreen;
    private static UiComponent smAbountScreen;
    private static UiComponent smInstructionsScreen;
    private static UiBackgroundSprite smCloudBackground;
    private static UiComponent smExpansionSale;
    public static Popup smDemolishConfirmation;
    private static Popup smUpsellPrompt;
    private static Popup smFacebookConnectionConfirmation;
    private static int screen_height = Toolkit.getScreenHeight();
    public static boolean notenoughcah = false;
    /**
     * Font for numbers on info lines, created the first time addLine needs it.
     */
    private static NumberFont smInfoNumberFont;
    /**
     * Price font loaded by loadFontPrice2. createHud loads it, and every builder that shows a
     * price or cash amount depends on it having been loaded first.
     */
    public static NumberFont smPrice2NumberFont;
    private static NumberFont smLevelUpNumberFont;
    /**
     * Placeholder replaced by the two-argument replaceParameters methods. Only its first
     * occurrence is replaced.
     */
    private static final String TEXT_REPLACEMENT_TOKEN = "%U";
    /**
     * Input flags set by keyEventOccurred. Nothing in this class clears them, so whoever reads
     * them must reset them.
     */
    public static boolean leftSoftkeyPressed = false;
    public static boolean rightSoftkeyPressed = false;
    public static boolean leftSoftkeyPressed_ok = false;
    public static boolean rightSoftKeyPressed_Cancel = false;
    /**
     * Fortune amount computed by the last createNotEnoughCoinsPopup call, kept so later code can
     * read what the offer was.
     */
    public static int fortunePointsStored = 0;

    public UiScript() {
    }

    /**
     * Adds a text button at height y, fitted to its text, and places it horizontally according to
     * pos. It then grows or shrinks the container so the button plus a 10px margin fits below y.
     */
    public static UiButton addButtonAtBottom(UiCollection container, int y, int pos, String text, int animId, int event) {
        UiButton button = createButton(text, animId);
        button.setWidthToFitText();
        container.getBackground();
        int halfContainerWidth = container.getWidth() >> 1;
        int halfButtonWidth = button.getWidth() >> 1;
        // With a container width of 200 and a button width of 60: pos 4 gives x=50-30=20 (centred
        // in the left half), pos 8 gives x=100+50-30=120 (centred in the right half), and any
        // other value gives x=100-30=70 (centred).
        int buttonX = pos == 4 ? (halfContainerWidth >> 1) - halfButtonWidth : (pos == 8 ? halfContainerWidth
                + (halfContainerWidth >> 1) - halfButtonWidth : halfContainerWidth - halfButtonWidth);
        button.setPos(buttonX, y);
        button.setEvent(event);
        container.addComponent(button);
        // The height is set rather than increased, so a later call on the same container replaces
        // the height set by an earlier one.
        container.setHeight(y + button.getHeight() + 10);
        return button;
    }

    /**
     * Lays out a message box, a cash icon with the price over it, and Yes/No buttons, stacked
     * downward from startY. It then sets the container height to end 10px below the buttons.
     */
    public static void addBuyConfirmation(Popup container, int confirmMessageTID, int price, int startY) {
        UiSprite moneyIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_HUD_CASH));
        moneyIcon.enableAnimation(false);
        UiTextBox confirmText = new UiTextBox(loadText(confirmMessageTID));
        UiNumberField number = new UiNumberField(price, 1);
        number.setFont(smPrice2NumberFont);
        confirmText.setSize(container.getWidth() - 30, 50);
        int startX = container.getWidth() >> 1;
        confirmText.setPos(startX - (confirmText.getWidth() >> 1), startY);
        // Example: startY 10 and a 50px text box put the icon at y=70. A 40px icon puts the
        // buttons at 120, and 30px buttons make createButtonsIconYesNo return 150, so the height
        // becomes 160.
        int y = startY + confirmText.getHeight() + 10;
        moneyIcon.setPos(startX, y);
        // The number starts a quarter of the icon's height below the icon's top, so it overlaps
        // the icon instead of sitting under it.
        number.setPos(startX, (moneyIcon.getHeight() >> 2) + y);
        int yNext = y + moneyIcon.getHeight() + 10;
        container.setHeight(createButtonsIconYesNo(container, yNext) + 10);
        confirmText.setAlignment(0x11);
        moneyIcon.setAlignment(0x11);
        number.setAlignment(0x11);
        container.addComponent(confirmText);
        container.addComponent(moneyIcon);
        container.addComponent(number);
    }

    /**
     * Builds one half-width buying option for a city expansion, priced in either fortune or
     * dollars. The choice decides the message text, the icon, the number type and the event on the
     * Buy button.
     */
    public static UiCollection addExpandCityBoxWithPrice(UiCollection container, int price, boolean fortuneMoney) {
        UiCollection expandCityBox = new UiCollection();
        expandCityBox.setBackground(new UiNineSlice(loadAnimation(ResourceIDs.ANM_POPUP_BALOON_9SLICEDBOX)));
        int confirmMessageTID = fortuneMoney ? TextIDs.TID_BUY_EXPANSION_FORTUNE : TextIDs.TID_BUY_EXPANSION_DOLLARS;
        UiTextBox confirmMessage = new UiTextBox(loadText(confirmMessageTID));
        int animIdMoneyIcon = fortuneMoney ? ResourceIDs.ANM_ICON_HUD_FORTUNE : ResourceIDs.ANM_ICON_HUD_CASH;
        UiSprite moneyIcon = new UiSprite(loadAnimation(animIdMoneyIcon));
        moneyIcon.enableAnimation(false);
        int numberType = fortuneMoney ? 0 : 1;
        UiNumberField number = new UiNumberField(price, numberType);
        number.setFont(smPrice2NumberFont);
        // Each box takes half of the container's width after 30px of margins; a 350px popup gives
        // boxes of 160px. The box height starts as container height minus 30 but is reset at the
        // end to fit the content.
        expandCityBox.setSize((container.getWidth() - 30) >> 1, container.getHeight() - 30);
        confirmMessage.setSize(expandCityBox.getWidth() - 30, expandCityBox.getHeight());
        expandCityBox.setPos(0, 50);
        int startX = expandCityBox.getWidth() >> 1;
        confirmMessage.setPos(startX - (confirmMessage.getWidth() >> 1), 10);
        int y = 10 + (confirmMessage.getHeight() + 10);
        moneyIcon.setPos(startX, y);
        number.setPos(startX, y + moneyIcon.getHeight());
        // Needs smPrice2NumberFont to be loaded, because its height is read directly to leave room
        // for the price under the icon.
        int yNext = y + moneyIcon.getHeight() + 10 + smPrice2NumberFont.getHeight();
        expandCityBox.setHeight(yNext + 10);
        confirmMessage.setAlignment(0x11);
        moneyIcon.setAlignment(0x11);
        number.setAlignment(0x11);
        expandCityBox.addComponent(confirmMessage);
        expandCityBox.addComponent(moneyIcon);
        expandCityBox.addComponent(number);
        int event = fortuneMoney ? EVENT_BUY_EXPANSION_WITH_FORTUNE : EVENT_BUY_EXPANSION_WITH_DOLLARS;
        // The value 0x11 matches neither 4 nor 8 in addButtonAtBottom, so the Buy button is
        // centred in the box. This call also sets the box's final height.
        addButtonAtBottom(expandCityBox, yNext, 0x11, loadText(TextIDs.TID_BUY), ResourceIDs.ANM_BUTTON_ACCEPT, event);
        return expandCityBox;
    }

    /**
     * Builds a share button centred on x at height y, sized to fit an icon and a logo. The icons
     * and label are added to the container beside it rather than inside the button, so they stay
     * positioned in container coordinates.
     */
    public static UiComponent addFbShareButton(UiCollection container, int x, int y) {
        UiButton result = new UiButton();
        result.setBackground(new UiThreeSlice(loadAnimation(ResourceIDs.ANM_FACEBOOK_FRIENDS)));
        UiSprite fbLogo = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_FACEBOOK));
        UiSprite iconAlert = new UiSprite(loadAnimation(ResourceIDs.ANM_FACEBOOK_BLANK));
        UiTextField fbTextField = new UiTextField(loadText(TextIDs.TID_SHARE));
        // The button width is the two icon widths plus 15px of padding. The icon goes 5px inside
        // the left edge, and the logo goes 5px left of the centre.
        result.setWidth(iconAlert.getWidth() + fbLogo.getWidth() + 15);
        result.setPos(x - (result.getWidth() >> 1), y);
        iconAlert.setPos(x - (result.getWidth() >> 1) + 5, y + 3);
        fbLogo.setPos((result.getWidth() >> 1) + x - 5, y + 5);
        fbTextField.setPos((result.getWidth() >> 1) + x - (fbLogo.getWidth() >> 1) - 5, y + 3
                + fbLogo.getHeight());
        fbLogo.setAlignment(24);
        fbTextField.setAlignment(0x11);
        result.setEvent(EVENT_FACEBOOK_SHARE);
        container.addComponent(result);
        container.addComponent(iconAlert);
        container.addComponent(fbLogo);
        container.addComponent(fbTextField);
        return result;
    }

    /**
     * Adds a nine-slice row background inset 5px from each side and returns the y just below it,
     * so rows can be stacked.
     */
    public static int addGridLine(UiCollection container, int y, int idAnim) {
        UiNineSlice line = new UiNineSlice(loadAnimation(idAnim));
        line.setPos(5, y);
        line.setWidth(container.getWidth() - 10);
        container.addComponent(line);
        return y + line.getHeight();
    }

    /**
     * Info line without a row background: -1 tells the next overload to skip the grid line.
     */
    public static int addLine(UiCollection container, int y, int line, String item, int itemValue,
            int itemType, String itemExtra, int icon) {
        return addLine(container, y, line, item, itemValue, itemType, itemExtra, icon, -1);
    }

    /**
     * Info line drawn in the light font.
     */
    public static int addLine(UiCollection container, int y, int line, String item, int itemValue, 
            int itemType, String itemExtra, int icon, int gridIcon) {

        return addLine(container, y, line, item, itemValue, itemType, itemExtra, icon,
                gridIcon, Fonts.getLight());
    }

    /**
     * Adds one 19px info row: an icon and a label on the left, and either itemExtra text or a
     * number on the right. It returns the y just below the row.
     */
    public static int addLine(UiCollection container, int y, int line, String item, int itemValue,
            int itemType, String itemExtra, int icon, int gridIcon, ImageFont font) {
        int containerWidth = container.getWidth();
        // Both widths are the same value, so x is always 18, the left margin for the icon. The
        // right-hand text is aligned to containerWidth minus 18.
        int x = ((container.getWidth() - containerWidth) >> 1) + 18;
        // Rows are 19px apart, counted from y. With y=70 and line=2 the row starts at 108 and the
        // call returns 127.
        y += line * 19;
        if (smInfoNumberFont == null) {
            smInfoNumberFont = new NumberFont(ResourceIDs.ANM_INFO_FONT, true);
        }
        if (gridIcon != -1) {
            addGridLine(container, y, gridIcon);
        }
        UiTextField textField = new UiTextField(item);
        // Extra text takes priority over the number. With no extra text, itemValue is shown as a
        // number of type itemType, and itemType -1 shows nothing on the right.
        if (itemExtra == null) {
            if (itemType != -1) {
                UiNumberField numberField = new UiNumberField(itemValue, itemType);
                numberField.setPos(containerWidth - x, y + smInfoNumberFont.getHeight() / 2);
                numberField.setFont(smInfoNumberFont);
                numberField.setAlignment(24);
                container.addComponent(numberField);
            }
        } else {
            UiTextField itemExtraTextField = new UiTextField(itemExtra);
            itemExtraTextField.setPos(containerWidth - x, y);
            itemExtraTextField.setFont(font);
            itemExtraTextField.setAlignment(24);
            container.addComponent(itemExtraTextField);
        }
        UiSprite iconSprite = new UiSprite(loadAnimation(icon));
        // The label starts right after the icon, and the icon is set 9px lower than the label.
        textField.setPos(x + iconSprite.getWidth(), y);
        iconSprite.setPos(x, y + 9);
        textField.setFont(font);
        textField.setAlignment(20);
        iconSprite.setAlignment(3);
        container.addComponent(textField);
        container.addComponent(iconSprite);
        return y + 19;
    }

    /**
     * Creates the mission screen first if needed, so missions can be added before the screen is
     * ever shown.
     */
    public static void addMission(MissionObject missionObj) {
        createMissionsScreen();
        smMissionsScreen.addMission(missionObj);
    }

    /**
     * Cash icon with its amount drawn over it, the number a quarter of the icon's height below the
     * icon's top; it uses the price font.
     */
    public static void addMoneyIconAndValue(UiCollection container, int x, int y, int value) {
        UiSprite icon = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_HUD_CASH));
        icon.enableAnimation(false);
        UiNumberField number = new UiNumberField(value, 1);
        number.setFont(smPrice2NumberFont);
        icon.setPos(x, y);
        number.setPos(x, y + (icon.getHeight() >> 2));
        icon.setAlignment(0x11);
        number.setAlignment(0x11);
        container.addComponent(icon);
        container.addComponent(number);
    }

    public static void addRotatingLightBeam(UiCollection container, int x, int y) {
    }

    /**
     * Adds a title centred 2px from the top. It returns the y where content should start: the
     * title height plus 10px above and below.
     */
    public static int addTitle(UiCollection container, String itemTitle) {
        UiTextField title = new UiTextField(itemTitle);
        title.setPos(container.getWidth() >> 1, 2);
        title.setAlignment(0x11);
        container.addComponent(title);
        return 10 + (title.getHeight() + 10);
    }

    /**
     * Shows fortunePoints fortune, an exchange arrow and the matching dollar amount in three
     * columns, with buttons to get more fortune or to exchange.
     */
    public static void buildNotEnoughCoinsEnoughFortune(UiCollection container, int y, int fortunePoints) {
        UiSprite fortuneIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_FORTUNE_ICON));
        fortuneIcon.enableAnimation(false);
        UiNumberField fortuneNumber = new UiNumberField(fortunePoints, 0);
        fortuneNumber.setFont(smPrice2NumberFont);
        UiSprite dollarEquivalentIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_MONEY_GREEN));
        dollarEquivalentIcon.enableAnimation(false);
        // The dollar amount is fortune times the user's exchange rate; 3 points at a rate of 100
        // show 300. setUser must have run.
        UiNumberField dollarEquivalentNumber = new UiNumberField(fortunePoints * 
                smUser.getExchangeRate(), 1);
        dollarEquivalentNumber.setFont(smPrice2NumberFont);
        UiSprite moneyEquals = new UiSprite(loadAnimation(ResourceIDs.ANM_ARROW_EXCHANGE));
        // Columns sit at a quarter, half and three quarters of the width; a 480px container gives
        // 120, 240 and 360.
        int equalsColumnX = container.getWidth() >> 1;
        int moneyColumnX = equalsColumnX + (container.getWidth() >> 2);
        fortuneIcon.setPos(container.getWidth() >> 2, y);
        int newY = fortuneIcon.getY() + (fortuneIcon.getHeight() >> 1);
        fortuneNumber.setPos(fortuneIcon.getX(), newY);
        moneyEquals.setPos(equalsColumnX, newY);
        dollarEquivalentIcon.setPos(moneyColumnX, y);
        dollarEquivalentNumber.setPos(dollarEquivalentIcon.getX(), newY);
        fortuneIcon.setAlignment(0x11);
        fortuneNumber.setAlignment(0x11);
        dollarEquivalentIcon.setAlignment(0x11);
        dollarEquivalentNumber.setAlignment(0x11);
        moneyEquals.setAlignment(0x11);
        container.addComponent(fortuneIcon);
        container.addComponent(fortuneNumber);
        container.addComponent(dollarEquivalentIcon);
        container.addComponent(dollarEquivalentNumber);
        container.addComponent(moneyEquals);
        y = fortuneIcon.getY();
        // Both buttons sit just under the fortune icon. Positions 4 and 8 put them in the left and
        // right halves, and the second call sets the same container height as the first.
        addButtonAtBottom(container, y + fortuneIcon.getHeight(), 4, loadText(TextIDs.TID_GET_FORTUNE_TITLE), 
                ResourceIDs.ANM_BUTTON_FORTUNE, EVENT_FORTUNE_SHOP);
        y = fortuneIcon.getY();
        UiButton okButton = addButtonAtBottom(container, y + fortuneIcon.getHeight(), 8, loadText(TextIDs.TID_CASH_EXCHANGE), 
                ResourceIDs.ANM_BUTTON_ACCEPT, EVENT_OK);
        // The OK button carries the fortune amount as its parameter, so the handler for EVENT_OK
        // knows how much to exchange.
        okButton.setParameter(fortunePoints);
    }

    /**
     * Shows only a fortune icon and a centred button that opens the fortune shop, 70px below the
     * icon's y.
     */
    public static void buildNotEnoughCoinsNotEnoughFortune(UiCollection container, int y) {
        UiSprite fortuneIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_FORTUNE_ICON));
        fortuneIcon.enableAnimation(false);
        container.getWidth();
        fortuneIcon.setPos(container.getWidth() >> 1, y);
        fortuneIcon.setAlignment(0x11);
        container.addComponent(fortuneIcon);
        y = fortuneIcon.getY();
        addButtonAtBottom(container, y + 70, 1, loadText(TextIDs.TID_GET_FORTUNE_TITLE), ResourceIDs.ANM_BUTTON_FORTUNE, EVENT_FORTUNE_SHOP);
    }

    /**
     * Centres a component in the screen area left after the HUD: the left tool column plus 5px on
     * the right, and the experience bar height at the top. This needs createHud to have run.
     */
    public static void centerOnScreen(UiComponent itemComponent) {
        int hudX = getWidhtOfHud() + getWidhtOfRightHud();
        int hudY = getHeightOfHudTop();
        int finalX = Toolkit.getScreenWidth() / 2 - (hudX >> 1);
        int finalY = Toolkit.getScreenHeight() / 2 - (hudY >> 1);
        // Example on a 480x320 screen with a 50px tool column, a 30px bar and a 200x100 component:
        // finalX=240-27=213 and finalY=160-15=145, so the component goes to (163, 125).
        itemComponent.setPos(finalX + getWidhtOfHud() - (itemComponent.getWidth() >> 1), finalY
                + hudY - (itemComponent.getHeight() >> 1));
    }

    /**
     * Fills the shared template as experience, a slash symbol, a fixed code and the maximum, for
     * UiNumberField.setTemplate. It writes all four slots on every call.
     */
    private static void constructHudExperienceLevelNumber(int experience, int maxExp) {
        if (mHudLevelTemplate == null) {
            mHudLevelTemplate = new int[4];
        }
        int index = 0;
        mHudLevelTemplate[index++] = experience;
        mHudLevelTemplate[index++] = NumberFont.SYMBOL_SLASH;
        mHudLevelTemplate[index++] = 0x10000001;
        mHudLevelTemplate[index] = maxExp;
    }

    /**
     * About screen, built once from its two text blocks. languageChanged clears it so the next
     * call rebuilds it in the new language.
     */
    public static UiComponent createAboutScreen() {
        if (smAbountScreen == null) {
            int[] text = { TextIDs.TID_GEN_ABOUT_TEXT, TextIDs.TID_GEN_ABOUT_TEXT_2_DC };
            smAbountScreen = createInformationScreen(TextIDs.TID_GEN_ABOUT, text);
        }
        return smAbountScreen;
    }

    /**
     * Returns an accept-styled button with an arrow icon chosen by the direction code 1 to 4. Any
     * other code returns null, so callers must pass one of those values.
     */
    public static UiButton createArrowButtonIcon(int eventArrowDirection) {
        UiButton button = null;
        switch (eventArrowDirection) {
            case 1:
                button = createButtonIcon(ResourceIDs.ANM_BUTTON_ACCEPT, ResourceIDs.ANM_BUTTON_LEFT);
                break;
            case 2:
                button = createButtonIcon(ResourceIDs.ANM_BUTTON_ACCEPT, ResourceIDs.ANM_BUTTON_RIGHT);
                break;
            case 3:
                button = createButtonIcon(ResourceIDs.ANM_BUTTON_ACCEPT, ResourceIDs.ANM_BUTTON_UP);
                break;
            case 4:
                button = createButtonIcon(ResourceIDs.ANM_BUTTON_ACCEPT, ResourceIDs.ANM_BUTTON_DOWN);
                break;
        }
        return button;
    }

    /**
     * Base text button: a three-slice background from animID and a starting width of 75, which
     * callers may resize or fit to the text.
     */
    public static UiButton createButton(String text, int animID) {
        UiButton button = new UiButton();
        button.setBackground(new UiThreeSlice(loadAnimation(animID)));
        button.setText(text);
        button.setWidth(75);
        return button;
    }

    /**
     * Places a close icon so it hangs a quarter of its size outside the collection's top-left
     * corner; tapping it raises EVENT_CANCEL.
     */
    public static void createButtonCloseInTopLeftCorner(UiCollection itemCollection) {
        UiButton closeButton = createButtonNegativeIcon();
        itemCollection.getBackground();
        closeButton.setPos(-(closeButton.getWidth() >> 2), -(closeButton.getHeight() >> 2));
        closeButton.setEvent(EVENT_CANCEL);
        itemCollection.addComponent(closeButton);
    }

    public static UiButton createButtonDisabled(String text) {
        return createButton(text, ResourceIDs.ANM_BUTTON_DISABLE);
    }

    /**
     * Icon button built from a background animation and a foreground icon animation.
     */
    public static UiButton createButtonIcon(int buttonID, int iconArrowID) {
        return new UIButtonIcon(loadAnimation(buttonID), loadAnimation(iconArrowID));
    }

    public static UiButton createButtonNegative(String text) {
        return createButton(text, ResourceIDs.ANM_BUTTON_CANCEL);
    }

    public static UiButton createButtonNegativeIcon() {
        return createButtonIcon(ResourceIDs.ANM_BUTTON_CANCEL, ResourceIDs.ANM_X_ICON);
    }

    public static UiButton createButtonPositive(String text) {
        UiButton button = createButton(text, ResourceIDs.ANM_BUTTON_MENU);
        button.setFont(Fonts.getHeavy3());
        return button;
    }

    public static UiButton createButtonPositiveIcon() {
        return createButtonIcon(ResourceIDs.ANM_BUTTON_ACCEPT, ResourceIDs.ANM_CHECK_ICON);
    }

    /**
     * Puts Yes to the right and No to the left of the centre, 10px from it on each side, at height
     * y, and returns the bottom of the Yes button. The centre is taken from the background's
     * width, so the collection needs a background.
     */
    public static int createButtonsIconYesNo(UiCollection itemCollection, int y) {
        UiButton buttonYes = createButtonPositive(loadText(TextIDs.TID_GEN_SK_YES));
        UiButton buttonNo = createButtonNegative(loadText(TextIDs.TID_GEN_SK_NO));
        // This uses the background's width, not the collection's, so the buttons follow the drawn
        // box.
        int width = itemCollection.getBackground().getWidth() >> 1;
        buttonYes.setPos(width + 10, y);
        buttonNo.setPos(width - 10 - buttonNo.getWidth(), y);
        buttonYes.setEvent(EVENT_YES);
        buttonNo.setEvent(EVENT_CANCEL);
        itemCollection.addComponent(buttonYes);
        itemCollection.addComponent(buttonNo);
        return y + buttonYes.getHeight();
    }

    /**
     * Buy confirmation at the default tooltip width of 190.
     */
    public static Popup createBuyConfirmation(int confirmMessageTID, int price) {
        return createBuyConfirmation(confirmMessageTID, price, 190);
    }

    /**
     * Popup of the given width with the confirmation content starting 10px from its top; its
     * height is set by addBuyConfirmation.
     */
    public static Popup createBuyConfirmation(int confirmMessageTID, int price, int width) {
        Popup buyConfirmation = new Popup();
        buyConfirmation.setWidth(width);
        addBuyConfirmation(buyConfirmation, confirmMessageTID, price, 10);
        return buyConfirmation;
    }

    /**
     * Collection with a 120px background slice and a 79px time bar at (30,15), counting from 0 to
     * maxValue with its number hidden. Both slices load resource id -1.
     */
    public static UiComponent createBuyProgressBar(int maxValue) {
        UiCollection collection = new UiCollection();
        UiThreeSlice background = new UiThreeSlice(loadAnimation(-1));
        UiThreeSlice foreground = new UiThreeSlice(loadAnimation(-1));
        UiTimeProgressBar bar = new UiTimeProgressBar(0, maxValue, null, foreground);
        background.setWidth(120);
        bar.setWidth(79);
        bar.setPos(30, 15);
        bar.enableNumber(false);
        collection.addComponent(background);
        collection.addComponent(bar);
        return collection;
    }

    /**
     * Square close button, as wide as it is tall, that raises EVENT_CLOSE.
     */
    public static UiButton createCloseButton() {
        UiButton closeButton = createButtonNegativeIcon();
        closeButton.setWidth(closeButton.getHeight());
        closeButton.setEvent(EVENT_CLOSE);
        return closeButton;
    }

    /**
     * Shared cloud background, loaded once and reused.
     */
    public static UiBackgroundSprite createCloudBackground() {
        if (smCloudBackground == null) {
            smCloudBackground = new UiBackgroundSprite(loadAnimation(ResourceIDs.ANM_MENU_CLOUDS_STOP));
        }
        return smCloudBackground;
    }

    public static UiComponent createCoinsAndCashScreen() {
        return null;
    }

    /**
     * Tooltip with a title, a health bar at y=35 and two info rows starting at y=70. Its height
     * ends 10px below the last row, 118px.
     */
    public static UiComponent createCommerceIdleTooltip(String commerceName, int health, int maxHealth, int rent,
            int productAmount, int visitors) {
        Popup idleTooltip = new Popup();
        idleTooltip.setWidth(TOOLTIP_WIDTH);
        idleTooltip.addTitle(commerceName);
        idleTooltip.addProgressBar(35, health, maxHealth);
        addLine(idleTooltip, 70, 0, loadText(TextIDs.TID_INCOME), rent, 1, null, ResourceIDs.ANM_ICON_INFO_INCOME, ResourceIDs.ANM_INFO_GREEN_ROW);
        int height = addLine(idleTooltip, 70, 1, loadText(TextIDs.TID_ATTENDANCE), visitors, 0, null, 
                ResourceIDs.ANM_ICON_INFO_PEOPLES, ResourceIDs.ANM_INFO_YELLOW_ROW_01);
        idleTooltip.setHeight(height + 10);
        return idleTooltip;
    }

    /**
     * The collection's origin is the join between the two 70px buttons: Yes starts at x=0 and No
     * ends there, so callers place the pair by its centre.
     */
    public static UiComponent createConstructionConfirmation() {
        UiCollection buttons = new UiCollection();
        UiButton Yes = createButtonPositiveIcon();
        UiButton No = createButtonNegativeIcon();
        Yes.setWidth(70);
        No.setWidth(70);
        Yes.setEvent(EVENT_YES);
        No.setEvent(EVENT_NO);
        Yes.setPos(0, 0);
        No.setPos(-No.getWidth(), 0);
        buttons.addComponent(Yes);
        buttons.addComponent(No);
        return buttons;
    }

    /**
     * Creates the contract screen once and, when contractArea is non-null, activates it for that
     * area. Passing null only makes sure the screen exists.
     */
    public static UiComponent createContractScreen(GameObject contractArea) {
        if (smContractScreen == null) {
            smContractScreen = new ContractScreen(smUser);
        }
        if (contractArea != null) {
            smContractScreen.activate(contractArea);
        }
        return smContractScreen;
    }
    
    /**
     * Single-row tooltip: the row starts at y=40 and returns 59, so the height is 69.
     */
    public static UiComponent createDecorationIdleTooltip(String decorationName, int rent) {
        Popup decorationTooltip = new Popup();
        decorationTooltip.setWidth(TOOLTIP_WIDTH);
        decorationTooltip.addTitle(decorationName);
        int height = addLine(decorationTooltip, 40, 0, loadText(TextIDs.TID_HOUSE_BONUS), rent, 6, null, ResourceIDs.ANM_ICON_INFO_BONUS, ResourceIDs.ANM_INFO_GREEN_ROW);
        decorationTooltip.setHeight(height + 10);
        return decorationTooltip;
    }

    /**
     * Half-screen-wide confirmation for demolishing, built once and reused until languageChanged
     * rebuilds it. The amount shown is fixed at 1.
     */
    public static Popup createDemolishConfirmation() {
        if (smDemolishConfirmation == null) {
            Popup demolishBox = new Popup();
            demolishBox.setWidth(screen_width >> 1);
            int yOffset = demolishBox.addTitle("");
            UiThreeSlice line = new UiThreeSlice(loadAnimation(ResourceIDs.ANM_ATTENTION_STRIPE));
            line.setWidth(demolishBox.getWidth() - 2);
            line.setPos(1, yOffset);
            yOffset += line.getHeight();
            // The confirmation content starts 40px below half the popup's current height, leaving
            // room for the title and the stripe above it.
            addBuyConfirmation(demolishBox, TextIDs.TID_DESTROY, 1, (demolishBox.getHeight() >> 1) + 40);
            demolishBox.addComponent(line);
            smDemolishConfirmation = demolishBox;
        }
        return smDemolishConfirmation;
    }

    /**
     * Loads the text for textID and builds the message from it.
     */
    public static Popup createErrorMessage(int textID, int verticalOffset) {
        return createErrorMessage(loadText(textID), verticalOffset);
    }

    /**
     * A 350px popup with the message in a 330x50 box inset 10px, and a height that ends 10px below
     * the box.
     */
    public static Popup createErrorMessage(String message, int verticalOffset) {
        Popup error = new Popup();
        UiButton ok = new UiButton();
        error.setWidth(350);
        UiTextBox text = new UiTextBox(message);
        text.setSize(330, 50);
        text.setPos(10, 10);
        int yOffset = 10 + (text.getHeight() + 10);
        // The OK button has no graphics. It starts half a screen left of and above the popup's
        // origin and is sized to a full screen, so taps anywhere around the popup raise
        // EVENT_CLOSE.
        ok.setPos(-Toolkit.getScreenWidth() / 2, -Toolkit.getScreenHeight() / 2);
        text.setAlignment(0x11);
        ok.setEvent(EVENT_CLOSE);
        error.addComponent(ok);
        error.addComponent(text);
        error.setHeight(yOffset + 10);
        ok.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        return error;
    }

    /**
     * Full-screen exchange popup. With at least 2 fortune points it offers to exchange exactly 2.
     * Otherwise it shows the not-enough message and a button to the fortune shop. It reads smUser,
     * so setUser must have run.
     */
    public static UiCollection createExchangeFortunePopup() {
        int fortunePoints = smUser.getFortunePoints();
        UiCollection exchangeCollection = new UiCollection();
        createFullScreenBoxWithTitleAndCloseButton(exchangeCollection, TextIDs.TID_CASH_EXCHANGE, false);
        UiSprite fortuneBoxSprite = new UiSprite(loadAnimation(ResourceIDs.ANM_ADVISOR));
        exchangeCollection.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        fortuneBoxSprite.setPos(Toolkit.getScreenWidth() / 2, 45);
        // Content starts under the 45px-high advisor sprite plus 10px, moved up 35px so the
        // exchange row overlaps the sprite's lower part.
        int offset = fortuneBoxSprite.getHeight() + 10 + 45;
        fortuneBoxSprite.setAlignment(0x11);
        exchangeCollection.addComponent(fortuneBoxSprite);
        offset -= 35;
        if (fortunePoints >= 2) {
            UiTextBox enoughFortuneText = new UiTextBox(loadText(TextIDs.TID_EXCHANGE_FORTUNE));
            enoughFortuneText.setFont(Fonts.getHeavy1());
            enoughFortuneText.setSize(Toolkit.getScreenWidth() / 2 - (fortuneBoxSprite.getWidth() 
                    >> 1) - 20, fortuneBoxSprite.getHeight());
            enoughFortuneText.setPos(15, 50);
            enoughFortuneText.setAlignment(24);
            buildNotEnoughCoinsEnoughFortune(exchangeCollection, offset, 2);
            exchangeCollection.addComponent(enoughFortuneText);
        } else {
            // Without enough fortune the advisor moves to the left edge and the message goes to
            // its right, so the centre column is left free.
            fortuneBoxSprite.setPos(40, 45);
            fortuneBoxSprite.setAlignment(20);
            UiTextBox notEnoughFortuneText = new UiTextBox(loadText(TextIDs.TID_NOT_ENOUGH_CASH));
            notEnoughFortuneText.setFont(Fonts.getHeavy1());
            notEnoughFortuneText.setSize(Toolkit.getScreenWidth() / 2, fortuneBoxSprite.getHeight());
            notEnoughFortuneText.setPos(fortuneBoxSprite.getWidth() + 45, 55);
            notEnoughFortuneText.setAlignment(20);
            exchangeCollection.addComponent(notEnoughFortuneText);
            buildNotEnoughCoinsNotEnoughFortune(exchangeCollection, offset - 20);
        }
        return exchangeCollection;
    }

    /**
     * A 350px popup with a header and two side-by-side expansion offers, fortune on the left and
     * dollars on the right, plus a close icon at the top-left corner.
     */
    public static Popup createExpandCityScreen(int price, int fortunePrice) {
        Popup expandFortunePopUp = new Popup();
        expandFortunePopUp.setWidth(350);
        UiTextField confirmMessage = new UiTextField(loadText(TextIDs.TID_BUY_EXPANSION));
        confirmMessage.setPos(350 / 2, 10);
        int yOffset = 10 + (confirmMessage.getFont().getHeight() + 10);
        confirmMessage.setAlignment(0x11);
        expandFortunePopUp.addComponent(confirmMessage);
        // Each box is half of the popup's inner width. Their heights are equal, so the fortune
        // box's height alone sets the popup height.
        UiCollection buyWithFortune = addExpandCityBoxWithPrice(expandFortunePopUp, fortunePrice, 
                true);
        UiCollection buyWithDollars = addExpandCityBoxWithPrice(expandFortunePopUp, price, false);
        // With 160px boxes the fortune offer sits at x=10 and the dollar offer at 350-160-10=180;
        // both replace the position set when the box was built.
        buyWithFortune.setPos(10, yOffset);
        buyWithDollars.setPos(expandFortunePopUp.getWidth() - buyWithDollars.getWidth() - 10, 
                yOffset);
        expandFortunePopUp.addComponent(buyWithFortune);
        expandFortunePopUp.addComponent(buyWithDollars);
        expandFortunePopUp.setHeight(yOffset + buyWithFortune.getHeight() + 10);
        createButtonCloseInTopLeftCorner(expandFortunePopUp);
        return expandFortunePopUp;
    }

    /**
     * Sign shown on land for sale, built once as a 170x50 box with two centred lines;
     * languageChanged rebuilds it.
     */
    public static UiComponent createExpansionSale() {
        if (smExpansionSale == null) {
            UiCollection timeArea = new UiCollection();
            timeArea.setBackground(new UiThreeSlice(loadAnimation(ResourceIDs.ANM_HOUSE_FOR_SALE_9SLICEBOX)));
            timeArea.setSize(170, 50);
            UiTextField eventTimer = new UiTextField(loadText(TextIDs.TID_EXPAND_CITY_SIGN));
            UiTextField titleSale = new UiTextField(loadText(TextIDs.TID_EXPAND_CITY_TAP_TO_BUY));
            eventTimer.setPos(timeArea.getWidth() >> 1, 6);
            titleSale.setPos(timeArea.getWidth() >> 1, 28);
            eventTimer.setAlignment(0x11);
            titleSale.setAlignment(0x11);
            eventTimer.setFont(Fonts.getHeavy2());
            titleSale.setFont(Fonts.getLight());
            timeArea.addComponent(eventTimer);
            timeArea.addComponent(titleSale);
            smExpansionSale = timeArea;
        }
        return smExpansionSale;
    }

    /**
     * A 250px yes/no popup built once and centred with centerOnScreen, which needs the HUD to
     * exist. languageChanged clears it so the next call rebuilds it.
     */
    public static Popup createFacebookConnectionConfirmation() {
        if (smFacebookConnectionConfirmation == null) {
            Popup facebookPanel = new Popup();
            facebookPanel.setWidth(250);
            facebookPanel.addTitle(loadText(TextIDs.TID_FACEBOOK_CONNECTION));
            UiTextBox warningText = new UiTextBox(loadText(TextIDs.TID_FACEBOOK_CONNECT_TEXT_2));
            warningText.setSize(facebookPanel.getWidth() - 30, 50);
            int x = facebookPanel.getWidth() >> 1;
            warningText.setPos(x - (warningText.getWidth() >> 1), 65);
            // The buttons start 20px below the 50px warning box, which itself starts at 65.
            int yNext = 65 + warningText.getHeight() + 10;
            yNext += 10;
            UiButton Yes = createButton(loadText(TextIDs.TID_GEN_SK_YES), ResourceIDs.ANM_BUTTON_ACCEPT);
            Yes.setFont(Fonts.getHeavy3());
            UiButton No = createButton(loadText(TextIDs.TID_GEN_SK_NO), ResourceIDs.ANM_BUTTON_CANCEL);
            No.setFont(Fonts.getHeavy3());
            Yes.setPos(x + 10, yNext);
            No.setPos(x - 10 - No.getWidth(), yNext);
            Yes.setEvent(EVENT_YES);
            No.setEvent(EVENT_CANCEL);
            facebookPanel.setHeight(yNext + Yes.getHeight() + 10);
            warningText.setAlignment(0x11);
            facebookPanel.addComponent(Yes);
            facebookPanel.addComponent(No);
            facebookPanel.addComponent(warningText);
            centerOnScreen(facebookPanel);
            smFacebookConnectionConfirmation = facebookPanel;
        }
        return smFacebookConnectionConfirmation;
    }

    /**
     * Fortune menu screen, created once for the current user.
     */
    public static FortuneShopMenuScreen createFortuneShopMenuScreen() {
        if (smFortuneShopMenuScreen == null) {
            smFortuneShopMenuScreen = new FortuneShopMenuScreen(smUser);
        }
        return smFortuneShopMenuScreen;
    }

    /**
     * Fortune shop screen, created once for the current user. languageChanged keeps it and asks it
     * to update its text.
     */
    public static FortuneShopScreen createFortuneShopScreen() {
        if (smFortuneShopScreen == null) {
            smFortuneShopScreen = new FortuneShopScreen(smUser);
        }
        return smFortuneShopScreen;
    }

    /**
     * Turns itemComponent into a full-screen frame: a box inset 5px, a title banner, a close
     * button in the corner, an optional title text and an optional full-screen dismiss button.
     * lightX and lightY of -1 skip the light beam, and a titleTID of -1 skips the title text.
     */
    public static void createFullScreenBoxWithTitleAndCloseButton(UiCollection itemComponent,
            int titleTID,
            int lightX,
            int lightY,
            boolean canDismiss) {

        UiNineSlice titleAndCloseBox = new UiNineSlice(loadAnimation(ResourceIDs.ANM_SLICE_BOX));
        UiSprite title = new UiSprite(loadAnimation(ResourceIDs.ANM_BACKGROUND_WINDOW));
        
        UiButton closeButton = createButtonNegativeIcon();

        // The component takes the full screen size, so the centring step below places it at (0,0).
        itemComponent.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        titleAndCloseBox.setSize(Toolkit.getScreenWidth() - 10, Toolkit.getScreenHeight() - 10);
        closeButton.setPos(5, 5);
        titleAndCloseBox.setPos(5, 5);
        title.setPos((titleAndCloseBox.getWidth() >> 1) + 5, 20);
        titleAndCloseBox.setAlignment(0x11);
        title.setAlignment(0x11);
        closeButton.setEvent(EVENT_CLOSE);
        itemComponent.addComponent(titleAndCloseBox);
        itemComponent.addComponent(title);
        if (lightX != -1 && lightY != -1) {
            addRotatingLightBeam(itemComponent, lightX, lightY);
        }
        itemComponent.addComponent(closeButton);
        if (titleTID != -1) {
            UiTextField titleText = new UiTextField(loadText(titleTID));
            titleText.setFont(Fonts.getTitle());
            // The instructions and about titles sit 10px lower than other titles, at y=20 instead
            // of 10.
            if (titleTID == TextIDs.TID_GEN_INSTRUCTIONS || titleTID == TextIDs.TID_GEN_ABOUT) {
                titleText.setPos(Toolkit.getScreenWidth() >> 1, 20);
            } else {
                titleText.setPos(Toolkit.getScreenWidth() >> 1, 10);
            }
            titleText.setAlignment(0x11);
            itemComponent.addComponent(titleText);
        }
        // Shift binds more loosely than subtraction, so this is (screen - width) >> 1. With the
        // component at full screen size both coordinates come to 0.
        itemComponent.setPos(Toolkit.getScreenWidth() - itemComponent.getWidth() >> 1, 
                Toolkit.getScreenHeight() - itemComponent.getHeight() >> 1);
        // The dismiss button is added after everything else and covers the whole screen with
        // EVENT_CLOSE.
        if (canDismiss) {
            UiButton dismissButton = new UiButton();
            dismissButton.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
            dismissButton.setPos(0, 0);
            dismissButton.setEvent(EVENT_CLOSE);
            itemComponent.addComponent(dismissButton);
        }
    }

    /**
     * Same frame with no light beam position.
     */
    public static void createFullScreenBoxWithTitleAndCloseButton(UiCollection itemComponent, 
            int titleTID,
            boolean canDismiss) {
        
        createFullScreenBoxWithTitleAndCloseButton(itemComponent, titleTID, -1, -1, canDismiss);
    }

    /**
     * Reward screen in the full-screen frame: advisor sprite on the left with the reward text
     * beside it, and the cash amount over a money icon on the right.
     */
    public static UiComponent createGetRewardScreen(int amount) {
        UiCollection folder = new UiCollection();
        createFullScreenBoxWithTitleAndCloseButton(folder, TextIDs.TID_MISSIONS_CONGRATULATION, Toolkit.getScreenWidth() >> 1, 250,
                false);
        UiTextBox text = new UiTextBox(loadText(TextIDs.TID_MISSIONS_REWARD_TEXT));
        UiSprite moneyIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_MONEY_GREEN));
        UiNumberField money = new UiNumberField(amount, 1);
        money.setFont(smPrice2NumberFont);
        UiSprite fortuneIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_ADVISOR));
        text.setSize(200, 40);
        fortuneIcon.setPos(25, 70);
        // The money column is at 80% of the screen width; a 480px screen puts it at 384.
        moneyIcon.setPos(Toolkit.getScreenWidth() * 80 / 100, 70);
        money.setPos(Toolkit.getScreenWidth() * 80 / 100, 70 + moneyIcon.getHeight() / 3);
        int y = 70 + (fortuneIcon.getHeight() >> 2);
        text.setPos(fortuneIcon.getX() + fortuneIcon.getWidth() + 10, y);
        text.setAlignment(20);
        fortuneIcon.setAlignment(20);
        moneyIcon.setAlignment(0x11);
        money.setAlignment(0x11);
        folder.addComponent(fortuneIcon);
        folder.addComponent(text);
        folder.addComponent(moneyIcon);
        folder.addComponent(money);
        return folder;
    }

    /**
     * Like createConstructionConfirmation, but the buttons keep their own widths. Yes starts at
     * the origin and No ends there.
     */
    public static UiComponent createHQConstructionConfirmation() {
        UiCollection buttons = new UiCollection();
        UiButton Yes = createButtonPositiveIcon();
        UiButton No = createButtonNegativeIcon();
        Yes.setEvent(EVENT_YES);
        No.setEvent(EVENT_NO);
        Yes.setPos(0, 0);
        No.setPos(-No.getWidth(), 0);
        buttons.addComponent(Yes);
        buttons.addComponent(No);
        return buttons;
    }

    /**
     * HQ screen, created once for the current user; languageChanged clears it, so getHQScreen
     * returns null until this is called again.
     */
    public static HQScreen createHQScreen() {
        if (smHQScreen == null) {
            smHQScreen = new HQScreen(smUser);
        }
        return smHQScreen;
    }

    /**
     * Tooltip of 190x220 with a health bar, five info rows from y=70 and a button for changing the
     * contract centred under the rows.
     */
    public static UiComponent createHouseIdleTooltip(String houseName, int health, int maxHealth, 
            int rent, int currentRent, int productAmount, int visitors, int contract) {
        Popup cityAreaTooltip = new Popup();
        cityAreaTooltip.setSize(TOOLTIP_WIDTH, 220);
        cityAreaTooltip.addTitle(houseName);
        cityAreaTooltip.addProgressBar(35, health, maxHealth);
        UiButton changeContractButton = createButtonPositive(loadText(TextIDs.TID_CHANGE_CONTRACT));
        changeContractButton.setFont(Fonts.getHeavy2());
        changeContractButton.setWidthToFitText();
        String shortenedName = ContractScreen.getName(contract);
        // For contract 8 the name is cut to its first six characters plus a period, for example
        // "Seventeen" becomes "Sevent.". The name must be at least six characters long or the copy
        // throws ArrayIndexOutOfBoundsException.
        if (contract == 8) {
            char[] tempContractName = shortenedName.toCharArray();
            char[] cutContractName = new char[7];
            for (int i = 0; i < cutContractName.length - 1; i++) {
                cutContractName[i] = tempContractName[i];
            }
            cutContractName[cutContractName.length - 1] = '.';
            shortenedName = new String(cutContractName);
        }
        addLine(cityAreaTooltip, 70, 0, loadText(TextIDs.TID_INCOME), rent, 1, null, ResourceIDs.ANM_ICON_INFO_INCOME, ResourceIDs.ANM_INFO_GREEN_ROW);
        addLine(cityAreaTooltip, 70, 1, loadText(TextIDs.TID_XP), currentRent, 5, null, ResourceIDs.ANM_ICON_INFO_XP, 
                ResourceIDs.ANM_INFO_YELLOW_ROW_01);
        addLine(cityAreaTooltip, 70, 2, loadText(TextIDs.TID_TENANTS), productAmount, 0, null, ResourceIDs.ANM_ICON_INFO_PEOPLES, ResourceIDs.ANM_INFO_YELLOW_ROW_02);
        // Integer division drops the remainder: 250 visitors show a bonus of 2, and anything under
        // 100 shows 0.
        addLine(cityAreaTooltip, 70, 3, loadText(TextIDs.TID_BONUS), visitors / 100, 6, null, 
                ResourceIDs.ANM_ICON_INFO_BONUS, ResourceIDs.ANM_INFO_YELLOW_ROW_01);
        // The contract row shows text instead of a number, because itemExtra takes priority in
        // addLine.
        int lastLineY = addLine(cityAreaTooltip, 70, 4, loadText(TextIDs.TID_CONTRACT), 
                0, 0, shortenedName, ContractScreen.getIconRid(contract), 
                ResourceIDs.ANM_INFO_YELLOW_ROW_02);
        // The button is centred and sits 10px below the last row; with rows from 70 the last row
        // returns 165, so the button goes at 175.
        changeContractButton.setPos((cityAreaTooltip.getWidth() - changeContractButton.getWidth()) >> 1, 
                lastLineY + 10);
        changeContractButton.setEvent(EVENT_CHANGE_CONTRACT);
        cityAreaTooltip.addComponent(changeContractButton);
        return cityAreaTooltip;
    }

    /**
     * Builds the tool toggles, mission button, pause button, mission-complete badge and selection
     * sprite, and stores them in the shared HUD fields. The result is a collection that also holds
     * the cached top bar.
     */
    public static UiComponent createHud() {
        loadFontPrice2();
        UiCollection menuButtons = new UiCollection();
        UiToggleIcon scrollToggle = new UiToggleIcon(loadAnimation(ResourceIDs.ANM_MENU_UP));
        UiToggleIcon shopToggle = new UiToggleIcon(loadAnimation(ResourceIDs.ANM_BUTTON_HOUSE));
        UiToggleIcon landToggle = new UiToggleIcon(loadAnimation(ResourceIDs.ANM_BUTTON_BUY));
        UiToggleIcon roadToggle = new UiToggleIcon(loadAnimation(ResourceIDs.ANM_BUTTON_ROAD));
        UiToggleIcon demolishToggle = new UiToggleIcon(loadAnimation(ResourceIDs.ANM_BUTTON_DEMOLISH));
        UiButton missionButton = new UiButton(loadAnimation(ResourceIDs.ANM_BUTTON_HEAD));
        UiSprite missionCompleted = new UiSprite(loadAnimation(ResourceIDs.ANM_MISSION_COMPLETED));
        missionCompleted.setVisible(false);
        UiButton cancelButton = new UiButton(loadAnimation(ResourceIDs.ANM_BUTTON_PAUSE_GAME));
        UiSprite selectTool = new UiSprite(loadAnimation(ResourceIDs.ANM_MENU_SELECTION));
        UiToggleIcon scrollMap = null;
        // The scroll toggle exists only after the tutorial. Until then smHudScrollToggleArrow
        // stays null and unselectHudArrow must not be called.
        if (TutorialFlow.isTutorialOver()) {
            scrollMap = new UiToggleIcon(loadAnimation(ResourceIDs.ANM_MENU_UP));
        }
        smHudToggleStore = shopToggle;
        smHudToggleLand = landToggle;
        smHudToggleRoad = roadToggle;
        smHudToggleDemolish = demolishToggle;
        smHudButtonMission = missionButton;
        smHudButtonMissionCompleted = missionCompleted;
        smHudLeftSoftKey = scrollToggle;
        smSelectionTool = selectTool;
        smHudScrollToggleArrow = scrollMap;
        int toolsY = 70;
        int toolsYIn = 60;
        if (TutorialFlow.isTutorialOver()) {
            // Tools are hidden after the tutorial and stacked at one position
            int toolsHeight = toolsYIn * 3;
            // After the tutorial all four tools share y=125+180=305 and are hidden. During it they
            // stack at y=70, 130, 190 and 250.
            toolsY = 125 + toolsHeight;
            toolsYIn = 0;
        }
        shopToggle.setPos(Toolkit.getScreenWidth() - shopToggle.getWidth(), toolsY);
        landToggle.setPos(Toolkit.getScreenWidth() - shopToggle.getWidth(), toolsY + toolsYIn);
        roadToggle.setPos(Toolkit.getScreenWidth() - shopToggle.getWidth(), 
                toolsY + toolsYIn * 2);
        demolishToggle.setPos(Toolkit.getScreenWidth() - shopToggle.getWidth(), 
                toolsY + toolsYIn * 3);
        missionButton.setPos(5, 262);
        // On tablets the badge sits at y=310; on other screens it sits 5px above the bottom edge.
        missionCompleted.setPos(5, Utils.isTablet() ? 124 + 186 : Toolkit.getScreenHeight() - 5);
        missionCompleted.setAlignment(36);
        cancelButton.setPos(5, 5);
        if (TutorialFlow.isTutorialOver()) {
            scrollMap.setPos(Toolkit.getScreenWidth() - shopToggle.getWidth(), 262);
        }
        shopToggle.setEventToggleOn(EVENT_HUD_STORE_ON);
        shopToggle.setEventToggleOff(EVENT_HUD_STORE_OFF);
        landToggle.setEventToggleOn(EVENT_HUD_LAND_ON);
        landToggle.setEventToggleOff(EVENT_HUD_LAND_OFF);
        roadToggle.setEventToggleOn(EVENT_HUD_ROAD_ON);
        roadToggle.setEventToggleOff(EVENT_HUD_ROAD_OFF);
        demolishToggle.setEventToggleOn(EVENT_HUD_DEMOLISH_ON);
        demolishToggle.setEventToggleOff(EVENT_HUD_DEMOLISH_OFF);
        missionButton.setEvent(EVENT_HUD_MISSION);
        cancelButton.setEvent(EVENT_PAUSE);
        if (TutorialFlow.isTutorialOver()) {
            scrollMap.setEventToggleOn(EVENT_HUD_BUTTONS_ENABLE);
            scrollMap.setEventToggleOff(EVENT_HUD_BUTTONS_DISABLE);
        }
        // The tools start hidden after the tutorial; the scroll toggle's enable and disable events
        // are there to bring them back.
        if (TutorialFlow.isTutorialOver()) {
            shopToggle.setVisible(false);
            landToggle.setVisible(false);
            roadToggle.setVisible(false);
            demolishToggle.setVisible(false);
        }
        menuButtons.addComponent(shopToggle);
        menuButtons.addComponent(landToggle);
        menuButtons.addComponent(roadToggle);
        menuButtons.addComponent(demolishToggle);
        menuButtons.addComponent(missionButton);
        menuButtons.addComponent(cancelButton);
        menuButtons.addComponent(missionCompleted);
        if (TutorialFlow.isTutorialOver()) {
            menuButtons.addComponent(scrollMap);
        }
        // createHudTop returns the cached bar after the first call, so every HUD built from here
        // shares the same top bar and number fields.
        menuButtons.addComponent(createHudTop());
        return menuButtons;
    }

    /**
     * Builds the experience bar: a slider, the experience number, the level number, a star icon
     * and an arrow button. The slider and both numbers are stored in shared fields for the HUD
     * setters.
     */
    private static UiComponent createHudExperienceBar() {
        UiCollection hudExperience = new UiCollection();
        UiThreeSlice experienceBackground = new UiThreeSlice(loadAnimation(ResourceIDs.ANM_BUTTON_XP_SMALL));
        UiThreeSlice experienceBar = new UiThreeSlice(loadAnimation(ResourceIDs.ANM_BUTTON_XP_BAR_SMALL));
        smHudExperienceSlider = new UiSlideBar(experienceBackground, experienceBar);
        smHudExperienceNumber = new UiNumberField();
        smHudLevelNumber = new UiNumberField();
        UiSprite starSprite = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_HUD_XP));
        UiButton arrowSprite = new UiButton(loadAnimation(ResourceIDs.ANM_TOGGLE_1));
        // The slider's size here sets getHeightOfHudTop, which centerOnScreen uses as the top HUD
        // margin.
        smHudExperienceSlider.setDimensions(0, 5, 110, 60);
        smHudExperienceNumber.setPos(74, 15);
        starSprite.setPos(-10, 0);
        arrowSprite.setPos(-22, -13);
        smHudLevelNumber.setPos(5, 10);
        smHudExperienceNumber.setAlignment(0x11);
        smHudLevelNumber.setAlignment(0x11);
        arrowSprite.setEvent(-1010);
        hudExperience.addComponent(smHudExperienceSlider);
        hudExperience.addComponent(smHudExperienceNumber);
        hudExperience.addComponent(arrowSprite);
        hudExperience.addComponent(starSprite);
        hudExperience.addComponent(smHudLevelNumber);
        starSprite.enableAnimation(false);
        return hudExperience;
    }

    /**
     * Top bar with fortune and cash boxes and the experience bar, built once and cached. Building
     * it stores smHudFortune and smHudCash, which the setters update.
     */
    public static UiComponent createHudTop() {
        if (smHudTop != null) {
            return smHudTop;
        }
        UiCollection hudTopContainer = new UiCollection();
        hudTopContainer.setSize(400, 45);
        hudTopContainer.setPos(70, 8);
        
        UiButton fortuneButton = new UiButton(loadAnimation(ResourceIDs.ANM_TOGGLE_1));
        UiButton cashButton = new UiButton(loadAnimation(ResourceIDs.ANM_TOGGLE_1));
        UiButton fortuneTextButton = new UiButton();
        UiButton cashTextButton = new UiButton();
        UiSprite fortuneSprite = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_HUD_FORTUNE));
        UiSprite cashSprite = new UiSprite(loadAnimation(ResourceIDs.ANM_ICON_HUD_CASH));
        smHudFortune = new UiNumberField();
        smHudCash = new UiNumberField();
        UiComponent experienceBar = createHudExperienceBar();
        
        smHudFortune.setType(0);
        smHudCash.setType(1);
        fortuneTextButton.setBackground(new UiThreeSlice(loadAnimation(ResourceIDs.ANM_BUTTON_FORTUNE_SMALL)));
        cashTextButton.setBackground(new UiThreeSlice(loadAnimation(ResourceIDs.ANM_BUTTON_CASH_SMALL)));
        fortuneTextButton.setWidth(115);
        cashTextButton.setWidth(125);
        fortuneTextButton.setPos(10, 4);
        cashTextButton.setPos(150, 4);
        fortuneSprite.setPos(0, 2);
        fortuneSprite.getAnimation();
        fortuneButton.setPos(-10, -13);
        cashSprite.setPos(128, 3);
        SpriteObject animation = cashSprite.getAnimation();
        // The cash button is placed relative to the icon's pivot, and the next line then puts it
        // at a fixed (123, -12).
        cashButton.setPos(cashSprite.getX() - animation.getPivotX(), cashSprite.getY() - animation.getPivotY());
        cashButton.setPos(123, -12);
        smHudFortune.setPos(85, 14);
        smHudCash.setPos(225, 14);
        experienceBar.setPos(290, -1);
        smHudFortune.setAlignment(0x11);
        smHudCash.setAlignment(0x11);
        // Both the fortune button and its text area open the fortune menu, which leads on to the
        // fortune shop or the SMS payment.
        fortuneTextButton.setEvent(EVENT_FORTUNE_MENU);
        fortuneButton.setEvent(EVENT_FORTUNE_MENU);
        fortuneButton.setEvent(EVENT_FORTUNE_MENU);
        cashTextButton.setEvent(-1012);
        cashButton.setEvent(-1012);
        fortuneSprite.enableAnimation(false);
        cashSprite.enableAnimation(false);
        hudTopContainer.addComponent(fortuneTextButton);
        hudTopContainer.addComponent(fortuneButton);
        hudTopContainer.addComponent(fortuneSprite);
        hudTopContainer.addComponent(cashTextButton);
        hudTopContainer.addComponent(cashButton);
        hudTopContainer.addComponent(cashSprite);
        hudTopContainer.addComponent(smHudCash);
        hudTopContainer.addComponent(smHudFortune);
        hudTopContainer.addComponent(experienceBar);
        smHudTop = hudTopContainer;
        return smHudTop;
    }

    /**
     * Full-screen frame with a scrolling table of text blocks that scrolls on one axis only. It is
     * shared by the about and instructions screens.
     */
    private static UiCollection createInformationScreen(int TID, int[] items) {
        UiCollection infoScreen = new UiCollection();
        createFullScreenBoxWithTitleAndCloseButton(infoScreen, TID, false);
        UiScrollingContainer scrollContent = new UiScrollingContainer();
        UiTable table = new UiTable();
        scrollContent.setPadding(10, 10, 10, 10);
        // The scroll area is given as a share of a 480x320 layout, so a 480x320 screen gets (25,
        // 50, 425, 263) and an 800x480 screen gets (41, 75, 708, 394).
        scrollContent.setDimensions((Toolkit.getScreenWidth() * 25) / 480, (Toolkit.getScreenHeight() 
                * 50) / 320, (Toolkit.getScreenWidth() * 425) / 480, (Toolkit.getScreenHeight() 
                * 263) / 320);
        table.setPos(scrollContent.getX() + scrollContent.getPaddingLeft(), scrollContent.getY() 
                + scrollContent.getPaddingTop());
        // Row 0 is a 10px spacer above the first text block.
        table.getCellAt(0, 0).setHeight(10);
        // Item i goes in row 1+2i, followed by a spacer row: 1px between blocks and 25px after the
        // last. With two items the rows are 0 spacer, 1 text, 2 spacer, 3 text, 4 spacer.
        for (int i = 0; i < items.length; i++) {
            int row = 1 + (i << 1);
            UiTextBox text = new UiTextBox(loadText(items[i]));
            text.setFont(Fonts.getHeavy3());
            text.setWidth(scrollContent.getWidth() - scrollContent.getPaddingLeft() - 
                    scrollContent.getPaddingRight());
            table.setContentAt(text, 0, row);
            row++;
            table.getCellAt(0, row);
            if (i < items.length - 1) {
                table.setRowHeight(row, 1);
            } else {
                table.setRowHeight(row, 25);
            }
        }
        scrollContent.setContent(table, false, false);
        scrollContent.setScrollingLocks(true, false);
        infoScreen.addComponent(scrollContent);
        return infoScreen;
    }

    /**
     * Half-screen-wide popup with a title, a progress bar and a buy confirmation for finishing at
     * once. On a 480px screen the popup is 240 wide, the bar sits at y=60 and the confirmation
     * starts at 90.
     */
    public static Popup createInstantBuildConfirmation(String headerMessage, int displayValue, 
            int maxValue, int price) {
        Popup instantBuildPopup = new Popup();
        instantBuildPopup.setWidth(screen_width >> 1);
        instantBuildPopup.addTitle(headerMessage);
        instantBuildPopup.addProgressBar(instantBuildPopup.getWidth() >> 
                2, displayValue, maxValue);
        addBuyConfirmation(instantBuildPopup, TextIDs.TID_INSTANT_BUILD, price, (instantBuildPopup.getWidth() >> 2) + 30);
        return instantBuildPopup;
    }

    /**
     * Instructions screen, built once from its four text blocks; languageChanged clears it.
     */
    public static UiComponent createInstructionsScreen() {
        if (smInstructionsScreen == null) {
            int[] instructions = { TextIDs.TID_INSTRUCTIONS_HOW_TO_PLAY_1, TextIDs.TID_INSTRUCTIONS_HOW_TO_PLAY_2, TextIDs.TID_INSTRUCTIONS_HOW_TO_PLAY_3, TextIDs.TID_INSTRUCTIONS_HOW_TO_PLAY_4 };
            smInstructionsScreen = createInformationScreen(TextIDs.TID_GEN_INSTRUCTIONS, instructions);
        }
        return smInstructionsScreen;
    }

    /**
     * Full-screen level-up window: advisor sprite, level-up text, the new level in the level-up
     * font, a close button and two overlay sprites. A new window is built on each call.
     */
    public static UiComponent createLevelUpScreen(int levelUpReached) {
        UiCollection folder = new UiCollection();
        UiNineSlice backgroundLayer = new UiNineSlice(loadAnimation(ResourceIDs.ANM_SLICE_BOX));
        UiSprite titleLayer = new UiSprite(loadAnimation(ResourceIDs.ANM_BACKGROUND_WINDOW));
        UiTextBox titleText = new UiTextBox(loadText(TextIDs.TID_LEVEL_UP_TEXT));
        SpriteObject levelUpAnim = loadAnimation(ResourceIDs.ANM_EMPTY);
        levelUpAnim.setAnimation(0, 1, false);
        UiSprite upperLayer = new UiSprite(levelUpAnim);
        UiSprite lowerLayer = new UiSprite(loadAnimation(ResourceIDs.ANM_EMPTY));
        UiSprite middleLayer = new UiSprite(loadAnimation(ResourceIDs.ANM_ADVISOR));
        UiNumberField playerLevel = new UiNumberField(levelUpReached, 0);
        // The level-up font is created on first use and reused.
        if (smLevelUpNumberFont == null) {
            smLevelUpNumberFont = new NumberFont(ResourceIDs.ANM_LEVELUP_FONT, true);
        }
        playerLevel.setFont(smLevelUpNumberFont);
        UiButton close = createButtonNegativeIcon();
        folder.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        titleText.setSize(Toolkit.getScreenWidth(), 40);
        backgroundLayer.setSize(Toolkit.getScreenWidth() - 10, Toolkit.getScreenHeight() - 10);
        middleLayer.setPos(Toolkit.getScreenWidth() / 2, 45);
        upperLayer.setPos(Toolkit.getScreenWidth() / 2, 45);
        // Layout goes down from y=45: the advisor sprite, 10px, the title text, 10px, then the
        // level number with the lower overlay at the same height.
        int y = 45 + (middleLayer.getHeight() + 10);
        titleText.setPos(0, y);
        y += (titleText.getHeight() + 10);
        playerLevel.setPos(Toolkit.getScreenWidth() / 2, y);
        close.setPos(5, 5);
        lowerLayer.setPos(Toolkit.getScreenWidth() / 2, y);
        y += playerLevel.getFont().getHeight();
        backgroundLayer.setPos(5, 5);
        titleLayer.setPos((backgroundLayer.getWidth() >> 1) + 5, 20);
        titleText.setAlignment(0x11);
        backgroundLayer.setAlignment(0x11);
        titleLayer.setAlignment(0x11);
        middleLayer.setAlignment(0x11);
        playerLevel.setAlignment(0x11);
        upperLayer.setAlignment(3);
        lowerLayer.setAlignment(3);
        close.setEvent(EVENT_CLOSE);
        folder.addComponent(backgroundLayer);
        folder.addComponent(titleLayer);
        folder.addComponent(lowerLayer);
        folder.addComponent(middleLayer);
        folder.addComponent(titleText);
        folder.addComponent(playerLevel);
        folder.addComponent(close);
        folder.addComponent(upperLayer);
        // The folder has the screen's size, so this places it at (0,0).
        folder.setPos(Toolkit.getScreenWidth() - folder.getWidth() >> 1, 
                Toolkit.getScreenHeight() - folder.getHeight() >> 1);
        return folder;
    }

    public static UiComponent createMainMenuScreen() {
        return null;
    }

    public static UiComponent createMissionsRewardScreen() {
        return null;
    }

    /**
     * Mission screen, created once for the current user. addMission goes through here, so missions
     * can be queued before the screen is shown.
     */
    public static MissionScreen createMissionsScreen() {
        if (smMissionsScreen == null) {
            smMissionsScreen = new MissionScreen(smUser);
        }
        return smMissionsScreen;
    }

    /**
     * Full-screen popup for a purchase the player cannot afford in cash. It converts the price
     * into fortune and offers the exchange if the player has enough fortune, or a link to the
     * fortune shop if not.
     */
    public static UiCollection createNotEnoughCoinsPopup(int price) {
        int fortunePoints = smUser.getFortunePoints();
        // The price is divided by the exchange rate and rounded half up, with a floor of 2: a
        // price of 250 at rate 100 gives 3, and a price of 50 gives 1, raised to 2.
        int fortuneEquivalent = Math.max((int)((double)price / smUser.getExchangeRate() + 0.5), 
                2);
        fortunePointsStored = fortuneEquivalent;
        UiCollection itemNotEnoughCoins = new UiCollection();
        createFullScreenBoxWithTitleAndCloseButton(itemNotEnoughCoins, TextIDs.TID_CASH_EXCHANGE, false);
        UiSprite snootyFortune = new UiSprite(loadAnimation(ResourceIDs.ANM_ADVISOR));
        itemNotEnoughCoins.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        snootyFortune.setPos(Toolkit.getScreenWidth() / 2, 45);
        int oldY = snootyFortune.getHeight() + 10 + 45;
        snootyFortune.setAlignment(0x11);
        itemNotEnoughCoins.addComponent(snootyFortune);
        int newY = oldY - 35;
        // Having exactly the needed fortune counts as enough.
        if (fortunePoints >= fortuneEquivalent) {
            UiTextBox enoughFortuneText = new UiTextBox(loadText(TextIDs.TID_EXCHANGE_FORTUNE));
            UiTextBox notEnoughFortuneText = new UiTextBox(loadText(TextIDs.TID_NOT_ENOUGH_CASH));
            enoughFortuneText.setFont(Fonts.getHeavy1());
            notEnoughFortuneText.setFont(Fonts.getHeavy1());
            enoughFortuneText.setSize(Toolkit.getScreenWidth() / 2 - (snootyFortune.getWidth() >> 1) 
                    - 20, snootyFortune.getHeight());
            notEnoughFortuneText.setSize(Toolkit.getScreenWidth() / 2 - (snootyFortune.getWidth() 
                    >> 1) - 20, snootyFortune.getHeight());
            enoughFortuneText.setPos(15, 50);
            notEnoughFortuneText.setPos(Toolkit.getScreenWidth() / 2 + 5 
                    + (snootyFortune.getWidth() >> 1), 50);
            enoughFortuneText.setAlignment(24);
            notEnoughFortuneText.setAlignment(20);
            buildNotEnoughCoinsEnoughFortune(itemNotEnoughCoins, newY, fortuneEquivalent);
            itemNotEnoughCoins.addComponent(enoughFortuneText);
            itemNotEnoughCoins.addComponent(notEnoughFortuneText);
        } else {
            snootyFortune.setPos(40, 45);
            snootyFortune.setAlignment(20);
            UiTextBox notEnoughFortuneText = new UiTextBox(loadText(TextIDs.TID_NOT_ENOUGH_CASH));
            notEnoughFortuneText.setFont(Fonts.getHeavy1());
            notEnoughFortuneText.setSize(Toolkit.getScreenWidth() / 2, snootyFortune.getHeight());
            notEnoughFortuneText.setPos(snootyFortune.getWidth() + 45, 55);
            notEnoughFortuneText.setAlignment(20);
            // In the short branch the buttons start 20px higher than in the exchange branch,
            // because no exchange row is shown.
            buildNotEnoughCoinsNotEnoughFortune(itemNotEnoughCoins, newY - 20);
            itemNotEnoughCoins.addComponent(notEnoughFortuneText);
        }
        itemNotEnoughCoins.addComponent(snootyFortune);
        return itemNotEnoughCoins;
    }

    /**
     * Full-screen popup saying the player lacks fortune, with the advisor, the message and a
     * button to the fortune shop set at a fixed y of 105. The price argument does not change the
     * content.
     */
    public static UiCollection createNotEnoughFortunePopup(int price) {
        UiCollection itemNotEnoughFortune = new UiCollection();
        createFullScreenBoxWithTitleAndCloseButton(itemNotEnoughFortune, TextIDs.TID_CASH_EXCHANGE, false);
        UiSprite snootyFortune = new UiSprite(loadAnimation(ResourceIDs.ANM_ADVISOR));
        snootyFortune.setPos(40, 45);
        snootyFortune.setAlignment(20);
        UiTextBox notEnoughFortuneText = new UiTextBox(loadText(TextIDs.TID_NOT_ENOUGH_FORTUNE));
        notEnoughFortuneText.setFont(Fonts.getHeavy1());
        notEnoughFortuneText.setSize(Toolkit.getScreenWidth() / 2, snootyFortune.getHeight());
        notEnoughFortuneText.setPos(snootyFortune.getWidth() + 45, 55);
        notEnoughFortuneText.setAlignment(20);
        itemNotEnoughFortune.addComponent(notEnoughFortuneText);
        itemNotEnoughFortune.addComponent(snootyFortune);
        buildNotEnoughCoinsNotEnoughFortune(itemNotEnoughFortune, 105);
        return itemNotEnoughFortune;
    }

    public static UiComponent createPauseScreen() {
        return null;
    }

    public static UiComponent createPromotionRewardScreen() {
        return null;
    }

    /**
     * A repair bar uses the same layout as the buy progress bar.
     */
    public static UiComponent createRepairProgressBar(int maxValue) {
        return createBuyProgressBar(maxValue);
    }

    /**
     * Shop screen, created once for the current user. Tutorial locks are removed only at creation,
     * so a screen made during the tutorial keeps them until it is rebuilt, for example by
     * languageChanged.
     */
    public static UiComponent createShopScreen() {
        if (smShopScreen == null) {
            smShopScreen = new ShopScreen(smUser);
            if (TutorialFlow.isTutorialOver()) {
                smShopScreen.removeAllTutorialLockedStates();
            }
        }
        return smShopScreen;
    }

    public static UiComponent createTest() {
        return createMissionsScreen();
    }

    /**
     * Centred title text at a fixed (265, 9) inside an otherwise empty collection.
     */
    public static UiComponent createTitleBar(int titleTID) {
        UiCollection folder = new UiCollection();
        UiTextField titleText = new UiTextField(loadText(titleTID));
        titleText.setFont(Fonts.getTitle());
        titleText.setPos(265, 9);
        titleText.setAlignment(0x11);
        folder.addComponent(titleText);
        return folder;
    }

    /**
     * Smaller tutorial version of the house tooltip: no health bar and no contract button, rows
     * from y=40, a fixed height of 150 and the contract name shown in full.
     */
    public static UiComponent createTutorialHouseIdleTooltip(String houseName, int health, 
            int maxHealth, int rent, int currentRent, int productAmount,
            int visitors, int contract) {
        Popup cityAreaTooltip = new Popup();
        cityAreaTooltip.setSize(TOOLTIP_WIDTH, 150);
        cityAreaTooltip.addTitle(houseName);
        addLine(cityAreaTooltip, 40, 0, loadText(TextIDs.TID_INCOME), rent, 1, null, ResourceIDs.ANM_ICON_INFO_INCOME, ResourceIDs.ANM_INFO_GREEN_ROW);
        addLine(cityAreaTooltip, 40, 1, loadText(TextIDs.TID_XP), currentRent, 5, null, ResourceIDs.ANM_ICON_INFO_XP, 
                ResourceIDs.ANM_INFO_YELLOW_ROW_01);
        addLine(cityAreaTooltip, 40, 2, loadText(TextIDs.TID_TENANTS), productAmount, 0, null, ResourceIDs.ANM_ICON_INFO_PEOPLES, ResourceIDs.ANM_INFO_YELLOW_ROW_02);
        addLine(cityAreaTooltip, 40, 3, loadText(TextIDs.TID_BONUS), visitors / 100, 6, null, 
                ResourceIDs.ANM_ICON_INFO_BONUS, ResourceIDs.ANM_INFO_YELLOW_ROW_01);
        addLine(cityAreaTooltip, 40, 4, loadText(TextIDs.TID_CONTRACT), 
                0, 0, ContractScreen.getName(contract), ContractScreen.getIconRid(contract), 
                ResourceIDs.ANM_INFO_YELLOW_ROW_02);
        return cityAreaTooltip;
    }

    /**
     * Upsell popup, built once with a fixed 420x260 frame, a ray wallpaper, the advisor, a
     * message, two fortune icons and two buttons; languageChanged clears it.
     */
    public static Popup createUpsellPrompt() {
        if (smUpsellPrompt == null) {
            Popup upsell = new Popup();
            upsell.setDimensions(55, 50, 420, 260);
            int centerX = upsell.getWidth() >> 1;
            UiWallpaper border = new UiWallpaper(AnimationStore.getInstance().loadAnimation(
                    ResourceIDs.ANM_RAYS_NESTED, true));
            border.setDimensions(2, 2, upsell.getWidth() - 4, upsell.getHeight() - 4);
            UiSprite fortuneCoinIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_ADVISOR));
            fortuneCoinIcon.setPos(15, 25);
            UiSprite rupeeIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_FORTUNE_ICON));
            rupeeIcon.enableAnimation(false);
            rupeeIcon.setAlignment(0x11);
            UiSprite fortuneArrowIcon = new UiSprite(loadAnimation(ResourceIDs.ANM_FORTUNE_ICON));
            fortuneArrowIcon.enableAnimation(false);
            fortuneArrowIcon.setAlignment(0x11);
            Popup textBorder = new Popup();
            textBorder.setDimensions(120, 70, 285, 85);
            String buySpecialOfferMessage = loadText(TextIDs.TID_FORTUNE_UPSELL_PROMPT_TEXT);
            UiTextBox text = new UiTextBox(buySpecialOfferMessage);
            text.setFont(Fonts.getHeavy3());
            text.setAlignment(0x11);
            text.setSize(275, 80);
            if (540 >= Fonts.getHeavy3().stringWidth(text.getText())) {
                text.setPos(125, 90);
            } else {
                text.setPos(125, 76);
            }
            // The final text position is 5px right of the advisor sprite, level with its top.
            text.setPos(fortuneCoinIcon.getX() + fortuneCoinIcon.getWidth() + 5, 
                    fortuneCoinIcon.getY());
            UiButton buyNow = createButton("Build Now!", ResourceIDs.ANM_BUTTON_ACCEPT);
            buyNow.setFont(Fonts.getHeavy3());
            buyNow.setWidthToFitText();
            UiButton notNow = createButton(loadText(TextIDs.TID_GEN_SK_NO), ResourceIDs.ANM_BUTTON_CANCEL);
            notNow.setFont(Fonts.getHeavy3());
            buyNow.setEvent(EVENT_YES);
            notNow.setEvent(EVENT_CANCEL);
            // The two buttons and the 20px gap between them are centred as one group 10px above
            // the bottom. With 75px and 90px buttons in a 420px popup, No goes at 118 and the buy
            // button at 213.
            int buttonTotalWidth = notNow.getWidth() + 20 + buyNow.getWidth();
            buyNow.setPos(centerX - (buttonTotalWidth >> 1) + notNow.getWidth() + 20, 260 
                    - buyNow.getHeight() - 10);
            notNow.setPos(centerX - (buttonTotalWidth >> 1), 260 - notNow.getHeight() - 10);
            border.setTileOffset(-buyNow.getX() - (buyNow.getWidth() >> 1) + 12, -260);
            // The two fortune icons sit 3px below the text box: one shifted half its width in from
            // the left edge, the other centred on the right edge.
            rupeeIcon.setPos(text.getX() + rupeeIcon.getWidth() / 2, text.getY() 
                    + text.getHeight() + 3);
            fortuneArrowIcon.setPos(text.getX() + text.getWidth() - fortuneArrowIcon.getWidth() 
                    + fortuneArrowIcon.getWidth() / 2, text.getY() + text.getHeight() + 3);
            upsell.addComponent(border);
            upsell.addComponent(rupeeIcon);
            upsell.addComponent(fortuneArrowIcon);
            upsell.addComponent(fortuneCoinIcon);
            upsell.addComponent(buyNow);
            upsell.addComponent(notNow);
            upsell.addComponent(text);
            smUpsellPrompt = upsell;
        }
        return smUpsellPrompt;
    }

    /**
     * Bonus tooltip whose width follows the message: the message width in the heavy font plus
     * 50px.
     */
    public static UiComponent createWonderIdleTooltip(String wonderName, int rent) {
        Popup wonderTooltip = new Popup();
        String wonderMessage = replaceParameters(loadText(TextIDs.TID_WONDER_BONUS), rent);
        wonderTooltip.setWidth(50 + Fonts.getHeavy1().stringWidth(wonderMessage));
        wonderTooltip.addTitle(wonderName);
        // itemType -1 with no extra text makes addLine draw only the icon and message, with no
        // number and no row background.
        int height = addLine(wonderTooltip, 40, 0, wonderMessage, 0, -1, null, ResourceIDs.ANM_ICON_INFO_BONUS, -1, 
                Fonts.getHeavy1());
        wonderTooltip.setHeight(height + 10 + 3);
        return wonderTooltip;
    }

    /**
     * Shows or hides the whole top bar, including the fortune and cash buttons, so their events
     * stop while it is hidden.
     */
    public static void enableHudTopButtons(boolean enabled) {
        smHudTop.setVisible(enabled);
    }

    public static ContractScreen getContractScreen() {
        return smContractScreen;
    }

    /**
     * Rent warning message, centred in the area left by the HUD; the HUD must exist.
     */
    public static UiComponent getDidNotCollectRentWarning() {
        Popup itemWarning = createErrorMessage(TextIDs.TID_LOSING_RENT, -1);
        centerOnScreen(itemWarning);
        return itemWarning;
    }

    public static FortuneShopMenuScreen getFortuneShopMenuScreen() {
        return smFortuneShopMenuScreen;
    }

    public static FortuneShopScreen getFortuneShopScreen() {
        return smFortuneShopScreen;
    }

    public static HQScreen getHQScreen() {
        return smHQScreen;
    }

    /**
     * Top HUD margin used by centerOnScreen, taken from the experience slider's height.
     */
    public static int getHeightOfHudTop() {
        return smHudExperienceSlider.getHeight();
    }

    public static UiButton getHudButtonMission() {
        return smHudButtonMission;
    }

    public static UiSprite getHudButtonMissionCompleted() {
        return smHudButtonMissionCompleted;
    }

    public static UiToggleIcon getHudLeftSoftkey() {
        return smHudLeftSoftKey;
    }

    /**
     * Reads the level number currently shown in the HUD, not a value stored by the user object.
     */
    public static int getHudLeveNumber() {
        return smHudLevelNumber.getValue();
    }

    public static UiToggleIcon getHudScrollToggleArrow() {
        return smHudScrollToggleArrow;
    }

    public static UiSprite getHudSelectionBar() {
        return smSelectionTool;
    }

    public static UiToggleIcon getHudToggleDemolish() {
        return smHudToggleDemolish;
    }

    public static UiToggleIcon getHudToggleLand() {
        return smHudToggleLand;
    }

    public static UiToggleIcon getHudToggleRoad() {
        return smHudToggleRoad;
    }

    public static UiToggleIcon getHudToggleStore() {
        return smHudToggleStore;
    }

    public static MissionScreen getMissionScreen() {
        return smMissionsScreen;
    }

    public static ShopScreen getShopScreen() {
        return smShopScreen;
    }

    public static User getUser() {
        return smUser;
    }

    /**
     * Left HUD margin, taken from the road toggle's width, which all tool toggles share in the
     * layout.
     */
    public static int getWidhtOfHud() {
        return smHudToggleRoad.getWidth();
    }

    public static int getWidhtOfRightHud() {
        return 5;
    }

    /**
     * Adds to the user's cash first and then shows the user's total, so the HUD shows the stored
     * amount rather than a sum kept on the screen.
     */
    public static void increaseHudCash(int value) {
        smUser.addCash(value);
        setHudCash(smUser.getCash());
    }

    /**
     * Turns key presses into the public softkey flags. Only keyAction 3 is handled, each branch
     * sets one flag and leaves the others as they were, and the key codes are checked in order so
     * the first match wins.
     */
    public static void keyEventOccurred(int keyCode, int keyAction, int gameAction) {
        if (keyAction == 3) {
            if ((keyCode == 20 || keyCode == 49 || keyCode == 2 || keyCode == 0
                    || keyCode == 44 || keyCode == 47 || keyCode == 45 || keyCode == 46)) {
                leftSoftkeyPressed = true;
            } else if (keyCode == 1 && TutorialFlow.isTutorialOver()) {
                leftSoftkeyPressed_ok = true;
            } else if (keyCode == 7 || keyCode == 5) {
                // If the left softkey toggle is off, control goes back to the game before the
                // right softkey flag is set. This reads the HUD, so createHud must have run.
                if (!getHudLeftSoftkey().getState()) {
                    GameController.enableControl = true;
                }
                rightSoftkeyPressed = true;
            } else if (keyCode == 11 && ToolBox.smSelectedTool == 2) {
                rightSoftKeyPressed_Cancel = true;
            }
        }
    }

    /**
     * Rebuilds or drops every cached component whose text was loaded when it was created. Some are
     * rebuilt at once, others are set to null so their next create call builds them. Code that
     * kept a reference to an old instance still holds the old language.
     */
    public static void languageChanged() {
        smExpansionSale = null;
        createExpansionSale();
        smHQScreen = null;
        smInstructionsScreen = null;
        smAbountScreen = null;
        // Missions and the fortune shop keep their instances and update their own text, so their
        // state survives the change.
        createMissionsScreen().languageChanged();
        smShopScreen = null;
        createShopScreen();
        smContractScreen = null;
        createContractScreen(null);
        createFortuneShopScreen().languageChanged();
        smDemolishConfirmation = null;
        createDemolishConfirmation();
        smFacebookConnectionConfirmation = null;
        // The HQ, instructions, about, connection and upsell components stay null here. Their
        // getters return null until the matching create method runs again.
        smUpsellPrompt = null;
    }

    /**
     * Every animation in this class goes through here with the second flag set to true.
     */
    public static SpriteObject loadAnimation(int animID) {
        return AnimationStore.getInstance().loadAnimation(animID, true);
    }

    /**
     * Loads the price font once; createHud calls this before any price is drawn.
     */
    public static void loadFontPrice2() {
        if (smPrice2NumberFont == null) {
            smPrice2NumberFont = new NumberFont(ResourceIDs.ANM_PRICE_FONT_2, true);
        }
    }

    /**
     * Resolves a text id through the shared text store.
     */
    public static String loadText(int textID) {
        return TextStore.getInstance().get(textID);
    }

    /**
     * Does nothing if the mission screen has never been created.
     */
    public static void removeMission(MissionObject missionObject) {
        if (smMissionsScreen != null) {
            smMissionsScreen.removeMission(missionObject);
        }
    }

    /**
     * Replaces the first placeholder with the number, so "Earn %U today" with 5 becomes "Earn 5
     * today". Text without the placeholder is returned as it is, and a null text throws
     * NullPointerException.
     */
    public static String replaceParameters(String stringText, int replaceWithNumber) {
        int tokenIndex = stringText.indexOf(TEXT_REPLACEMENT_TOKEN);
        return tokenIndex >= 0 ? stringText.substring(0, tokenIndex) + replaceWithNumber 
                + stringText.substring(tokenIndex + TEXT_REPLACEMENT_TOKEN.length()) : stringText;
    }

    /**
     * Same substitution as the number version, with a string inserted instead.
     */
    public static String replaceParameters(String stringText, String replaceWithText) {
        int tokenIndex = stringText.indexOf(TEXT_REPLACEMENT_TOKEN);
        return tokenIndex >= 0 ? stringText.substring(0, tokenIndex) + replaceWithText 
                + stringText.substring(tokenIndex + TEXT_REPLACEMENT_TOKEN.length()) : stringText;
    }

    /**
     * Substitution of several arguments, handed to the toolkit.
     */
    public static String replaceParameters(String text, String[] args) {
        return Toolkit.replaceParameters(text, args);
    }

    public static void setHudCash(int cash) {
        smHudCash.setValue(cash);
    }

    /**
     * The number shows experienceCap, and the slider shows progress measured from level. With 150,
     * 100 and 200 the slider sits at 50 of 100.
     */
    public static void setHudExperience(int experienceCap, int level, int maxLevel) {
        smHudExperienceNumber.setValue(experienceCap);
        smHudExperienceSlider.setValue(experienceCap - level);
        smHudExperienceSlider.setMaxValue(maxLevel - level);
    }

    /**
     * Only swaps in the number template "experience / cap"; the slider and the plain value are not
     * updated by this overload.
     */
    public static void setHudExperience(int experienceCap, int level, int maxLevel, int levelCap) {
        constructHudExperienceLevelNumber(experienceCap, levelCap);
        smHudExperienceNumber.setTemplate(mHudLevelTemplate);
    }

    public static void setHudFortune(int fortune) {
        smHudFortune.setValue(fortune);
    }

    public static void setHudLevelNumber(int level) {
        smHudLevelNumber.setValue(level);
    }

    /**
     * From 480px wide up, the four tools and the mission button go in a row offset apart; on
     * narrower screens they go in a column. With (10, 250, 55) on a wide screen x goes 10, 65,
     * 120, 175, 230.
     */
    public static void setHudPos(int toolX, int toolY, int offset) {
        if (Toolkit.getScreenWidth() >= 480) {
            smHudToggleStore.setPos(toolX, toolY);
            smHudToggleLand.setPos(toolX + offset, toolY);
            smHudToggleRoad.setPos(toolX + offset * 2, toolY);
            smHudToggleDemolish.setPos(toolX + offset * 3, toolY);
            smHudButtonMission.setPos(toolX + offset * 4, toolY);
        } else {
            smHudToggleStore.setPos(toolX, toolY);
            smHudToggleLand.setPos(toolX, toolY + offset);
            smHudToggleRoad.setPos(toolX, toolY + offset * 2);
            smHudToggleDemolish.setPos(toolX, toolY + offset * 3);
            smHudButtonMission.setPos(toolX, toolY + offset * 4);
        }
    }

    /**
     * Must be called before any builder that uses smUser; screens already cached keep the user
     * they were built with.
     */
    public static void setUser(User player) {
        smUser = player;
    }

    /**
     * The badge animation restarts only when the badge goes from hidden to shown, so repeated
     * calls with true do not replay it.
     */
    public static void showMissionCompleted(boolean completed) {
        if (completed) {
            if (!smHudButtonMissionCompleted.isVisible()) {
                smHudButtonMissionCompleted.setVisible(true);
                SpriteObject iconAnimation = smHudButtonMissionCompleted.getAnimation();
                iconAnimation.setAnimation(0, 1, false);
            }
        } else {
            smHudButtonMissionCompleted.setVisible(false);
        }
    }

    /**
     * The scroll toggle exists only if createHud ran after the tutorial ended; before that this
     * field is null.
     */
    public static void unselectHudArrow() {
        smHudScrollToggleArrow.toggleOff();
    }

    public static void unselectHudDemolish() {
        smHudToggleDemolish.toggleOff();
    }

    public static void unselectHudLand() {
        smHudToggleLand.toggleOff();
    }

    public static void unselectHudRoad() {
        smHudToggleRoad.toggleOff();
    }

    public static void unselectHudStore() {
        smHudToggleStore.toggleOff();
    }

}
