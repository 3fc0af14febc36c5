// Stand-in for the AdMarvel SDK's received ad (none is ever received here).
package com.admarvel.android.ads;

public class AdMarvelAd {
}
