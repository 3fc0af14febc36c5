package com.tornedor.xdollars;

/**
 * One mission: what counts toward it, the amount it needs, its cash reward and the player's
 * progress. Mission n (1..44) has its name at text 69 + 2(n-1) and its description right after.
 */
public class MissionObject {
	/** Counted by MissionScreen.improve / setAmountAchieved. */
	static final int KIND_COUNT = 0;
	/** Done on the first improve; the condition is only the goal shown (an influence percentage). */
	static final int KIND_ONCE = 1;
	/** Counts buildings of object id mTarget bought. */
	static final int KIND_BUILD = 2;
	/** The company value reached. */
	static final int KIND_VALUE = 3;
	/** The player level reached. */
	static final int KIND_LEVEL = 4;

	final int mId;
	final int mKind;
	final int mTarget;
	final int mCondition;
	final int mReward;
	int mAchieved;
	boolean mRewarded;

	MissionObject(int id, int kind, int target, int condition, int reward) {
		mId = id;
		mKind = kind;
		mTarget = target;
		mCondition = condition;
		mReward = reward;
	}

	int getNeeded() {
		return mKind == KIND_ONCE ? 1 : mCondition;
	}

	boolean isCompleted() {
		return mAchieved >= getNeeded();
	}

	String getName() {
		return UiScript.loadText(TextIDs.TID_MISSION_1_NAME + 2 * (mId - 1));
	}

	String getDescription() {
		return UiScript.replaceParameters(UiScript.loadText(TextIDs.TID_MISSION_1_DESC + 2 * (mId - 1)), mCondition);
	}
}
