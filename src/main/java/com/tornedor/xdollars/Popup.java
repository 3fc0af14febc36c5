package com.tornedor.xdollars;

/**
 * A framed collection shown over the game, e.g. a tooltip or a confirmation next to a map object.
 */
public class Popup extends UiCollection {
	private static final int	ANM_POPUP_BALOON_9SLICEDBOX	= 65838;

	private static final int	ANM_MENU_TITLES_BOX			= 65741;

	private static final int	ANM_TIME_BAR				= 65758;

	private static final int	ANM_TIME_BAR_BACKGROUND		= 65778;

	private UiTextField			mTitle;

	private Camera2D			mCamera;

	private GameObject			mAffectedGameObject;

	private int					mTileScreenWidth;

	private int					mTileScreenHeight;

	public Popup() {
		setBackground( new UiNineSlice( loadAnimation( ANM_POPUP_BALOON_9SLICEDBOX ) ) );
	}

	/**
	 * Adds a title strip across the top with the centred title; returns the y below it
	 */
	public int addTitle( String title ) {
		UiThreeSlice box = new UiThreeSlice( loadAnimation( ANM_MENU_TITLES_BOX ) );
		box.setWidth( getWidth() );
		mTitle = new UiTextField( title );
		mTitle.setPos( getWidth() >> 1, ( box.getHeight() - mTitle.getFont().getHeight() ) >> 1 );
		addComponent( box );
		addComponent( mTitle );
		return box.getHeight();
	}

	public void updateTitle( String title ) {
		mTitle.setText( title );
	}

	/**
	 * Adds a time bar showing value of maxValue across the popup at y
	 */
	public void addProgressBar( int y, int value, int maxValue ) {
		UiTimeProgressBar bar = new UiTimeProgressBar( value, maxValue, new UiThreeSlice( loadAnimation( ANM_TIME_BAR_BACKGROUND ) ), new UiThreeSlice( loadAnimation( ANM_TIME_BAR ) ) );
		bar.setPos( 10, y );
		bar.setWidth( getWidth() - 20 );
		addComponent( bar );
	}

	public void setCamera( Camera2D camera ) {
		mCamera = camera;
		place();
	}

	/**
	 * Places the popup beside a map object, on the side facing the screen centre
	 */
	public void setAffectedGameObject( GameObject player, Camera2D camera, GameObject affected, int tileScreenWidth, int tileScreenHeight ) {
		mCamera = camera;
		mAffectedGameObject = affected;
		mTileScreenWidth = tileScreenWidth;
		mTileScreenHeight = tileScreenHeight;
		place();
	}

	private void place() {
		if( mCamera != null && mAffectedGameObject != null ) {
			int x = mCamera.convertToScreenX( mAffectedGameObject.getX() );
			int y = mCamera.convertToScreenY( mAffectedGameObject.getY() );
			int width = mAffectedGameObject.getWidth() * mTileScreenWidth;
			int height = mAffectedGameObject.getHeight() * mTileScreenHeight;
			x = x + ( width >> 1 ) < ( Toolkit.getScreenWidth() >> 1 ) ? x + width : x - getWidth();
			y += ( height - getHeight() ) >> 1;
			setPos( Math.max( 0, Math.min( x, Toolkit.getScreenWidth() - getWidth() ) ), Math.max( 0, Math.min( y, Toolkit.getScreenHeight() - getHeight() ) ) );
		}
	}
}
