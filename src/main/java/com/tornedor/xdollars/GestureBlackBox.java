package com.tornedor.xdollars;

import java.util.Vector;

/**
 * Makes gestures out of touches and hands them to its listeners. A touch row is {x, y, type} with
 * type 1 pressed, 2 dragged, 0 released; two or more rows are as many fingers.
 *
 * One finger: a press gives INITIAL_PRESS. A release before it moved DRAG_DISTANCE or was held
 * HOLD_TIME gives TAPPED. Moving further gives DRAG_PRE, then DRAGGING on each move, and on release
 * DRAG_SWIPE when the whole drag took less than SWIPE_TIME, else DRAG_ENDED (the event keeps every
 * point of the drag). Held still for HOLD_TIME gives HOLD_STARTED, then HOLDING on every logic
 * update at the finger's point, and HOLD_ENDED on release.
 *
 * Two fingers: MULTI_UNDECIDED when the second finger comes, MULTI_PINCHING whenever their
 * distance changes (the pinch value, the event's x, is the shrinking of the distance scaled so that
 * the screen width is 1024), and MULTI_END when a finger is lifted; the fingers left are ignored
 * until the next press. A killed event gets no further gestures of its touch.
 */
public class GestureBlackBox {
	public static final int		DRAG_DISTANCE	= 10;
	public static final int		HOLD_TIME		= 500;
	public static final int		SWIPE_TIME		= 250;

	private static final int	MODE_NONE		= 0;
	private static final int	MODE_PRESS		= 1;
	private static final int	MODE_DRAG		= 2;
	private static final int	MODE_HOLD		= 3;
	private static final int	MODE_MULTI		= 4;

	private static GestureBlackBox smInstance;

	private final Vector	mListeners		= new Vector();
	private GestureEvent	mEvent			= new GestureEvent();
	private int				mMode			= MODE_NONE;
	private int				mPinchDistance;

	public static GestureBlackBox getInstance() {
		if( smInstance == null ) {
			smInstance = new GestureBlackBox();
		}
		return smInstance;
	}

	public void addTouchScreenListener( GestureBlackBoxListener listener ) {
		mListeners.addElement( listener );
	}

	public void removeAllTouchScreenListeners() {
		mListeners.removeAllElements();
	}

	/** Nothing of the gestures is shown on screen. */
	public void draw() {
	}

	/** Advances the time of the touch, which starts holds, repeats HOLDING and tells swipes from drags. */
	public void logicUpdate( int counter ) {
		if( mMode == MODE_PRESS || mMode == MODE_DRAG || mMode == MODE_HOLD ) {
			mEvent.logicUpdate( counter );
			if( mMode == MODE_HOLD ) {
				dispatch( GestureEvent.HOLDING );
			} else if( mEvent.getElapsedTime() >= HOLD_TIME ) {
				mMode = MODE_HOLD;
				dispatch( GestureEvent.HOLD_STARTED );
			}
		}
	}

	public void touchEventOccurred( int[][] touchEvents, int[] touchGestures ) {
		if( touchEvents.length >= 2 ) {
			multiTouch( touchEvents );
			return;
		}
		int x = touchEvents[0][0];
		int y = touchEvents[0][1];
		int type = touchEvents[0][2];
		if( type == TorneDorMIDlet.POINTER_PRESSED ) {
			mEvent = new GestureEvent();
			mEvent.addPoint( x, y );
			mMode = MODE_PRESS;
			dispatch( GestureEvent.INITIAL_PRESS );
		} else if( mMode == MODE_HOLD ) {
			// a hold follows the finger with a single point
			mEvent.removeAllPoints();
			mEvent.addPoint( x, y );
			if( type == TorneDorMIDlet.POINTER_RELEASED ) {
				end( GestureEvent.HOLD_ENDED );
			}
		} else if( mMode == MODE_PRESS || mMode == MODE_DRAG ) {
			mEvent.addPoint( x, y );
			if( type == TorneDorMIDlet.POINTER_RELEASED ) {
				end( mMode == MODE_PRESS ? GestureEvent.TAPPED
						: mEvent.getElapsedTime() < SWIPE_TIME ? GestureEvent.DRAG_SWIPE : GestureEvent.DRAG_ENDED );
			} else if( mMode == MODE_DRAG ) {
				dispatch( GestureEvent.DRAGGING );
			} else if( Math.abs( x - mEvent.getXFirst() ) + Math.abs( y - mEvent.getYFirst() ) > DRAG_DISTANCE ) {
				mMode = MODE_DRAG;
				dispatch( GestureEvent.DRAG_PRE );
			}
		}
	}

	private void multiTouch( int[][] touchEvents ) {
		int distance = Utils.distanceApprox( touchEvents[0][0], touchEvents[0][1], touchEvents[1][0], touchEvents[1][1] );
		boolean released = false;
		for( int i = 0; i < touchEvents.length; i++ ) {
			released |= touchEvents[i][2] == TorneDorMIDlet.POINTER_RELEASED;
		}
		if( mMode != MODE_MULTI ) {
			if( !released ) {
				mEvent = new GestureEvent();
				mEvent.addPoint( touchEvents[0][0], touchEvents[0][1] );
				mEvent.addPoint( touchEvents[1][0], touchEvents[1][1] );
				mMode = MODE_MULTI;
				mPinchDistance = distance;
				dispatch( GestureEvent.MULTI_UNDECIDED );
			}
		} else if( released ) {
			end( GestureEvent.MULTI_END );
		} else {
			int pinch = ( mPinchDistance - distance ) * 1024 / Toolkit.getScreenWidth();
			if( pinch != 0 ) {
				mPinchDistance = distance;
				mEvent.removeAllPoints();
				mEvent.addPoint( pinch, 0 );
				dispatch( GestureEvent.MULTI_PINCHING );
			}
		}
	}

	private void end( int type ) {
		dispatch( type );
		mMode = MODE_NONE;
	}

	private void dispatch( int type ) {
		mEvent.setType( type );
		for( int i = 0; i < mListeners.size() && !mEvent.isKilled(); i++ ) {
			( ( GestureBlackBoxListener ) mListeners.elementAt( i ) ).gestureOccurred( mEvent );
		}
	}
}
