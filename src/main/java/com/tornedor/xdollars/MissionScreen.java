/*
 * Keeps a fixed table of missions in static state, updates their progress from game events, and
 * lists the unrewarded ones as cards that can pay out their rewards. The static report methods
 * change progress first and then call notifyCompleted, which turns on the completed indicator if
 * any completed mission still waits for its reward. A screen instance copies the unrewarded
 * missions into its own list and builds one card per mission. While the reward screen is open, it
 * alone is drawn on top and receives gestures and updates. Save and load write, per mission in
 * table order, its progress int and then its rewarded flag.
 */
package com.tornedor.xdollars;

import java.io.EOFException;
import java.util.Vector;

/**
 * The missions list: a card per mission not yet rewarded, with its goal, progress and reward. A
 * completed mission shows a reward button (EVENT_MISSION_REWARD with the mission id) that pays the
 * cash and shows the reward screen. Progress is kept in static state, so callers can report it
 * before the screen exists.
 */
public class MissionScreen extends UiCollection {

	/**
	 * Per mission 1..44: kind, target object id, condition, cash reward. Build missions count the
	 * buildings the repository holds (houses 0 and 2, commerce 17 and 19, decos 27 and 30, wonders).
	 */
	private static final int[][] MISSIONS = {
		{ 0, 0, 1, 500 }, { 2, 0, 3, 300 }, { 0, 0, 1, 1000 }, { 0, 0, 5, 5000 }, { 2, 2, 2, 600 },
		{ 2, 17, 1, 800 }, { 2, 27, 5, 400 }, { 4, 0, 5, 1000 }, { 3, 0, 10000, 1500 }, { 2, 0, 10, 1200 },
		{ 2, 17, 3, 1500 }, { 2, 30, 1, 800 }, { 4, 0, 10, 2500 }, { 3, 0, 50000, 4000 }, { 2, 2, 5, 2500 },
		{ 2, 19, 1, 3000 }, { 2, 19, 3, 4000 }, { 2, 27, 15, 5000 }, { 4, 0, 15, 6000 }, { 3, 0, 100000, 8000 },
		{ 2, 0, 20, 6000 }, { 2, 30, 3, 7000 }, { 1, 0, 20, 1000 }, { 1, 1, 30, 2000 }, { 1, 2, 40, 3000 },
		{ 1, 10, 60, 6000 }, { 1, 15, 80, 10000 }, { 2, 17, 5, 9000 }, { 2, 2, 10, 9000 }, { 4, 0, 20, 12000 },
		{ 3, 0, 250000, 15000 }, { 2, 19, 5, 12000 }, { 2, 0, 30, 15000 }, { 2, 34, 1, 20000 }, { 2, 35, 1, 25000 },
		{ 2, 36, 1, 30000 }, { 2, 27, 30, 18000 }, { 2, 30, 10, 20000 }, { 2, 2, 20, 25000 }, { 3, 0, 1000000, 50000 },
		{ 0, 0, 3, 1500 }, { 0, 0, 1, 1000 }, { 0, 0, 3, 3000 }, { 0, 0, 5, 5000 } };

	/**
	 * Index is mission id minus one, and the array is shared by every screen instance, so progress
	 * outlives any one screen.
	 */
	private static final MissionObject[] smMissions = new MissionObject[MISSIONS.length];

	static {
		for (int i = 0; i < MISSIONS.length; i++) {
			// Ids start at 1, so table row i becomes mission i + 1 and get maps it back to index
			// i.
			smMissions[i] = new MissionObject(i + 1, MISSIONS[i][0], MISSIONS[i][1], MISSIONS[i][2], MISSIONS[i][3]);
		}
	}

	/**
	 * Only missions of this screen, filled in the constructor and shrunk when a reward is taken.
	 */
	private final Vector<MissionObject> mMissions = new Vector<MissionObject>();
	private final MissionScrollingContainer mList = new MissionScrollingContainer();
	private UiComponent mRewardScreen;

