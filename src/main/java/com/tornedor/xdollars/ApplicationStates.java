/*
 * Acts as the flow handler that a state-machine framework calls for every numbered application
 * state: it draws each state, advances its logic, routes key and pointer input, loads and frees
 * resources in numbered steps per state group, and shapes menus and transitions. State numbers
 * pick the target: some states go to the license manager, gameplay states go to GameStates, menu
 * states go to the main-menu object, and splash or intro states animate a sprite until it ends or
 * is skipped. switchState writes the static current state that updateMusic reads, so every state
 * change also updates the music. Settings go to the "settings" record as a version header,
 * language byte, music volume byte and weather flag, written by saveSettings and read back in that
 * order by loadSettings. Pausing is split: pauseGame sets flags that the next logicUpdate or
 * pointer event acts on.
 */
package com.tornedor.xdollars;

import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Built once with its owning ApplicationControl, which receives language changes; state, music and
 * pause fields are static so the static updateMusic and other classes can read them.
 */
public class ApplicationStates implements FlowHandler {

	//Class name
	public static String TAG = "ApplicationStates";

	/** Show the startup sequence of splashes */
	private static final boolean 	SHOW_STARTUP_SPLASH_SEQUENCE = false;
	/**
	 * Background of the black-filled states in doDraw, and the fade color whenever a state
	 * transition targets state 30.
	 */
	private static final int 		EXIT_GAME_COLOR 		= 0x000000;
	private static final boolean	SAVING_SETTINGS_REQUIRED = true;
	/**
	 * Game save record; resetGame overwrites it with null.
	 */
	private static final String	RECORD_STORE_NAME 		= "gamedata";
	/**
	 * Settings record; whether it exists at construction decides mFirstRun.
	 */
	private static final String	RECORD_STORE_NAME_SETTINGS = "settings";
	/**
	 * Kept while no language is known; branch condition 34 reports true only in that case.
	 */
	private static final int 		LANGUAGE_UNDEFINED 		= -1;

	/**
	 * Fade color for loading-screen transitions that don't start from state -1.
	 */
	private static final int 		LOADING_SCREEN_BG_COLOR = 0x00FF00;
	//Transition effects
	private static final int		TRANSITION_FADE_DURATION		= 400;	

	private static final boolean 	USE_VOLUME_SLIDERS		= false;

	private static final int 	    CHEAT_BOX_DURATION		= 2000;
	
	/** Flags indicating if the menu resources have been loaded */
	private boolean 				mMenuResourcesLoaded;
	/** TorneDor logo at the startup */
	private SpriteObject 					mTorneDorLogo;
	/** Title screen */
	private SpriteObject 					mTitleSplash;
	private int 					mLogoCounter 	= 5000;
	/** Number used to detect which language was selected */
	private int 					mSelectedLanguage = LANGUAGE_UNDEFINED;
	/** Popup cheat box */
	private MenuObject 			mCheatBox;
	/** Show the title text */
	private String[] 				mTitleText;
	private int 					mCheatBoxTimer;
	/** Access to game states */
	private GameStates 				mGameStates;
	/** Access to controller */
	private IController 			mController;
	/** Indicates that the license manager runs in trial mode */
	private boolean 				mFreeTrialMode 			= false;
	/** Pointer to the current active menu */
	private MenuObject 			mCurrentMenu;
	/** Indicates that the highscore app has been started */
	private boolean 				mHighScoreManagerAppStarted;
	/** Access to the license manager */
	private ILicenseManager 		mLicenseManager;
	/** Indicates that the license manager event has been received */
	private boolean 				mLicenseManagerActivated;
	/** Indicates state of license manager application */
	private boolean 				mLicenseManagerAppStarted;
	/** Indicates state of controller application */
	private boolean 				mControllerAppStarted;
	/** Normal font for Highscore names and values */
	private ImageFont 				mSimpleFont;
	/** Font used for blinking menu items */
	private ImageFont 				mMenuBlinkFont;
	private boolean 				mControllerActivated;
	private IHighScore 			mHighScore;
	private ApplicationControl 	mApplicationControl;
	/** Canvas for the intro */
	private SpriteObject 					mIntroCanvas;
	/**
	 * Stays false until initIPhoneMainMenus first runs; only that first call frees the main-menu
	 * object's resources before setting it up again.
	 */
	private boolean 				mIPhoneMenuOrPause;
	private IPhoneMainMenus 		mIPhoneMenus;
	/**
	 * When not -1, entering state 0 selects this menu item and then resets the field to -1.
	 */
	private int 					mSelectedPlayItem 		= -1;
	/** Keep track of 'First run' option */
	private static boolean 			mFirstRun;
	/** Flag to indicate that we have visited GMG */
	private boolean 				mGMGVisited;
	/** Flag that we have jumped to the GMG browser from the MIDlet context */
	private static boolean 		mGMGBrowserStarted;
	/** Flags enabling the Tell-a-Friend, Get more games and Chocolate Club buttons */
	private boolean 				mEnableTellAFriend;
	private static final int[] 			CHEAT_CODE 				= { 14, 15, 13, 10, 9, 9, 11, 10, 9, 15 };
	private int[] 					mCheatCodeInputBuffer;
	private int 					mCheatCodeInputBufferIndex;
	private boolean 				mCheatsEnabled;
	/** Intro animation */
	private SpriteObject 					mIntroAnimation;
	private boolean 				mGoToPremium;
	private boolean 				mSkipSplash;

	/**
	 * Written only by switchState; updateMusic and screenSizeChanged switch on it.
	 */
	public static int 				mCurrentState;
	private static int 			mPreviousState;
	private boolean 				mEnableGetMoreGames;
	private boolean 				mEnableChocolateClub;
	private boolean 				mSkipSoundQuery;

	/** Flag to initiate pause sequence */
	public static boolean 			mPauseState 			= true;
	/**
	 * While false, logicUpdate calls skipTimer every frame; only entering state 22 sets it to
	 * true.
	 */
	private boolean 				mDemoTimerEnabled;
	/**
	 * -1 means nothing is tracked as playing; updateMusic compares the new track with this value
	 * so the same track isn't restarted.
	 */
	public static int 				mCurrentMusic 			= -1;
	/**
	 * Set by pauseGame during the tutorial and cleared by the next pointer event after it
	 * refreshes the music.
	 */
	private boolean 				mUpdateMusicEventScheduled;
	/**
	 * Set by pauseGame and cleared by the next logicUpdate, which then refreshes the music and
	 * asks the upsell prompt to open.
	 */
	public static boolean 			mPauseEventScheduled;

	/**
	 * One touch row of x, y and event type, reused for each pointer event passed on to gesture
	 * handling.
	 */
	int [][] mTouchEvents = new int[1][3];
	/**
	 * Four gesture slots, zeroed before each pointer event is passed on.
	 */
	int [] mTouchGestures = new int[4];
	/**
	 * Number of group 5 loading steps spent on GameStates before main-menu loading begins;
	 * getStateGroupLoadingCount adds it to the menu's own count.
	 */
	private int GAMESTATES_LOADING_STEPS =300;
	
