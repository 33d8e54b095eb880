// Stand-in for the StartApp ad SDK, which no registry serves: the members the app calls, showing no ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void enableAutoInterstitial() {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }

    public static void onBackPressed(Context context) {
    }
}
