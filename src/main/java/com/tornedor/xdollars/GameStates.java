/*
 * Runs the game session as one state machine. The host feeds it load ticks, logic updates, draws
 * and input, and each is routed to the engine, HUD, tool box and overlay screens that fit the
 * current state. A state change is only requested through changeState; it takes effect at the
 * start of the next logicUpdate, which runs enterState instead of normal logic for that frame. A
 * level is brought up over many updates: a fade-out, then a chain of load states that parse the
 * level, build an RpgEngine, move the player across, restore saved data and load the tools, then a
 * fade-in. Saving writes a generic record with the level index, a timestamp and several modules'
 * data, while the engine and the user keep their own records, with the player taken out of the
 * engine first. On load, the time since the stored timestamp is fed once into the first game
 * update, capped at fourteen days.
 */
package com.tornedor.xdollars;

import android.os.Handler;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.EOFException;
import java.io.IOException;

/**
 * The engine calls back through engineEventOcurred and spotLight, and touches arrive through
 * gestureOccurred; the host drives everything else through the public load, logicUpdate, doDraw
 * and input methods.
 */
public class GameStates implements RpgEventListener, GestureBlackBoxListener {

    public static final String TAG = "GameStates";

    public static final boolean DEBUG_LOADING_SPEED = false;

    private static final boolean DEBUG_TEST_UI = false;

    public static final boolean DEBUG_NO_FACEBOOK = true;

    public static final boolean DEBUG_NO_MICRO_TRANSACTIONS = false;
    
    private static final boolean DEBUG_GENERATE_TILE_REPORT = false;
    
    public static final int EVENT_NONE = 0;

    public static final int EVENT_RETURN_TO_MAIN_MENU = 1;

    public static final int EVENT_COMPLETED = 2;

    public static final int EVENT_SELECT_LEVEL = 3;

    public static final int EVENT_GO_TO_UPSELL = 4;

    private static final int STATE_DEBUG_BENCHMARK = 1;

    /**
     * STATE_NONE is -1, the same value enterState writes into mNextState to mark that no change is
     * pending, and logicUpdate tests mNextState against this constant.
     */
    private static final int STATE_NONE = -1;

    public static final int STATE_GAME = 2;

    private static final int STATE_RETURN_TO_MAIN_MENU = 3;

    private static final int STATE_FADE_OUT_ENGINE = 4;

    /**
     * STATE_LOAD_ENGINE_1 through STATE_LOAD_TOOLS form the contiguous range 5 to 12.
     * isLoadingEngine tests that range with two comparisons, so any new loading state must keep
     * its value inside it.
     */
    private static final int STATE_LOAD_ENGINE_1 = 5;

    private static final int STATE_LOAD_ENGINE_2 = 6;

    private static final int STATE_LOAD_ENGINE_3 = 7;

    private static final int STATE_LOAD_ENGINE_4 = 8;

    private static final int STATE_LOAD_ENGINE_5 = 9;

    private static final int STATE_LOAD_ENGINE_6 = 10;

    private static final int STATE_LOAD_ENGINE_7 = 11;

    private static final int STATE_LOAD_TOOLS = 12;

    private static final int STATE_FLUSH_GRAPHICS = 13;

    private static final int STATE_FADE_IN_ENGINE = 14;

    private static final int STATE_ENTER_GAME = 15;

    /**
     * Entered through spotLight. While in it the camera follows one object, input is off and only
     * that object and the camera update.
     */
    private static final int STATE_GAMEOBJECT_SPOTLIGHT = 105;

    /**
     * Number of load ticks that getLoadingCount reports before a game exists. load uses it to warn
     * when loading ends early, or when the last tick needs more than one step.
     */
    private static final int LOADING_COUNT_ESTIMATE = 640;

    /**
     * Overlay screen states keep the engine updating underneath. While mState holds one of them,
     * input and logic go to that screen, and closing it returns to STATE_GAME.
     */
    public static final int STATE_FORTUNE_SHOP = 107;

    public static final int STATE_FORTUNE_MENU = 1107;

    public static final int STATE_MISSIONS_SCREEN = 108;

    private static final int STATE_APPLE_STORE = 109;

    private static final boolean DEBUG_SAVE_POINT = false;

    private static final boolean ENABLE_FLUSH_GRAPHICS = true;

    /**
     * Milliseconds that must build up in mUpdateTimer before logicUpdate runs any state logic;
     * shorter frames are merged into a later update.
     */
    private static final int MIN_UPDATE_TIME = 16;

    private static final int MAX_UPDATE_TIME = 333;

    /**
     * Milliseconds of STATE_GAME time between the automatic saves made by saveUpdate.
     */
    private static final int SAVE_INTERVAL = 60 * 1000;

    /**
     * 14 * 24 * 60 * 60 * 1000 is evaluated in int arithmetic and equals 1,209,600,000, which is
     * below Integer.MAX_VALUE (2,147,483,647). It does not overflow, and the int cast in
     * loadRecordStore keeps it whole.
     */
    private static final long MAX_OFFLINE_ELAPSED_TIME = 14 * 24 * 60 * 60 * 1000;

    /**
     * Record name shared by loadRecordStore, saveRecordStore and clearRecordStore; all three must
     * agree on it.
     */
    public static final String RMS_GENERIC = "RMS_GAME_COMMON";

    /**
     * Null until the user step of loadNext creates it and loads its saved data. Most game-state
     * methods dereference it without checking.
     */
    public User mUser;

    private IRpgEngine mCurrentEngine;

    /**
     * Holds the outgoing engine only from STATE_LOAD_ENGINE_1 until STATE_LOAD_ENGINE_4 has moved
     * the player across and freed it.
     */
    private IRpgEngine mPreviousEngine;

    /**
     * Created on the first level load or by clearRecordStore, then kept for every later level, so
     * loadLevel skips that step afterwards.
     */
    private TileManager mTileManager;

    /**
     * Layers of the level being parsed. They are set on the first parseLevel step and set back to
     * null once the engine is built.
     */
    private LayerLink[] mParseLayers;

    private SpriteObject mReturnToMainMenu;

    private SpriteObject mEnterGame;

    private UiComponent mTestUi;

    public int mState;

    /**
     * Requested state, applied by enterState at the start of the next logicUpdate. -1 means no
     * change is pending. If changeState is called several times before that update, only the last
     * request survives.
     */
    private int mNextState;

    /**
     * Milliseconds spent in the current state. enterState resets it to 0, and the spotlight state
     * compares it with the spotlight duration.
     */
    private int mElapsedTime;

    /**
     * One-shot flag: the graphics flush in doDraw runs only on the first frame drawn in
     * STATE_FLUSH_GRAPHICS.
     */
    private boolean mFlushGraphics;

    private GameObject mSpotLightGameObject;

    /**
     * Camera target saved when the spotlight starts and given back to the camera when its time is
     * up.
     */
    private GameObject mSpotLightOldCameraTarget;

    private int mSpotlightDuration;

    /**
     * State resumed after the spotlight: the pending state if one had been requested, otherwise
     * the state that was running.
     */
    private int mSpotlightNextState;
    
    /**
     * When set, the first load puts the player at the hub entry point even if a save exists;
     * STATE_LOAD_ENGINE_5 clears it.
     */
    private boolean mResetToHub;

    private int mPressedSK = -1;

    /**
     * Guards the one-time loadRecordStore call inside loadNext. That branch is reached again on
     * every later loadNext step.
     */
    private boolean mLoadInitialLevelRID = false;

    /**
     * Set by playGame and continueGame so that the next normal logicUpdate refreshes the soft keys
     * once.
     */
    private boolean mUpdateSoftKeys;

    /**
     * Accumulates real elapsed milliseconds until MIN_UPDATE_TIME is reached, then is emptied into
     * one update.
     */
    private int mUpdateTimer;

    /**
     * True while the engine being loaded is the first one. STATE_LOAD_ENGINE_4 and 5 then add the
     * player instead of moving it from a previous engine.
     */
    private boolean mLoadFirstTime;
    
    /**
     * Set by loadRecordStore when the generic record exists. A first load without a save places
     * the player at the hub entry point.
     */
    private boolean mThereIsSaveFile;

    /**
     * Set in STATE_LOAD_ENGINE_6. After that, playGame does nothing and getLoadingCount reports 0.
     */
    private boolean mGameLoaded;

    /**
     * Set by the last loadNext step; load and isLoadingComplete read it.
     */
    private boolean mLoadingComplete = false;

    /**
     * Level and target object of the pending engine change, read by STATE_LOAD_ENGINE_2 and
     * STATE_LOAD_ENGINE_5.
     */
    private int mNextLevelRID;

    private int mNextTargetRID;
    
    private int mStartingLevelRID;

    /**
     * Wall-clock time of the previous normal logicUpdate. 0 means none yet, so the first update
     * uses the caller's elapsed time.
     */
    private long mPrevSystemTime;

    private long mTimeStamp;

    static final int SCROLL_NONE = 0;

    static final int SCROLL_UP = 1;

    static final int SCROLL_DOWN = 2;

    /**
     * Static so UI code can set it. scrollHUD slides the four HUD toggles down or up according to
     * it, and keeps clamping them on each update while it stays set.
     */
    public static int smScrollHudButtons = SCROLL_NONE;

    /**
     * HUD toggle-on event chosen before a scroll down, or -1. scrollHUD keeps only that toggle
     * visible; changeStateOnUIEvent first resets it to -1.
     */
    public static int uiEvent = -1;

    public static boolean smShouldNotScroll = false;

    /**
     * Cleared to -1 by every changeState, and set to a screen state when the shop is opened
     * through the payment-option event.
     */
    public static int levelIndication = -1;

    /**
     * Static. loadNext creates it, and logicUpdate creates it once more, tracked by hudCreated,
     * the first time the tutorial is seen as over.
     */
    public static UiComponent mUiHud;

    public static boolean showHudOn = false;

    public static boolean fsarrow = false;

    public static boolean shoMissionCompleted = false;

    /**
     * Static request to open the missions screen. logicUpdate serves it only on an update with no
     * HUD event, then clears it.
     */
    public static boolean missionKeyPressed = false;

    static boolean hudCreated = false;

    /**
     * Keeps the "decrease estimate" warning in load from printing more than once.
     */
    private boolean mWarningIssued;

    private LevelLevel mLoadingLevelData = null;

    private LevelDataProvider mDataProvider = null;

    /**
     * Milliseconds of play since the last save. savePoint(true) resets it, and saveUpdate carries
     * any overshoot past the interval.
     */
    private int mSaveTime;

    /**
     * mIsParsedLevel, tileLayerCount and mPreloadAnimatedTilesRIDs hold the position of the
     * step-by-step parseLevel; loadLevel clears mIsParsedLevel after the engine is built.
     */
    private boolean mIsParsedLevel;

    /**
     * Time the game spent closed, computed from the saved timestamp, or -1 when none is pending.
     * The first game update consumes it and sets it back to -1.
     */
    private int mOfflineElapsedTime = -1;
    
    /**
     * Set by EVENT_DIALOG_TRIGGERED. While set, gestureOccurred forwards touches only to the
     * upsell prompt.
     */
    private boolean mDialogDelay;
    
    private UiButton mCloseButton;
    
    private int tileLayerCount = 0;
    
    private boolean mPreloadAnimatedTilesRIDs = false;

    private EffectsOverlay mEffectsOverlay;
    
    /**
     * Set once the tools are loaded in STATE_LOAD_TOOLS; savePoint writes nothing until then.
     */
    private boolean mGameCompletelyLoaded;
    
    /**
     * Last pinch value seen; set to 0 when a multi-touch gesture ends.
     */
    private int mPreviousPinchValue;

    public long l = 0;
    
    /**
     * Resource id of the music treated as current, or -1 for none; continueGame and
     * EVENT_MUSIC_STOP set it to -1.
     */
    private int mCurrentMusic = -1;

