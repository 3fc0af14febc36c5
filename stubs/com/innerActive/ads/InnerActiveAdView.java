// Stand-in for the InnerActive SDK's ad view (only named by the game; no ad is shown).
package com.innerActive.ads;

public class InnerActiveAdView {
}