	public MissionScreen(User user) {
		UiScript.createFullScreenBoxWithTitleAndCloseButton(this, TextIDs.TID_MISSIONS_TITLE, false);
		mList.setPadding(10, 10, 10, 10);
		mList.setDimensions(25, 50, 430, 265);
		mList.setScrollingLocks(true, false);
		addComponent(mList);
		for (int i = 0; i < smMissions.length; i++) {
			if (!smMissions[i].mRewarded) {
				addMission(smMissions[i]);
			}
		}
		// Runs after mList has its size, since card width is derived from the list width.
		updateMissionCards();
	}

	/**
	 * Valid ids are 1..44; 0 or any larger id throws ArrayIndexOutOfBoundsException.
	 */
	private static MissionObject get(int missionId) {
		return smMissions[missionId - 1];
	}

	/** Counts a bought building toward the missions that ask for its kind. */
	public static void buildingBought(GameObject building) {
		for (int i = 0; i < smMissions.length; i++) {
			// One building counts toward every build mission with its object id: object 0 advances
			// missions 2, 10, 21 and 33 at once.
			if (smMissions[i].mKind == MissionObject.KIND_BUILD && smMissions[i].mTarget == building.getObjectId()) {
				smMissions[i].mAchieved++;
			}
		}
		notifyCompleted();
	}

	public static void checkForCompanyValueMissions(int value) {
		for (int i = 0; i < smMissions.length; i++) {
			if (smMissions[i].mKind == MissionObject.KIND_VALUE) {
				// Keeps the highest value reported, so a falling company value never undoes
				// progress; 60000 then 40000 leaves 60000, completing mission 14 (50000) but not
				// mission 20 (100000).
				smMissions[i].mAchieved = Math.max(smMissions[i].mAchieved, value);
			}
		}
		notifyCompleted();
	}

	public static int getCondition(int missionId) {
		return get(missionId).mCondition;
	}

	/**
	 * Adds one whatever the kind; for KIND_ONCE the needed amount is 1, so the first call
	 * completes it.
	 */
	public static void improve(int missionId) {
		get(missionId).mAchieved++;
		notifyCompleted();
	}

	/** True while a completed mission waits for its reward to be taken. */
	public static boolean isNewMissionCompleted() {
		for (int i = 0; i < smMissions.length; i++) {
			if (smMissions[i].isCompleted() && !smMissions[i].mRewarded) {
				return true;
			}
		}
		return false;
	}

	/** Reads, per mission, the progress and whether its reward was taken. */
	public static void loadRecordStore(TorneDorByteArray source) throws EOFException {
		// Must read in the same order saveRecordStore writes; if reading fails partway, the
		// missions already read keep their new values.
		for (int i = 0; i < smMissions.length; i++) {
			smMissions[i].mAchieved = source.readInt();
			smMissions[i].mRewarded = source.readBoolean();
		}
	}

	/**
	 * Only switches the indicator on; logicUpdate recomputes it, possibly off, after a reward is
	 * taken.
	 */
	private static void notifyCompleted() {
		if (isNewMissionCompleted()) {
			UiScript.showMissionCompleted(true);
		}
	}

	public static void saveRecordStore(TorneDorByteArray destination) {
		for (int i = 0; i < smMissions.length; i++) {
			destination.writeInt(smMissions[i].mAchieved);
			destination.writeBoolean(smMissions[i].mRewarded);
		}
	}

	public static void setAmountAchieved(int missionId, int amount) {
		get(missionId).mAchieved = amount;
		notifyCompleted();
	}

	public static void updateMissionsOnLevelUp() {
		for (int i = 0; i < smMissions.length; i++) {
			if (smMissions[i].mKind == MissionObject.KIND_LEVEL) {
				// Overwritten with the current user level rather than incremented, so repeated
				// calls are harmless.
				smMissions[i].mAchieved = UiScript.getUser().getLevel();
			}
		}
		notifyCompleted();
	}

	public void addMission(MissionObject mission) {
		mMissions.addElement(mission);
	}

