// Stand-in for the AdMarvel SDK's activity that plays a video ad (never launched here).
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity {
}
