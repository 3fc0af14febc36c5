package com.tornedor.xdollars;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's MIDlet: shows the game view and runs the frame loop on the main thread. Each frame updates the game
 * logic with the time elapsed and draws the screen into an off-screen image that the view shows.
 */
public abstract class TorneDorMIDlet extends MIDlet {

	/** Pointer event types handed to pointerEventOccurred and in touch rows */
	public static final int		POINTER_RELEASED	= 0;
	public static final int		POINTER_PRESSED		= 1;
	public static final int		POINTER_DRAGGED		= 2;

	/** Soft key id and key event type of the back soft key, which the device back key triggers */
	private static final int	SOFT_KEY_BACK		= 6;
	private static final int	KEY_SOFT_KEY		= 3;

	private static final int	FRAME_DELAY			= 30;

	private static TorneDorMIDlet smInstance;

	private static boolean		smDemoTimerSkipped;

	protected boolean			m_appStarted;

	public boolean				m_exitApplication;

	private final Handler		mHandler			= new Handler( Looper.getMainLooper() );

	private final Runnable		mFrame				= new Runnable() {
		public void run() {
			frame();
		}
	};

	private boolean				mRunning;

	private long				mLastFrameTime;

	private long				mDemoTime;

	private Image				mScreen;

	private GameView			mView;

	public static TorneDorMIDlet getInstance() {
		return smInstance;
	}

	/**
	 * Keeps the time of the current frame out of the demo (play) time
	 */
	public static void skipTimer() {
		smDemoTimerSkipped = true;
	}

	/**
	 * Restarts the frame clock, so that the time spent in a long step (loading) is not handed to the logic
	 */
	public void resetTimer() {
		mLastFrameTime = SystemClock.uptimeMillis();
	}

	/**
	 * @return the image the last frame was drawn into
	 */
	public Image getScreen() {
		return mScreen;
	}

	protected void startApp() throws MIDletStateChangeException {
		if( !m_appStarted ) {
			smInstance = this;
			mScreen = Image.createImage( getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels );
			mView = new GameView( this );
			Display.getDisplay( this ).setCurrent( new Displayable( mView ) );
			m_appStarted = true;
		} else {
			appEventOccurred( 1 );
		}
		resetTimer();
		if( !mRunning ) {
			mRunning = true;
			mHandler.post( mFrame );
		}
	}

	protected void pauseApp() {
		mRunning = false;
		mHandler.removeCallbacks( mFrame );
		appEventOccurred( 0 );
	}

	protected void destroyApp( boolean unconditional ) throws MIDletStateChangeException {
		mRunning = false;
		mHandler.removeCallbacks( mFrame );
	}

	private void frame() {
		if( m_exitApplication ) {
			mRunning = false;
			appEventOccurred( 3 );
			finish();
			return;
		}
		long now = SystemClock.uptimeMillis();
		int delta = (int) ( now - mLastFrameTime );
		mLastFrameTime = now;
		if( !smDemoTimerSkipped ) {
			mDemoTime += delta;
		}
		smDemoTimerSkipped = false;
		logicUpdate( delta );
		int softKey = Toolkit.updateSoftKeys( delta );
		if( softKey >= 0 ) {
			keyEventOccurred( softKey, KEY_SOFT_KEY, 0, null );
		}
		Graphics g = mScreen.getGraphics();
		doDraw( g );
		drawLetterBox( g, mScreen.getWidth(), mScreen.getHeight(), 0 );
		doPostDraw( g );
		Toolkit.drawSoftKeys( g );
		mView.invalidate();
		if( mRunning ) {
			mHandler.postDelayed( mFrame, FRAME_DELAY );
		}
	}

	public abstract void logicUpdate( int deltaTime );

	public abstract void doDraw( Graphics g );

	public abstract void drawLetterBox( Graphics g, int dWidth, int dHeight, int left );

	public abstract void doPostDraw( Graphics g );

	public abstract void appEventOccurred( int eventId );

	public abstract void pointerEventOccurred( int type, int x, int y );

	public abstract void touchEventOccurred( int[][] events, int[] states );

	public abstract void keyEventOccurred( int key, int type, int mapping, char[] code );

	/**
	 * The view that shows the frames and takes the touches and keys
	 */
	private class GameView extends View {

		GameView( Context context ) {
			super( context );
			setFocusable( true );
			setFocusableInTouchMode( true );
		}

		@Override
		protected void onDraw( Canvas canvas ) {
			canvas.drawBitmap( mScreen.getBitmap(), 0, 0, null );
		}

		@Override
		public boolean onTouchEvent( MotionEvent event ) {
			int action = event.getActionMasked();
			int count = event.getPointerCount();
			if( count == 1 ) {
				int type = action == MotionEvent.ACTION_DOWN ? POINTER_PRESSED
						: action == MotionEvent.ACTION_MOVE ? POINTER_DRAGGED : POINTER_RELEASED;
				if( !Toolkit.softKeyPointerEvent( type, (int) event.getX(), (int) event.getY() ) ) {
					pointerEventOccurred( type, (int) event.getX(), (int) event.getY() );
				}
			} else {
				int[][] rows = new int[count][3];
				for( int i = 0; i < count; i++ ) {
					rows[i][0] = (int) event.getX( i );
					rows[i][1] = (int) event.getY( i );
					rows[i][2] = i != event.getActionIndex() || action == MotionEvent.ACTION_MOVE ? POINTER_DRAGGED
							: action == MotionEvent.ACTION_POINTER_DOWN ? POINTER_PRESSED : POINTER_RELEASED;
				}
				touchEventOccurred( rows, new int[count] );
			}
			return true;
		}

		@Override
		public boolean onKeyDown( int keyCode, KeyEvent event ) {
			if( keyCode == KeyEvent.KEYCODE_BACK ) {
				keyEventOccurred( SOFT_KEY_BACK, KEY_SOFT_KEY, 0, null );
			} else {
				keyEventOccurred( keyCode, 0, event.getUnicodeChar(), new char[] { (char) event.getUnicodeChar() } );
			}
			return true;
		}

		@Override
		public boolean onKeyUp( int keyCode, KeyEvent event ) {
			if( keyCode != KeyEvent.KEYCODE_BACK ) {
				keyEventOccurred( keyCode, 1, 0, null );
			}
			return true;
		}
	}
}
