// Stand-in for the GlobalCharge SDK's billing activity: it bills nothing and ends cancelled.
package com.globalcharge.android;

import android.app.Activity;
import android.os.Bundle;

public class BackendBillingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
