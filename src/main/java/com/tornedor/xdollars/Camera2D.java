package com.tornedor.xdollars;

/**
 * The view on the level. Its position is the game point shown at the centre of the viewport and
 * stays within the world limits. Screen values are in screen pixels with the zoom applied: a game
 * length l covers l * zoom pixels.
 */
public class Camera2D {

	private float mX;
	private float mY;

	private int mViewportX;
	private int mViewportY;
	private int mViewportWidth;
	private int mViewportHeight;

	private float mZoom = 1f;

	/** Extra zoom of the device profile: screens wider than 480 px show the map larger. */
	private float mProfileZoom = 1f;

	private float mMinX = -Float.MAX_VALUE;
	private float mMinY = -Float.MAX_VALUE;
	private float mMaxX = Float.MAX_VALUE;
	private float mMaxY = Float.MAX_VALUE;

	private GameObject mObjectToTrack;

	private float zoom() {
		return mZoom * mProfileZoom;
	}

	public void setViewport(int x, int y, int width, int height) {
		mViewportX = x;
		mViewportY = y;
		mViewportWidth = width;
		mViewportHeight = height;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	/**
	 * The camera centres on this object on every update; null stops tracking. The mode is not
	 * used: tracking is always direct.
	 */
	public void setObjectToTrack(GameObject object, int mode) {
		mObjectToTrack = object;
	}

	public GameObject getObjectToTrack() {
		return mObjectToTrack;
	}

	public void jumpToTarget() {
		logicUpdate(0);
	}

	/**
	 * Centres on the tracked object, within the world limits.
	 */
	public void logicUpdate(int elapsed) {
		if (mObjectToTrack != null) {
			mX = limitX(mObjectToTrack.getX());
			mY = limitY(mObjectToTrack.getY());
		}
	}

	/**
	 * The range the camera centre may take. A range narrower than nothing keeps the minimum.
	 */
	public void setWorldLimits(float minX, float minY, float maxX, float maxY) {
		mMinX = minX;
		mMinY = minY;
		mMaxX = Math.max(minX, maxX);
		mMaxY = Math.max(minY, maxY);
	}

	/**
	 * The game x nearest to x that the camera centre may take.
	 */
	public float limitX(float x) {
		return Math.min(Math.max(x, mMinX), mMaxX);
	}

	public float limitY(float y) {
		return Math.min(Math.max(y, mMinY), mMaxY);
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
	}

	/**
	 * Turns the device profile zoom (screen width / 480) on or off.
	 */
	public void setGraphicsProfileZoom(boolean enable) {
		mProfileZoom = enable ? Toolkit.getScreenWidth() / 480f : 1f;
	}

	/**
	 * A fixed-point value (1024 = 1.0) times the zoom.
	 */
	public int applyZoomX(int value) {
		return (int) (value * zoom());
	}

	public int applyZoomY(int value) {
		return (int) (value * zoom());
	}

	public int convertToScreenX(float gameX) {
		return (int) Math.floor((gameX - mX) * zoom()) + mViewportX + (mViewportWidth >> 1);
	}

	public int convertToScreenY(float gameY) {
		return (int) Math.floor((gameY - mY) * zoom()) + mViewportY + (mViewportHeight >> 1);
	}

	public float convertToGameX(int screenX) {
		return (screenX - mViewportX - (mViewportWidth >> 1)) / zoom() + mX;
	}

	public float convertToGameY(int screenY) {
		return (screenY - mViewportY - (mViewportHeight >> 1)) / zoom() + mY;
	}

	public float convertMeasurmentToGameX(int measurement) {
		return measurement / zoom();
	}

	public float convertMeasurmentToGameY(int measurement) {
		return measurement / zoom();
	}

	public int convertMeasurmentToScreenX(int measurement) {
		return (int) (measurement * zoom());
	}

	public int convertMeasurmentToScreenY(int measurement) {
		return (int) (measurement * zoom());
	}

	/**
	 * The column of the tile under a screen x.
	 */
	public int convertToTileIndexX(int screenX, int tileWidth) {
		return (int) Math.floor(convertToGameX(screenX) / tileWidth);
	}

	public int convertToTileIndexY(int screenY, int tileHeight) {
		return (int) Math.floor(convertToGameY(screenY) / tileHeight);
	}
}