	/**
	 * Reads settings and the license mode, then loads GameStates to completion and starts play, so
	 * the game is usable before the first frame.
	 */
	public ApplicationStates(ApplicationControl owner) {

		mApplicationControl 			= owner;

		mEnableTellAFriend 		= false;
		mEnableGetMoreGames 	= false;
		mEnableChocolateClub 	= false;

		// Access to the license manager
		mLicenseManager 			= Toolkit.getLicenseManager();
		// License mode 4 counts as free trial, the same test logicUpdate applies to license
		// manager results.
		mFreeTrialMode = (mLicenseManager.getLicenseMode() == 4) ? true : false;
		// The result of moving the license manager to state 2 is kept; branch condition 35 and
		// group 3 loading both read it.
		mLicenseManagerAppStarted = mLicenseManager.setState(2);

		// iPhone-like menu system
		mIPhoneMenus = new IPhoneMainMenus();

		// First run is decided before anything can write the settings record; branch condition 46
		// later saves defaults when this is true.
		mFirstRun = Toolkit.readRecordByteArray(RECORD_STORE_NAME_SETTINGS) == null;

		//Set music if needed
		mCurrentMusic = -1;
			
		// Load the saved settings
		loadSettings();
		
		// The loop loads every step at once, so later group 5 loadNext calls find loading complete
		// and only run engine updates.
		mGameStates = new GameStates();

		while(!mGameStates.isLoadingComplete()) {
			mGameStates.loadNext();
		}
		mGameStates.playGame(ResourceIDs.FARM);
	}

	/**
	 * Drops all cached strings and tells the UI script and game states so text is fetched again in
	 * the new language; clearing mMenuResourcesLoaded makes groups 0 and 5 report loading steps
	 * again, so the menus are rebuilt.
	 */
	private void changeLanguage()
	{
		TextStore.getInstance().freeAllStrings(true);
		UiScript.languageChanged();
		if ( mGameStates != null )
			mGameStates.languageChanged();
		
		mMenuResourcesLoaded = false;
	}

	private void createCheatBox()
	{
	}

	/**
	 * Draw function.
	 */

