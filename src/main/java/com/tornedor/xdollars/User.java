package com.tornedor.xdollars;

import java.io.EOFException;

/**
 * The player: cash, fortune points, experience and level, the city name, and the map's point of
 * view (the player object, which the camera follows and a drag moves). Saved in "USER_RMS".
 */
public class User {

	private static final String RMS_NAME = "USER_RMS";

	private static final int START_CASH = 2000;
	private static final int START_FORTUNE_POINTS = 10;
	/** Cash one fortune point buys, per level. */
	private static final int EXCHANGE_RATE_PER_LEVEL = 100;

	/** Level and experience of the last save or load; 0 before either. */
	private static int smPreviousSavedLevel;
	private static int smPreviousSavedExperience;

	private int mCash = START_CASH;
	private int mFortunePoints = START_FORTUNE_POINTS;
	private int mExperience;
	private int mLevel = 1;
	private String mCityName = "";

	private final GameObject mPlayer;

	private boolean mInputEnabled;

	public User() {
		mPlayer = GameObject.New(1);
		mPlayer.setPermanent(true);
		mPlayer.setObjectId(IdollarsConstants.PLAYER_ID);
		mPlayer.setTeam(1);
		mPlayer.addBuffClone(Repository.findBuff(IdollarsConstants.BUFF_COPY_POSITION_RESTRICTION_FROM_CAMERA));
	}

	public static int getPreviousSavedLevelNumber() {
		return smPreviousSavedLevel;
	}

	public static int getPreviousSavedExperienceNumber() {
		return smPreviousSavedExperience;
	}

	/**
	 * Experience needed to reach a level: 0 for level 1, then 50 * level * (level - 1).
	 */
	private static int experienceForLevel(int level) {
		return 50 * level * (level - 1);
	}

	public GameObject getPlayer() {
		return mPlayer;
	}

	public int getCash() {
		return mCash;
	}

	public void addCash(int cash) {
		mCash += cash;
		updateHud();
	}

	/**
	 * Takes the cash only when there is enough of it.
	 */
	public boolean removeCash(int cash) {
		if (cash > mCash) {
			return false;
		}
		addCash(-cash);
		return true;
	}

	public int getFortunePoints() {
		return mFortunePoints;
	}

	public void addFortunePoints(int points) {
		mFortunePoints += points;
		updateHud();
	}

	/**
	 * Takes the points only when there are enough of them.
	 */
	public boolean removeFortunePoints(int points) {
		if (points > mFortunePoints) {
			return false;
		}
		addFortunePoints(-points);
		return true;
	}

	/**
	 * Cash one fortune point is worth.
	 */
	public int getExchangeRate() {
		return EXCHANGE_RATE_PER_LEVEL * mLevel;
	}

	public int getExperience() {
		return mExperience;
	}

	public int getLevel() {
		return mLevel;
	}

	/**
	 * Each level reached fires EVENT_GAMEOBJECT_LEVEL_UP (1002) through the player's engine.
	 */
	public void addExperience(int experience) {
		mExperience += experience;
		while (mExperience >= experienceForLevel(mLevel + 1)) {
			mLevel++;
			mPlayer.getEngine().generateGameObjectEvent(RpgEventListener.EVENT_GAMEOBJECT_LEVEL_UP, mPlayer);
		}
		updateHud();
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	private void updateHud() {
		if (UiScript.getHudToggleStore() != null) {
			UiScript.setHudCash(mCash);
			UiScript.setHudFortune(mFortunePoints);
			UiScript.setHudLevelNumber(mLevel);
			UiScript.setHudExperience(mExperience, experienceForLevel(mLevel), experienceForLevel(mLevel + 1));
		}
	}

	public void setInputEnabled(boolean enabled) {
		mInputEnabled = enabled;
	}

	/**
	 * A drag the tools left unconsumed scrolls the map: the player object, which the camera
	 * follows, moves against the finger's last step.
	 */
	public void gestureOccurred(GestureEvent event) {
		int points = event.getPointCount();
		if (mInputEnabled && !event.isConsumed() && event.getType() == GestureEvent.DRAGGING && points > 1) {
			Camera2D camera = mPlayer.getEngine().getCamera();
			mPlayer.setPos(mPlayer.getX() - camera.convertMeasurmentToGameX(event.getXAt(points - 1) - event.getXAt(points - 2)),
					mPlayer.getY() - camera.convertMeasurmentToGameY(event.getYAt(points - 1) - event.getYAt(points - 2)));
		}
	}

	/**
	 * Keys drive GameController's cursor; the user takes no key input of its own.
	 */
	public void keyEventOccurred(int key, int event, int timeStamp) {
	}

	/**
	 * Nothing to apply: see keyEventOccurred.
	 */
	public void applyKeys() {
	}

	/**
	 * Nothing to reset: see keyEventOccurred.
	 */
	public void resetKeys() {
	}

	/**
	 * Cash, fortune points, experience, level and city name after the version header.
	 */
	public void saveRecordStore() {
		TorneDorByteArray data = TorneDorByteArray.createByteArrayForWriting();
		RMSVersion.saveRecordstore(data, RMS_NAME);
		data.writeInt(mCash);
		data.writeInt(mFortunePoints);
		data.writeInt(mExperience);
		data.writeInt(mLevel);
		data.writeUTF(mCityName);
		Toolkit.writeRecordByteArray(RMS_NAME, data, 0);
		smPreviousSavedLevel = mLevel;
		smPreviousSavedExperience = mExperience;
	}

	public void loadRecordStore() {
		TorneDorByteArray data = Toolkit.readRecordByteArray(RMS_NAME);
		if (data != null) {
			try {
				RMSVersion.loadRecordStore(data, RMS_NAME);
				mCash = data.readInt();
				mFortunePoints = data.readInt();
				mExperience = data.readInt();
				mLevel = data.readInt();
				mCityName = data.readUTF();
			} catch (EOFException e) {
				e.printStackTrace();
			}
			smPreviousSavedLevel = mLevel;
			smPreviousSavedExperience = mExperience;
		}
		updateHud();
	}
}
