package com.tornedor.xdollars;

/**
 * A set of sprites, one per direction, sharing the circle evenly. Angles are fixed point, where
 * FULL_CIRCLE (65536) is one full turn.
 */
public class DirectionalSpriteObject
{

    private static final int FULL_CIRCLE = 65536;// Full circle in fixed point form.
    private int[] mRids;
    private SpriteObject[] mSprites;
    private int mSpriteIndex;
    private int mSliceArcSizeHalf; //=> half of the arc each frame covers.
    private int mTotalElapsedTime;
    private int mDrawPreviousAngle;
    private int mDrawDeltaTime;

    /**
     * rids must not be empty, because the slice size divides FULL_CIRCLE by rids.length. Each
     * sprite covers half a slice on either side of its direction. For example, 8 rids give 8192
     * per slice and a half slice of 4096.
     */
    public DirectionalSpriteObject(int[] rids)
    {
        // Get instance of AnimationStore
        AnimationStore animStore = AnimationStore.getInstance();
        // Initialize mSprites with length of Rids
        mSprites = new SpriteObject[rids.length];
        // Load all the Rids
        for (int i = 0; i < rids.length; i++)
        {
            // Load Animation
            mSprites[i] = animStore.loadAnimation(rids[i], false);
        }
        // Reference the existing array of Rids
        mRids = rids;
        // Initialize different variables
        mSpriteIndex = 0;
        // Half of the angle covered by each sprite
        mSliceArcSizeHalf = (FULL_CIRCLE / rids.length) >> 1;
        mTotalElapsedTime = 0;
        // Index 0 is what draw computes for angle 0. So a first draw at angle 0 correctly takes
        // the unchanged-angle path with sprite 0.
        mDrawPreviousAngle = 0;
        mDrawDeltaTime = 0;
    }

    /**
     * If the angle is unchanged, the current sprite advances by the time gathered since the last
     * draw. A changed angle may select another sprite.
     */
    public void draw(int x, int y, int angle)
    {
        if (mDrawPreviousAngle == angle)
        {
            // This way, we keep the previous frame animation
            if (mSpriteIndex >= mSprites.length)
            {
                System.out.println("mSpriteIndex = " + mSpriteIndex);
            }
            mSprites[mSpriteIndex].logicUpdate(mDrawDeltaTime);
            // We reset the draw delta time if we are not going to need it next time
            mDrawDeltaTime = 0;
        }
        else
        {
            // Offset each frame angle by half of angle covered by each frame
            int sliceIndex = (angle + mSliceArcSizeHalf) % FULL_CIRCLE;
            // Java's % keeps the sign of the dividend, so a negative angle lands in (-65536, 0)
            // and is shifted into [0, 65536).
            if (sliceIndex < 0)
            {
                sliceIndex = FULL_CIRCLE + sliceIndex;
            }
            // Calculate which sprite frame should be displayed
            sliceIndex = ( (sliceIndex * mSprites.length) / FULL_CIRCLE);
            // Worked example with 8 sprites: angle 61440 gives (61440 + 4096) % 65536 = 0, which
            // is index 0. Angle 4096 gives 8192 * 8 / 65536 = 1. So sprite k covers k * 8192 plus
            // or minus 4096. sliceIndex is below 65536, so the product fits in an int for fewer
            // than 32768 sprites.
            if (sliceIndex != mSpriteIndex)
            {
                // The new sprite is seeded with the total elapsed time rather than stepped. This
                // keeps every direction's animation in phase with the time since creation.
                mSpriteIndex = sliceIndex;
                if (mSpriteIndex >= mSprites.length)
                {
                    System.out.println("mSpriteIndex = " + mSpriteIndex);
                }
                // If this sprite is to be animated, we apply the total elapsed time
                mSprites[mSpriteIndex].setElapsedTime(mTotalElapsedTime);
                mDrawDeltaTime = 0;
            }
            else
            {
                if (mSpriteIndex >= mSprites.length)
                {
                    System.out.println("mSpriteIndex = " + mSpriteIndex);
                }
                mSprites[mSpriteIndex].logicUpdate(mDrawDeltaTime);
                mDrawDeltaTime = 0;
            }
        }
        if (mSpriteIndex >= mSprites.length)
        {
            System.out.println("mSpriteIndex = " + mSpriteIndex);
        }
        mSprites[mSpriteIndex].draw(x, y);
        // We store the the angle so it can be used on next draw()
        mDrawPreviousAngle = angle;
    }

