/*
 * Keeps the level's game objects in a growable array whose first mGameObjectCount slots are live,
 * and drives their drawing, animation, y-ordering, removal and saving. Objects enter through
 * addGameObject, which grows the array when full and gives each object the engine. drawObjects
 * re-prepares every object after informActiveChange or a large camera move, and otherwise only
 * refreshes screen positions, then draws in three layered passes. The recycle methods compact kept
 * objects to the front and return the dropped ones to GameObject's pool. saveRecordStore and
 * loadRecordStore share one record layout, so they must change together.
 */
package com.tornedor.xdollars;

import java.io.IOException;

public class GameObjectController {
	
	/**
	 * Approximate camera travel beyond which drawObjects re-prepares every object instead of only
	 * moving screen positions.
	 */
	private static final int				CAMERA_MOVE_TOLERANCE = 12;
	/**
	 * Milliseconds that recycleAllDisabledObjects must accumulate from its elapsed arguments
	 * before it runs a compaction pass.
	 */
	private static final int				RECYCLE_DISABLED_INTERVAL = 1000;
	
	/**
	 * Live objects sit at indices 0 to mGameObjectCount-1; later slots are null or hold objects a
	 * compaction moved there to be recycled.
	 */
	private GameObject[]                    mObjects = new GameObject[30] ;
	private int                             mGameObjectCount = 0;
    /**
     * Live count captured at the end of the last saveRecordStore call.
     */
    private int								prevousGameObjectCount;
	/**
	 * Set by informActiveChange and cleared once drawObjects has finished a full prepare pass.
	 */
	private boolean							mUpdateRenderingTargets;
	private float							mLastCameraX;
	private float							mLastCameraY;
	private int								mRecycleDisabledElapsedTime;
	/**
	 * Counts drawObjects calls on the quiet path; counts 0, 10, 20 and so on also re-prepare
	 * off-screen movable objects.
	 */
	private int								mFrameSkip;
	
	private static final boolean			DEBUG_QUAD_TREE_MOVEABLES = false;
	private static final boolean			DEBUG_QUAD_TREE_NON_MOVEABLES = false;
	
	/**
	 * Recycles and nulls every non-null slot from mGameObjectCount to the array end, where the
	 * compaction loops park dropped objects; it must run after mGameObjectCount has been lowered
	 * or it would free live objects.
	 */
	private void recyclePushedAwayObjects(){
		for ( int i = mGameObjectCount; i < mObjects.length; i++ ){
			GameObject go = mObjects[i];
			if ( go != null ){
				GameObject.Recycle(go);
				mObjects[i] = null;
			}
		}		
	}
	
	/**
	 * Builds a pooled object of the given type, gives it the animation ids, loads them now when
	 * asked, and computes its screen position if a camera exists. An empty idle row only prints an
	 * error; the object is still added.
	 */
	public GameObject addGameObject(int type, int[][] anims, IRpgEngine engine, boolean loadAnimationsNow){

		if(anims != null) {
			if(anims[0].length == 0) {
				System.err.println("[ERROR] GameObjectController.addGameObject() malformed animations. Idle missing");
			}
		}

		GameObject ret = GameObject.New( type );
		ret.setAnimationRids( anims );
		if ( loadAnimationsNow ){
			ret.loadAnimations();
		}
		Camera2D camera = engine.getCamera();
		if ( null != camera ){
			ret.updateScreenPosition( camera );
		}
		addGameObject( ret, engine );
		
		return ret;
	}

	/**
	 * Appends at index mGameObjectCount; a full array is replaced by one ten slots larger, so
	 * adding a 31st object to 30 gives room for 40.
	 */
	public GameObject addGameObject( GameObject gameObject, IRpgEngine engine ){
		
		if (mGameObjectCount == mObjects.length){
			
			// Create a moderately larger array to hold added game objects
			GameObject[] newStorage = new GameObject[mGameObjectCount + 10];
			
			// Copy previous entries
			for (int i = 0; i < mObjects.length; i++) {
				newStorage[i] = mObjects[i];
			}
			
			// Use the new storage
			mObjects = newStorage;
		}
		
		mObjects[mGameObjectCount++] = gameObject;
		gameObject.setEngine( engine );
		return gameObject;
	}
		
