/* Stand-in for the J2ME porting layer's Displayable: something the Display can show, here an android View. */
package javax.microedition.lcdui;

import android.view.View;

public class Displayable {

	private final View	mView;

	public Displayable( View view ) {
		mView = view;
	}

	public View getView() {
		return mView;
	}
}
