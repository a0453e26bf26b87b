/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it logs the call and shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init " + appId + " returnAds=" + returnAds + " (stand-in: no ads)");
    }
}