	private void drawMenuBackground(int state) {
		// The state argument is ignored; every menu gets the same full-screen white fill.
		IRenderingPlatform renderer = Toolkit.getRenderingPlatform();
		// White background screen for menus
		renderer.setColor(0xffffff);
		renderer.fillRect( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
	}


	private void drawTitleScreen(Graphics g)
	{
		//White background
		IRenderingPlatform renderer = Toolkit.getRenderingPlatform();
		renderer.setColor(0xffffff);
		renderer.fillRect( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		// Shifting right by one halves the screen size, so the title sprite is drawn at the
		// centre.
		mTitleSplash.draw(Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
	}



	/**
	 * Covers the screen with color at an opacity that grows with counter: alpha is 255 * counter /
	 * duration, so counter 100 of duration 400 gives 63 and counter 400 gives 255.
	 */
	private void fadeToColor(int color, int counter, int duration, Graphics g)
	{
		//Dimensions
		int width = Toolkit.getScreenWidth();
		int height = Toolkit.getScreenHeight();
		//Drawing
		IRenderingPlatform renderer = Toolkit.getRenderingPlatform();
		// The clip is reset to the whole screen so that edge tiles running past it are cut off.
		renderer.setClip(0,0, width, height);

		//Transparency for color mixing
		int alpha = 255 *  counter / duration;
		// Puts alpha in the top byte and keeps only the low 24 RGB bits of the color.
		int colorwithalpha = alpha << 24 |  color & 0x00FFFFFF;  
		renderer.setColorARGB(colorwithalpha);

		// Tiles are a quarter of each side plus the remainder; width 482 gives boxWidth 120 and
		// step 122, so columns start at 0, 122, 244 and 366 and the last reaches past the edge
		// into the clip.
		int boxWidth = width >> 2;
		int stepX = boxWidth + (width % boxWidth);
		int boxHeight = height >> 2;
		int stepY = boxHeight + (height % boxHeight);

		//Drawing semi-transparent box over the whole screen
		for ( int y = 0; y < height ; y += stepY )
		{
			for ( int x = 0; x < width ; x += stepX )
			{
				renderer.fillRect(x, y, stepX, stepY );	
			}
		}
		//Back to default color
		renderer.setColorARGB( (0xFF)<<24 | color & 0x00FFFFFF);
	}



	private void freeCheatBox()
	{
	}

	/**
	 * Drops the blink font and clears the loaded flag so the next group 0 or 5 load runs again.
	 */
	private void freeMenuResources()
	{
		//Fonts
		mMenuBlinkFont = null;
		//Menu resources
		mMenuResourcesLoaded = false;
	}


	/**
	 * Sets up the main-menu object: picks the tablet or phone layout, fills the high-score item,
	 * adds the weather-effects switch to item 5 and sets the menu sounds.
	 */
	private void initIPhoneMainMenus() {


		// Only the first call frees the old resources, because the flag is set right after.
		if(mIPhoneMenus != null && !mIPhoneMenuOrPause)
			mIPhoneMenus.freeResources();
		mIPhoneMenuOrPause = true;
		// Icons
		int[] iconDefs = new int[] {ResourceIDs.ANM_IPHONE_MENU_BUTTON_IDLE, ResourceIDs.ANM_IPHONE_MENU_BUTTON_HIGHLIGHT };
		int[] selectedIconDefs = new int[] { ResourceIDs.ANM_IPHONE_MENU_BUTTON_IDLE_GOLD, ResourceIDs.ANM_IPHONE_MENU_BUTTON_HIGHLIGHT_GOLD};

		// Create font for items
		ImageFont[] itemFonts = new ImageFont[] {
				Fonts.getHeavy1(), 
				Fonts.getHeavy1(),
				Fonts.getHeavy1(), 
				Fonts.getHeavy1(), 
				Fonts.getHeavy1(),
				Fonts.getHeavy1()
		};

		// Create font for messageboxes
		ImageFont[] messageBoxFonts = new ImageFont[] {Fonts.getLight(), Fonts.getHeavy1() };
		// Four -2 values passed as the high-score parameters for both layouts.
		int[] highScoresParams = new int[]{-2,-2,-2,-2};
		String[] highScoresLabels = new String[] {TextStore.getInstance().get(30),TextStore.getInstance().get(-2),TextStore.getInstance().get(-2),TextStore.getInstance().get(-2)};
		//Code for tablet
		if (Utils.isTablet())
			mIPhoneMenus.initMainMenus(ResourceIDs.ANM_IPHONE_MAIN_MENU_LAYOUT03, ResourceIDs.ANM_IPHONE_MAIN_MENU_LAYOUT03,-1, -1, ResourceIDs.ANM_IPHONE_MAIN_MENU_BUTTONS01, ResourceIDs.ANM_IPHONE_LOGO_EN, ResourceIDs.ANM_IPHONE_TEXT_SCREEN_LAYOUT, iconDefs, selectedIconDefs, ResourceIDs.ANM_NINE_SLICE_BG_BLACK, messageBoxFonts, itemFonts,highScoresParams,ResourceIDs.ANM_IPHONE_TEXT_SCROLLING_ICON,ResourceIDs.ANM_IPHONE_TEXT_SCROLLING_BAR);
		//code for phone
		else
			mIPhoneMenus.initMainMenus(ResourceIDs.ANM_IPHONE_MAIN_MENU_LAYOUT02, ResourceIDs.ANM_IPHONE_MAIN_MENU_LAYOUT02,-1, -1, ResourceIDs.ANM_IPHONE_MAIN_MENU_BUTTONS01, ResourceIDs.ANM_IPHONE_LOGO_EN, ResourceIDs.ANM_IPHONE_TEXT_SCREEN_LAYOUT, iconDefs, selectedIconDefs, ResourceIDs.ANM_NINE_SLICE_BG_BLACK, messageBoxFonts, itemFonts,highScoresParams,ResourceIDs.ANM_IPHONE_TEXT_SCROLLING_ICON,ResourceIDs.ANM_IPHONE_TEXT_SCROLLING_BAR);

		// Only the first high-score label, text 30, is set on menu item 2.
		mIPhoneMenus.setMenuItem(2, highScoresLabels[0], 3, 1, null, -1, -1,null,null);

		// Volumes fold to 0 for off and 1 for any nonzero level.
		int musicValue = Toolkit.getMusicVolume() == 0 ? 0 : 1;
		int sfxValue = Toolkit.getSoundEffectVolume() == 0 ? 0 : 1;

		int[] state = new int[]{16, 17};
		String[] title = new String[]{Toolkit.getText(TextIDs.TID_GEN_ON), Toolkit.getText(TextIDs.TID_GEN_OFF)};
		String[] labels = new String[]{Toolkit.getText(TextIDs.TID_GEN_PLEASE_CONFIRM), Toolkit.getText(TextIDs.TID_GEN_RESET_GAME_CONFIRMATION)};

		mIPhoneMenus.setMenuItem(5, TextIDs.TID_GEN_ABOUT_TEXT_2_DC);
		// The switch index follows the order of the title array: 0 is the ON text, 1 is the OFF
		// text.
		int index = RpgEngine.getWeatherEffectsEnabled() ? 0 : 1;
		// Event 104 is what logicUpdate answers by saving settings, so toggling weather effects is
		// persisted at once.
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(TextIDs.TID_WEATHER_EFFECTS), 104, 3, title, -1, index, null, null);
		mIPhoneMenus.setSounds(0, 3);

	}

	private void initIPhonePauseMenus() {

	}

	/**
	 * True when the settings record was missing at construction.
	 */
	public static boolean isFirstRun() {
		return mFirstRun;
	}

	/**
	 * Decides per state whether a menu item is built; any state or index not listed below counts
	 * as visible.
	 */
	private boolean isMenuItemVisible( int state, int index )
	{
		String[][] languages = Toolkit.getLanguageDescriptions();
		int languageCount = languages.length;

		switch (state) {
		case 0: // Main menu
			switch (index) {
			case 0:
				// License manager stuff
				return mLicenseManager.getLicenseManagerMenuItemLabel() != null ? true : false;
			case 1:
				return false;
			case 4:
				return false;
			case 5:
				return false;
			case 7:
				return false;
			case 8:
				return false;
			case 10:
				return false;
			case 12:
				return false;
			}
			break;

		case 4:
			switch (index) {
			case 0:
				return true;
			case 1:
				return false;
			case 2:
				return false;
			case 3:
				return false;
			case 4:
				// The language item appears only when more than one language exists.
				return languageCount > 1 ? true : false;
			}
			break;

		case 10:
			switch ( index )
			{
			case 1 : return true;
			case 2 : return false;
			case 3 : return false;
			case 4 : return false;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Menu styles 4 and 5 count as text boxes; drawMenu and menuSetSize size and paint them
	 * differently.
	 */
	private boolean isTextBox( MenuObject menu )
	{
		if ( menu.getStyle() == 4 
				|| menu.getStyle() == 5 ) 
		{
			return true;
		}
		return false;
	}


	private void loadIntroScreens()
	{
	}

	/**
	 * Does its work only on step 0 and only once until freeMenuResources or changeLanguage clears
	 * the flag.
	 */
	private void loadMenuResources(int index)
	{	
		if ( index == 0 
				&& !mMenuResourcesLoaded 
				)
		{
			// Heavy1 is set first so it stays as the blink font if building the red-on-black
			// system font throws IOException; the loaded flag is set either way.
			mMenuBlinkFont = Fonts.getHeavy1();
			try{
				//Change font to colored for blinking effect
				Font fontNormal = Font.getFont( 0, 1, 0 );
				mMenuBlinkFont = new ImageFont( null, null, fontNormal, 0xFF0000, 0x000000 );
			}catch( IOException e )
			{}
			//Resources ready
			mMenuResourcesLoaded = true;
		}
	}

	/**
	 * Language comes first from toolkit property 7, else 0 when only one language exists, else
	 * stays undefined; a saved record then overrides all of these.
	 */
	private void loadSettings() {
		//Get count
		int languageCount = Toolkit.getLanguageDescriptions().length;
		//If selected language is specified, no need to query record store ( default language )
		if ( Toolkit.getToolkitProperty( 7 ) != null ) {
			mSelectedLanguage = Toolkit.getSelectedLanguageIndex();	
		} else {
			//If language count is one, no need to make record store
			if ( languageCount == 1 ) {
				mSelectedLanguage = 0;
			}
		}

		//Load settings
		TorneDorByteArray array = Toolkit.readRecordByteArray( RECORD_STORE_NAME_SETTINGS );
		// Reads the version header and then the language byte, music volume byte and weather flag,
		// the order saveSettings writes them.
		if ( array != null ) {
			try {
				RMSVersion.loadRecordStore( array, RECORD_STORE_NAME_SETTINGS );
				mSelectedLanguage = array.readUnsignedByte();
				languageCount = Toolkit.getLanguageDescriptions().length;
				// Out-of-range values fall back to 0; a saved undefined language (-1 written as a
				// byte) reads back as 255 and becomes 0.
				if ( mSelectedLanguage < 0 || mSelectedLanguage >= languageCount ) {
					mSelectedLanguage= 0;
				}
				mApplicationControl.setLanguage( mSelectedLanguage );
				// music
				Toolkit.setMusicVolume( array.readUnsignedByte() );
				RpgEngine.setWeatherEffectsEnabled( array.readBoolean() );
			} catch ( EOFException e ) {
			}
		} else {
			// default settings
			setSoundsEnabled(true);
			// Without a record, defaults are music volume 3 and weather effects on.
			RpgEngine.setWeatherEffectsEnabled( true );
		}

	}

	private void loadTitleScreen()
	{
		mTitleSplash = new SpriteObject( ResourceIDs.ANM_IPHONE_TITLESCREEN ); 
		mTitleSplash.setLooping(1);
	}

	private void preloadSounds() {
		Toolkit.preloadSound(0);
		Toolkit.preloadSound(3);
	}

	/**
	 * Clears saved game progress; the settings record is left as it is.
	 */
	private void resetGame()
	{
		mGameStates.clearRecordStore();
		Toolkit.writeRecordByteArray( RECORD_STORE_NAME, null,1);
	}

	private void saveSettings()
	{
		// The version header must come first and the fields in the order loadSettings reads them.
		TorneDorByteArray array = TorneDorByteArray.createByteArrayForWriting();
		RMSVersion.saveRecordstore(array, RECORD_STORE_NAME_SETTINGS);
		array.writeByte( mSelectedLanguage );
		array.writeByte( Toolkit.getMusicVolume() );
		array.writeBoolean( RpgEngine.getWeatherEffectsEnabled() );
		Toolkit.writeRecordByteArray( RECORD_STORE_NAME_SETTINGS, array,1 );
	}
	/**
	 * On sets music volume 3 and off sets 0; the rest of the code treats any nonzero volume as on.
	 */
	private void setSoundsEnabled( boolean enable )
	{
		boolean soundsOff = Toolkit.getMusicVolume() == 0;
		Toolkit.setMusicVolume( enable ? 3 : 0 );
	}
	
	/** Performs music updates for all game states */
	public static void updateMusic() {
		int newMusic = -1;
		switch (mCurrentState) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 5:
		case 31:
		case 44:
		case 46:{
			mCurrentMusic = -1;
			Toolkit.stopMusic();

			return;
		}
		case 22:
		case 33:{
			if ( TutorialFlow.isTutorialOver() ) {
				newMusic = -1;
			} else {
				newMusic = -1;
			}
			break;
		}

		}
		// With newToolMusic fixed at 0, a newMusic of -1 always becomes 0, so the stopMusic branch
		// below is reached only if newMusic is already nonzero.
		int newToolMusic = 0;
		if ( newToolMusic == -1 
				|| newMusic == -1 )
		{
			newMusic = newToolMusic;
		}

		boolean musicAllowed = true;
		// Music is blocked only when the block flag is on and the tutorial is over.
		if ( (DCvDollars.isMusicBlocked())
				&& TutorialFlow.isTutorialOver() ) 
		{
			musicAllowed = false;
		}
		
		if ( newMusic == -1 )
		{
			Toolkit.stopMusic();
		}
		else
		{
			// Playback starts only on a track change, so calling this every frame doesn't restart
			// the song.
			if ( newMusic != mCurrentMusic 
					&& musicAllowed )
			{
				System.out.println("updateMusic$playMusic");
				Toolkit.playMusic( newMusic, 0xffffffff );
			}
		}
		mCurrentMusic = newMusic;
		// Leaving -1 when blocked makes the next allowed call start the track again.
		if ( !musicAllowed )
		{
			mCurrentMusic = -1;
		}
	}

	// METHODS COMING FROM FLOWHANDLER - BEGIN
	public void SaveGameOnHardExit(){
		// The hard-exit save is passed to GameStates only once it exists.
		if(mGameStates != null)
			mGameStates.SaveGameOnHardExit();
	}

	public void controllerActivated()
    {
    }

    /**
     * Controller input is turned into key events, so it reaches the game through keyEventOccurred.
     */
    public void controllerEventOccurred( int eventID, int deviceID, int param1, int param2, int param3, int param4 )
    {
        Toolkit.translateControllerEventToKeyEvent(param1, param2, param3, param4);
    }
	
	public void doDraw(int state, Graphics g) {
		// The frame's Graphics is bound to the renderer first so every renderer call below draws
		// into it.
		IRenderingPlatform renderer = Toolkit.getRenderingPlatform();
		renderer.setGraphicsContext(g);
		switch ( state )
		{
		case 15:
		{
			//White background screen for the logo
			renderer.setColor(0xffffff);
			renderer.fillRect( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

			// The logo is drawn at the screen centre on white.
			mTorneDorLogo.draw(Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
			break;
		}
		case 16:
		case 17:
		case 18:
		case 23:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		{
			//Black background
			renderer.setColor( EXIT_GAME_COLOR );
			renderer.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );
			break; 
		}
		case 19:
		case 20:
		case 21:
		case 24:
		case 25:
		{
			// License manager states draw their own screens over the menu background.
			drawMenuBackground(state);
			mLicenseManager.doDraw(g);
			break; 
		}
		case 22: 
		{
			// Gesture visuals are drawn after the game so they appear above it.
			mGameStates.doDraw(renderer);
			GestureBlackBox.getInstance().draw();

			break;
		}
		// State 32 draws the game and then runs into the state 31 branch, which fills the screen
		// white and draws the main menus.
		case 32:{
			mGameStates.doDraw( renderer );
			// falls through
		}case 31:{
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			mIPhoneMenus.doDraw(g);

			break;
		}
		case 33:{
			if ( mIntroAnimation != null )
				mIntroAnimation.draw( Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1 );	
			break;
		}
		}
	
		// Cheat and debug overlays are drawn last, after every state, so they are on top.
		Cheat.doDraw( g, Fonts.getHeavy1() );
		UiDebug.getInstance().doDraw(Toolkit.getRenderingPlatform());
		return;

	
	}


	public void drawLoadingScreen( Graphics g, int state ){
		IRenderingPlatform renderer = Toolkit.getRenderingPlatform();
		renderer.setGraphicsContext(g);

		// Drawing is left to LoadingScreen with the current state.
		LoadingScreen.doDraw( renderer, true, state );
	}


	public void drawMenu(int state, Graphics g, MenuObject menu) {

		// Text boxes and other menus both get a white full-screen fill before the menu draws
		// itself.
		if ( isTextBox( menu ) )
		{
			//White background
			IRenderingPlatform renderer = Toolkit.getRenderingPlatform();
			renderer.setColor(0xffffff);
			renderer.fillRect( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		}
		else
		{
			drawMenuBackground(state);
		}
		menu.doDraw(g);
	}

	/**
	 * Bit 0 of transitionID reverses the fade: when set, alpha follows duration - counter; with
	 * duration 400 and counter 100 that is 191 instead of 63.
	 */
	public void drawPostLoadingScreenTransition(int transitionID, int stateSrc, int stateDst,int counter, Graphics g) {
		//Fade from black or white
		boolean fade = ( transitionID & 1 ) != 0;
		//Ultimate duration transition
		int duration = getLoadingScreenTransitionDuration( transitionID, stateSrc, stateDst );

		//Transition
		if ( fade )
		{
			fadeToColor( LOADING_SCREEN_BG_COLOR, duration - counter, duration, g );
		}
		else
		{
			// A transition from state -1 fades with white; all others use the loading-screen
			// color.
			if ( stateSrc == -1 )
			{
				fadeToColor( 0xFFFFFF, counter, duration, g );	
			}
			else
			{
				fadeToColor( LOADING_SCREEN_BG_COLOR, counter, duration, g );
			}
		}

		return;
	}
	/**
	 * Bit 1 picks the color (green, or white when coming from state -1; white when clear), state
	 * 30 as destination forces EXIT_GAME_COLOR, and bit 0 reverses the fade as in the
	 * loading-screen version.
	 */
	public void drawPostStateTransition(int transitionID, int stateSrc, int stateDst,int counter, Graphics g, MenuObject menu) {

		//Fade from black or white
		boolean fade = ( transitionID & 1 ) != 0;
		//When to fade color
		boolean fadeOverGame = ( transitionID & 2 ) != 0;

		//Ultimate duration transition
		int duration = getStateTransitionDuration( transitionID, stateSrc, stateDst );
		//Transition
		int color = 0;

		//Transitions to game use green.
		if ( fadeOverGame )
		{
			//Exception when starting game
			if ( stateSrc == -1 )
			{
				color = 0xffffff;
			}
			else
			{
				color = 0x00FF00;	
			}
		}
		else
		{
			color = 0xFFFFFF;
		}
		//Exception from black to exit game
		if ( stateDst == 30 )
		{
			color = EXIT_GAME_COLOR;
		}
		//Draw effects
		if ( fade )
		{
			fadeToColor( color, duration - counter, duration, g );
		}
		else
		{
			fadeToColor( color, counter, duration, g );
		}

		return;
	}
	/**
	 * Answers the framework's numbered branch tests; 38 and 39 also move the license manager to a
	 * new state, and unknown IDs give false.
	 */
	public boolean evaluateBranchCondition(int functionID) {
		boolean result = false;

		switch (functionID) {
		case 34:
		{
			result = mSelectedLanguage == LANGUAGE_UNDEFINED;
			break;
		}
		case 35:
		{
			result = mLicenseManagerAppStarted;
			break;
		}
		case 36:
		{
			result = true;
			break;
		}
		case 37:
		{
			result = false;
			break;
		}
		case 38: {
			result = mLicenseManager.setState(3);
			break;
		}
		case 39: {
			result = mLicenseManager.setState(5);
			break;
		}
		case 40:
		case 41:
		case 42:
		{
			result = false;
			break;
		}
		case 43:
		case 44:
		case 45:
		{
			result = true;
			break;
		}
		case 46: {
			Toolkit.readRecordByteArray( RECORD_STORE_NAME_SETTINGS );
			//Store default settings on first launch
			if ( mFirstRun ) {
				saveSettings();
			}
			result = true;
			break;
		}
		case 47: {
			// With SHOW_STARTUP_SPLASH_SEQUENCE false the loading screen isn't loaded here, and
			// the result is false either way.
			if ( SHOW_STARTUP_SPLASH_SEQUENCE ) {
				LoadingScreen.load();
			}
			result = false;
			break;
		}
		case 48: {
			result = true;
			break;
		}
		default: {
			result = false;
			break;
		}
		}
		return result;
	}


	/**
	 * Handles menu actions; mCurrentMenu must already be set by switchState for the actions that
	 * read it.
	 */
	public void eventOccurred(int state, int action) {
		switch ( action ) {
		case 8:
		{
			mGameStates.continueGame();
			break;
		}
		case 9:
		case 13: {
			// Action 13 reads switch item 0 and action 9 reads item 1, the same items processMenu
			// fills with the sound value for states 4 and 10.
			int index = action == 13 ? 0 : 1;
			boolean soundsOn = mCurrentMenu.getItemIntValue( index ) != 0;
			setSoundsEnabled( soundsOn );
			// Plays sound 3 as feedback after the sound setting changes.
			Toolkit.playMusic( 3, 1 );
			saveSettings();
			break;
		}
		// Each of these actions wipes saved progress and sends the main menus to their state 5.
		case 10:
		case 11:
		case 12:
		case 14:
		case 15:
		case 16:
		case 18:
			resetGame();
			mIPhoneMenus.setNextState(5);
			break;
		case 17: {
			// The chosen item index is the language index; the language is applied and saved only
			// when it differs from the current one.
			mSelectedLanguage = mCurrentMenu.getSelectedItem();
			//Set if changed
			if ( mSelectedLanguage != Toolkit.getSelectedLanguageIndex() ) {
				mApplicationControl.setLanguage( mSelectedLanguage );
				saveSettings();
				changeLanguage();
			}
			break;
		}
		case 20: 
			setSoundsEnabled( true );
			break;
		case 21: 
			setSoundsEnabled( false );
			break;
		//Save settings to keep language
		case 22:
			mSelectedLanguage = mCurrentMenu.getSelectedItem(); 
			mApplicationControl.setLanguage( mSelectedLanguage );
			saveSettings();
			changeLanguage();
			break;
		default:
			break;
		}

	}

	public int getDavinciLoadingPercentage(int basic) {
		// Always 75, whatever is passed.
		return 75;
	}

	public int getLoadingScreenTransitionDuration(int transitionID, int stateSrc,int stateDst) {

		return 0;
	}

	/**
	 * Tells the framework how many loadStateGroup steps each group needs; groups not listed need
	 * none.
	 */
	public int getStateGroupLoadingCount(int group) {
		int loadingCount = 0;
		switch (group) {
		case 0:
		{
			// One step while menu resources are missing, none once they are loaded.
			loadingCount = mMenuResourcesLoaded ? 0 : 1;
			break;
		}
		case 2:
		{
			loadingCount = 0;
			break;
		}
		case 3:
		{
			loadingCount = 3;
			break;
		}
		case 4:
		{
			// Twenty steps are counted, though loadStateGroup acts only on steps 0 to 4.
			loadingCount = 20;
			break;
		}
		case 5:
		{
			// With a menu load count of 10 this gives 310 steps: 0 to 299 feed GameStates, 300
			// finishes it and loads menu part 0, and 301 to 309 load menu parts 1 to 9.
			loadingCount = mMenuResourcesLoaded ? 0 : mIPhoneMenus.getLoadingCount() + GAMESTATES_LOADING_STEPS;
			break;
		}
		}
		return loadingCount;
	}

	/**
	 * States 16, 17, 18, 21 and 29 get 100 loading steps; loadState acts only on index 1 of them.
	 */
	public int getStateLoadingCount(int state) {
		int loadingCount = 0;
		switch (state) {
		case 16:
		case 17:
		case 18:
		case 21:
		case 29:	{
			loadingCount = 100;
			break;
		}
		}
		return loadingCount;
	}

	public int getStateTransitionDuration(int transitionID, int stateSrc,
			int stateDst) {
		return 0;
	}
	public boolean isChildGroup(int group, int childGroup) {
		// Group 1 counts as related to every group, in either role.
		return childGroup == 1 || group == 1;
	}

	/**
	 * The language menu (state 9) is skipped when only one language exists, and state 10 never
	 * needs a menu.
	 */
	public boolean isMenuNeeded(int state) {
		boolean result = true;
		switch ( state )
		{
		case 9:
		{
			String [][] languages = Toolkit.getLanguageDescriptions();
			//If language count is one, language menu is omitted
			if ( languages.length == 1 )
			{
				result = false;
			}
			break;
		}
		case 10: {
			result = false;
			break;
		}
		}
		return result;
	}
	
	/**
	 * allowEvent is true for fire with keyEvent 0 or for the select soft key with keyEvent 3;
	 * states 15 and 33 use it to skip their animation.
	 */
	public void keyEventOccurred(int state, int keyCode, int keyEvent ) {
		int gameAction = Toolkit.getToolkitGameAction( keyCode );

		//Allow fire action when key is pressed
		boolean allowEvent = keyEvent == 0
		&& gameAction == Toolkit.GAME_ACTION_FIRE;
		//Default software keys
		boolean isLeftSoftKey = keyEvent == 3
		&& Toolkit.getSoftKeyType( keyCode ) == Toolkit.SOFT_KEY_TYPE_SELECT;
		//Same as select
		allowEvent |= isLeftSoftKey;

		switch ( state )
		{
		case 7:
		{
			//Check for back; exit game
			if ( keyEvent == 3
					&& keyCode == 6 )
			{
				TorneDorMIDlet.getInstance().m_exitApplication = true;
			}
			break;
		}
		//Select language
		case 8:
		{
			if ( keyEvent == 0
					&& ( gameAction == Toolkit.GAME_ACTION_UP
					|| gameAction == Toolkit.GAME_ACTION_DOWN ) )
			{
				// Moving up or down in the language list puts the selected language's second
				// description column on soft key 0.
				int selectedItem 	= mCurrentMenu.getSelectedItem();
				//Set softkeys
				Toolkit.setSoftKeyLabel( 0, Toolkit.getLanguageDescriptions()[selectedItem][1] );
			}

			//Back; exit game
			if ( keyEvent == 3
					&& keyCode == 6 )
			{
				TorneDorMIDlet.getInstance().m_exitApplication = true;
			}
			break;
		}
		case 15:
		{
			if ( allowEvent )
			{
				mSkipSplash = true;
			}
			//Back; exit game
			if ( keyEvent == 3
					&& keyCode == 6 )
			{
				TorneDorMIDlet.getInstance().m_exitApplication = true;
			}
			break;
		}
		case 16:
		case 17:
		case 18:
		case 22:
		case 23:
		case 26:
		case 27:
		case 28:
		case 29:{
			// Gameplay and black-screen states pass keys to GameStates along with the game action.
			mGameStates.keyEventOccurred(keyCode, keyEvent, gameAction);
			break;
		}
		case 19:
		case 20:
		case 21:
		case 24:
		case 25:{
			mLicenseManager.keyEventOccurred(keyCode, keyEvent);
			break;
		}
		case 31:
		case 32:{
			mIPhoneMenus.keyEventOccurred(keyCode, keyEvent, gameAction);
			break;
		}
		case 33:{
			if ( allowEvent )
			{
				mSkipSplash = true;
			}
			break;
		}
		}
	}
	/**
	 * Keys with modifiers are handled only in state 22.
	 */
	public void keyEventOccurred(int state, int keyCode, int keyEvent, int modifiers, char[] modifiedKeys)
	{
		switch ( state )
		{
		case 22:
		{
			//Process keys
			mGameStates.keyEventOccurred( state, keyCode, keyEvent, modifiers, modifiedKeys );
			break;
		}
		}

	}

	public void licenseManagerActivated() {
		// Picked up by the next logicUpdate, which clears it and returns state 0.
		mLicenseManagerActivated = true;
	}
	/**
	 * On step 1 of the listed states the license manager moves to state 4 and rebuilds its menus.
	 */
	public void loadState(int state, int index) {

		switch (state) {
		case 16:
		case 17:
		case 18:
		case 21:
		{
			if ( index == 1 )
			{
				mLicenseManager.setState( 4 );
				mLicenseManager.initMenus();
			}
			break;
		}
		}

	}
	/**
	 * Runs one loading step; count runs from 0 to one less than getStateGroupLoadingCount for the
	 * group.
	 */
	public void loadStateGroup(int group, int count) {
		switch (group) {
		case 0:
		{
			loadMenuResources( count );
			break;
		}
		case 2: 
		{
			// Steps below GameStates' own count load that part; later steps do nothing.
			int loadingCount = mGameStates.getLoadingCount();
			if (  count < loadingCount )
			{
				mGameStates.load(count);
			}
			else 
			{
				count -= loadingCount;
			}
			break;
		}
		case 3:
		{
			// License menus are built on the first step, and only if the license manager started.
			if ( count == 0 && mLicenseManagerAppStarted )
			{
				mLicenseManager.initMenus();
			}
			break;
		}
		case 4:
		{
			//Load logo
			if ( count == 0 ){
				mTorneDorLogo = new SpriteObject( ResourceIDs.ANM_TORNEDOR_SPLASH );
				mTorneDorLogo.setLooping(1);				
			}
			else if ( count == 1 ) {
				loadTitleScreen();
			}
			else if ( count == 2) {
				preloadSounds();
			}
			else if(count == 3) {
				//Loading screen
				LoadingScreen.load(); 
			}
			else if ( count == 4 ) {
				mIntroAnimation = new SpriteObject( ResourceIDs.ANM_INTRO_FINAL );
				mIntroAnimation.setLooping(1);
			}
			break;
		}
		case 5:{

			if(count < GAMESTATES_LOADING_STEPS){
				// Each step loads one more part of GameStates; once loading is complete, further
				// steps advance the engine by 20 while it is still loading.
				if(!mGameStates.isLoadingComplete()){ //gameStates loading happens here
					mGameStates.loadNext();
					if(mGameStates.isLoadingComplete()){
					}
				}else{
					if(mGameStates.isLoadingEngine())
					{
						mGameStates.logicUpdate(20);
					}
				}
			}

			// Step 300 finishes any remaining loading at once, so the menus get a complete game
			// and a valid player.
			if(count == GAMESTATES_LOADING_STEPS)
			{
				initIPhoneMainMenus();
				while(!mGameStates.isLoadingComplete())
				{
					mGameStates.loadNext();
				}
				while(mGameStates.isLoadingEngine())
				{
					mGameStates.logicUpdate(20);
				}
			
				//While main game menu is loading need to switch mGameState to MainMenu to hide game hud
				mGameStates.enableHud(false);
				//Menu requires player reference
				mIPhoneMenus.setPlayer(mGameStates.getUser().getPlayer());

			}
			// Menu parts are loaded from index 0, starting at step 300.
			if(count >= GAMESTATES_LOADING_STEPS)
				mIPhoneMenus.load(count - GAMESTATES_LOADING_STEPS);

			// Setting the flag on every step makes group 5 report zero steps after this load.
			mMenuResourcesLoaded = true;

			break;
		}
		}
	}
	/**
	 * Returns the framework's next-state code: -1 by default, a state number, or -2 or -3 when a
	 * splash, intro or license screen ends.
	 */
	public int logicUpdate(int state, int counter) {
		//Restart demo timer
		if ( !mDemoTimerEnabled )
		{
			// The timer is held back every frame unless gameplay has enabled it.
			TorneDorMIDlet.skipTimer();
		}

		//Process events
		int nextState = -1;


		//License app. on the fly - when it has finished its job
		if ( mLicenseManagerActivated )
		{
			mLicenseManagerActivated = false;
			nextState = 0;
		}
		else
		{	
			// A pending pause is handled once: the music is refreshed and the upsell prompt is
			// requested.
			if ( mPauseEventScheduled )
			{
				mPauseEventScheduled = false;
				updateMusic();
				UpsellPrompt.getInstance().changeState( UpsellPrompt.STATE_REQUESTED );
			}
			UiDebug.getInstance().logicUpdate( counter );
			//Logic
			switch ( state )
			{
			case 15:
			{
				//Animate logo until finished or skipped
				if ( mSkipSplash == false && !mTorneDorLogo.isFinishedAnimation() ){
					mTorneDorLogo.logicUpdate( counter );
					break;
				}
				mSkipSplash = false;
				return -2;
			}
			//Notify license manager to perform logic update on the fly
			case 19:
			case 20:
			case 21:
			case 24:
			case 25:
			{
				int licenseManagerState = mLicenseManager.logicUpdate( counter );

				// A nonzero license result ends the screen; the trial flag is recomputed, and
				// state 21 returns -3 while the others return -2.
				if ( licenseManagerState != 0 )
				{
					mFreeTrialMode = (licenseManagerState == 4) ? true : false;
					return ( state == 21 ) ? -3 : -2;
				}
				break;
			}
			case 22: {

				// Presetting track 0 makes updateMusic find the track unchanged, so it doesn't
				// call playMusic again each frame.
				mCurrentMusic = 0;
				updateMusic();
				GestureBlackBox.getInstance().logicUpdate(counter);
				int gameResult = mGameStates.logicUpdate( counter );
				int upsellResult = UpsellPrompt.getInstance().logicUpdate( counter, mGameStates.mState, ToolBox.smSelectedTool );
				
				// Only the fortune-shop event from the upsell prompt is passed on to GameStates.
				if ( upsellResult == UiScript.EVENT_FORTUNE_SHOP ) {
					mGameStates.changeStateOnUIEvent(upsellResult);
				}
				if(TutorialFlow.isTutorialOver() && mCurrentMusic == -1) {
					updateMusic();
				}
				mGameStates.saveUpdate(counter);
				
				// Returning to the main menu leads to state 7, after an interstitial ad is enabled
				// if playVideoAd allows one.
				if ( gameResult == GameStates.EVENT_RETURN_TO_MAIN_MENU )
				{
					if ( Utils.playVideoAd() )
					{
						DCvDollars.resetInterstitialAdTimer = true;
						DCvDollars.adMarvelActivity.enableInterstitalAd("YOUR_AD_ZONE_ID");
					}
					return 7;
				}
				if ( gameResult == GameStates.EVENT_COMPLETED )
				{
					return -2;
				}
				break;
			}
			case 31:
			case 32:{
				GestureBlackBox.getInstance().logicUpdate(counter);
				// Menu responses: 200 changes language to response[1] and skips this frame's
				// engine update; 105, 101, 104 and 202 save and keep updating; 201 is ignored; any
				// other code is returned as the next state.
				int[] response = mIPhoneMenus.logicUpdate(counter);
				if(response != null){
					if(response[0] == 200){
						mSelectedLanguage = response[1];
						//Set if changed
						if ( mSelectedLanguage != Toolkit.getSelectedLanguageIndex() ) {
							mApplicationControl.setLanguage( mSelectedLanguage );
							saveSettings();
							changeLanguage();
							Toolkit.forceSave();
						}
						break;
					}
					else if(response[0] == 105){
						mCurrentMusic = -1;
						updateMusic();
						Toolkit.forceSave();
						saveSettings();
					}
					else if (response[0] == 101 
						|| response[0] == 104){
						saveSettings();
					}
				 	else if(response[0] == 202){
				 		mGameStates.savePoint(true);
					}
					else if(response[0] != 201){
						// Response 3 starts the game from the menu, so the HUD hidden during menu
						// loading is shown again.
						if(response[0] == 3){
							DCvDollars.launchGameFromMenu = true;
							mGameStates.enableHud(true);
						}
						return response[0];
					}
				}
				//Engine update
				mGameStates.logicUpdate(counter);

				break;
			}
			case 33:{
				//Animate only if video not passed
				if ( mSkipSplash == false && !mIntroAnimation.isFinishedAnimation() ){
					mIntroAnimation.logicUpdate( counter );
					break;
				}
				mSkipSplash = false;
				return -2;
			}
			}
			nextState = -1;
		}
		return nextState;
	}
	
	public void menuSetInputItem(int state, MenuObject menu, int id, int script, String text, String icon, SpriteObject sprite, Image[] images, int fontIndex, int highlightFontIndex)
	{
		//Apply label via sprite
		if ( sprite != null )
		{
			// Sprite-based labels take priority; the image array is used only when no sprite is
			// given.
			menu.setInputItemDvc( id, script, text, icon, sprite, fontIndex, highlightFontIndex );	
		}
		else
		{
			menu.setInputItem( id, script, text, icon, images, fontIndex, highlightFontIndex );	
		}
	}


	public void menuSetItem(int state, MenuObject menu, int id, int script,
			String text, SpriteObject sprite, Image[] images, int fontIndex) {

		// Hidden items aren't added to the menu at all.
		if ( isMenuItemVisible( state, id ) )
		{
			//Apply label via sprite
			if ( sprite != null )
			{
				menu.setItemDvc( id, script, text, sprite, fontIndex );
			}
			else
			{
				menu.setItem( id, script, text, images, fontIndex );	
			}
			//Apply blink font
			if ( state == 0
					&& USE_VOLUME_SLIDERS
					)
			{
				menu.setItemBlink( id, new int[]{ 300, 300, 300, 300, 1000, 300 } );
				menu.setMenuItemFont( id, mMenuBlinkFont );
			}
		}
	}


	public void menuSetScreen(int state, MenuObject menu, int itemCount, int itemsPerScreen, int flags) {
		// Language states show the whole language list on one screen, with style 22 in state 8 and
		// 17 in state 9, filled from the first description column.
		if (  state == 8
				|| state == 9 )
		{
			String [][] languages = Toolkit.getLanguageDescriptions();
			menu.setScreen( itemCount, languages.length, flags );
			int itemStyle = state == 8 ? 22 : 17;
			//Preset language list
			for ( int i = 0; i < languages.length; ++ i )
			{
				menu.setItem( i, 0, languages[ i ][ 0 ], null, itemStyle );
			}
		}
		else
		{
			menu.setScreen( itemCount, itemsPerScreen, flags );
		}

	}

	public void menuSetSize(int state, MenuObject menu) {

		// Menus fill the screen unless they are text boxes.
		int x,y,w,h;
		x = y = 0;
		w = Toolkit.getScreenWidth();
		h = Toolkit.getScreenHeight();
		// Text boxes are centred above the soft key area; a 240x320 screen with a 40-pixel soft
		// key area and a 200x100 preferred size gives x 20 and y 90.
		if ( isTextBox( menu ) )
		{
			int width = Toolkit.getScreenWidth();
			int height = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();
			w = menu.getPreferredWidth( width );
			h = menu.getPreferredHeight( w, height );
			x = ( width - w ) >> 1;
			y = ( height - h ) >> 1;
		}
		menu.setBounds( x, y, w, h );
	}

	public void menuSetSliderItem(int state, MenuObject menu, int index,String text, SpriteObject spriteObj,Image[] images, int min,int max, int value ) {
		// Hidden sliders aren't added; sprites win over image arrays.
		if ( isMenuItemVisible( state, index ) )
		{
			if ( spriteObj != null ) {
				menu.setSliderItemDvc( index, text, spriteObj, min, max, value );	
			} else {
				menu.setSliderItem( index, text, images, min, max, value );	
			}
		}

	}


	public void menuSetSoftkey(int state, MenuObject menu, int softkey,
			int eventAction) {

		menu.setSoftkey( softkey, eventAction );
	}


	public void menuSetStyle(int state, MenuObject menu, int style) {
		menu.setStyle(style);

	}

	public void menuSetSwitchItem(int state, MenuObject menu, int index, String text, SpriteObject spriteOn, Image[] imagesOn, String[] textsOff, SpriteObject spriteOff, Image[] imagesOff,int selected) {

		if ( isMenuItemVisible( state, index ) )
		{
			// The image-based switch is used only when neither sprite is given and volume sliders
			// are off.
			if ( spriteOn == null
					&& spriteOff == null
					&& !USE_VOLUME_SLIDERS
			)
			{
				menu.setSwitchItem( index, text, imagesOn ,textsOff, imagesOff, selected );	
			}
			else
			{
				menu.setSwitchItemDvc( index, text, spriteOn,textsOff, spriteOff, selected );	
			}	
		}
	}

	public void menuSetTitleBar(int state, MenuObject menu, String title, Image titleIcon, int titleFont) {

		// When an icon is given, the title text isn't passed.
		menu.setTitleBar(titleIcon == null ? title : null, titleIcon, titleFont);
	}


	public void menuSetTitleBarDvc(int state, MenuObject menu, String title, SpriteObject titleIcon, int titleFont) {

		menu.setTitleBarDvc(titleIcon == null ? title : null, titleIcon, titleFont);
	}


	/**
	 * After the tutorial, pausing is scheduled for the next logicUpdate; during the tutorial only
	 * a music refresh is scheduled for the next pointer event. Either way sounds are released and
	 * tracking is reset so music restarts later.
	 */
	public void pauseGame() {
		if ( TutorialFlow.isTutorialOver() )
		{
			//Schedule a state change to pause
			mPauseEventScheduled = true;
			mPauseState = true;
		}
		else
		{
			mUpdateMusicEventScheduled = true;
		}

		//Disable all audio processing system.
		mCurrentMusic = -1;
		Toolkit.releaseAllSounds();
	}

	/**
	 * Pending music refreshes run first; then the event is passed to the handler of the current
	 * state, and only states 22, 31 and 32 pass it on to gesture handling.
	 */
	public void pointerEventOccurred(int state, int x, int y, int eventType)
	{
		//Update music if needed
		if ( mUpdateMusicEventScheduled ) {
			updateMusic();
			mUpdateMusicEventScheduled = false;
		}

		//Forward the event to the gesture handling
		boolean allowEvent = false;

		switch ( state )
		{
		//Select language
		case 8:
			// Releasing in the language list shows the selected language's second description
			// column on soft key 0.
			if ( eventType == TorneDorMIDlet.POINTER_RELEASED )
			{
				int selectedItem 	= mCurrentMenu.getSelectedItem();
				//Set softkeys
				Toolkit.setSoftKeyLabel( 0, Toolkit.getLanguageDescriptions()[selectedItem][1] );
			}
			allowEvent = false;
			break;
		//Activate skip splash on release event
		case 15:
		case 16:
		case 17:
		case 18:
		case 23:
		case 26:
		case 33:
			// A release skips the splash or intro in these states.
			if ( eventType == TorneDorMIDlet.POINTER_RELEASED )
			{
				mSkipSplash = true;				
			}
			allowEvent = false;
			break;
		case 19:
		case 20:
		case 21:
		case 24:
		case 25:
			mLicenseManager.pointerEventOccurred(x,y,eventType);	
			allowEvent = false;
			break;
		case 22:
			allowEvent = true;
			break;
		case 31:
		case 32:
			mIPhoneMenus.pointerEventOccurred(x,y,eventType);
			allowEvent = true;
			break;
		default:
			allowEvent = false;
			break;
		}
		
		//Store events
		if ( allowEvent )
		{
			if ( mTouchEvents == null )
			{
				for (int i = 0; i < 3; ++i)
				{
					mTouchEvents[0][i] = 0;
				}
			}

			// Gestures are zeroed and the single touch row is overwritten before each forward.
			mTouchGestures[0] = 0;
			mTouchGestures[1] = 0;
			mTouchGestures[2] = 0;
			mTouchGestures[3] = 0;

			mTouchEvents[0][0] = x;
			mTouchEvents[0][1] = y;
			mTouchEvents[0][2] = eventType;	
			GestureBlackBox.getInstance().touchEventOccurred( mTouchEvents, mTouchGestures );
		}

		return;
	}	



	/**
	 * processType 1 sets fonts for states 7 and 8, 2 copies the sound on/off value into the sound
	 * switch, and 3 sets soft key 6 for states 7 and 8.
	 */
	public void processMenu(int state, MenuObject menu, int processType) {
		switch ( processType )
		{

		case 1:
			switch ( state )
			{
			case 7:
				menu.setImageFonts( null, mSimpleFont, mSimpleFont );
				break;
			case 8:
				menu.setImageFonts( null, mSimpleFont, mSimpleFont );
				break;
			}
			break;
	
		//Update sound switch values
		case 2:   
			// Any nonzero music volume shows as on (1).
			int soundValue = Toolkit.getMusicVolume() == 0 ? 0 : 1;

			switch ( state )
			{
			case 4:
				menu.setItemIntValue( 0, soundValue );  
				break;
		
			case 10:
				menu.setItemIntValue( 1, soundValue );  
				break;
			}

			break;
		case 3:
		{
			//Softkeys
			if (    state == 8 
					|| state == 7 )
			{
				Toolkit.setSoftKey( 6, 4 );
			}
			break;
		}
		}
	}



	/**
	 * Maps a text request to a string; empty strings become null.
	 */
	public String processText( int state, int id, int script){

		int newID = id;
		if ( state == 3 ) {
			// In state 3, trial mode swaps script 0's text for text 24.
			if ( script == 0 && mFreeTrialMode ) {
				newID = 24;
			}
		}
		else if ( state == 0 )
		{
			if ( script == 0 )
			{
				// State 0 script 0 returns the license label as it is, without the empty-string
				// check.
				return mLicenseManager.getLicenseManagerMenuItemLabel();
			}
		}

		//Return processed string
		String text = Toolkit.getText( newID );
		if ( text != null
				&& text.length() == 0 )
		{
			text = null;
		}
		return text;


	}
	/**
	 * License states rebuild their menus for the new size; game states are always told.
	 */
	public void screenSizeChanged() {
		//Take action upon screen size changes event
		switch(mCurrentState){
		case 19:
		case 20:
		case 21:
		case 24:
		case 25:{
			mLicenseManager.initMenus();
			break;
		}
		}
		mGameStates.screenSizeChanged();
	}
	
	public void setLoading(int group, boolean state) {
		if ( !state )
			{
				// The timer is reset whenever a group finishes loading.
				TorneDorMIDlet.getInstance().resetTimer();
		}

	}

	public void setLoadingScreenTransition(int transitionID, boolean isDirection) {


	}

	public void setStateTransition(int transitionID, boolean isDirection) {

	}

	public boolean shouldStoreStateToHistory(int state) {

		// States 7, 8 and 15 are left out of history, so going back never returns to them.
		boolean result = true;
		switch ( state )
		{
		case 7:
		case 8:
		case 15: {
			result = false;
			break;
		}
		}
		return result;
	}

	/**
	 * Runs entry actions for the new state, saves settings when leaving states 4, 31 or 32, stores
	 * the states and menu, and then updates music; mCurrentState must be set before updateMusic
	 * because it switches on it.
	 */
	public void switchState(int oldState, int newState, MenuObject menu) {
		
		switch(newState){
		case 0: {
			mDemoTimerEnabled = false;
			//If requested to set select item
			if ( mSelectedPlayItem != -1 )
			{
				menu.setSelectedItem( mSelectedPlayItem );
				mSelectedPlayItem = -1;
			}
			break;
		}
		case 4:
		case 10:
			// abort timer for this state
			mDemoTimerEnabled = false;
			break;
		case 22:
			// Listeners are cleared first so GameStates is the only touch listener during play.
			GestureBlackBox.getInstance().removeAllTouchScreenListeners();
			GestureBlackBox.getInstance().addTouchScreenListener( mGameStates );
			mGameStates.enterGame();
			
			mDemoTimerEnabled = true;
			// Coming from state 32, the game's own music is refreshed.
			if ( oldState == 32 )
			{
				mGameStates.updateMusic();
			}
			break;
		case 30:{
			TorneDorMIDlet.getInstance().m_exitApplication = true;
			break;
		}
		case 31:{
			GestureBlackBox.getInstance().removeAllTouchScreenListeners();
			break;
		}
		case 32:
			// Entering state 32 sends the main menus to their state 7.
			mIPhoneMenus.setNextState(7);
			break;
		}
	
	
		//Save settings when leaving some screens
		if ( oldState == 4 
				|| oldState == 31 
				|| oldState == 32
		) {
			saveSettings();
		}
		
		mPreviousState = oldState;
		mCurrentState = newState;
		mCurrentMenu = menu;

		//If state was changed, handle music switch
		updateMusic();

	}

	public void touchEventOccurred(int state, int[][] touchEvents, int[] touchGestures)
	{
		// Touches are passed to gesture handling only in state 22.
		if ( state == 22 )
			GestureBlackBox.getInstance().touchEventOccurred( touchEvents, touchGestures );
	}



	public void unloadState(int state, int index) {

	}

	/**
	 * Group 0 frees the menu resources; group 4 frees the logo and intro and, if loaded, the title
	 * screen.
	 */
	public void unloadStateGroup(int group, int count) {
		switch (group) {
		case 0:
		{
			freeMenuResources();
			break;
		}
		case 4:
		{
			mTorneDorLogo.freeResources();
			mTorneDorLogo = null;
			if ( mTitleSplash != null )
			{
				mTitleSplash.freeResources();
				mTitleSplash = null;
			}
			mIntroAnimation.freeResources();
			mIntroAnimation = null;
			break;
		}
		}

	}

    public void updateLoadingScreenTransition(int state, int newState,int transitionID, int transitionCounter) {

    }

	public void updateStateTransition(int state, int transitionID, int transitionCounter, int duration, MenuObject menu) {

	}
	// METHODS COMING FROM FLOWHANDLER - END
}