    /**
     * Level music id taken from the engine when it is built and again on restart;
     * EVENT_MUSIC_TITLE sets it to 0.
     */
    private int mGameMusic;

    /**
     * Sets the shared UI fonts and defaults, switches tile image loading off and starts in
     * STATE_NONE. The real loading happens later, through load/loadNext for the shared parts and
     * playGame for the first level.
     */
    public GameStates() {
        UniqueSignature.reset();
        Tile.enableTileImageLoading(false);
        LoadingScreen.setFont(Fonts.getHeavy1());
        // STATE_NONE makes getLoadingCount report the estimate, and lets the first changeEngine go
        // straight to loading without a fade-out.
        mState = STATE_NONE;
        UiDefaults.setFont(Fonts.getHeavy1());
        UiDefaults.setNumberFont(new NumberFont(ResourceIDs.ANM_PRICE_FONT, true));
        UiDefaults.setButtonSoundEffectRid(3);
        mGameMusic = -1;
        mEffectsOverlay = EffectsOverlay.getInstance();
        mGameCompletelyLoaded = false;
    }

    // Start the engine with the new level
    private void activateEngine() {
        mUser.resetKeys();
        mCurrentEngine.activate(mUser);
        // Physics and input stay off while fading in. Both are enabled on entering STATE_GAME.
        mCurrentEngine.setPhysicsEnabled(false);
        mUser.setInputEnabled(false);
        mUser.getPlayer();
        // The script helpers hold static engine references. They are pointed at the engine being
        // activated, so level and buff scripts act on this level.
        LevelScript.setUser(mUser);
        LevelScript.setEngine(mCurrentEngine);
        BuffScript.setEngine(mCurrentEngine);
    }
    
    private void changeEngine(int levelRID, int targetRID) {
        mNextLevelRID = levelRID;
        mNextTargetRID = targetRID;
        // With no engine yet there is nothing on screen to fade, so loading starts at once.
        // Otherwise the running level fades out first, and STATE_FADE_OUT_ENGINE moves on to
        // loading when its transition finishes.
        if (mState == STATE_NONE) {
            changeState(STATE_LOAD_ENGINE_1);
        } else {
            changeState(STATE_FADE_OUT_ENGINE);
        }
        // The loading screen is activated here, before any load state draws it.
        LoadingScreen.activateLoading(30);
    }

    private boolean checkPauseButton(GestureEvent aEvent) {
        int halfScreenH = Toolkit.getScreenHeight() >> 1;
        return false;
    }
    
    private void enterState() {
        // Entry actions run once per state change. The switch reads mNextState because mState
        // still holds the state being left until the assignment below.
        mElapsedTime = 0;
        switch (mNextState) {
            case STATE_GAME:
                // Input and physics come back on only here, after the fade-in or when an overlay
                // screen returns to the game.
                mUser.setInputEnabled(true);
                mCurrentEngine.setPhysicsEnabled(true);
                // When the tool box reports tool 1 as the previous tool, the engine is asked for
                // EVENT_GAMEOBJECT_SHOW_HUD; engineEventOcurred makes mUiHud visible for that
                // event id.
                if (ToolBox.getPreviousTool() == 1) {
                    mCurrentEngine.generateGameObjectEvent(EVENT_GAMEOBJECT_SHOW_HUD, null);
                }
                break;
            case STATE_RETURN_TO_MAIN_MENU:
                // The intro animations restart from time 0 each time their state is entered, so
                // they replay in full.
                mReturnToMainMenu.setElapsedTime(0);
                break;
            case STATE_FADE_OUT_ENGINE:
                // Input goes off for the whole fade and loading; activateEngine keeps it off, and
                // entering STATE_GAME turns it back on.
                mUser.setInputEnabled(false);
                Transition.play(Transition.TYPE_SCREEN_FADE_OUT, 500, 16777215);
                break;
            case STATE_FLUSH_GRAPHICS:
                // Arms the one-shot flush that doDraw performs on the next frame drawn in this
                // state.
                mFlushGraphics = true;
                break;
            case STATE_FADE_IN_ENGINE:
                Transition.play(Transition.TYPE_SCREEN_FADE_IN, 500, 16777215);
                // The level restarts while the fade-in begins. restartLevel activates the engine,
                // resets dialogs, fires the level's start script event and picks up its music.
                restartLevel();
                break;
            case STATE_ENTER_GAME:
                mEnterGame.setElapsedTime(0);
                break;
            case STATE_GAMEOBJECT_SPOTLIGHT:
                mUser.setInputEnabled(false);
                // The camera target is remembered so the spotlight update can give it back when
                // the time is up; meanwhile the camera follows the spotlighted object.
                mSpotLightOldCameraTarget = mCurrentEngine.getCamera().getObjectToTrack();
                mCurrentEngine.getCamera().setObjectToTrack(mSpotLightGameObject, 1);
                break;
            default:
                break;
        }
        // mNextState goes back to -1 so that the next logicUpdate runs normal logic. Keys are
        // reset only once an engine exists.
        mState = mNextState;
        mNextState = -1;
        if (mCurrentEngine != null) {
            resetKeys();
        }
        updateSoftKeys();
        updateMusic();
    }
    
    public static void hideFacebookWelcomeScreen(){
    	FacebookWelcomeScreen.getInstance().setVisible(false);
    }

