/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it logs the call and shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void onBackPressed(Context context) {
        Log.i("StartAppAd", "onBackPressed from " + context.getClass().getSimpleName() + " (stand-in: no ad)");
    }
}
