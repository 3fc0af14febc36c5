package com.tornedor.xdollars;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The loaded data of one animation resource, shared by every SpriteObject playing it.
 * <p>
 * Resource format (big-endian): s16 width, s16 height, s16 pivotX, s16 pivotY (from the top-left),
 * u8 loops (0 = forever, n = n times), u8 frameCount, then per frame: u16 duration in ms,
 * s32 image rid (-1 = none), s16 x, s16 y, s16 width, s16 height of the image relative to the
 * pivot, u8 boxCount and per box s16 x, y, width, height relative to the pivot.
 */
public class Animation {
	private int mWidth;
	private int mHeight;
	private int mPivotX;
	private int mPivotY;
	private int mLoops;
	private int mLength;
	private int[] mDurations;
	private int[] mImageRids;
	/** Per frame the image rectangle x, y, width, height relative to the pivot. */
	private int[][] mImageBounds;
	private CollisionBox[][] mBoxes;

	/**
	 * Reads the animation resource rid; a missing resource gives an empty animation of no frames.
	 */
	public Animation( int rid ) {
		DataInputStream in = Toolkit.getResourceStream( rid );
		if( in == null ) {
			mDurations = new int[0];
			return;
		}
		try {
			mWidth = in.readShort();
			mHeight = in.readShort();
			mPivotX = in.readShort();
			mPivotY = in.readShort();
			mLoops = in.readUnsignedByte();
			int frames = in.readUnsignedByte();
			mDurations = new int[frames];
			mImageRids = new int[frames];
			mImageBounds = new int[frames][];
			mBoxes = new CollisionBox[frames][];
			for( int i = 0; i < frames; i++ ) {
				mDurations[i] = in.readUnsignedShort();
				mLength += mDurations[i];
				mImageRids[i] = in.readInt();
				mImageBounds[i] = new int[] { in.readShort(), in.readShort(), in.readShort(), in.readShort() };
				mBoxes[i] = new CollisionBox[in.readUnsignedByte()];
				for( int b = 0; b < mBoxes[i].length; b++ ) {
					mBoxes[i][b] = new CollisionBox( in.readShort(), in.readShort(), in.readShort(), in.readShort() );
				}
			}
			in.close();
		} catch( IOException e ) {
			throw new RuntimeException( "Bad animation " + rid, e );
		}
	}

	public int getFrameCount() {
		return mDurations.length;
	}

	/** @return the length of one pass in ms */
	public int getLength() {
		return mLength;
	}

	public int getFrameDuration( int frame ) {
		return mDurations[frame];
	}

	public int getFrameImageRid( int frame ) {
		return mImageRids[frame];
	}

	/** @return x, y, width, height of the frame's image relative to the pivot */
	public int[] getFrameImageBounds( int frame ) {
		return mImageBounds[frame];
	}

	/** @return the frame's collision box index, or null when it has none */
	public CollisionBox getCollisionBox( int frame, int index ) {
		return frame < mDurations.length && index < mBoxes[frame].length ? mBoxes[frame][index] : null;
	}

	/** @return how many passes it plays: 0 = forever */
	public int getLoops() {
		return mLoops;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getPivotX() {
		return mPivotX;
	}

	public int getPivotY() {
		return mPivotY;
	}

	public void setWidth( int width ) {
		mWidth = width;
	}

	public void setHeight( int height ) {
		mHeight = height;
	}
}