    // Loads the level step by step; returns true once the engine has been created
    private boolean loadLevel(int aLevelDataRID) {
        // Each call does at most one step and returns false until the engine exists: first the
        // data provider, then the tile manager, then the level data, then one parseLevel step per
        // call. The provider and tile manager are kept for later levels, so a second level starts
        // at the level-data step.
        boolean result = false;

        if (mDataProvider == null) {
            mDataProvider = new ToolkitDataProvider();
        } else {
            try {
                if (mTileManager == null) {
                    mTileManager = new TileManager(ResourceIDs.TILES, mDataProvider);
                    return false;
                }
                if (mLoadingLevelData == null) {
                    mLoadingLevelData = new LevelLevel(aLevelDataRID, mDataProvider, mTileManager);
                    return false;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // When parsing has finished, the engine is built from the parsed layers and the
            // level's load, unload and start events, and the static helpers are pointed at it.
            if (parseLevel(mLoadingLevelData)) {
                mCurrentEngine = new RpgEngine(aLevelDataRID, this, mParseLayers,
                        mLoadingLevelData.getLoadLevelEvent(), mLoadingLevelData.getUnloadLevelEvent(),
                        mLoadingLevelData.getStartLevelEvent(), -1,
                        mLoadingLevelData.getLevelRecordStoreId());
                
                mGameMusic = mCurrentEngine.getLevelMusicRid();

                TileCollisionMap.setupMaps(mCurrentEngine);

                TutorialFlow.setEngine(mCurrentEngine);
                HQScreen.setEngine(mCurrentEngine);
                Effects.setEngine(mCurrentEngine);
                
                // The parse state is cleared, so the next level load builds new level data and
                // parses it from the beginning.
                mParseLayers = null;
                mLoadingLevelData = null;
                mIsParsedLevel = false;
                result = true;
            }
        }
        return result;
    }

    // Reloads the saved state from the record stores
    private void loadPoint() {
        if (mCurrentEngine != null) {
            mCurrentEngine.getObjectController().removeGameObject(mUser.getPlayer());
            loadRecordStore();
            mCurrentEngine.loadRecordStore();
        }
        mUser.loadRecordStore();
        if (mCurrentEngine != null) {
            mCurrentEngine.addGameObject(mUser.getPlayer());
        }
    }
    
    /**
     * A small state machine, advanced once per loadLevel call. Example with three layers: call 1
     * takes the layers; calls 2 to 4 handle one layer each, preloading animated tiles only for
     * layers of type 1; call 5 resets the layer counter and sets the preload flag; call 6 clears
     * the flag and returns true. Later calls return true at once until loadLevel clears
     * mIsParsedLevel.
     */
    private boolean parseLevel(LevelLevel aLevelData) {
        if (mIsParsedLevel){
            return true;
        } else if (mParseLayers == null){
            mParseLayers = aLevelData.getLayers();
            return false;
        }
        else{
            if( !mPreloadAnimatedTilesRIDs)
            {
                // Preloads the animated tiles of one layer per call
                if(tileLayerCount < mParseLayers.length){
                    if ( mParseLayers[tileLayerCount].getType() == 1){
                        Tile[] tiles = mParseLayers[tileLayerCount].getLayerTiles().getTiles();
                        for (int i = 0; i < tiles.length; i++){
                            // Empty cells are null and -1 marks a tile with no animation, so only
                            // real animated tile ids reach the back-buffer preload.
                            if (tiles[i] != null){
                                int tileRID = tiles[i].getAnimatedTileRid();
                                if (tileRID != -1){
                                    TileBackBuffer.preloadAnimatedTile(tileRID);
                                }
                            }
                        }
                    }
                    tileLayerCount++;
                    return false;
                } else {
                    
                    tileLayerCount = 0;
                    mPreloadAnimatedTilesRIDs = true;
                    return false;
                }
                
            } else {
                mPreloadAnimatedTilesRIDs = false;
                
                mIsParsedLevel = true;
                return true;
            }
        }
    }

    /**
     * Clears the remembered soft key as well as the user's key state.
     */
    private void resetKeys() {
        mPressedSK = -1;
        mUser.resetKeys();
    }

    /**
     * Used on entering STATE_FADE_IN_ENGINE. The engine is reactivated with input and physics off,
     * so the level's start script event runs before the player can act.
     */
    private void restartLevel() {
        activateEngine();
        GameDialogue.resetDialogs();
        LevelScript.event(mCurrentEngine.getStartLevelEvent());
        mGameMusic = mCurrentEngine.getLevelMusicRid();
        FadeScreen.hide();
    }

    private void scrollHUD(int aElapsedTime) {
        // Each of the four toggles slides down by aElapsedTime pixels per update (100 * t / 100 is
        // t) until y reaches 262. The toggle whose event is in uiEvent stays visible at 262 and
        // hides the others and the arrow. With uiEvent at -1, each toggle snaps to 262 and is
        // hidden. Example: a toggle at y 250 after a 20 ms update would reach 270, so it is placed
        // at 262.
        if (smScrollHudButtons == SCROLL_DOWN) {

            int x = UiScript.getHudToggleDemolish().getX();
            int y = UiScript.getHudToggleDemolish().getY();
            y += (100 * aElapsedTime) / 100;
            if (uiEvent == UiScript.EVENT_HUD_DEMOLISH_ON && y < 262) {
                UiScript.getHudToggleDemolish().setPos(x, y);
            } else if (uiEvent == UiScript.EVENT_HUD_DEMOLISH_ON) {
                UiScript.getHudToggleDemolish().setPos(x, 262);
                UiScript.getHudToggleDemolish().setVisible(true);
                UiScript.getHudScrollToggleArrow().setVisible(false);
                UiScript.getHudToggleRoad().setVisible(false);
                UiScript.getHudToggleLand().setVisible(false);
                UiScript.getHudToggleStore().setVisible(false);
                y = 262;
            } else if (uiEvent == -1) {
                UiScript.getHudToggleDemolish().setPos(x, 262);
                UiScript.getHudToggleDemolish().setVisible(false);
                y = 262;
            }
            if (y < 262) {
                UiScript.getHudToggleDemolish().setPos(x, y);
            }

            x = UiScript.getHudToggleRoad().getX();
            y = UiScript.getHudToggleRoad().getY();
            y += (100 * aElapsedTime) / 100;
            if (uiEvent == UiScript.EVENT_HUD_ROAD_ON && y < 262) {
                UiScript.getHudToggleRoad().setPos(x, y);
            } else if (uiEvent == UiScript.EVENT_HUD_ROAD_ON) {
                UiScript.getHudToggleRoad().setPos(x, 262);
                UiScript.getHudToggleRoad().setVisible(true);
                UiScript.getHudScrollToggleArrow().setVisible(false);
                UiScript.getHudToggleDemolish().setVisible(false);
                UiScript.getHudToggleLand().setVisible(false);
                UiScript.getHudToggleStore().setVisible(false);
                y = 262;
            } else if (uiEvent == -1) {
                UiScript.getHudToggleRoad().setPos(x, 262);
                UiScript.getHudToggleRoad().setVisible(false);
                y = 262;
            }
            // The road toggle keeps sliding only while it is not selected; a selected road toggle
            // holds its position.
            if (y < 262 && !UiScript.getHudToggleRoad().getState()) {
                UiScript.getHudToggleRoad().setPos(x, y);
            }

            x = UiScript.getHudToggleLand().getX();
            y = UiScript.getHudToggleLand().getY();
            y += (100 * aElapsedTime) / 100;
            if (uiEvent == UiScript.EVENT_HUD_LAND_ON && y < 262) {
                UiScript.getHudToggleLand().setPos(x, y);
            } else if (uiEvent == UiScript.EVENT_HUD_LAND_ON) {
                UiScript.getHudToggleLand().setPos(x, 262);
                UiScript.getHudToggleLand().setVisible(true);
                UiScript.getHudScrollToggleArrow().setVisible(false);
                UiScript.getHudToggleDemolish().setVisible(false);
                UiScript.getHudToggleRoad().setVisible(false);
                UiScript.getHudToggleStore().setVisible(false);
                y = 262;
            } else if (uiEvent == -1) {
                UiScript.getHudToggleLand().setPos(x, 262);
                UiScript.getHudToggleLand().setVisible(false);
                y = 262;
            }
            if (y < 262) {
                UiScript.getHudToggleLand().setPos(x, y);
            }

            x = UiScript.getHudToggleStore().getX();
            y = UiScript.getHudToggleStore().getY();
            y += (100 * aElapsedTime) / 100;
            // The store toggle moves only while above 262 and is not clamped. Once it is at or
            // past 262, a store event hides only the arrow, and uiEvent -1 hides the store toggle.
            if (y < 262) {
                UiScript.getHudToggleStore().setPos(x, y);
            } else if (uiEvent == UiScript.EVENT_HUD_STORE_ON) {
                UiScript.getHudScrollToggleArrow().setVisible(false);
            } else if (uiEvent == -1) {
                UiScript.getHudToggleStore().setVisible(false);
            }
        } else if (smScrollHudButtons == SCROLL_UP) {

            // Sliding up shows all toggles and the arrow, then moves each up by aElapsedTime and
            // clamps it to its row: store 37, land 92, road 147, demolish 202, 55 pixels apart.
            // Example: the store toggle at y 50 after a 20 ms update would reach 30, so it is
            // clamped to 37.
            UiScript.getHudToggleDemolish().setVisible(true);
            UiScript.getHudToggleRoad().setVisible(true);
            UiScript.getHudToggleLand().setVisible(true);
            UiScript.getHudToggleStore().setVisible(true);
            UiScript.getHudScrollToggleArrow().setVisible(true);

            int x = UiScript.getHudToggleStore().getX();
            int y = UiScript.getHudToggleStore().getY();
            y -= (100 * aElapsedTime) / 100;

            if (y > 37) {
                UiScript.getHudToggleStore().setPos(x, y);
            } else {
                UiScript.getHudToggleStore().setPos(x, 37);
            }

            x = UiScript.getHudToggleLand().getX();
            y = UiScript.getHudToggleLand().getY();
            y -= (100 * aElapsedTime) / 100;

            if (y > 92) {
                UiScript.getHudToggleLand().setPos(x, y);
            } else {
                UiScript.getHudToggleLand().setPos(x, 92);
            }

            x = UiScript.getHudToggleRoad().getX();
            y = UiScript.getHudToggleRoad().getY();
            y -= (100 * aElapsedTime) / 100;

            if (y > 147) {
                UiScript.getHudToggleRoad().setPos(x, y);
            } else {
                UiScript.getHudToggleRoad().setPos(x, 147);
            }

            x = UiScript.getHudToggleDemolish().getX();
            y = UiScript.getHudToggleDemolish().getY();
            y -= (100 * aElapsedTime) / 100;

            if (y > 202) {
                UiScript.getHudToggleDemolish().setPos(x, y);
            } else {
                UiScript.getHudToggleDemolish().setPos(x, 202);
            }

        }
    }

    public static void showFacebookWelcomeScreen(){
    	
     	FacebookWelcomeScreen.getInstance().setVisible(true);
     	
      }

    // Shuts off the toggled buttons except the one pressed
    public static void turnOffToggles(int aButtonToggledOn) {

        // Any id that is not one of the four toggle-on events unselects all four, as happens with
        // EVENT_HUD_MISSION and the OFF events.
        if (aButtonToggledOn != UiScript.EVENT_HUD_DEMOLISH_ON) {
            UiScript.unselectHudDemolish();
        }
        if (aButtonToggledOn != UiScript.EVENT_HUD_LAND_ON) {
            UiScript.unselectHudLand();
        }
        if (aButtonToggledOn != UiScript.EVENT_HUD_ROAD_ON) {
            UiScript.unselectHudRoad();
        }
        if (aButtonToggledOn != UiScript.EVENT_HUD_STORE_ON) {
            UiScript.unselectHudStore();
        }

    }

    private void updateSoftKeys() {
        // Refreshing the soft keys here means removing all of them.
        Toolkit.removeAllSoftKeys();
    }
    
    /**
     * Saves with the auto-save timer reset. Like any savePoint call, it does nothing before the
     * game is completely loaded.
     */
    public void SaveGameOnHardExit() {
    	savePoint(true);
    }
    
    /**
     * Scans objects from index 0 until the first one of subtype 5, so such an object must be
     * present. The player object is then moved to that object's centre, shifted left by half the
     * HUD width. Example: x 100, width 2 tiles of 32 px and a HUD 80 px wide give 100 + 32 - 40 =
     * 92.
     */
    public void centerHQ() {
    	GameObjectController controller = mCurrentEngine.getObjectController();
    	GameObject hq = null;
    	int i = 0;
    	while (hq == null) {
    		GameObject currentHq = controller.elementAt(i);
    		if (currentHq.getSubType() == 5) {
    			hq = currentHq;
    		}
    		i++;
    	}
    	GameObject object = getUser().getPlayer();
        float positionXObject = hq.getX() +  ((hq.getWidth() * mCurrentEngine.getTileWidth()) / 2);
        positionXObject -= (UiScript.getWidhtOfHud() >> 1);
        float positionYObject = hq.getY() +  ((hq.getHeight() * mCurrentEngine.getTileHeight()) / 2);
        object.setPos(positionXObject, positionYObject);
    }

    public void changeState(int aState) {
        // Only records the request; nothing changes until the next logicUpdate calls enterState.
        // levelIndication is cleared on every request, so a caller that needs it must set it after
        // calling this.
        levelIndication = -1;
        mNextState = aState;
    }

    /**
     * Maps a HUD or screen event to a state change and HUD layout, then passes aState, possibly
     * rewritten below, to ToolBox.changeTool. Only -1010 returns before that call.
     */
    public void changeStateOnUIEvent(int aState) {
        uiEvent = -1;
        levelIndication = -1;
        boolean isTutorialOver = TutorialFlow.isTutorialOver();

        switch (aState) {
            case -1012: {
                // -1012 returns to the game and selects that tool.
                changeState(STATE_GAME);
                ToolBox.changeTool(-1012);
                break;
            }
            case -1010: {
                centerHQ();
                return;
            }
            // Stores the user's exchange rate in ToolBox.smNotEnoughCashAmount and does not change
            // state.
            case -1003: {
                ToolBox.smNotEnoughCashAmount = getUser().getExchangeRate();
                break;
            }
            // Pause goes to STATE_RETURN_TO_MAIN_MENU, whose update returns 1 to the caller once.
            case UiScript.EVENT_PAUSE: {
                changeState(STATE_RETURN_TO_MAIN_MENU);
                if (isTutorialOver) {
                    UiScript.unselectHudArrow();
                    uiEvent = aState;
                }
                break;
            }
            case UiScript.EVENT_HUD_STORE_ON: {
                enableHud(false);
                turnOffToggles(aState);
                if (isTutorialOver) {
                    smScrollHudButtons = SCROLL_DOWN;
                }
                break;
            }
            case UiScript.EVENT_HUD_STORE_OFF: {
                // Ignored while another state change is pending, so closing the store cannot
                // override a request made earlier in the same frame.
                if (mNextState != -1) {
                    break;
                }
                if (isTutorialOver) {
                    UiScript.unselectHudArrow();
                    uiEvent = aState;
                }
                changeState(STATE_GAME);
                break;
            }
            case UiScript.EVENT_HUD_LAND_ON:
            case UiScript.EVENT_HUD_ROAD_ON:
            case UiScript.EVENT_HUD_DEMOLISH_ON: {
                turnOffToggles(aState);
                if (isTutorialOver) {
                    smScrollHudButtons = SCROLL_DOWN;
                    uiEvent = aState;
                }
                break;
            }
            case UiScript.EVENT_HUD_LAND_OFF:
            case UiScript.EVENT_HUD_ROAD_OFF:
            case UiScript.EVENT_HUD_DEMOLISH_OFF: {
                // smShouldNotScroll blocks the slide back up, but the arrow is still shown once
                // the tutorial is over.
                if (isTutorialOver && !smShouldNotScroll) {
                    smScrollHudButtons = SCROLL_UP;
                }
                if (isTutorialOver) {
                    UiScript.getHudScrollToggleArrow().setVisible(true);
                }
                changeState(STATE_GAME);
                break;
            }
            case UiScript.EVENT_HUD_MISSION: {
                turnOffToggles(aState);
                if (isTutorialOver) {
                    smScrollHudButtons = SCROLL_DOWN;
                    UiScript.unselectHudArrow();
                    uiEvent = aState;
                }

                levelIndication = STATE_MISSIONS_SCREEN;
                changeState(STATE_MISSIONS_SCREEN);

                // Sums up the company value for the missions
                if (UiScript.createMissionsScreen() != null) {
                    GameObjectController gameObjectController = mCurrentEngine.getObjectController();
                    int commercial = 0;
                    int residential = 0;
                    int town = 0;
                    
                    // Example of the company value: two subtype 1 buildings not for sale, costing
                    // 100 and 200, plus one subtype 3 object costing 50, give 300 + 50 = 350 for
                    // checkForCompanyValueMissions.
                    for (int x = gameObjectController.size() - 1; x >= 0; --x){
                        GameObject go = gameObjectController.elementAt(x);
                        switch(go.getSubType()){
                            case 1:
                            case 2:
                            case 4: {
                                if(go.getForSale() == -1){
                                    commercial += go.getConstructionCostCoins();
                                }
                                if(go.getContractID() != -1){
                                    residential += go.getInhabitants();
                                }
                                break;
                            }
                            case 3: {
                                town += go.getConstructionCostCoins();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    
                    MissionScreen.checkForCompanyValueMissions(commercial + town);
                    UiScript.createMissionsScreen().updateMissionCards();
                }
                break;
            }
            case UiScript.EVENT_FORTUNE_SHOP: {
                changeState(STATE_FORTUNE_SHOP);
                break;
            }
            case UiScript.EVENT_FORTUNE_MENU: {
                changeState(STATE_FORTUNE_MENU);
                break;
            }
            case UiScript.EVENT_SHOW_HUD_ON: {
                GameController.enableControl = false;
                showHudOn = true;
                shoMissionCompleted = true;

                // showHudOn was set just above, so the layout depends only on the screen width.
                // Screens 480 px wide or more place the HUD from the bottom edge; narrower ones
                // place it from y 10, using the toggle height as spacing. Example for the wide
                // case: a store toggle 60 px wide gives width 50 and puts the mission-completed
                // badge at x = -5 + 250 = 245.
                if (showHudOn && Toolkit.getScreenWidth() >= 480) {
                    int width = UiScript.getHudToggleStore().getWidth();
                    width -= 10;
                    int y = Toolkit.getScreenHeight() - (UiScript.getHudToggleStore().getHeight() - 5);
                    int heightMinusFive = UiScript.getHudToggleStore().getHeight() - 5;
                    UiScript.setHudPos(-10, y, width);
                    UiScript.getHudButtonMissionCompleted().setPos(-5 + width * 5, y + heightMinusFive);
                } else if (showHudOn) {

                    int width = UiScript.getHudToggleStore().getHeight();

                    UiScript.setHudPos(-5 + 0, 10, width);
                    if (MissionScreen.isNewMissionCompleted()) {
                        // shoMissionCompleted was set true above, so the badge is shown and its
                        // animation started whenever a new mission is completed; the flag then
                        // drops to false.
                        if (shoMissionCompleted) {
                            UiScript.getHudButtonMissionCompleted().setVisible(true);
                            UiScript.getHudButtonMissionCompleted().setPos(UiScript.getHudToggleStore().getHeight() - 5 + 0, width * 5 + 10 - 5);

                            UiScript.smHudButtonMissionCompleted.getAnimation().setAnimation(0, 1, false);

                            shoMissionCompleted = false;
                        }
                    }
                    if (TutorialFlow.isTutorialOver()) {
                        ToolBox.selectionCount = 0;
                        UiScript.getHudSelectionBar().setPos(0, (0 * UiScript.getHudToggleStore().getHeight()) + 10);
                    }

                }
                UiScript.getHudToggleStore().setVisible(true);
                UiScript.getHudToggleLand().setVisible(true);
                UiScript.getHudToggleRoad().setVisible(true);
                UiScript.getHudToggleDemolish().setVisible(true);
                UiScript.getHudButtonMission().setVisible(true);
                UiScript.getHudSelectionBar().setVisible(true);
                break;
            }
            case UiScript.EVENT_SHOW_HUD_OFF: {
                GameController.enableControl = true;
                showHudOn = false;

                // On wide screens the HUD and badge move back to the bottom edge. On narrow
                // screens the badge is hidden if a new mission was completed, and the selection
                // bar goes back to the top.
                if (TutorialFlow.isTutorialOver() && !showHudOn && Toolkit.getScreenWidth() >= 480) {

                    int width = UiScript.getHudToggleStore().getWidth();

                    width -= 10;
                    int y = Toolkit.getScreenHeight();
                    UiScript.setHudPos(-5, y - 5, width);
                    int widthHSK = UiScript.getHudLeftSoftkey().getWidth();
                    UiScript.getHudButtonMissionCompleted().setPos(widthHSK, y);

                } else if (TutorialFlow.isTutorialOver() && !showHudOn) {
                    if (MissionScreen.isNewMissionCompleted())
                        UiScript.getHudButtonMissionCompleted().setVisible(false);
                    ToolBox.selectionCount = 0;
                    UiScript.getHudSelectionBar().setPos(0, (0 * UiScript.getHudToggleStore().getHeight()) + 10);
                }
                UiScript.getHudToggleStore().setVisible(false);
                UiScript.getHudToggleLand().setVisible(false);
                UiScript.getHudToggleRoad().setVisible(false);
                UiScript.getHudToggleDemolish().setVisible(false);
                UiScript.getHudButtonMission().setVisible(false);
                UiScript.getHudSelectionBar().setVisible(false);
                break;
            }
            // Enable and disable only set the slide direction. aState becomes -1, so the closing
            // changeTool call receives -1 instead of the event id.
            case UiScript.EVENT_HUD_BUTTONS_ENABLE: {
                smScrollHudButtons = SCROLL_UP;
                smShouldNotScroll = false;
                aState = -1;
                break;
            }
            case UiScript.EVENT_HUD_BUTTONS_DISABLE: {
                smScrollHudButtons = SCROLL_DOWN;
                smShouldNotScroll = false;
                aState = -1;
                break;
            }
            // aState becomes 0, so the tool box gets 0. Products are requested, and the loading
            // animation started, only if they have not been fetched yet.
            case UiScript.EVENT_FORTUNE_MENU_OPTION_PAYPALBOKU: {
                turnOffToggles(aState);
                GameController.enableControl = false;
                changeState(STATE_FORTUNE_SHOP);
                levelIndication = STATE_FORTUNE_SHOP;
                fsarrow = true;
                if (!UiScript.getFortuneShopScreen().areProductsFetched()) {
                    FortuneShopPaymentListener.getInstance().init(mUser);
                    FortuneShopPaymentListener.getInstance().enableLoadingAnimation(true);
                }
                aState = 0;
                break;
            }
            case UiScript.EVENT_FORTUNE_MENU_OPTION_FORTUMO: {
                // Posts an empty message to the Android Handler from DCvDollars, so the work runs
                // where that handler's looper runs, not inside this call.
                Handler splitHandler = DCvDollars.getSplitHandler();
                splitHandler.sendMessage(splitHandler.obtainMessage());
                break;
            }
            default: {
                changeState(STATE_GAME);
                break;
            }
        }
        ToolBox.changeTool(aState);
    }

    public void clearCity() {
        TileCollisionMap.clearCity();
    }

    public void clearRecordStore() {

        // The generic record is written as null before the engine record stores are cleared.
        Toolkit.writeRecordByteArray(GameStates.RMS_GENERIC, null, 1);

        // RpgEngine.clearRecordStores needs a provider and a tile manager, so they are created
        // here if no level has loaded yet; loadLevel then skips creating them.
        if (mDataProvider == null) {
            mDataProvider = new ToolkitDataProvider();
        }
        if (mTileManager == null) {
            try {
                mTileManager = new TileManager(ResourceIDs.TILES, mDataProvider);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        RpgEngine.clearRecordStores(mDataProvider, mTileManager);
    }

    /**
     * Resumes after a pause: keys are cleared, soft keys refresh on the next update, and
     * mCurrentMusic is forgotten so updateMusic decides again.
     */
    public void continueGame() {
        System.out.println("continue game");

        // Resets the key input
        resetKeys();

        // Enables to update the soft keys
        mUpdateSoftKeys = true;
        mCurrentMusic = -1;
        // The host instance's timer is reset, and a return-to-menu state goes back to the game.
        TorneDorMIDlet.getInstance().resetTimer();

        if (mState == STATE_RETURN_TO_MAIN_MENU) {
            changeState(STATE_GAME);
        }
    }

    /**
     * Draws the current state, then FPS, resets rotation and scale, and finally draws the
     * friend-selection and social-connection overlays, so those two appear above every state.
     */
    public void doDraw(IRenderingPlatform aGraphics) {

        switch (mState) {

            case STATE_GAME: 
            case STATE_FORTUNE_SHOP: 
            case STATE_MISSIONS_SCREEN: 
            case STATE_FORTUNE_MENU: {
                
                DCvDollars.adInterface.disableInerActiveAd();
                
         // With tool 1, 11 or 12 selected only the tool box draws. Otherwise the layers go engine,
         // tool box, HUD, effects, fade, then the active screen on top, with the tutorial (skipped
         // for tool 11), upsell prompt and welcome screen last.
         if ( ToolBox.getSelectedTool() != 1 &&   ToolBox.getSelectedTool() != 11 &&ToolBox.getSelectedTool() != 12) {
             
                mCurrentEngine.doDraw(aGraphics);
                ToolBox.doDraw(aGraphics);
                mUiHud.doDraw(aGraphics);
                mEffectsOverlay.doDraw(aGraphics);
                FadeScreen.doDraw();
                
                if(mState == STATE_MISSIONS_SCREEN){
                    UiScript.createMissionsScreen().doDraw(aGraphics);
                    // The effects overlay is drawn a second time so it also shows above the
                    // missions screen.
                    mEffectsOverlay.doDraw(aGraphics);
                    
                }
                if (mState == STATE_FORTUNE_SHOP){
                    UiScript.createFortuneShopScreen().doDraw(aGraphics);
                }
                if (mState == STATE_FORTUNE_MENU){
                    UiScript.createFortuneShopMenuScreen().doDraw(aGraphics);
                }
          
                if(ToolBox.getSelectedTool() != 11)
                    TutorialFlow.doDraw(aGraphics);
                
                UpsellPrompt.getInstance().doDraw(aGraphics);
                FacebookWelcomeScreen.getInstance().doDraw(aGraphics);
          		} 
         else { ToolBox.doDraw(aGraphics);}
                
         // The on-screen controller is drawn in every game-like state whenever
         // GameController.enableControl is set, whichever branch drew above.
         if(GameController.enableControl) { GameController.draw(aGraphics); }
                
                 break;
                
            }
            // During fades the engine keeps drawing under the transition.
            case STATE_FADE_OUT_ENGINE:
            case STATE_FADE_IN_ENGINE: {
                mCurrentEngine.doDraw(aGraphics);
                Transition.doDraw(aGraphics);
                break;
            }
            case STATE_LOAD_ENGINE_1:
            case STATE_LOAD_ENGINE_2:
            case STATE_LOAD_ENGINE_3:
            case STATE_LOAD_ENGINE_4:
            case STATE_LOAD_ENGINE_5:
            case STATE_LOAD_ENGINE_6:
            case STATE_LOAD_ENGINE_7:
            case STATE_LOAD_TOOLS: {
                // Loading states place the ad interface at a quarter of the screen width and 50 px
                // above the bottom, enable it, and draw the loading screen.
                DCvDollars.adInterface.setPosition(Toolkit.getScreenWidth()/4 , Toolkit.getScreenHeight() -50);
                DCvDollars.adInterface.enableInerActiveAd();      
                LoadingScreen.doDraw(aGraphics);
                break;
            }
            case STATE_ENTER_GAME: {
                mCurrentEngine.doDraw(aGraphics);
                mUiHud.doDraw(aGraphics);
                
                mEnterGame.draw((Toolkit.getScreenWidth() >> 1), Toolkit.getScreenHeight() >> 1);
                break;
            }
            case STATE_FLUSH_GRAPHICS: {
                // The flush runs only on the first frame after enterState armed it; after that,
                // the frame is just filled with one colour while the state lasts.
                if (mFlushGraphics) {
                    AnimationStore.getInstance().flushGraphics();
                    mFlushGraphics = false;
                }
                aGraphics.setColor(16777215);
                aGraphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                break;
            }
            case STATE_GAMEOBJECT_SPOTLIGHT: {
                mCurrentEngine.doDraw(aGraphics);
                FadeScreen.doDraw();
                break;
            }
            case STATE_APPLE_STORE: {
                UiScript.createFortuneShopScreen().doDraw(aGraphics);
                aGraphics.setColor(128, 0, 0, 0);
                aGraphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                FortuneShopPaymentListener.getInstance().doDraw(aGraphics);
                mCloseButton.doDraw(aGraphics);
                break;
            }
            default:
                break;
        }

        FPS.doDraw(aGraphics);

        Toolkit.getRenderingPlatform().setRotation(0);
        Toolkit.getRenderingPlatform().setScale(1024, 1024);
        FacebookFriendSelectionScreen.getInstance().doDraw(aGraphics);
        DollarsFacebookConnection.getInstance().doDraw(aGraphics);
    }
    public void enableHud(boolean aVisible) {
        mUiHud.setVisible(aVisible);

    }

    /**
     * Engine callbacks. aTriggerObject is the object raising the event and is dereferenced by most
     * cases, so it can be null only for cases that do not read it, such as the music and
     * player-control events, or EVENT_CHANGE_ENGINE, which tests it.
     */
    @Override
    public void engineEventOcurred(int aEventId, GameObject aTriggerObject) {
        switch (aEventId) {

            case EVENT_GAMEOBJECT_DIED: {
                if (aTriggerObject.isEnemyOf(mUser.getPlayer())) {
                    if (aTriggerObject.getValue() > 0) {
                    }
                }
                break;
            }
            case EVENT_GAMEOBJECT_GENERATE_TREASURE: {
                // Treasure is made by cloning the trigger object into the engine and activating
                // the clone.
                GameObject clone = mCurrentEngine.addGameObjectByCloning(aTriggerObject);
                clone.setActive(true);
                break;
            }
            case EVENT_GAMEOBJECT_ACTIVATE_OBJECT: {
                if (aTriggerObject.getType() != 32 && aTriggerObject.getType() == 64) {
                }
                break;
            }
            case EVENT_GAMEOBJECT_PLAY_SOUND_EFFECT: {
                Toolkit.playSoundEffect(aTriggerObject.getCurrentSoundEffect(), 1);
                break;
            }
            case EVENT_GAMEOBJECT_HERO_DEATH: {
                if (mState == STATE_GAME) {
                }
                break;
            }
            case EVENT_DISABLE_PLAYER_CONTROL: {
                mUser.setInputEnabled(false);
                break;
            }
            case EVENT_ENABLE_PLAYER_CONTROL: {
                mUser.setInputEnabled(true);
                break;
            }
            case EVENT_GAMEOBJECT_CALCULATED_INFLUENCE_CHANGED: {
                // Each of these object ids feeds one influence mission: ids 0, 1, 2, 15 and 10 map
                // to missions 23, 24, 25, 27 and 26. The mission condition is scaled by 100, so a
                // condition of 5 needs an influence of at least 500.
                if (aTriggerObject.getObjectId() == 0 && aTriggerObject.getCalculatedInfluenceValue() >= MissionScreen.getCondition(23) * 100) {
                    MissionScreen.improve(23);
                } else if (aTriggerObject.getObjectId() == 1 && aTriggerObject.getCalculatedInfluenceValue() >= MissionScreen.getCondition(24) * 100) {
                    MissionScreen.improve(24);
                } else if (aTriggerObject.getObjectId() == 2 && aTriggerObject.getCalculatedInfluenceValue() >= MissionScreen.getCondition(25) * 100) {
                    MissionScreen.improve(25);
                } else if (aTriggerObject.getObjectId() == 15 && aTriggerObject.getCalculatedInfluenceValue() >= MissionScreen.getCondition(27) * 100) {
                    MissionScreen.improve(27);
                } else if (aTriggerObject.getObjectId() == 10 && aTriggerObject.getCalculatedInfluenceValue() >= MissionScreen.getCondition(26) * 100) {
                    MissionScreen.improve(26);
                }
                break;
            }
            case EVENT_DIALOG_TRIGGERED: {
                mDialogDelay = true;
                break;
            }
            case EVENT_CHANGE_ENGINE: {
                // Only a trigger with a different target level starts a change; a target equal to
                // the current level is ignored.
                if (aTriggerObject != null) {
                    int targetLevelId = aTriggerObject.getTargetLevelId();
                    if (targetLevelId != mCurrentEngine.getLevelRid()) {
                        changeEngine(targetLevelId, aTriggerObject.getTargetObjectId());
                    }
                }
                break;
            }
            case EVENT_MUSIC_STOP: {
                Toolkit.stopMusic();
                mCurrentMusic = -1;
                break;
            }
            case EVENT_MUSIC_TITLE: {
                mGameMusic = 0;
                updateMusic();
                break;
            }
            case EVENT_GAMEOBJECT_COLLECT_HOUSE_RENT: {
                // Rent pays both cash and experience, each computed by ContractScreen from the
                // building.
                mUser.addCash(ContractScreen.calculateIncome(aTriggerObject));
                mUser.addExperience(ContractScreen.calculateXP(aTriggerObject));
                break;
            }
            case EVENT_GAMEOBJECT_COLLECT_COMERCE_INCOME: {
                // Commercial income is the rate times the accumulated value, and the value is
                // zeroed so the same stock is not paid twice. Example: rate 3 and value 10 pay 30.
                mUser.addCash(aTriggerObject.getIncomeValue() * aTriggerObject.getValue());
                aTriggerObject.setValue(0);
                break;
            }
            case EVENT_GAMEOBJECT_LEVEL_UP: {
                // A level-up hides the HUD, switches the tool box to -1002 and lets the missions
                // react.
                mUiHud.setVisible(false);
                ToolBox.changeTool(-1002);
                MissionScreen.updateMissionsOnLevelUp();
                break;
            }
            case EVENT_GAMEOBJECT_HIDE_HUD: {
                mUiHud.setVisible(false);
                break;
            }
            case EVENT_GAMEOBJECT_SHOW_HUD: {
                mUiHud.setVisible(true);
                break;
            }
            default:
                break;
        }
    }

    public void enterGame() {
        if (mCurrentEngine != null) {
            DCvDollars.adInterface.enableInerActiveAd();            
            changeState(STATE_ENTER_GAME);
            TutorialFlow.onTutorialResumedFromPause();
        }
    }

    public void freeResources() {
        mCurrentEngine.freeResources();
        AnimationStore.getInstance().releaseAllAnimations();
    }

    @Override
    public void gestureOccurred(GestureEvent aEvent) {
    	
    	// The upsell prompt sees every gesture, even while mDialogDelay blocks everything else.
    	UpsellPrompt.getInstance().gestureOccurred(aEvent);
    	
    	if (mDialogDelay) {
    		return;
    	}
    	
    	DollarsFacebookConnection.getInstance().gestureOccurred(aEvent);
    	FacebookFriendSelectionScreen.getInstance().gestureOccurred(aEvent);

        // Touches go to the screen that owns the state. In the two game states they reach the
        // welcome screen, tutorial, HUD, tool box and user, in that order.
        switch (mState) {
            case STATE_GAME:
            case STATE_ENTER_GAME:
                FacebookWelcomeScreen.getInstance().gestureOccurred(aEvent);
                TutorialFlow.gestureOccurred(aEvent);
                mUiHud.gestureOccurred(aEvent);
                ToolBox.gestureOccurred(aEvent);
                mUser.gestureOccurred(aEvent);
                // Pinch events zoom the engine. A MULTI_END event clears the stored pinch
                // value.
                if(aEvent.getType() == GestureEvent.MULTI_PINCHING) {
                	mCurrentEngine.zoom(aEvent.getPinchValue());
                	mPreviousPinchValue = aEvent.getPinchValue();
                }
                else if (aEvent.getType() == GestureEvent.MULTI_END) {
                	mPreviousPinchValue = 0;
                }
                break;
            case STATE_MISSIONS_SCREEN:
                UiScript.createMissionsScreen().gestureOccurred(aEvent);
                break;
            case STATE_FORTUNE_SHOP:
                UiScript.createFortuneShopScreen().gestureOccurred(aEvent);
                break;
            case STATE_FORTUNE_MENU:
                UiScript.createFortuneShopMenuScreen().gestureOccurred(aEvent);
                break;
            case STATE_APPLE_STORE: 
            	mCloseButton.gestureOccurred(aEvent);
            	break;
            default:
                break;
        }
    }

    public int getLoadingCount() {
        // Reports LOADING_COUNT_ESTIMATE (640) ticks only before any game has loaded, and only in
        // STATE_NONE or the benchmark state; otherwise 0.
        return mGameLoaded ? 0 : (mState == STATE_NONE 
                || mState == STATE_DEBUG_BENCHMARK)? LOADING_COUNT_ESTIMATE : 0;
    }

    public User getUser() {
        return mUser;
    }

    public boolean isLoadingComplete() {
        return mLoadingComplete;
    }

    public boolean isLoadingEngine() {
        // True in STATE_NONE and across the whole 5 to 12 load range, STATE_LOAD_TOOLS included.
        return mState == STATE_NONE || ((mState >= STATE_LOAD_ENGINE_1) && (mState <= STATE_LOAD_TOOLS));
    }

     public boolean isPausable() {
        return true;
    }

    /**
     * Compares the current data with what was last saved. It fails if the level or experience went
     * down, or if plots, roads or game objects dropped by more than half; a saved level or
     * experience of 0 skips that check. Example: 10 saved objects and 4 now give (10 - 4) / 10 =
     * 0.6 > 0.5, which fails. A previous count of 0 gives NaN or negative infinity in the float
     * division, which is never greater than 0.5, so that check passes.
     */
    public boolean isSanityCheckFailed() {
        boolean result = false;

        // Check level
        if (User.getPreviousSavedLevelNumber() > 0 && mUser.getLevel() < User.getPreviousSavedLevelNumber()) {
            result = true;
        }

        // Check experience
        if (User.getPreviousSavedExperienceNumber() > 0 && mUser.getExperience() < User.getPreviousSavedExperienceNumber()) {
            result = true;
        }

        // Check plot track map
        if (TileCollisionMap.getPreviousSmPlotTileMap() != null) {
            int previousSmPlotCount = TileCollisionMap.getPreviousSmPlotCount();
            if ((previousSmPlotCount - TileCollisionMap.getPlotCount()) / (float) previousSmPlotCount > 50f / 100) {
                result = true;
            }
        }

        // Check road track map
       if (TileCollisionMap.getRoadTileMap() != null) {
            int previousRoadCount = TileCollisionMap.getPreviousRoadCount();
            if ((previousRoadCount - TileCollisionMap.getRoadCount()) / (float) previousRoadCount > 50f / 100) {
                result = true;
            }
        }

        // Check objects
        GameObjectController gameObjectController = mCurrentEngine.getObjectController();
        if (gameObjectController != null) {
            int gameObjectPrevCount = gameObjectController.getPrevousGameObjectCount();

            if ((gameObjectPrevCount - gameObjectController.getGameObjectCount()) / (float) gameObjectPrevCount > 50f / 100) {
                result = true;
            }

        }
        return result;
    }

    /**
     * Key events act only in the game state and the three screen states, and each screen takes its
     * own keys.
     */
    public void keyEventOccurred(int aKey, int aEvent, int aTimeStamp) {

        switch (mState) {
            case STATE_GAME:
                ToolBox.keyEventOccurred(aKey, aEvent, aTimeStamp);
                GameController.keyEventOccurred(aKey, aEvent, aTimeStamp);
                mUser.keyEventOccurred(aKey, aEvent, aTimeStamp);
                UiScript.keyEventOccurred(aKey, aEvent, aTimeStamp);

                TutorialFlow.keyEventOccurred(aKey, aEvent, aTimeStamp);

                // Only key events of type 3 trigger these actions. Key 9 and the device back key
                // (soft key 6) leave to the main menu, 48 toggles the left softkey and 11 closes the active tool.
                if (aEvent == 3) {

                    if (aKey == 9 || aKey == 6) {
                        changeState(STATE_RETURN_TO_MAIN_MENU);
                    } else if (aKey == 48) {
                        // During the tutorial the softkey can only be switched on, and only in
                        // TutorialFlow.STATE_PLOTS_CLICK_HUD.
                        if (!TutorialFlow.isTutorialOver()) {
                            if (TutorialFlow.smState == TutorialFlow.STATE_PLOTS_CLICK_HUD) {
                                UiScript.getHudLeftSoftkey().toggleOn();
                            }
                        } else if (!UiScript.getHudLeftSoftkey().getState()) {
                            UiScript.getHudLeftSoftkey().toggleOn();
                        } else {
                            UiScript.getHudLeftSoftkey().toggleOff();
                        }

                    } else if (aKey == 11) {
                        // Key 11 first turns the left softkey off when it is on and tool 0 is
                        // selected. Otherwise an open tool 4, 3 or 5 (land, road, demolish, going
                        // by the events used) is closed the same way: controller off, all toggles
                        // off, the OFF event routed through changeStateOnUIEvent to slide the HUD
                        // back and return to the game, tool 0 selected and the HUD shown.
                        if(UiScript.getHudLeftSoftkey().getState() && ToolBox.getSelectedTool()==0){ UiScript.getHudLeftSoftkey().toggleOff();}
                        	else if (ToolBox.getSelectedTool() == 4)
	                        	{GameController.enableControl = false;
	                              turnOffToggles(UiScript.EVENT_HUD_LAND_OFF);
	                              changeStateOnUIEvent(UiScript.EVENT_HUD_LAND_OFF);
	                              ToolBox.changeTool(UiScript.EVENT_HUD_LAND_OFF);
	                              ToolBox.smSelectedTool = 0;
	                              mUiHud.setVisible(true);
		                         }
	                        if(ToolBox.getSelectedTool() == 3)
		                        {	GameController.enableControl = false;
	                              turnOffToggles(UiScript.EVENT_HUD_ROAD_OFF);
	                              changeStateOnUIEvent(UiScript.EVENT_HUD_ROAD_OFF);
	                              ToolBox.changeTool(UiScript.EVENT_HUD_ROAD_OFF);
	                              ToolBox.smSelectedTool = 0;
	                              mUiHud.setVisible(true);

	                        	 }
	                        if(ToolBox.getSelectedTool() == 5)
		                        {	GameController.enableControl = false;
	                              turnOffToggles(UiScript.EVENT_HUD_DEMOLISH_OFF);
	                              changeStateOnUIEvent(UiScript.EVENT_HUD_DEMOLISH_OFF);
	                              ToolBox.changeTool(UiScript.EVENT_HUD_DEMOLISH_OFF);
	                              ToolBox.smSelectedTool = 0;
	                              mUiHud.setVisible(true);

	                        	 }
                    }
                }
                break;
            case STATE_FORTUNE_SHOP:
                UiScript.createFortuneShopScreen().keyEventOccurred(aKey, aEvent, aTimeStamp);
                break;
            case STATE_MISSIONS_SCREEN:
                UiScript.createMissionsScreen().keyEventOccurred(aKey, aEvent, aTimeStamp);
                break;
            case STATE_FORTUNE_MENU:
                UiScript.createFortuneShopMenuScreen().keyEventOccurred(aKey, aEvent, aTimeStamp);
                break;
            default:
                break;
        }
    }

    /**
     * This overload carries key codes and characters; only the tool box receives them, and only in
     * STATE_GAME.
     */
    public void keyEventOccurred(int aEvent, int aKeyCode, int aInternalKey, int aTimeStamp, char[] aKeyChars) {
        switch (mState) {
            case STATE_GAME:
                ToolBox.keyEventOccurred(aEvent, aKeyCode, aInternalKey, aTimeStamp, aKeyChars);
                break;
            default:
                break;
        }
    }


    public void languageChanged() {
        FacebookFriendSelectionScreen.getInstance().updateTexts();
        FacebookWelcomeScreen.getInstance().updateTexts();
        TutorialFlow.updateLanguage();

    }


    /**
     * Called once per load tick with the tick index while in STATE_NONE or the benchmark state. If
     * loading finishes early, it warns once by how much to lower the estimate. On the last tick
     * (639) it drains loadNext until done and warns how many extra calls were needed. count starts
     * at -1 so the call the tick would make anyway is not counted: three calls report 2.
     */
    public void load(int time) {
        if (mState == STATE_NONE || mState == STATE_DEBUG_BENCHMARK) {

            if (isLoadingComplete()) {
                if (!mWarningIssued) {
                    System.err.println("[WARNING] Decrease value of GameStates.LOADING_COUNT_ESTIMATE by " + (LOADING_COUNT_ESTIMATE - time));
                    mWarningIssued = true;
                }
            } else {
                if (time == LOADING_COUNT_ESTIMATE - 1) {
                    int count = -1;
                    while (!isLoadingComplete()) {
                        loadNext();
                        count++;
                    }

                    if (count > 0) {
                        System.err.println("[WARNING] Increase value of GameStates.LOADING_COUNT_ESTIMATE by " + count);
                    }
                } else {
                    loadNext();
                }
            }

        }

    }

    /**
     * Does one start-up step per call, taken in order: math and dialogue setup, tool grid,
     * repository, HUD, the user with its saved data and the shop objects, buff dependencies, the
     * generic save record, dialogues, the two intro animations, FPS, then transitions and the
     * loading bar, ending with mLoadingComplete. A branch runs only when all earlier ones report
     * done, so this order is the dependency chain.
     */
    public void loadNext() {
        if (Utils.initMath()) {
            if (GameDialogue.init(Fonts.getLight())) {
                if (!ToolCollisionGrid.isLoadingComplete()) {
                    ToolCollisionGrid.loadNext();
                } else if (!Repository.isLoadingComplete()) {
                    Repository.init(this);
                    Repository.loadNext();
                } else if (mUiHud == null) {
                    mUiHud = UiScript.createHud();
                } else if (mUser == null) {
                    mUser = new User();
                    mUser.loadRecordStore();
                    UiScript.setUser(mUser);
                    TutorialFlow.init();
                    
                    // Fortune stuff begins
                    UiScript.createFortuneShopScreen();
                    mCloseButton = UiScript.createButtonNegativeIcon();
                    mCloseButton.setPos(5, 5);
                    mCloseButton.setEvent(UiScript.EVENT_CLOSE);
                    FortuneShopPaymentListener.getInstance().init(mUser);                   
                    // Fortune stuff ends
                } else if (!BuffScript.isLoadingCompleteDependencies()) {
                    BuffScript.loadNextDependency();
                } else {

                    // loadRecordStore runs once, after the user, TutorialFlow.init and the buff
                    // dependencies are ready, since it passes saved data to TutorialFlow and other
                    // modules; the flag keeps it from running again on the dialogue steps that
                    // follow.
                    if (!mLoadInitialLevelRID) {
                        loadRecordStore();
                        mLoadInitialLevelRID = true;
                    }

                    if (!GameDialogue.isLoadingComplete()) {
                        GameDialogue.loadNext();
                    } else if (mReturnToMainMenu == null) {
                    	UiScript.createMissionsScreen();
                        mReturnToMainMenu = AnimationStore.getInstance().loadAnimation(ResourceIDs.ANM_INTRO_GET_INTO_MAIN_MENU, true);
                    } else if (mEnterGame == null) {
                        mEnterGame = AnimationStore.getInstance().loadAnimation(ResourceIDs.ANM_INTRO_GET_INTO_GAME, true);
                    } else if (!FPS.isLoadingComplete()) {
                        FPS.loadStep();
                    } else {
                        Transition.initialize(-1);
                        FadeScreen.initializeFadeGraphics();
                        
                        // Create the loading animation for the in-game progress-bar
                        Animation loadingBarAnim = AnimationStore.getInstance().loadAnimation(ResourceIDs.ANM_EMPTY, false).getCurrentAnimationData();
                        loadingBarAnim.setWidth(340);
                        loadingBarAnim.setHeight(300);

                        mLoadingComplete = true;
                    }
                }
            }
        }
    }

    /**
     * Reads the generic record in the order saveRecordStore writes it: version header, level index
     * (read and dropped here), save time as two ints, then LevelScript, MissionScreen,
     * TutorialFlow, the social connection and HQScreen. A change on one side must be mirrored on
     * the other. With no record, mThereIsSaveFile stays false and mOfflineElapsedTime keeps its
     * value.
     */
    public void loadRecordStore() {
        try {
            TorneDorByteArray rms = Toolkit.readRecordByteArray(RMS_GENERIC);
            mThereIsSaveFile = false;
            if (rms != null) {
            	mThereIsSaveFile = true;
                RMSVersion.loadRecordStore(rms, RMS_GENERIC);
                rms.readInt();
                // The save time is stored as two ints, high word first
                int hi = rms.readInt();
                long timeInMillis = hi;
                timeInMillis = timeInMillis << 32;
                // The low word is masked to an unsigned long before the OR; without the mask, a
                // negative low int would sign-extend and overwrite the high word. Example: hi 1
                // and lo 0x80000000 (the int -2147483648) give 0x180000000, which is 6442450944
                // ms.
                timeInMillis |= rms.readInt() & 0xFFFFFFFFL;
                long elapsedTime = System.currentTimeMillis() - timeInMillis;
                // A clock set back gives 0 offline time; more than 14 days is capped at
                // MAX_OFFLINE_ELAPSED_TIME.
                if (elapsedTime < 0) {
                    mOfflineElapsedTime = 0;
                } else if (elapsedTime > MAX_OFFLINE_ELAPSED_TIME) {
                    mOfflineElapsedTime = (int) (MAX_OFFLINE_ELAPSED_TIME);
                } else {
                    mOfflineElapsedTime = (int) (elapsedTime);
                }

                LevelScript.loadRecordStore(rms);
                MissionScreen.loadRecordStore(rms);
                TutorialFlow.loadRecordStore(rms);
                DollarsFacebookConnection.getInstance().loadRecordStore(rms);
                HQScreen.loadRecordStore(rms);
            }
        } catch (EOFException eofex) {
            eofex.printStackTrace();
        }
    }

    /**
     * Handles one host frame. A pending state change is applied instead of any logic that frame.
     * Otherwise the wall-clock delta is added to mUpdateTimer, and state logic runs only once the
     * timer reaches 16 ms, using the whole accumulated time. Example: two 10 ms frames skip the
     * first and run the second with 20. Returns 1 only from STATE_RETURN_TO_MAIN_MENU, else 0.
     */
    public int logicUpdate(int aElapsedTime) {
        int result = 0;

        if (mNextState != STATE_NONE) {
            enterState();
        } else {
            if (mUpdateSoftKeys) {
                updateSoftKeys();
                mUpdateSoftKeys = false;
            }
            FPS.logicUpdate(aElapsedTime);
            long sysTime = System.currentTimeMillis();
            // Wall-clock time replaces the caller's value once a previous time exists; a negative
            // delta from a clock change counts as 0.
            if (mPrevSystemTime != 0) {
                aElapsedTime = (int) (sysTime - mPrevSystemTime);
            }
            int diff = aElapsedTime < 0 ? 0 : aElapsedTime;
            mPrevSystemTime = sysTime;

            // UPDATE TIMER ADD DELTA
            mUpdateTimer += diff;

            // IF TIMER IS UNDER MIN UPDATE TIME (16) SKIP UPDATE CICLE
            if (mUpdateTimer < MIN_UPDATE_TIME) {
                return result;
            }
            aElapsedTime = mUpdateTimer;
            mUpdateTimer = 0;
            mElapsedTime += aElapsedTime;

            switch (mState) {
                
            	case STATE_GAME: 
                case STATE_ENTER_GAME:{
                	// Ads are switched off, and STATE_GAME is requested once the intro animation
                	// has finished. The check comes before the animation update, so the change
                	// follows one update after the animation ends.
                	if (mState == STATE_ENTER_GAME) {

                        DCvDollars.adInterface.disableInerActiveAd();                        
                        DCvDollars.adMarvelActivity.disableAdMarvelAd();
                        DCvDollars.adMarvelActivity.disableInterstitalAd();
                        DCvDollars.heyZapHandler.removeHeyZapButton();
                        
                    	if (mEnterGame.isFinishedAnimation()) {
                            changeState(STATE_GAME);
                        }
                        mEnterGame.logicUpdate(aElapsedTime);
                        
            		}
                 
                    GameController.updateKeyEvent();
                    // The HUD slide uses the real frame time, before any offline time can replace
                    // it.
                    if (TutorialFlow.isTutorialOver()) {
                        scrollHUD(aElapsedTime);
                    }
                
                    FortuneShopPaymentListener.getInstance().logicUpdate(aElapsedTime);
                    // Apply the time elapsed while the game was closed
                    if (mOfflineElapsedTime > -1) {
                        // From here on, the whole offline interval stands in for this frame's
                        // time. The engine, repository, tool box, effects, HUD, tutorial and
                        // welcome screen all catch up in one step, and later frames use real time
                        // again.
                        aElapsedTime = mOfflineElapsedTime;
                        mOfflineElapsedTime = -1;
                    }
                    
                    // GAME SCREEN LOGIC UPDATE   
                    mCurrentEngine.logicUpdate(aElapsedTime, mUser);

                    Repository.logicUpdate(aElapsedTime);
                    
                    // The HUD is built once more the first time the tutorial is seen as over;
                    // hudCreated keeps this from repeating.
                    if(TutorialFlow.isTutorialOver() && !hudCreated)
                    {
                    	mUiHud = UiScript.createHud();	
                    	hudCreated = true;
                    	
                    }
                    
                    // TOOL BOX UPDATE                    
                    int updatedToolID = ToolBox.logicUpdate(aElapsedTime);

                    // Tool box results: 4 shows the HUD; 1, 3 and 5 show it and unselect the store
                    // toggle; the shop and -1012 go through changeStateOnUIEvent; any other
                    // non-zero id only unselects the store. The tutorial hears every non-zero id.
                    if (updatedToolID != 0) {
                        if (updatedToolID == 4) {
                            mUiHud.setVisible(true);
                        } else if (updatedToolID == 1 || updatedToolID == 3 || updatedToolID == 5) {
                            mUiHud.setVisible(true);
                            UiScript.unselectHudStore();
                        } else if (updatedToolID == UiScript.EVENT_FORTUNE_SHOP) {
                            changeStateOnUIEvent(UiScript.EVENT_FORTUNE_SHOP);
                        } else if (updatedToolID == -1012) {
                            changeStateOnUIEvent(-1012);
                        } else {
                            UiScript.unselectHudStore();
                        }
                        TutorialFlow.toolButtonPressed(updatedToolID);
                    }

                    mEffectsOverlay.logicUpdate(aElapsedTime);
                    FadeScreen.logicUpdate(aElapsedTime);

                    // Has an event of the UI scene graph occurred?
                    UiEvent event = mUiHud.logicUpdate(aElapsedTime);
                    
                    if (event.getId() != -1) {
                        TutorialFlow.buttonPressed(event);
                        // Operator precedence makes the test below read (tutorial in none of the
                        // five steps) || (event is not store-on). During those five steps only
                        // EVENT_HUD_STORE_ON is swallowed; every other event still changes state.
                        int tutorialStateId = TutorialFlow.getState();
                        // Check if tutorial is allowing input. If it's not, don't reflect the change
                        if (tutorialStateId != TutorialFlow.STATE_HQ_INFO && tutorialStateId != TutorialFlow.STATE_HQ_PLACE && tutorialStateId != TutorialFlow.STATE_PLOTS_CLICK_HUD
                                && tutorialStateId != TutorialFlow.STATE_PLOTS_INFO && tutorialStateId != TutorialFlow.STATE_PLOTS_PLACE || event.getId() != UiScript.EVENT_HUD_STORE_ON) {
                            changeStateOnUIEvent(event.getId());
                        }
                    } else if (missionKeyPressed) {
                        // A queued mission key is served only on an update with no HUD event;
                        // otherwise it waits for a later update.
                        changeStateOnUIEvent(UiScript.EVENT_HUD_MISSION);
                        missionKeyPressed = false;
                    }

                    // A result of 0 from the tutorial update triggers a save with the timer reset.
                    if (TutorialFlow.logicUpdate(aElapsedTime) == 0) {
                    	savePoint(true);
                    }
                    
                    //-------------------------
                    // Facebook Dialog logic update
                    //-------------------------
                    UiEvent facebookDialogEvent = FacebookWelcomeScreen.getInstance().logicUpdate(aElapsedTime);
                    // Hiring managers closes the welcome screen, creates the HQ screen and opens
                    // friend selection with action 2; close only hides the welcome screen.
                    if(facebookDialogEvent.getId() == UiScript.EVENT_HIRE_MANAGERS){
                        hideFacebookWelcomeScreen();
                    	UiScript.createHQScreen();
                    	FacebookFriendSelectionScreen.getInstance().setVisible(true);
					    FacebookFriendSelectionScreen.getInstance().setActionID(2);
                    } else if(facebookDialogEvent.getId() == UiScript.EVENT_CLOSE){
	                hideFacebookWelcomeScreen();
					} 
                    
                    DCvDollars.launchGameFromMenu = false;
                    break;
                }
                case STATE_RETURN_TO_MAIN_MENU: {
                    // Returns 1 so the caller can react, and requests STATE_GAME again at once, so
                    // the 1 is reported for this single update.
                    changeState(STATE_GAME);
                    return 1;
                }
                case STATE_FADE_OUT_ENGINE: {
                    // The old level keeps running under the fade-out.
                    mCurrentEngine.logicUpdate(aElapsedTime, mUser);
                    int phase = Transition.logicUpdate(aElapsedTime);
                     // STATUS_FINISHED marks the end of the transition. Only then does the level load
                     // begin.
                     if (phase == Transition.STATUS_FINISHED) {
                         changeState(STATE_LOAD_ENGINE_1);
                    }
                    break;
                }
                case STATE_LOAD_ENGINE_1: {
                    System.gc();
                    // Remembers the engine being replaced and fires its unload script event; with
                    // no engine, this is the first load.
                    if (mCurrentEngine == null) {
                        mLoadFirstTime = true;
                    } else {
                        mLoadFirstTime = false;
                        mPreviousEngine = mCurrentEngine;
                        LevelScript.event(mPreviousEngine.getUnloadLevelEvent());
                    }
                    changeState(STATE_LOAD_ENGINE_2);
                    break;
                }
                case STATE_LOAD_ENGINE_2: {
                    // loadLevel does one step per update, and unique signatures are reset once the
                    // engine is built.
                    if (loadLevel(mNextLevelRID)) {
                        UniqueSignature.reset();
                        changeState(STATE_LOAD_ENGINE_3);
                    }
                    break;
                }
                case STATE_LOAD_ENGINE_3: {
                    // The new engine loads in steps, then reads its own saved record.
                    if (!mCurrentEngine.isLoadingComplete()) {
                        mCurrentEngine.loadStep(true);
                    } else {
                        mCurrentEngine.loadRecordStore();
                        changeState(STATE_LOAD_ENGINE_4);
                    }
                    break;
                }
                // Moves the player into the new engine. On the first load the new engine is saved
                // and the player added. On a level change the player leaves the old engine, both
                // engines save with signatures reset between them, the player joins the new one
                // and the old engine is freed. The generic record then stores the new level index.
                case STATE_LOAD_ENGINE_4: {
                    if (mLoadFirstTime) {
                        mCurrentEngine.saveRecordStore();
                        mCurrentEngine.addGameObject(mUser.getPlayer());
                    } else {
                        GameObject player = mUser.getPlayer();
                        mPreviousEngine.getObjectController().removeGameObject(player);
                        mPreviousEngine.saveRecordStore();
                        UniqueSignature.reset();                        
                        mCurrentEngine.saveRecordStore();
                        mCurrentEngine.addGameObject(player);

                        mPreviousEngine.freeResources();
                        mPreviousEngine = null;
                    }
                    saveRecordStore(mCurrentEngine.getLevelRid());
                    changeState(STATE_LOAD_ENGINE_5);
                    break;
                }
                case STATE_LOAD_ENGINE_5: {
                     // A level change places the player at the target object's entry point. A
                     // first load uses the entry point for level 63 only when there is no save or
                     // a hub reset was requested; otherwise the saved position stays.
                     GameObject entryPoint = null;
                    if (!mLoadFirstTime) {
                        entryPoint = mCurrentEngine.findEntryPointForLevel(mNextTargetRID);
                    } else {
                        if (!mThereIsSaveFile || mResetToHub) {
                                entryPoint = mCurrentEngine.findEntryPointForLevel(63); 
                                mResetToHub = false;
                        }
                    }
                    if (entryPoint != null) {
                        mUser.getPlayer().setPos(entryPoint.getX(), entryPoint.getY());
                    }
                    // The user record is saved with the new position before the level's load
                    // script event runs.
                    mUser.saveRecordStore();

                    LevelScript.event(mCurrentEngine.getLoadLevelEvent());
                    mCurrentEngine.getObjectController().sortBubbleByPosY();
                    mLoadFirstTime = false;
                    changeState(STATE_LOAD_ENGINE_6);
                    break;
                }
                case STATE_LOAD_ENGINE_6: {
                    // Limits the additional loading done in one update
                    int loop = 0;
                    // At most 61 loadNext calls run per update: the check follows each call and
                    // returns when loop is 60. The state then repeats on the next update with a
                    // fresh counter until nothing is left.
                    while (DavinciUtilities.getAdditionalLoadingCount() > 0) {
                        DavinciUtilities.loadNext();
                        if (loop == 60) {
                            return 0;
                        }
                        loop++;
                    }
                    changeState(STATE_LOAD_ENGINE_7);
                    // mGameLoaded becomes true here, which stops playGame and makes
                    // getLoadingCount report 0.
                    mGameLoaded = true;
                    DCvDollars.adMarvelActivity.enableInterstitalAd("YOUR_ADMARVEL_ZONE_ID");
                    
                    break;
                }
                case STATE_LOAD_ENGINE_7: {
                    int loop = 0;
                    // All remaining tile images load within this one update.
                    while (!Tile.isAllImagesLoaded()) {
                        Tile.loadNextImage();
                        loop++;
                    }

                    // Unreferenced animations are released and a GC requested once the tile images
                    // are in memory.
                    AnimationStore.getInstance().releaseNotReferencedAnimations();
                    System.gc();
                    
                    changeState(STATE_LOAD_TOOLS);
                    
                    // When DCvDollars.mbShowUpdatesPopUp is set, the popup is requested through
                    // its Android Handler instead of being shown from this update.
                    if (DCvDollars.mbShowUpdatesPopUp) {
                        Handler showUpdatesPopupHandler = DCvDollars.getShowUpdatesPopupHandler();
                        showUpdatesPopupHandler.sendMessage(showUpdatesPopupHandler.obtainMessage());
                    }
					// once  whole game is loaded this will enable to show payload failure popup.
                    DCvDollars.isGameState7 = true;

                    break;
                }
                case STATE_LOAD_TOOLS: {
                    // One tool box load step per update, returning early so nothing after it runs
                    // until the tools are ready.
                    if (!ToolBox.isLoaded()) {
                        ToolBox.loadNext(mCurrentEngine, mUser, mDataProvider);
                        return 0;
                    }
                    TutorialFlow.setToolsInitialized();
                    ToolBox.loadRecordStore();
                    TileCollisionMap.initializeRoadWeights(mCurrentEngine.findObject(IdollarsConstants.HQ));                        
                    HQScreen.updateBonusFromWonders();
                    // From here on, savePoint is allowed to write.
                    mGameCompletelyLoaded = true;

                    changeState(STATE_FLUSH_GRAPHICS);
                    break;
                }
                              
                case STATE_FLUSH_GRAPHICS: {
                    // ENABLE_FLUSH_GRAPHICS is true, so the game goes through the fade-in; the
                    // flush itself was done by doDraw on a frame drawn while this state was
                    // current.
                    if (ENABLE_FLUSH_GRAPHICS) {
                        changeState(STATE_FADE_IN_ENGINE);
                    } else {
                        changeState(STATE_GAME);
                    }
                    break;
                }
                case STATE_FADE_IN_ENGINE: {
                    // The restarted level updates under the fade-in.
                    mCurrentEngine.logicUpdate(aElapsedTime, mUser);
                    // The game starts only when the fade-in transition reports STATUS_FINISHED.
                    if (Transition.logicUpdate(aElapsedTime) == Transition.STATUS_FINISHED) {
                        changeState(STATE_GAME);
                    }
                    break;
                }
                case STATE_GAMEOBJECT_SPOTLIGHT: {
                    Camera2D cam = mCurrentEngine.getCamera();
                    cam.logicUpdate(aElapsedTime);
                    // When time is up, the first update gives the camera back to its old target
                    // and clears it; the next update, finding no target, resumes
                    // mSpotlightNextState. Until then only the camera and the spotlighted object
                    // update.
                    if (mElapsedTime >= mSpotlightDuration) {
                        if (mSpotLightOldCameraTarget != null) {
                            cam.setObjectToTrack(mSpotLightOldCameraTarget, 1);
                            mSpotLightOldCameraTarget = null;
                        } else {
                            changeState(mSpotlightNextState);
                        }
                    } else {
                        mSpotLightGameObject.logicUpdate(aElapsedTime);
                        mSpotLightGameObject.updateAnimation(aElapsedTime);
                    }
                    break;
                }
                // Fortune shop
                case STATE_FORTUNE_SHOP: {
                	
                	Repository.logicUpdate(aElapsedTime);
                	
                    mCurrentEngine.logicUpdate(aElapsedTime, mUser);
                    //Logic Update for the store
                    UiEvent fortuneShopEvent = UiScript.createFortuneShopScreen().logicUpdate(aElapsedTime);
                    // Closing, by event or right softkey, returns to the game and saves. Buying,
                    // by event or left softkey, opens the payment screen for the product in the
                    // event parameter. The static softkey flags are cleared when used.
                    if (fortuneShopEvent.getId() == UiScript.EVENT_CLOSE || UiScript.rightSoftkeyPressed) {
                        UiScript.rightSoftkeyPressed = false;
                        changeState(STATE_GAME);
                        savePoint(true);
                         FortuneShopPaymentListener.getInstance().enableLoadingAnimation(false);

                    } else if (fortuneShopEvent.getId() == UiScript.EVENT_FORTUNE_SHOP_BUY || UiScript.leftSoftkeyPressed) {
                    	FortuneShopPaymentListener.getInstance().displayPaymentScreen(fortuneShopEvent.getParameter());
                        UiScript.leftSoftkeyPressed = false;
                    }

                    break;
                }
                
                case STATE_APPLE_STORE: {
                	int paymentFeedback = FortuneShopPaymentListener.getInstance().logicUpdate(aElapsedTime);
                	// Payment feedback of 0 or 1 goes back to the shop; closing returns to the
                	// game and stops the loading animation.
                	if (paymentFeedback == 1 || paymentFeedback == 0) {
                		changeState(STATE_FORTUNE_SHOP);
                	}
                	UiEvent appleStoreEvent = mCloseButton.logicUpdate(aElapsedTime);
                	if (appleStoreEvent.getId() == UiScript.EVENT_CLOSE || UiScript.rightSoftkeyPressed) {
                		UiScript.rightSoftkeyPressed = false;
                		FortuneShopPaymentListener.getInstance().enableLoadingAnimation(false);
                		changeState(STATE_GAME);
                	}
                    break;
                }
                //SHOW THE MISSION SCREEN
                case STATE_MISSIONS_SCREEN:
                    	// The missions screen keeps the repository, engine and effects running
                    	// underneath and returns to the game on close.
                    	Repository.logicUpdate(aElapsedTime);
                        mCurrentEngine.logicUpdate(aElapsedTime, mUser);
                        mEffectsOverlay.logicUpdate(aElapsedTime);
                        UiEvent missionsEvent = UiScript.createMissionsScreen().logicUpdate(aElapsedTime);

                        if (missionsEvent.getId() == UiScript.EVENT_CLOSE || UiScript.rightSoftkeyPressed) {
                            UiScript.rightSoftkeyPressed = false;
                            changeState(STATE_GAME);
                        }
            
                        break;
                case STATE_FORTUNE_MENU : {
                
                        Repository.logicUpdate(aElapsedTime);
                        mCurrentEngine.logicUpdate(aElapsedTime, mUser);
                        UiEvent fortuneMenuEvent = UiScript.createFortuneShopMenuScreen().logicUpdate(aElapsedTime);
                    // The menu either closes with a save, opens the shop with the same steps as
                    // changeStateOnUIEvent, or posts to the split handler.
                    if (fortuneMenuEvent.getId() == UiScript.EVENT_CLOSE || UiScript.rightSoftkeyPressed) {
                        UiScript.rightSoftkeyPressed = false;
                        changeState(STATE_GAME);
                        
                        savePoint(true);
                    }
                    else if(fortuneMenuEvent.getId() == UiScript.EVENT_FORTUNE_MENU_OPTION_PAYPALBOKU)
                    {
                        GameController.enableControl = false;
                        changeState(STATE_FORTUNE_SHOP);
                        
                        levelIndication = STATE_FORTUNE_SHOP;
                        fsarrow = true;
                        if (!UiScript.getFortuneShopScreen().areProductsFetched()) {
                        	FortuneShopPaymentListener.getInstance().init(mUser);
                        	FortuneShopPaymentListener.getInstance().enableLoadingAnimation(true);
                        }
                      }
                    else if(fortuneMenuEvent.getId() == UiScript.EVENT_FORTUNE_MENU_OPTION_FORTUMO) {
                        Handler splitHandler = DCvDollars.getSplitHandler();
		                splitHandler.sendMessage(splitHandler.obtainMessage());
                    }
                  }
                    break;
                default:
                    break;
            }
            
            // Runs after every state's logic unless the state returned early. Closing the friend
            // popup hides it; sharing posts with the selected friend's id, so the event parameter
            // must be a valid index into the friend array.
            DollarsFacebookConnection.getInstance().logicUpdate(aElapsedTime);
            UiEvent facebookPopupEvent = FacebookFriendSelectionScreen.getInstance().logicUpdate(aElapsedTime);
            if(facebookPopupEvent.getId() == UiScript.EVENT_CLOSE) {
            	FacebookFriendSelectionScreen.getInstance().setVisible(false);
            } else if(facebookPopupEvent.getId() == UiScript.EVENT_FACEBOOK_SHARE) {
                	int friendIndex = facebookPopupEvent.getParameter();
                	FacebookFriendSelectionScreen.getInstance().setSelectedFriendIndex(friendIndex);
                	int actionID = FacebookFriendSelectionScreen.getInstance().getActionID();
                	DollarsFacebookConnection.getInstance().postFacebookMessage(actionID, DollarsFacebookConnection.getInstance().getFacebookFriends()[friendIndex].getId());
            }
            
        }
        return result;

    }

    /**
     * Starts the first level only before any game has loaded; later calls are ignored.
     */
    public void playGame(int aFirstLevelId) {
        if (mGameLoaded == false) {
            mUpdateSoftKeys = true;
            mStartingLevelRID = aFirstLevelId;
            changeEngine(mStartingLevelRID, -1);
        }
    }

    public void pointerEventOccurred(int aEventType, int aX, int aY) {
        // Pointer events are used only by the payment listener's state.
        switch (mState) {
            case STATE_APPLE_STORE:
                FortuneShopPaymentListener.getInstance().pointerEventOccurred(aEventType, aX, aY);
                break;
            default:
                break;
        }
    }
    
    
    /**
     * Writes nothing until the game is completely loaded, or while the tutorial runs. The player
     * is taken out of the engine before the generic and engine records are written, then the user
     * is saved and the player put back, so the level record is written without the player object.
     * resetSaveTime restarts the auto-save interval.
     */
    public void savePoint(boolean resetSaveTime) {
    	
    	if(mGameCompletelyLoaded)
    	{
	    	if (resetSaveTime) {
	            mSaveTime = 0;
	        }
	    	if (TutorialFlow.isTutorialOver() && mCurrentEngine != null) {
	        	// removing player from memory
	        	mCurrentEngine.getObjectController().removeGameObject(mUser.getPlayer());
	        	saveRecordStore(mCurrentEngine.getLevelRid());
	       		mCurrentEngine.saveRecordStore();
	        }
	    	if (TutorialFlow.isTutorialOver()) 
	    	{
	       		mUser.saveRecordStore();
	    	}
	    	if (TutorialFlow.isTutorialOver() && mCurrentEngine != null) {
	    	        	// Adding user to engine
	    	        	mCurrentEngine.addGameObject(mUser.getPlayer());
	    	        }
    	}
    }
    
    /**
     * Skipped when the sanity check fails or the tutorial is not over. Otherwise it writes the
     * fields loadRecordStore reads, in the same order, and stores them under RMS_GENERIC.
     */
    public void saveRecordStore(int levelRID) {
    	if (isSanityCheckFailed()) {
            return;
        } else if (TutorialFlow.isTutorialOver()) {
	    	TorneDorByteArray dbao = TorneDorByteArray.createByteArrayForWriting();
	        RMSVersion.saveRecordstore(dbao, GameStates.RMS_GENERIC);
	       dbao.writeInt(LevelIndexConverter.getLevelIndex(levelRID));
	        long timeInMillis = System.currentTimeMillis();
	        // The timestamp is split into its upper and lower 32 bits, which loadRecordStore joins
	        // back together.
	        dbao.writeInt((int)((timeInMillis >> 32) & 0xFFFFFFFF));
	        dbao.writeInt((int) (timeInMillis & 0xFFFFFFFF));
	        LevelScript.saveRecordStore(dbao);
	        MissionScreen.saveRecordStore(dbao);
	        TutorialFlow.saveRecordStore(dbao);
	
	        DollarsFacebookConnection.getInstance().saveRecordStore(dbao);
	        HQScreen.saveRecordStore(dbao);
	        Toolkit.writeRecordByteArray(GameStates.RMS_GENERIC, dbao, 0);
        }
    }

    //SAVE GAME INTERVAL
    public boolean saveUpdate(int aElapsedTime) {
        // Counts only STATE_GAME time. Past 60 s it subtracts the interval and saves without
        // resetting, so the overshoot carries over. Example: 59990 + 20 = 60010 saves and leaves
        // 10. Returns true when a save was attempted.
        if (mState == STATE_GAME) {
            mSaveTime += aElapsedTime;
            if (mSaveTime > SAVE_INTERVAL) {
               mSaveTime -= SAVE_INTERVAL;
               savePoint(false); 
               return true;
            }
        }
        return false;
    }

    public void screenSizeChanged() {
    }

    /**
     * Ignored for null. The spotlight lasts for the object's lifetime, and a state change that was
     * already pending is resumed afterwards instead of being lost.
     */
    @Override
    public void spotLight(GameObject aGameObject, int aDuration) {
        if (aGameObject != null) {
            mSpotLightGameObject = aGameObject;
            mSpotlightDuration = aDuration;
            mSpotlightDuration = aGameObject.getLifetime();

            // Stores the next state to continue after the spotlight
            if(mNextState != -1 )
                {mSpotlightNextState = mNextState; }
                else {mSpotlightNextState = mState;}
            // Changes to the spotlight state
            changeState(STATE_GAMEOBJECT_SPOTLIGHT);
        }
    }

    /**
     * Updates the current music according to the current state.
     */
    public void updateMusic() {
         // Nothing changes while iWrapper reports playback.
         if (!iWrapper.iTunesPlaying()) {
        int musicRID = -1;
        switch (mState) {
            case STATE_NONE:
            case STATE_GAME:
            case STATE_RETURN_TO_MAIN_MENU:
            case STATE_FADE_OUT_ENGINE:
            case STATE_LOAD_ENGINE_1:
            case STATE_LOAD_ENGINE_2:
            case STATE_LOAD_ENGINE_3:
            case STATE_LOAD_ENGINE_4:
            case STATE_LOAD_ENGINE_5:
            case STATE_LOAD_ENGINE_6:
            case STATE_LOAD_ENGINE_7:
            case STATE_LOAD_TOOLS:
            case STATE_FLUSH_GRAPHICS:
            case STATE_FADE_IN_ENGINE:
            case STATE_GAMEOBJECT_SPOTLIGHT: {
                // -1 marks no music as current for these states.
                mCurrentMusic = -1;
                break;
            }
            default:
                break;
        }

        if (musicRID != -1 && musicRID != mCurrentMusic) {
            Toolkit.playMusic(musicRID, -1);
        }
        mCurrentMusic = musicRID;
      }
    }
}
