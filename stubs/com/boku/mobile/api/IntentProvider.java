// Stand-in for the Boku SDK's IntentProvider. Its payment panel is not here: the intent names no activity,
// so no SMS payment can start.
package com.boku.mobile.api;

import android.content.Context;
import android.content.Intent;

public class IntentProvider {

	public static Intent newIntent(Context context) {
		return new Intent();
	}
}