	/**
	 * A null prototype raises a debug assertion and returns null, which loadRecordStore relies on
	 * to skip a record it cannot clone.
	 */
	public GameObject addGameObjectByCloning( GameObject prototype, IRpgEngine engine ){
		
		GameObject ret = null;
		if(prototype == null) {
			Debugger.doAssert(true,"[ERR] Cannot clone NULL object");
		}else {
			ret = GameObject.New( prototype.getType() );
			GameObject.clone( prototype, ret);
			ret.setEngine( engine );
			addGameObject( ret, engine );
		}
		
		return ret;
	}
	
    public void drawObjects(IRenderingPlatform renderingPlatform, Camera2D camera) {
        
		// The stored camera position changes only in the full pass, so small moves add up until
		// their total passes CAMERA_MOVE_TOLERANCE.
		if(mUpdateRenderingTargets || Utils.distanceApprox((int)camera.getX(), (int)camera.getY(), (int)mLastCameraX, (int)mLastCameraY) > CAMERA_MOVE_TOLERANCE) {
			for (int i = 0; i < mGameObjectCount; i++) {
				// Full update of all objects
				mObjects[ i ].prepareToDraw(renderingPlatform, camera);
			}
			mLastCameraX = camera.getX();
			mLastCameraY = camera.getY();
			mUpdateRenderingTargets = false;
		} else {
			// Post-increment: the counter is tested before it advances, so the first quiet frame
			// takes this branch.
			if (mFrameSkip++ % 10 == 0) {
				// Every tenth frame also re-prepare off screen movable objects
				for (int i = 0; i < mGameObjectCount; i++) {
					GameObject gameObject = mObjects[ i ];
					if (gameObject.isOnScreen()) {
						gameObject.updateScreenPosition( camera );
					} else {
						if (gameObject.isMovable()) {
							gameObject.prepareToDraw(renderingPlatform, camera);
						}
					}
				}
			} else {
				// Otherwise just update the screen positions of on screen objects
				for (int i = 0; i < mGameObjectCount; i++) {				
					if ( mObjects[ i ].isOnScreen() ){
						mObjects[ i ].updateScreenPosition( camera );
					}
				}
			}
		}	
		
		// Separate loops draw every under-buff, then every object with its debug overlay, then
		// every top buff, so each layer covers the whole previous one whatever the array order.
		for (int i = 0; i < mGameObjectCount; i++) {
			mObjects[ i ].drawBuffUnderUnderAllObjects();
		}
		for (int i = 0; i < mGameObjectCount; i++) {
			mObjects[ i ].drawObject(renderingPlatform);
			mObjects[ i ].drawDebugInformation(renderingPlatform, camera);
		}

		for (int i = 0; i < mGameObjectCount; i++) {
			mObjects[ i ].drawBuffOnTopOfAllObjects(renderingPlatform);
		}
	}

    /**
     * Not checked against mGameObjectCount; an index past it can return null or an object awaiting
     * recycling.
     */
    public GameObject elementAt(int index) {
    	return this.mObjects[ index ];
    }
        
    /**
     * Linear scan of live objects; returns the first id match, or null.
     */
    public GameObject find(int objectId) {
    	for (int i = 0; i < mGameObjectCount; i++) {
    		if (mObjects[ i ].getObjectId() == objectId) {
    			return mObjects[ i ];
    		}
    	}
        return null;
    }
    
    /**
     * loadRecordStore uses this to find permanent objects that already exist in the level.
     */
    public GameObject findSignatureMatch(int uniqueSignature) {
    	for (int i = 0; i < mGameObjectCount; i++) {
    		if (mObjects[ i ].getUniqueSignature() == uniqueSignature) {
    			return mObjects[ i ];
    		}
    	}
        return null;
    }


    public void freeResources(){
    	recycleAllObjects();
    }
    
    public int getGameObjectCount() {
        return mGameObjectCount;
    }
       
    public int getPrevousGameObjectCount() {
		return prevousGameObjectCount;
	}

	/**
	 * The argument is not inspected; any call makes the next drawObjects re-prepare every object.
	 */
	public void informActiveChange( GameObject gameObject ){
    	mUpdateRenderingTargets = true;
    }