	private UiComponent createCard(MissionObject mission, int width) {
		UiCollection card = new UiCollection();
		card.setBackground(new UiNineSlice(UiScript.loadAnimation(ResourceIDs.ANM_INFO_YELLOW_ROW_01)));
		card.setSize(width, 80);
		UiTextField name = new UiTextField(mission.getName());
		UiTextField goal = new UiTextField(mission.getDescription());
		// Progress is capped at the needed amount, so 7 achieved of 5 shows 5/5.
		UiTextField progress = new UiTextField(Math.min(mission.mAchieved, mission.getNeeded()) + "/" + mission.getNeeded());
		name.setFont(Fonts.getHeavy2());
		goal.setFont(Fonts.getLight());
		progress.setFont(Fonts.getLight());
		name.setPos(10, 6);
		goal.setPos(10, 28);
		progress.setPos(10, 46);
		name.setAlignment(20);
		goal.setAlignment(20);
		progress.setAlignment(20);
		card.addComponent(name);
		card.addComponent(goal);
		card.addComponent(progress);
		UiScript.addMoneyIconAndValue(card, width - 150, 36, mission.mReward);
		if (mission.isCompleted()) {
			UiButton reward = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_MISSIONS_GET_REWARD));
			reward.setPos(width - 95, 15);
			reward.setEvent(UiScript.EVENT_MISSION_REWARD);
			// The mission id travels as the event parameter that logicUpdate passes to get.
			reward.setParameter(mission.mId);
			card.addComponent(reward);
		} else {
			UiTextField inProgress = new UiTextField(UiScript.loadText(TextIDs.TID_MISSIONS_IN_PROGRESS));
			inProgress.setFont(Fonts.getLight());
			inProgress.setPos(width - 10, 25);
			inProgress.setAlignment(24);
			card.addComponent(inProgress);
		}
		return card;
	}

	protected void draw(IRenderingPlatform platform) {
		super.draw(platform);
		if (mRewardScreen != null) {
			mRewardScreen.doDraw(platform);
		}
	}

	public void gestureOccurred(GestureEvent event) {
		if (mRewardScreen != null) {
			mRewardScreen.gestureOccurred(event);
		} else {
			super.gestureOccurred(event);
		}
	}

	public void languageChanged() {
		updateMissionCards();
	}

	/** A reward taken pays the cash and opens the reward screen, which its close button dismisses. */
	public UiEvent logicUpdate(int elapsed) {
		if (mRewardScreen != null) {
			// While the reward screen is open, the base collection gets no updates, so the cards
			// raise no events.
			if (mRewardScreen.logicUpdate(elapsed).getId() == UiScript.EVENT_CLOSE) {
				mRewardScreen = null;
			}
			return UiEvent.NO_EVENT;
		}
		UiEvent event = super.logicUpdate(elapsed);
		if (event.getId() == UiScript.EVENT_MISSION_REWARD) {
			MissionObject mission = get(event.getParameter());
			// Marked rewarded before the indicator is recomputed, so this mission no longer counts
			// as waiting, while others still may.
			mission.mRewarded = true;
			UiScript.increaseHudCash(mission.mReward);
			removeMission(mission);
			UiScript.showMissionCompleted(isNewMissionCompleted());
			updateMissionCards();
			mRewardScreen = UiScript.createGetRewardScreen(mission.mReward);
			return UiEvent.NO_EVENT;
		}
		return event;
	}

	public void removeMission(MissionObject mission) {
		mMissions.removeElement(mission);
	}

	/** Rebuilds the cards from the missions listed, with their current progress. */
	public void updateMissionCards() {
		UiTable table = new UiTable();
		// Cards fill the inner width: 430 - 10 - 10 = 410.
		int width = mList.getWidth() - mList.getPaddingLeft() - mList.getPaddingRight();
		for (int i = 0; i < mMissions.size(); i++) {
			// Cards sit on even rows and 6-pixel gap rows on odd ones: mission 0 on row 0, gap on
			// row 1, mission 1 on row 2.
			table.setContentAt(createCard(mMissions.elementAt(i), width), 0, i << 1);
			table.getCellAt(0, (i << 1) + 1);
			table.setRowHeight((i << 1) + 1, 6);
		}
		mList.setContent(table, false, false);
	}
}
