// Stand-in for the StartApp ad SDK, which no registry serves: the members the app calls, showing no ads.
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        return this;
    }
}
