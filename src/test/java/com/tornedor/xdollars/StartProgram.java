package com.tornedor.xdollars;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the program as its users do: the launcher activity of the manifest, under Robolectric. It runs the frame
 * loop, applies the input given in the system property "input" and saves what the window shows as
 * target/screen.png. The message of each dialog that opens is printed. An activity that the program starts for a
 * result is run, and its result is handed back.
 * <p>
 * mvn -B test -Dtest=StartProgram -Dinput="20 tap:240,160 3 drag:300,160,100,160 3"
 * <p>
 * Input tokens, in order: a number runs the program for that many seconds; tap:x,y taps; hold:x,y presses for 0.8 s;
 * drag:x1,y1,x2,y2 drags; type:TEXT types the letters of TEXT as key events through the activity;
 * shot:NAME saves what the window shows (the game and the views over it) as target/NAME.png; restart closes the program and starts it again (its records stay).
 */
@RunWith( GameTestRunner.class )
public class StartProgram {

	private ActivityController<? extends Activity> mController;

	private Activity	mActivity;

	private AlertDialog	mDialog;

	@Test
	public void run() throws Exception {
		start();
		for( String token : System.getProperty( "input", "10" ).trim().split( "\\s+" ) ) {
			String[] parts = token.split( "[:,]" );
			if( parts[0].equals( "shot" ) ) {
				save( parts[1] );
			} else if( parts[0].equals( "restart" ) ) {
				mController.pause().stop().destroy();
				start();
			} else if( parts[0].equals( "tap" ) ) {
				touch( MotionEvent.ACTION_DOWN, parts[1], parts[2] );
				touch( MotionEvent.ACTION_UP, parts[1], parts[2] );
			} else if( parts[0].equals( "hold" ) ) {
				touch( MotionEvent.ACTION_DOWN, parts[1], parts[2] );
				shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 800 ) );
				touch( MotionEvent.ACTION_UP, parts[1], parts[2] );
			} else if( parts[0].equals( "type" ) ) {
				for( KeyEvent key : KeyCharacterMap.load( KeyCharacterMap.VIRTUAL_KEYBOARD ).getEvents( token.substring( 5 ).toCharArray() ) ) {
					mActivity.dispatchKeyEvent( key );
				}
				shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
			} else if( parts[0].equals( "drag" ) ) {
				touch( MotionEvent.ACTION_DOWN, parts[1], parts[2] );
				for( int step = 1; step <= 10; step++ ) {
					int x = Integer.parseInt( parts[1] ) + ( Integer.parseInt( parts[3] ) - Integer.parseInt( parts[1] ) ) * step / 10;
					int y = Integer.parseInt( parts[2] ) + ( Integer.parseInt( parts[4] ) - Integer.parseInt( parts[2] ) ) * step / 10;
					touch( MotionEvent.ACTION_MOVE, "" + x, "" + y );
				}
				touch( MotionEvent.ACTION_UP, parts[3], parts[4] );
			} else {
				shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( (long) ( Double.parseDouble( token ) * 1000 ) ) );
			}
			// an activity started for a result (the SMS payment) runs, and its result goes back as Android gives it
			IntentForResult started = shadowOf( mActivity ).getNextStartedActivityForResult();
			if( started != null ) {
				Activity other = Robolectric.buildActivity( Class.forName( started.intent.getComponent().getClassName() ).asSubclass( Activity.class ), started.intent ).setup().get();
				if( other.isFinishing() ) {
					shadowOf( mActivity ).receiveResult( started.intent, shadowOf( other ).getResultCode(), shadowOf( other ).getResultIntent() );
				}
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if( dialog != mDialog && dialog != null && dialog.isShowing() ) {
				System.out.println( "dialog: " + shadowOf( dialog ).getMessage() );
			}
			mDialog = dialog;
		}
		save( "screen" );
	}

	private void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		mController = Robolectric.buildActivity( Class.forName( launch.getComponent().getClassName() ).asSubclass( Activity.class ), launch ).setup();
		mActivity = mController.get();
	}

	private void save( String name ) throws Exception {
		try( FileOutputStream out = new FileOutputStream( "target/" + name + ".png" ) ) {
			View window = mActivity.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap( window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888 );
			window.draw( new Canvas( shot ) );
			shot.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
	}

	private void touch( int action, String x, String y ) {
		long now = SystemClock.uptimeMillis();
		mActivity.dispatchTouchEvent( MotionEvent.obtain( now, now, action, Float.parseFloat( x ), Float.parseFloat( y ), 0 ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
	}
}
