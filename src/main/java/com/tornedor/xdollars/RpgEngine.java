package com.tornedor.xdollars;

import com.sumea.levelfactory.plugin.LevelDataProvider;

/**
 * This class is the Engine in the Game.
 */
public class RpgEngine
implements IRpgEngine {

  public static final boolean DEBUG_SAVE_LOAD_OUTPUT = false;

  /**
   * Passes in logicUpdate never use a time slice above this value. Larger frame deltas are halved
   * instead, so fast objects do not jump through others in one step.
   */
  private static final int MAX_DELTA_TIME = 1000;
  /**
   * Prefix of this level's record name, e.g. rmsIndex 3 gives "RMS_3".
   */
  private static final String PRE_TAG = "RMS_";

  private static final int MAX_TILE_LAYERS = 4;

  private static boolean smEnableWeatherEffects;

  private UiWallpaper mBackgroundWallpaper;

  private TileBackBuffer mTileBackBuffer;

  private LayerTiles[] mTileLayers;

  private LayerGameObjects mObjectLayer;

  private ObjectLinkGameObjects[] mObjects;

  private int mLevelRid;

  private RpgEventListener mEventListener;

  private Camera2D mCamera;

  /**
   * the loading screen progress counter
   */
  private int mLoadStep;

  private boolean mEngineLoaded;


  private int mLoadLevelEvent;

  private int mUnloadLevelEvent;

  private int mStartLevelEvent;

  private int mLevelMusicRID;

  /**
   * Fixed-point scale where 1024 is 1.0. zoom() keeps it between 665 and 1024.
   */
  private int mZoom = 1024;
  
  private int mCreateGameObjectCount;

  private RpgEngineFoundation mEngineFoundation;

  private SpriteObject mSnowPattern1;

  private SpriteObject mSnowPattern2;

  /**
   * Shared by every engine and advanced only by logicUpdate. It drives the drift and sway of both
   * snow patterns.
   */
  public static int smSnowTime;

  private String mRMSRecord;

  /**
   * RpgEngine constructor
   *
   * @param levelRID
   *          level id
   * @param listener
   *          event listener (User)
   * @param layers
   *          level layer information
   * @param levelLoadEvent
   *          the user's LOAD_LEVEL event
   * @param startLevelEvent
   *          the user's START_LEVEL event
   */
  public RpgEngine(int levelRID, RpgEventListener listener, LayerLink[] layers,
      int levelLoadEvent, int unloadLevelEvent, int startLevelEvent, int levelMusic, int rmsIndex) {
    mLoadStep = 0;
    mCreateGameObjectCount = 0;
    
    mEngineFoundation = new RpgEngineFoundation(this);

    if (mTileLayers == null) {
      mTileLayers = new LayerTiles[MAX_TILE_LAYERS];
    }

    // Each type-1 layer goes into the first free slot, so tile layers keep their order in layers.
    // Slot 0 is the layer that the tile size getters, the back buffer and the camera limits read.
    // For type 2, the last such layer wins.
    int tileLayer = 0;
    for (int i = 0; i < layers.length; i++) {
      if (layers[i].getType() == 1) {
        for (tileLayer = 0; tileLayer < mTileLayers.length; tileLayer++) {
          if (mTileLayers[tileLayer] == null) {
            break;
          }

          // can't store any more tile layers in the current space allotted
          if (tileLayer + 1 == mTileLayers.length) {
            if (mTileLayers[tileLayer] != null) {
              System.err.println("WARNING: More tile layers than currently supported " +
                  "(RpgEngine.java -> RpgEngine(int levelID, RpgEventListener listener, " +
                  "LayerLink[] layers, int levelLoadEvent, int startLevelEvent)");
            }
          }
        }

        // A layer beyond the supported count is left out after the warning.
        if (tileLayer < mTileLayers.length) {
          mTileLayers[tileLayer] = layers[i].getLayerTiles();
        }
      } else if (layers[i].getType() == 2) {
        mObjectLayer = layers[i].getLayerGameObjects();
      }
    }

    mLevelRid = levelRID;
    mLoadLevelEvent = levelLoadEvent;
    mUnloadLevelEvent = unloadLevelEvent;
    mStartLevelEvent = startLevelEvent;
    mLevelMusicRID = levelMusic;

    mEngineLoaded = false;
    mLoadStep = 0;

    mRMSRecord = PRE_TAG + rmsIndex;

    setEventListener(listener);
  }

  public static void clearRecordStores(LevelDataProvider provider, TileManager manager) {
  }

  /**
   * Does one unit of work per call and returns true only on the call after the last object is
   * made. The first call fetches the object list and the next creates the camera if there is none.
   * Each later call creates one object. With 5 objects and no camera, the 8th call returns true.
   */
  private boolean createGameObjects(boolean recycleObjects) {
    boolean result = false;
    if (mObjects == null) {
      mObjects = mObjectLayer.getObjects();
    } else {
      if (mCamera == null) {
        mCamera = new Camera2D();
        mCamera.setViewport(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        mEngineFoundation.setCamera(mCamera);
      } else {
        // create one object per call
        if (mCreateGameObjectCount < mObjects.length) {
          mEngineFoundation.createGameObject(mObjects[mCreateGameObjectCount], recycleObjects);
          mCreateGameObjectCount++;
        } else {
          // Cleared so that the next load fetches the list again and starts at index 0.
          mObjects = null;
          mCreateGameObjectCount = 0;
          result = true;
        }
      }
    }
    return result;
  }

  private void drawSnow(boolean firstPattern) {
    SpriteObject sp;

    int x;
    int y;
    int w;
    int h;

    final int cameraX = (int) mCamera.getX();
    final int cameraY = (int) mCamera.getY();

    if (firstPattern) {
      sp = mSnowPattern1;
      w = sp.getWidth();
      h = sp.getHeight();

      final int angle = (smSnowTime >> 7) >> 6;
      // Both offsets lie in (-2w, 0) and (-2h, 0) because Java's % keeps the sign. The tiling
      // loops below therefore always start left of and above the screen. Example: w = 64 and an
      // inner value of 70 give x = -64 + 6 = -58. This pattern moves at a quarter of the camera
      // speed and the second at half, which gives a parallax effect.
      x = -w + ((((Utils.getCos(angle + angle) * 7) >> 8) - (cameraX >> 2)) % w);
      y = -h - (-(smSnowTime >> 7) + (cameraY >> 2)) % h;
    } else {
      sp = mSnowPattern2;
      w = sp.getWidth();
      h = sp.getHeight();

      x = -w + ((((Utils.getSin((smSnowTime >> 6) >> 5) * 15) >> 8) - (cameraX >> 1) + (smSnowTime >> 6)) % w);
      y = -h - (-(smSnowTime >> 6) + (cameraY >> 1)) % h;
    }

    final int screenWidth = Toolkit.getScreenWidth();
    final int screenHeight = Toolkit.getScreenHeight();

    int yIni;

    // Do-while draws at least one column and one row even when the sprite is larger than the
    // screen.
    do {
      yIni = y;

      do {
        sp.draw(x, yIni);
        yIni += h;
      } while (yIni < screenHeight);

      x += w;
    } while (x < screenWidth);
  }

  private void drawTiles(IRenderingPlatform targetGraphics) {
    // calculate offsets for tile drawing and draw the tiles on the tile
    // back buffer
    int sx = mCamera.convertToScreenX(0.0F);
    // Screen position of the world origin. The wallpaper is offset by it so it scrolls with the
    // map.
    int sy = mCamera.convertToScreenY(0.0F);

    // draw the wallpaper before drawing the tiles on the camera
    mBackgroundWallpaper.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
    mBackgroundWallpaper.setTileOffset(sx, sy);
    mBackgroundWallpaper.doDraw(targetGraphics);

    mTileBackBuffer.doDraw(targetGraphics, mCamera, mTileLayers);
  }

  /**
   * Static method that tells whether weather effects and other effects in
   * engine that are heavy on CPU are enabled.
   *
   * @return whether the effects should be enabled or not.
   */
  public static boolean getWeatherEffectsEnabled() {
    return smEnableWeatherEffects;
  }

  private void overrideColors() {
    if (mObjectLayer.getOverrideColorFilters() == true) {
      // Forces the top byte fully on, e.g. 0x336699 becomes 0xFF336699.
      int colorToOverrideWith = 0xFF000000 | mObjectLayer.getColorToOverrideWith();

      GameObjectController controller = getObjectController();

      for (int i = 0; i < controller.size(); i++) {
        controller.elementAt(i).setColorFilter(colorToOverrideWith);
      }
    }
  }

  private void setCameraLimits() {
    LayerTiles temp = mTileLayers[0];
    if (temp != null) {
      if (mCamera.getObjectToTrack() != null) {
        // finish centering
        mCamera.logicUpdate(0);

        // The limits come from half the padded screen size and from layer 0's pixel size minus the
        // padded screen. No limits are set without layer 0 or a tracked object.
        int w = Toolkit.getScreenWidth() + 1;
        int h = Toolkit.getScreenHeight() + 2;

        mCamera.setWorldLimits(mCamera.convertMeasurmentToGameX(w >> 1),
            mCamera.convertMeasurmentToGameY(h >> 1),
            mCamera.convertMeasurmentToGameX((temp.getWidth() * temp.getTilewidth()) - w),
            mCamera.convertMeasurmentToGameY((temp.getHeight() * temp.getTileheight()) - h));
      }
    }
  }

  /**
   * Static method that enables or disables weather effects and other effects in
   * engine that are heavy on CPU.
   *
   * @param enabled
   *          whether the effects should be enabled or not.
   */
  public static void setWeatherEffectsEnabled(boolean enabled) {
    smEnableWeatherEffects = enabled;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#activate(User)
   */
  @Override
  public void activate(User user) {
    GameObject player = user.getPlayer();
    if (player != null) {
      // Requires the camera created by loadStep. The order matters: the player is placed at the
      // last entry point, the camera jumps to it, and only then are the limits applied.
      player.setState(1);

      if (mEngineFoundation.mEntryLastUsed != null) {
        player.setPos(mEngineFoundation.mEntryLastUsed.getX(), mEngineFoundation.mEntryLastUsed
            .getY());
      }

      mCamera.setObjectToTrack(player, 1);
      mCamera.jumpToTarget();
      setCameraLimits();

    }

    if( mTileBackBuffer != null )
      mTileBackBuffer.redrawBuffer();

    overrideColors();
    mCamera.setGraphicsProfileZoom(false);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#addGameObject(int, int[][])
   */
  @Override
  public GameObject addGameObject(int objectInfoID, int[][] extraData) {
    return mEngineFoundation.mGameObjectController.addGameObject(objectInfoID, extraData, this,
        true);

  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#addGameObject(GameObject)
   */
  @Override
  public GameObject addGameObject(GameObject gameObject) {
    return mEngineFoundation.mGameObjectController.addGameObject(gameObject, this);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#addGameObjectByCloning(GameObject)
   */
  @Override
  public GameObject addGameObjectByCloning(GameObject gameObject) {
    return mEngineFoundation.mGameObjectController.addGameObjectByCloning(gameObject, this);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#checkCollisionBetweenBuildings(GameObject)
   */
  @Override
  public GameObject checkCollisionBetweenBuildings(GameObject collisionObject) {
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#checkTileCollision(GameObject)
   */
  @Override
  public Duple checkTileCollision(GameObject gameObject) {
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#doDraw(IRenderingPlatform)
   */
  @Override
  public void doDraw(IRenderingPlatform targetGraphics) {

    // Nothing is drawn until loadStep step 0 has been followed by a logicUpdate, which sets the
    // engine running.
    if (mEngineFoundation.isEngineRunning() == true) {

      // clear the background
      final int color = 8421504;

      targetGraphics.setColor(color);
      targetGraphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

      // The map and objects use the zoom scale. The scale is reset to 1024 before the snow so the
      // snow is drawn unscaled.
      targetGraphics.setScale(mZoom, mZoom);

      // draw tiles
      drawTiles(targetGraphics);
      
      // draw generic extra layers
      ToolBox.doDrawPreGameObjects(targetGraphics);
      
      // draw objects
      getObjectController().drawObjects(targetGraphics, mCamera);

      // reset rotation, scale and color modification for the effects
      targetGraphics.setRotation(0);
      targetGraphics.setScale(1024, 1024);
      targetGraphics.setColorModification(-8355712);

      if (getWeatherEffectsEnabled() == true) {
        if (mSnowPattern1 != null) {
          drawSnow(true);
        }
        if (mSnowPattern2 != null) {
          drawSnow(false);
        }
      }

    }
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#findEntryPointForLevel(int)
   */
  @Override
  public GameObject findEntryPointForLevel(int levelID) {
    return mEngineFoundation.findEntryPoint(levelID);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#findObject(int)
   */
  @Override
  public GameObject findObject(int informationID) {
    return mEngineFoundation.mGameObjectController.find(informationID);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#freeResources()
   */
  @Override
  public void freeResources() {
    Toolkit.releaseSound(mLevelMusicRID);

    mEngineFoundation.freeResources();

    if (mTileLayers != null) {
      Tile tiles[];

      for (int i = 0; i < mTileLayers.length; i++) {
        if (mTileLayers[i] != null) {
          tiles = mTileLayers[i].getTiles();

          if (tiles != null) {
            for (int j = 0; j < tiles.length; j++) {
              if (tiles[j] != null && tiles[j].getImage() != null) {
                tiles[j].freeResources();
              }
            }
          }
          // A tile's own freeResources is called only when it still holds an image.
          mTileLayers[i] = null;
        }
      }
    }

    // break circular references from the script helpers
    LevelScript.setEngine(null);
    BuffScript.setEngine(null);

    // set all others to null
    mCamera.setObjectToTrack(null, 3);
    mObjectLayer = null;
    mCamera = null;
    mEventListener = null;
    mEngineFoundation = null;
    mTileLayers = null;
    mEventListener = null;

  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#generateGameObjectEvent(int, GameObject)
   */
  @Override
  public void generateGameObjectEvent(int eventID, GameObject actor) {
    // Physics is turned off before the listener runs, so the listener already sees it disabled.
    if (eventID == RpgEventListener.EVENT_CHANGE_ENGINE) {
      mEngineFoundation.setPhysicsEnabled(false);
    }
    
    mEventListener.engineEventOcurred(eventID, actor);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#generateStateChangeEvent(int)
   */
  @Override
  public void generateStateChangeEvent(int state) {
    mEventListener.engineEventOcurred(state, null);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getCamera()
   */
  @Override
  public Camera2D getCamera() {
    return mCamera;
  }

  /**
   * @return the levelMusicRID
   */
  @Override
  public int getLevelMusicRid() {
    return mLevelMusicRID;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getLevelName()
   */
  @Override
  public String getLevelName() {
    return LevelIndexConverter.getLevelName(mLevelRid);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getLevelRid()
   */
  @Override
  public int getLevelRid() {
    return mLevelRid;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getLoadLevelEvent()
   */
  @Override
  public int getLoadLevelEvent() {
    return mLoadLevelEvent;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getObjectController()
   */
  @Override
  public GameObjectController getObjectController() {
    return mEngineFoundation.mGameObjectController;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getStartLevelEvent()
   */
  @Override
  public int getStartLevelEvent() {
    return mStartLevelEvent;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getTileCountX()
   */
  @Override
  public int getTileCountX() {
    return mTileLayers[0].getWidth();
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getTileCountY()
   */
  @Override
  public int getTileCountY() {
    return mTileLayers[0].getHeight();
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getTileHeight()
   */
  @Override
  public int getTileHeight() {
    return mTileLayers[0].getTileheight();
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getTileLayers()
   */
  @Override
  public LayerTiles[] getTileLayers() {
    return mTileLayers;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getTileWidth()
   */
  @Override
  public int getTileWidth() {
    return mTileLayers[0].getTilewidth();
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#getUnloadLevelEvent()
   */
  @Override
  public int getUnloadLevelEvent() {
    return mUnloadLevelEvent;
  }

  /**
   * Whether the player can change the motion type from walking to something else e,g. flying
   * @return true if flying is allowed
   */
  @Override
  public boolean isFlyingAllowed() {
    return mEngineFoundation.isFlyingAllowed();
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#isLoadingComplete()
   */
  @Override
  public boolean isLoadingComplete() {
    return mEngineLoaded;
  }

  /**
   * whether physics are enabled or not
   * @return true if physics are enabled
   */
  @Override
  public boolean isPhysicsEnabled() {
    return mEngineFoundation.isPhysicsEnabled();
  }

  /**
   * Level is completed.
   */
  @Override
  public void levelComplete() {
    mEngineFoundation.levelComplete();
  }
  
  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#loadRecordStore()
   */
  @Override
  public void loadRecordStore() {
    // load the obstacle map
    TileCollisionMap.loadRecordStore(this);
    // The collision map and ToolBox always load. The level record is optional: without it the
    // foundation keeps its state. The version is read before the foundation data, in the same
    // order saveRecordStore writes them.
    ToolBox.loadRecordStore();
    TorneDorByteArray data = Toolkit.readRecordByteArray(mRMSRecord);

    if (data != null) {
      RMSVersion.loadRecordStore(data, mRMSRecord);

      mEngineFoundation.loadRecordStore(data, this);
    }

    HQScreen.initializeWonders();
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#loadStep(boolean)
   */
  @Override
  public void loadStep(boolean recycleObjects) {
    // Each call does one unit of work until isLoadingComplete turns true. Step 0 stops the engine
    // and recycles all objects. Step 1 repeats until every object exists. After that, each call
    // adds the back buffer, wallpaper and snow sprites, and a final call sets mEngineLoaded.
    // mLoadStep is never reset, so after setReloadEngine the next call finds these in place and
    // sets mEngineLoaded again.
    if (mLoadStep == 0) {
      // set engine state to off
      mEngineFoundation.setEngineRunning(false);
      // return all objects to the pool
      mEngineFoundation.mGameObjectController.recycleAllObjects();

      mLoadStep++;
    } else {
      if (mLoadStep == 1) {
        if (createGameObjects(recycleObjects) == true) {
          mLoadStep++;
        }
      } else {
        if (mTileBackBuffer == null) {
          if (mTileLayers != null && mTileLayers[0] != null) {
            mTileBackBuffer = new GameTiles(mTileLayers[0].getTileheight(),
                mTileLayers[0].getTilewidth());
          } else {
            mTileBackBuffer = new GameTiles(0, 0);
          }
        } else {
          if (mBackgroundWallpaper == null) {
            AnimationStore animationStore;
            animationStore = AnimationStore.getInstance();
            mBackgroundWallpaper = new UiWallpaper(animationStore.loadAnimation(
                ResourceIDs.ANM_GRASS, true));
          } else {
            if (mSnowPattern1 == null || mSnowPattern2 == null) {
              mSnowPattern1 = new SpriteObject(DavinciUtilities
                  .loadAnimation(ResourceIDs.ANM_WEATHER_EFFECT_SNOW_01));
              mSnowPattern2 = new SpriteObject(DavinciUtilities
                  .loadAnimation(ResourceIDs.ANM_WEATHER_EFFECT_SNOW_02));
            } else {
              mEngineLoaded = true;
            }
          }
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#logicUpdate(int, User)
   */
  @Override
  public void logicUpdate(int delta, User user) {

    mEngineFoundation.logicUpdate(delta);

    // Sorting by Y happens once per update, before the passes.
    getObjectController().sortQuickPassByPosY();

    // set engine running during logic phase by physics
    mEngineFoundation.setEngineRunning(true);

    int dtSlice;

    dtSlice = delta;

    boolean mustIterateMore = true;

    // One pass runs per halving, and the final slice is run twice. A delta of 3000 runs passes of
    // 1500, 750 and 750. A delta of 500 runs one pass of 500. Bits lost by an odd halving are not
    // simulated.
    while (mustIterateMore == true) {
      // halve the time slice while it is larger than MAX_DELTA_TIME
      if (dtSlice > MAX_DELTA_TIME) {
        dtSlice >>= 1;
      } else {
        mustIterateMore = false;
      }

      // apply the user's input before updating the objects
      user.applyKeys();

      // update all objects
      for (int i = 0; i < getObjectController().size(); i++) {
        GameObject obj = getObjectController().elementAt(i);

        if (obj.getState() != 0) {
          // perform physics updates to gameobject
          obj.updatePhysicsBeforeCollisions(dtSlice);

          // issue logic update call to gameobject
          obj.logicUpdate(dtSlice);
        }
      }

      for (int i = 0; i < getObjectController().size(); i++) {
        GameObject obj = getObjectController().elementAt(i);

        obj.updatePhysicsAfterCollisions(dtSlice);
      }

    }

    // Recycling, animation and the camera use the full delta, not the slices.
    getObjectController().recycleAllDisabledObjects(delta);
    getObjectController().updateGameObjectAnimations(delta);

    mCamera.logicUpdate(delta);

    smSnowTime += delta;
  }

  /**
   * Tells the engine to redraw the tile back buffer.
   */
  @Override
  public void redrawTileBackBuffer() {
    mTileBackBuffer.redrawBuffer();
  }

  /**
   * Restarting a level is not supported by this engine.
   */
  @Override
  public void restartLevel() {
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#saveRecordStore()
   */
  @Override
  public void saveRecordStore() {
    TileCollisionMap.saveRecordStore();
    ToolBox.saveRecordStore();

    TorneDorByteArray data = TorneDorByteArray.createByteArrayForWriting();

    RMSVersion.saveRecordstore(data, mRMSRecord);
    
    mEngineFoundation.saveRecordStore(data);
    
    Toolkit.writeRecordByteArray(mRMSRecord, data, 0);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#searchTargetPosition(int, int, int)
   */
  @Override
  public GameObject searchTargetPosition(int x, int y, int tipo) {
    GameObjectController controller = getObjectController();

    int tam = controller.size();
    GameObject obj = null;
    GameObject selectedObj = null;

    int posX;
    int posY;

    DirectionalSpriteObject animation;

    int distance;
    int minimumDistance = 0x7fffffff;

    // Only on-screen, engageable, active, living objects whose type shares a bit with tipo and
    // whose hit box contains (x, y) are candidates. An object whose type value is greater than the
    // current pick's is skipped. Among the rest, the one nearest its box centre wins. Ties keep
    // the higher index, since the scan runs backwards with a strict <. Returns null when nothing
    // qualifies.
    for (int i = tam - 1; i >= 0; i--) {
      obj = controller.elementAt(i);

      if (obj.isOnScreen() == true && obj.isEngageable() == true && obj.isActive() == true &&
          (obj.getType() & tipo) != 0 && obj.isDead() == false) {
        if (selectedObj == null || selectedObj.getType() >= obj.getType()) {
          // gets screen coordinates of an object...
          posX = mCamera.convertToScreenX(obj.getX());
          posY = mCamera.convertToScreenY(obj.getY());

          animation = obj.getCurrentAnimation();

          if (x >= posX + animation.getEdgeLeft() && x <= posX + animation.getEdgeRight() &&
              y >= posY + animation.getEdgeTop() && y <= posY + animation.getEdgeBottom()) {
            distance = Utils.distanceApprox(x, y,

            posX + animation.getEdgeLeft() + (animation.getWidth() >> 1), posY +
                animation.getEdgeTop() + (animation.getHeight() >> 1));

            if (distance < minimumDistance) {
              selectedObj = obj;
              minimumDistance = distance;
            }
          }
        }
      }
    }

    return selectedObj;
  }

  @Override
  public void setEventListener(RpgEventListener eventListener) {
    // The foundation and the engine must hold the same listener. The constructor calls this only
    // after creating the foundation.
    mEngineFoundation.setEventListener(eventListener);
    mEventListener = eventListener;
  }

  
  
  @Override
  public void setPhysicsEnabled(boolean physicsEnabled) {
    mEngineFoundation.setPhysicsEnabled(physicsEnabled);
  }

  /**
   * Set in inner mEngineLoaded to false, for an already used engine to reload
   */
  @Override
  public void setReloadEngine() {
    mEngineLoaded = false;
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#spotLight(GameObject, int)
   */
  @Override
  public void spotLight(GameObject focusedObject, int duration) {

    mEventListener.spotLight(focusedObject, duration);
  }

  /**
   * This event is used to trigger music events from the level.
   *
   * @param musicEventID
   *          the music event id
   */
  @Override
  public void triggerMusicEvent(int musicEventID) {

    mEventListener.engineEventOcurred(musicEventID, null);
  }

  /*
   * (non-Javadoc)
   *
   * @see IRpgEngine#zoom(int)
   */
  @Override
  public void zoom(int zoomRatio) {
    // A positive ratio zooms out. Example: 1024 minus 100 gives 924, so the camera gets 924 /
    // 1024, about 0.90. The minimum of 665 gives about 0.65.
    mZoom -= zoomRatio;

    final int zoomMin = 665;
    if (mZoom < zoomMin) {
      mZoom = zoomMin;
    } else {
      final int zoomMax = 1024;
      if (mZoom > zoomMax) {
        mZoom = zoomMax;
      }
    }

    mCamera.setZoom(mZoom / (float) 0x0400);
  }
}
