package com.tornedor.xdollars;

/**
 * The contracts a house can be let on: each runs for a time and then pays rent and XP. Signing one
 * (EVENT_CONTRACT_SIGNED with the contract index) sets it on the house and starts its rent timer
 * (buff 59). The static calculations give a house's figures under its current contract.
 */
public class ContractScreen extends UiCollection {

	/**
	 * Per contract: minutes (the contract's name says its time), rent in percent of the house's
	 * income value, XP, tenants per tile.
	 */
	private static final int[][] CONTRACTS = { { 1, 10, 1, 2 }, { 5, 30, 2, 3 }, { 15, 60, 4, 4 }, { 60, 150, 8, 5 },
			{ 180, 300, 15, 6 }, { 480, 600, 30, 7 }, { 1440, 1200, 60, 8 }, { 2880, 2000, 100, 9 }, { 10080, 5000, 250, 10 } };

	private static final int[] ICONS = { ResourceIDs.ANM_CONTRACT_ICON_01, ResourceIDs.ANM_CONTRACT_ICON_02,
			ResourceIDs.ANM_CONTRACT_ICON_03, ResourceIDs.ANM_CONTRACT_ICON_04, ResourceIDs.ANM_CONTRACT_ICON_05,
			ResourceIDs.ANM_CONTRACT_ICON_06, ResourceIDs.ANM_CONTRACT_ICON_07, ResourceIDs.ANM_CONTRACT_ICON_08,
			ResourceIDs.ANM_CONTRACT_ICON_09 };

	private GameObject mHouse;
	private final UiButton[] mSignButtons = new UiButton[CONTRACTS.length];
	private final UiNumberField[] mIncomeFields = new UiNumberField[CONTRACTS.length];
	private final UiNumberField[] mXPFields = new UiNumberField[CONTRACTS.length];
	private final UiSprite mTutorialArrow = new UiSprite(UiScript.loadAnimation(ResourceIDs.ANM_ARROW_02));

	public ContractScreen(User user) {
		UiScript.createFullScreenBoxWithTitleAndCloseButton(this, TextIDs.TID_CONTRACT_TITLE, false);
		for (int i = 0; i < CONTRACTS.length; i++) {
			UiCollection card = new UiCollection();
			card.setBackground(new UiNineSlice(UiScript.loadAnimation(ResourceIDs.ANM_CONTRACT_CARD)));
			card.setSize(145, 86);
			UiSprite icon = new UiSprite(UiScript.loadAnimation(getIconRid(i)));
			UiTextField name = new UiTextField(getName(i));
			mIncomeFields[i] = new UiNumberField(0, 1);
			mXPFields[i] = new UiNumberField(0, 5);
			mSignButtons[i] = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_CONTRACT_SIGN));
			name.setFont(Fonts.getHeavy2());
			icon.setPos(4, 4);
			name.setPos(40, 8);
			name.setAlignment(20);
			mIncomeFields[i].setPos(40, 44);
			mXPFields[i].setPos(110, 44);
			mSignButtons[i].setPos(35, 56);
			mSignButtons[i].setEvent(UiScript.EVENT_CONTRACT_SIGNED);
			mSignButtons[i].setParameter(i);
			card.addComponent(icon);
			card.addComponent(name);
			card.addComponent(mIncomeFields[i]);
			card.addComponent(mXPFields[i]);
			card.addComponent(mSignButtons[i]);
			card.setPos(15 + 150 * (i % 3), 45 + 90 * (i / 3));
			addComponent(card);
		}
		mTutorialArrow.setVisible(false);
		addComponent(mTutorialArrow);
	}

	/** Rent of a house under a contract, raised by its influence (100 = 1 %); 0 without one. */
	private static int income(GameObject house, int contract) {
		return contract < 0 ? 0 : house.getIncomeValue() * CONTRACTS[contract][1] / 100
				* (10000 + house.getCalculatedInfluenceValue()) / 10000;
	}

	private static int xp(int contract) {
		return contract < 0 ? 0 : CONTRACTS[contract][2];
	}

	public static int calculateIncome(GameObject house) {
		return income(house, house.getContractID());
	}

	public static int calculateTenants(GameObject house) {
		int contract = house.getContractID();
		return contract < 0 ? 0 : house.getWidth() * house.getHeight() * CONTRACTS[contract][3];
	}

	public static int calculateTimeMilliseconds(GameObject house) {
		int contract = house.getContractID();
		return contract < 0 ? 0 : CONTRACTS[contract][0] * 60 * 1000;
	}

	public static int calculateXP(GameObject house) {
		return xp(house.getContractID());
	}

	public static int getIconRid(int contract) {
		return ICONS[contract];
	}

	public static String getName(int contract) {
		return UiScript.loadText(TextIDs.TID_CONTRACT_ID_1_NAME + contract);
	}

	/** Shows the contracts offered to a house, with the rent and XP each would bring it. */
	public void activate(GameObject contractArea) {
		mHouse = contractArea;
		for (int i = 0; i < CONTRACTS.length; i++) {
			mIncomeFields[i].setValue(income(contractArea, i));
			mXPFields[i].setValue(xp(i));
		}
	}

	public void enableAllContracts(boolean enabled) {
		for (int i = 0; i < mSignButtons.length; i++) {
			mSignButtons[i].setEnabled(enabled);
		}
	}

	public void enableContract(int index, boolean enabled) {
		mSignButtons[index].setEnabled(enabled);
	}

	public void gestureOccurred(GestureEvent event) {
		super.gestureOccurred(event);
		event.consume();
	}

	public void hideTutorialArrow(int index) {
		mTutorialArrow.setVisible(false);
	}

	/**
	 * A signed contract replaces the house's contract state with a rent timer that runs for the
	 * contract's time; the event goes on to the caller, which closes the screen.
	 */
	public UiEvent logicUpdate(int elapsed) {
		UiEvent event = super.logicUpdate(elapsed);
		if (event.getId() == UiScript.EVENT_CONTRACT_SIGNED) {
			mHouse.setContractID(event.getParameter());
			mHouse.removeBuff(IdollarsConstants.CONTRACT_SELECT_CONTRACT);
			mHouse.removeBuff(IdollarsConstants.CONTRACT_COLLECT_RENT);
			mHouse.removeBuff(IdollarsConstants.CONTRACT_LOST_RENT);
			mHouse.addBuffClone(Repository.findBuff(IdollarsConstants.CONTRACT_WAIT_RENT)).setDuration(calculateTimeMilliseconds(mHouse));
			TutorialFlow.contractSigned();
		}
		return event;
	}

	public void showTutorialArrow(int index) {
		mTutorialArrow.setPos(15 + 150 * (index % 3) + 120, 45 + 90 * (index / 3) + 60);
		mTutorialArrow.setVisible(true);
	}
}
