/*
 * Stand-in for the J2ME-on-Android porting layer's MIDlet (no registry serves that layer). Here a MIDlet is an
 * android Activity: onCreate starts the application (startApp), onPause pauses it (pauseApp), onResume after a
 * pause starts it again and onDestroy destroys it (destroyApp).
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.os.Bundle;

public abstract class MIDlet extends Activity {

	private static MIDlet	smInstance;

	private boolean			mPaused;

	public static MIDlet getMIDletInstance() {
		return smInstance;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp( boolean unconditional ) throws MIDletStateChangeException;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		smInstance = this;
		start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( mPaused ) {
			mPaused = false;
			start();
		}
	}

	@Override
	protected void onPause() {
		mPaused = true;
		pauseApp();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			destroyApp( true );
		} catch( MIDletStateChangeException e ) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void start() {
		try {
			startApp();
		} catch( MIDletStateChangeException e ) {
			e.printStackTrace();
			finish();
		}
	}
}
