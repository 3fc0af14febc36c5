package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A timed effect carried by a game object. Each object holds its own clones of the repository's
 * buffs (resource 327769, see Repository). When a buff runs out it fires its engine event, adds
 * its follow-up buff and is removed. A buff marked as tapped fires its event when a tap on its
 * object collects it instead (see BuffScript).
 */
public class BuffObject {

	/** Duration taken from the owner's income time. */
	public static final int DURATION_INCOME_TIME = -2;

	/** Drawn above all objects rather than under them. */
	public static final int FLAG_ON_TOP = 2;
	/** Kept in the owner's saved record. */
	public static final int FLAG_SAVED = 4;
	/** Shows its value as a number rising over the owner. */
	public static final int FLAG_SHOW_VALUE = 8;
	/** A tap on the owner collects it: fires its event and adds its tap follow-up. */
	public static final int FLAG_TAP = 16;

	private int mBuffId;
	private int mDuration;
	private int mElapsedTime;
	private int mEventId;
	private int mNextBuffId;
	private int mTapNextBuffId;
	private int mAnimationRid;
	private int mFlags;
	private int mColor;
	private int mValue;
	private SpriteObject mAnimation;

	private BuffObject() {
	}

	/**
	 * Reads one buff record: id, duration (ms; -1 forever, -2 the owner's income time), engine
	 * event (-1 none), follow-up buff when it runs out, follow-up buff when tapped, animation
	 * (-1 none), flags and tint colour (0 none), eight ints in all.
	 */
	static BuffObject read(DataInputStream in) throws IOException {
		BuffObject buff = new BuffObject();
		buff.mBuffId = in.readInt();
		buff.mDuration = in.readInt();
		buff.mEventId = in.readInt();
		buff.mNextBuffId = in.readInt();
		buff.mTapNextBuffId = in.readInt();
		buff.mAnimationRid = in.readInt();
		buff.mFlags = in.readInt();
		buff.mColor = in.readInt();
		return buff;
	}

	/**
	 * A fresh copy of this buff's data with its time at 0.
	 */
	BuffObject copy() {
		BuffObject buff = new BuffObject();
		buff.mBuffId = mBuffId;
		buff.mDuration = mDuration;
		buff.mEventId = mEventId;
		buff.mNextBuffId = mNextBuffId;
		buff.mTapNextBuffId = mTapNextBuffId;
		buff.mAnimationRid = mAnimationRid;
		buff.mFlags = mFlags;
		buff.mColor = mColor;
		buff.mValue = mValue;
		return buff;
	}

	public int getBuffId() {
		return mBuffId;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public int getElapsedTime() {
		return mElapsedTime;
	}

	public void setElapsedTime(int elapsed) {
		mElapsedTime = elapsed;
	}

	int getEventId() {
		return mEventId;
	}

	int getNextBuffId() {
		return mNextBuffId;
	}

	int getTapNextBuffId() {
		return mTapNextBuffId;
	}

	int getAnimationRid() {
		return mAnimationRid;
	}

	boolean hasFlag(int flag) {
		return (mFlags & flag) != 0;
	}

	int getColor() {
		return mColor;
	}

	int getValue() {
		return mValue;
	}

	void setValue(int value) {
		mValue = value;
	}

	/**
	 * Its own instance of the animation, loaded on first use; null when it has none.
	 */
	SpriteObject getAnimation() {
		if (mAnimation == null && mAnimationRid != -1) {
			mAnimation = AnimationStore.getInstance().loadAnimation(mAnimationRid, true);
		}
		return mAnimation;
	}
}
