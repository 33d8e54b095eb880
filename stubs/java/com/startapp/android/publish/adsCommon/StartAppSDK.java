// Stand-in for the StartApp ad SDK, which no registry serves: the members the app calls, showing no ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
