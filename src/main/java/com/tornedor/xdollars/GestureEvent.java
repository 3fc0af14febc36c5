/*
 * Records one touch gesture. Points are added as the pointer moves, and a type code gives the
 * gesture's current stage. The position getters read either the first or the latest point,
 * depending on that type. Consuming the event makes getType report -1 until setType is called
 * again, while kill also sets a killed flag that setType leaves alone. Elapsed time adds up
 * logicUpdate deltas until it is reset, and a two-finger event can link two child GestureEvents.
 */
package com.tornedor.xdollars;

import java.util.Vector;

public class GestureEvent
{
	/**
	 * Also the value mType holds after construction, and what getType reports while the event is
	 * consumed.
	 */
	public static final int	NONE_CONSUMED_KILLED	= -1;
	public static final int	INITIAL_PRESS			= 1000;
	public static final int	TAPPED					= 1101;
	public static final int	DRAG_PRE				= 1200;
	public static final int	DRAGGING				= 1201;
	public static final int	DRAG_ENDED				= 1202;
	public static final int	HOLD_STARTED			= 1300;
	public static final int	HOLDING					= 1301;
	public static final int	HOLD_ENDED				= 1302;

	public static final int	MULTI_UNDECIDED			= 2000;
	public static final int	MULTI_NO_GESTURE		= 2100;
	public static final int	MULTI_PINCHING			= 2101;
	public static final int	MULTI_DOUBLE_DRAGGING	= 2102;
	public static final int	MULTI_END				= 2200;

	/**
	 * The only type for which getSwipeX and getSwipeY return a nonzero distance.
	 */
	public static final int	DRAG_SWIPE				= 1203;

	private Vector			mPoints;
	private boolean			mConsumed;
	private boolean			mKilled;
	private int				mType;

	private GestureEvent	mTouchScreeEventOne;
	private GestureEvent	mTouchScreeEventTwo;

	private int				mElapsedTime;

	public GestureEvent()
	{
		init();
		mType = -1;
	}

	public void consume()
	{
		mConsumed = true;
	}

	public void addPoint( int inX, int inY )
	{
		Duple point = Duple.New();
		point.set( inX, inY );

		mPoints.addElement( point );
	}

	public int getPointCount()
	{
		return mPoints.size();
	}

	public Duple getPoint()
	{
		// The index comes from getValidPointIndexByType, so with no points Vector.elementAt throws
		// instead of returning null.
		return ( Duple ) mPoints.elementAt( getValidPointIndexByType() );
	}

	public int getX()
	{
		Duple point = ( Duple ) mPoints.elementAt( getValidPointIndexByType() );
		return point.get0();
	}

	public int getY()
	{
		Duple point = ( Duple ) mPoints.elementAt( getValidPointIndexByType() );
		return point.get1();
	}

	public Duple getPointAt( int inIndex )
	{
		return ( Duple ) mPoints.elementAt( inIndex );
	}

	public int getXAt( int inIndex )
	{
		Duple point = ( Duple ) mPoints.elementAt( inIndex );
		return point.get0();
	}

	public int getYAt( int inIndex )
	{
		Duple point = ( Duple ) mPoints.elementAt( inIndex );
		return point.get1();
	}

	public int getXFirst()
	{
		Duple point = ( Duple ) mPoints.elementAt( 0 );
		return point.get0();
	}

	public int getYFirst()
	{
		Duple point = ( Duple ) mPoints.elementAt( 0 );
		return point.get1();
	}

	public int getXLast()
	{
		Duple point = ( Duple ) mPoints.elementAt( mPoints.size() - 1 );
		return point.get0();
	}

	public int getYLast()
	{
		Duple point = ( Duple ) mPoints.elementAt( mPoints.size() - 1 );
		return point.get1();
	}

	public Duple lastPoint()
	{
		if( mPoints.size() > 0 )
		{
			return ( Duple ) mPoints.lastElement();
		}
		else
		{
			return null;
		}
	}

	public int getType()
	{
		// A consumed event hides its real type, so callers checking for a type code skip it.
		return ( mConsumed ? NONE_CONSUMED_KILLED : mType );
	}

	public void setType( int inType )
	{
		mType = inType;
		// A new type clears the consumed flag, so the event is reported again; mKilled is not
		// cleared here.
		mConsumed = false;
	}