    /**
     * Free sprites' resources
     */
    public void freeResources()
    {
        // The guard releases each rid only once, even over repeated calls. mSprites becomes null,
        // so draw and the getters must not be called afterwards.
        if (mRids != null)
        {
            //Free sprites
            AnimationStore animStore = AnimationStore.getInstance();
            for (int i = 0; i < mRids.length; i++)
            {
                animStore.releaseAnimation(mRids[i]);
            }
            mRids = null;
            mSprites = null;
        }
        mSpriteIndex = 0;
        mSliceArcSizeHalf = 0;
        mTotalElapsedTime = 0;
        mDrawPreviousAngle = 0;
        mDrawDeltaTime = 0;
    }

    public int getAnimationLength()
    {
        return mSprites[mSpriteIndex] == null ? 0 : mSprites[mSpriteIndex].getAnimationLength();
    }

    public SpriteObject getCurrentSpriteObject()
    {
        return mSprites[mSpriteIndex];
    }

    /**
     * Calculate the edge bottom position.
     * @return The edge bottom position.
     */
    public int getEdgeBottom()
    {
        // Delta from pivot to bottom of current frame
        return mSprites[mSpriteIndex].getHeight() - mSprites[mSpriteIndex].getPivotY();
    }

    /**
     * Calculate the edge left position.
     * @return The edge left position.
     */
    public int getEdgeLeft()
    {
        // Delta from pivot to left of current frame
        return -mSprites[mSpriteIndex].getPivotX();
    }

    /**
     * Calculate the edge right position.
     * @return The edge right position.
     */
    public int getEdgeRight()
    {
        // Delta from pivot to right of current frame
        return mSprites[mSpriteIndex].getWidth() - mSprites[mSpriteIndex].getPivotX();
    }

    /**
     * Calculate the edge top position.
     * @return The edge top position.
     */
    public int getEdgeTop()
    {
        // Delta from pivot to top of current frame
        return -mSprites[mSpriteIndex].getPivotY();
    }

    public int getHeight()
    {
        return mSprites[mSpriteIndex].getHeight();
    }

    public int getWidth()
    {
        return mSprites[mSpriteIndex].getWidth();
    }

    public boolean isLooping()
    {
        return mSprites[mSpriteIndex] == null ? false : mSprites[mSpriteIndex].isLooping();
    }

    /**
     * Update animation at logic frame rate.
     * @param frameDt The time elapsed since the last logic update.
     */
    public void logicUpdate(int frameDt)
    {
        // Total Elapsed time is to be applied if sprite index changes
        mTotalElapsedTime += frameDt;
        // Draw Delta time is the delta as shown on draw() (it's elapsed time between draw calls)
        mDrawDeltaTime += frameDt;
    }

    /**
     * Set the frame index of the current animation.
     * @param frameIndex The frame index of the current animation.
     */
    public void setAnimationFrame(int frameIndex)
    {
        if (mSprites[mSpriteIndex] != null)
        {
            mSprites[mSpriteIndex].setAnimationFrame(frameIndex);
        }
    }

    /**
     * Set the elapsed time of the current animation.
     * @param elapsedTime The elapsed time of the current animation
     */
    public void setElapsedTime(int elapsedTime)
    {
        if (mSprites[mSpriteIndex] != null)
        {
            mSprites[mSpriteIndex].setElapsedTime(elapsedTime);
        }
    }
}
