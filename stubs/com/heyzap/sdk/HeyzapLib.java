// Stand-in for the Heyzap SDK: there is no check-in service here, so loading and checking in do nothing.
package com.heyzap.sdk;

import android.content.Context;

public class HeyzapLib {

	public static void load(Context context, boolean showNotification) {
	}

	public static void checkin(Context context, String message) {
	}
}