	public void removeAllPoints()
	{
		int size = mPoints.size();
		for( int i = 0; i < size; i++ )
		{
			// Always takes index 0 because each removal shifts the rest down. The count is read
			// before the loop, so 3 points means exactly 3 passes.
			Duple.Recycle( ( Duple ) mPoints.elementAt( 0 ) );
			mPoints.removeElementAt( 0 );
		}
	}

	public boolean isConsumed()
	{
		return mConsumed;
	}

	public boolean isKilled()
	{
		return mKilled;
	}

	/**
	 * Se marca como consumido y como matado
	 */
	public void kill()
	{
		// Going through consume means getType also returns -1 after a kill.
		consume();
		mKilled = true;
	}

	private void init()
	{
		mPoints = new Vector();
		mConsumed = false;
		mKilled = false;
	}

	public void draw()
	{
	}

	public void logicUpdate( int inDeltaTime )
	{
		// Starts from the int field default of 0, because init does not touch mElapsedTime.
		mElapsedTime += inDeltaTime;
	}

	public void resetElapsedTime()
	{
		mElapsedTime = 0;
	}

	public int getElapsedTime()
	{
		return mElapsedTime;
	}

	public void setKilled( boolean inKilled )
	{
		mKilled = inKilled;
	}

	public int getPinchValue()
	{
		// Checks mType directly rather than getType, so a consumed pinch still returns its value.
		// MULTI_PINCHING maps to index 0, so the value is the first point's x.
		if( ( mType == MULTI_PINCHING ) && ( getPointCount() >= 1 ) )
		{
			return getX();
		}
		else
		{
			return 0;
		}
	}

	public int getSwipeX()
	{
		// Uses getType, so this gives 0 once consumed. For example, first x 10 and last x 70 give
		// 60.
		return ( ( getType() == DRAG_SWIPE ) ? getPointAt( mPoints.size() - 1 ).get0() - getPointAt( 0 ).get0() : 0 );
	}

	public int getSwipeY()
	{
		return ( ( getType() == DRAG_SWIPE ) ? getPointAt( mPoints.size() - 1 ).get1() - getPointAt( 0 ).get1() : 0 );
	}

	public GestureEvent getTouchScreenEventOne()
	{
		return mTouchScreeEventOne;
	}

	public GestureEvent getTouchScreenEventTwo()
	{
		return mTouchScreeEventTwo;
	}

	/**
	 * @param inGestureOne
	 *            the mTouchScreeEventOne to set
	 */
	public void setTouchScreenEventOne( GestureEvent inGestureOne )
	{
		mTouchScreeEventOne = inGestureOne;
	}

	/**
	 * @param inGestureTwo
	 *            the mTouchScreeEventTwo to set
	 */
	public void setTouchScreenEventTwo( GestureEvent inGestureTwo )
	{
		mTouchScreeEventTwo = inGestureTwo;
	}

	// Drag and hold-end events use the latest point, all others the first one
	private int getValidPointIndexByType()
	{
		// Type codes not listed here, such as the MULTI_UNDECIDED group or -1, fall through to
		// index 0.
		int retVal = 0;
		switch( mType )
		{
			case INITIAL_PRESS:
				retVal = 0;
				break;
			case DRAG_PRE:
				// With an empty point list this yields -1, and the getters then throw.
				retVal = mPoints.size() - 1;
				break;
			case DRAGGING:
				retVal = mPoints.size() - 1;
				break;
			case DRAG_ENDED:
				retVal = mPoints.size() - 1;
				break;
			case HOLD_STARTED:
				retVal = 0;
				break;
			case HOLDING:
				retVal = 0;
				break;
			case HOLD_ENDED:
				retVal = mPoints.size() - 1;
				break;
			case DRAG_SWIPE:
				retVal = 0;
				break;
			case MULTI_PINCHING:
				retVal = 0;
				break;
			case TAPPED:
				retVal = 0;
				break;

		}
		return retVal;
	}

	public void printDebug()
	{
		System.out.println( "TouchScreenEvent.printDebug()" );
		for( int i = 0; i < mPoints.size(); i++ )
		{
			System.out.println( "point[" + i + "] = (" + getXAt( i ) + ", " + getYAt( i ) + ")" );
		}
	}
}
