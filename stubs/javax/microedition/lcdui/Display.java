/*
 * Stand-in for the J2ME porting layer's Display. The Android port keeps one root RelativeLayout, mainLayout, that
 * holds the current Displayable's view and the overlay views (ads, buttons) the game adds; setCurrent makes that
 * layout the activity's content again, so setCurrent(getCurrent()) brings the game back after another screen
 * replaced the content view.
 */
package javax.microedition.lcdui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import javax.microedition.midlet.MIDlet;

public class Display {

	public static RelativeLayout	mainLayout;

	private static Display			smDisplay;

	private final MIDlet			mMIDlet;

	private Displayable				mCurrent;

	private Display( MIDlet midlet ) {
		mMIDlet = midlet;
		mainLayout = new RelativeLayout( midlet );
	}

	public static Display getDisplay( MIDlet midlet ) {
		if( smDisplay == null || smDisplay.mMIDlet != midlet ) {
			smDisplay = new Display( midlet );
		}
		return smDisplay;
	}

	public Displayable getCurrent() {
		return mCurrent;
	}

	public void setCurrent( Displayable displayable ) {
		if( displayable != mCurrent ) {
			if( mCurrent != null ) {
				mainLayout.removeView( mCurrent.getView() );
			}
			mainLayout.addView( displayable.getView(), 0, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
			mCurrent = displayable;
		}
		if( mainLayout.getParent() != null ) {
			( (ViewGroup) mainLayout.getParent() ).removeView( mainLayout );
		}
		mMIDlet.setContentView( mainLayout );
		displayable.getView().requestFocus();
	}
}
