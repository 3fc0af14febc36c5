// Stand-in for the AdMarvel SDK's activity that shows a clicked or full-screen ad (never launched here).
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