    /**
     * Reads records in the order saveRecordStore writes them. Permanent objects are matched by
     * signature. Non-permanent ones are cloned from the repository using the fourth int, which was
     * written from getObjectId. A record with no object to match or clone is skipped.
     */
    public void loadRecordStore(TorneDorByteArray ds,RpgEngine engine) {
		try {
			// Number of records saveRecordStore wrote, which can be fewer than the objects it
			// held.
			int countBuff = ds.readInt();
			boolean isPermanent = false;
			GameObject gameObject = null;
			int typeToLoad = -1;
			for (int i = 0; i < countBuff; i++) {
				int uniqueSignature = ds.readInt();
				// Stored type, not needed here
				ds.readInt();
				isPermanent = ds.readBoolean();
				typeToLoad = ds.readInt();
				if (isPermanent) {
					gameObject = findSignatureMatch(uniqueSignature);
					if(gameObject != null) {
						UniqueSignature.setHighest( uniqueSignature );
						gameObject.loadRecordStore(ds);
						// Active permanent objects go back into the collision map unless disabled;
						// inactive ones are left unchanged.
						if(gameObject.isActive()) {
							if(!gameObject.isDisabled())
								TileCollisionMap.addBuilding(gameObject,false);
						}
					} else {
						skipRecord(ds);
					}
				} else {					
					gameObject = addGameObjectByCloning( Repository.findGameObject( typeToLoad ), engine );
					if (gameObject == null) {
						skipRecord(ds);
						continue;
					}
					gameObject.setUniqueSignature( uniqueSignature );
					gameObject.setPermanent(isPermanent);
					UniqueSignature.setHighest( uniqueSignature );
					gameObject.loadRecordStore(ds);
					// Cloned objects are added to or removed from the collision map by their
					// loaded active state, without the disabled check used for permanent ones.
					if(gameObject.isActive()) {							
						TileCollisionMap.addBuilding(gameObject,false);
					}else {
						TileCollisionMap.removeBuilding(gameObject);
					}
				}
			}
		}catch(IOException e ){
			// A read failure ends loading; records already read stay applied and the error is only
			// printed.
			e.printStackTrace();
		}
    }

	/**
	 * Reads and drops the record of an object that is not in the level, so the next records stay
	 * aligned.
	 */
	private static void skipRecord(TorneDorByteArray ds) {
		// Reading into a throwaway pooled object consumes the bytes of one object body, then the
		// object goes back to the pool.
		GameObject skipped = GameObject.New(0);
		skipped.loadRecordStore(ds);
		GameObject.Recycle(skipped);
	}

	/**
	 * Once the accumulated time reaches RECYCLE_DISABLED_INTERVAL it is reset to zero, dropping
	 * any excess, and objects that are both non-permanent and disabled are compacted out.
	 */
	public void recycleAllDisabledObjects(int elapsed) {
		
		mRecycleDisabledElapsedTime += elapsed;
		
		//Run this once for N ms
		if (mRecycleDisabledElapsedTime >= RECYCLE_DISABLED_INTERVAL){
			mRecycleDisabledElapsedTime = 0;
			int offset = 0;
			

			// Same compaction as recycleAllNonPermanentObjects, using the combined drop test
			// below.
			for(int i = 0; i < mGameObjectCount; i++) {
				GameObject gameObject = mObjects[ i ];
				
				if (offset > 0){
					// We need to move things up here
					 mObjects[ i ] = mObjects[ i + offset ];
					 mObjects[i + offset] = gameObject;
					 gameObject = mObjects[ i ];
				}
				
				if ( !gameObject.isPermanent() && gameObject.isDisabled() ) {
					offset++;
					i--;
					mGameObjectCount--;
				}
			}
			
			// Cleanup rest of the array
			recyclePushedAwayObjects();
		}
	}
	/**
	 * Removes all game objects marked as NON PERMANENT
	 */
	public void recycleAllNonPermanentObjects() {
		int offset = 0;
		
		// offset counts dropped objects; each drop lowers mGameObjectCount and repeats index i,
		// and the swap pulls the next object from i+offset while parking the dropped one behind
		// it. Example: [A,B,C] with B dropped at i=1 gives offset 1, count 2; retrying i=1 swaps C
		// in, leaving [A,C,B] with B at index 2 for recyclePushedAwayObjects.
		for(int i = 0; i < mGameObjectCount; i++) {
			GameObject gameObject = mObjects[ i ];
			
			if (offset > 0){
				// We need to move things up here
				 mObjects[ i ] = mObjects[ i + offset ];
				 mObjects[i + offset] = gameObject;
				 gameObject = mObjects[ i ];
			}
			
			if ( !gameObject.isPermanent() ) {
				offset++;
				i--;
				mGameObjectCount--;
			}
		}
		
		// Cleanup rest of the array
		recyclePushedAwayObjects();
	}
	
	/**
	 * Returns each live object to the pool and nulls its slot, leaving an empty controller with
	 * the same array capacity.
	 */
	public void recycleAllObjects() {
    	for (int i = 0; i < mGameObjectCount; i++) {
    		GameObject.Recycle( mObjects[ i ] );
        	mObjects[ i ] = null;
    	}

    	mGameObjectCount = 0;
	}
	
    /**
     * Searches the whole array by reference, shifts each later slot down one and nulls the last,
     * so order is kept; the object is not recycled. Returns false if absent.
     */
    public boolean removeGameObject(GameObject gameObject) {
    	boolean ret = false;
    	
    	for (int i = 0; i < mObjects.length; i++) {
    		
    		if ( gameObject == mObjects[ i ] ){

    			// Move the following objects downwards
				for (int j = i; j < mObjects.length - 1; j++) {
					mObjects[j] = mObjects[j + 1];
				}
				
				//Give up last object
				mObjects[mObjects.length - 1] = null;
				
            	mGameObjectCount--;
            	
    			ret = true;
    			break;
    		}
    	}
        return ret;
    }
    
    /**
     * The first pass counts objects whose isValidSavaLoadType is true so the count can precede
     * their records; the second writes each header and body in the order loadRecordStore reads.
     */
    public void saveRecordStore(TorneDorByteArray ds) {
    	
    	int countBuff = 0;
    	// count savable objects
    	for (int i = 0; i < mGameObjectCount; i++) {
    		if(mObjects[i].isValidSavaLoadType()) countBuff++;
    	}
		
		ds.writeInt(countBuff);
    	for (int i = 0; i < mGameObjectCount; i++) {
    		GameObject gameObject = mObjects[ i ];
    		
    		if(gameObject.isValidSavaLoadType()) {    			
    			ds.writeInt(gameObject.getUniqueSignature());
    			ds.writeInt(gameObject.getType());
    			ds.writeBoolean(gameObject.isPermanent());
    			ds.writeInt(gameObject.getObjectId());
    			gameObject.saveRecordStore(ds);
    		}
    	}    
    	 prevousGameObjectCount = mGameObjectCount;
    }
    
    public int size() {
    	return mGameObjectCount;
    }
    
    /**
     * Sorts live objects by ascending getY with adjacent swaps; after a swap the index steps back
     * so the moved object keeps sinking toward the front. Equal y values are never swapped, so
     * their order is kept.
     */
    public void sortBubbleByPosY() {	
		for (int i = 0; i < mGameObjectCount - 1; i++) {
			GameObject gameObject1 = mObjects[ i ];
			GameObject gameObject2 = mObjects[ i + 1 ];
			if (gameObject2.getY() < gameObject1.getY()) {
				mObjects[ i ] = gameObject2;
				mObjects[ i + 1 ] = gameObject1;
				// Step back so the previous pair is compared again
				i -= 2;
				// Example: a swap at i=0 gives -2, clamped to -1, so the loop's increment restarts
				// at index 0.
				if (i < -1) {
					i = -1;
				}
			}
		}	
	}
    
	/**
	 * Just swaps two positions if needed. Can cause visual problems if not used constantly. Use only
	 * after bubble sort.
	 */
	public void sortQuickPassByPosY(){
		// An object can move any distance toward the end in one pass but only one place toward the
		// front.
		for (int i = 0;  i < mGameObjectCount - 1; i++) {
			GameObject gameObject1 = mObjects[i];
			GameObject gameObject2 = mObjects[i+1];
			if (gameObject2.getY() < gameObject1.getY()) {
				mObjects[i] = gameObject2;
				mObjects[i + 1] = gameObject1;
			}
		}	
	}    
 
    /**
     * Every live object gets the same elapsed time.
     */
    public void updateGameObjectAnimations(int GlobalTimeElapsed) {   	
    	for (int i = 0; i < mGameObjectCount; i++) {
    		mObjects[ i ].updateAnimation(GlobalTimeElapsed);
		}
    }

    
}
