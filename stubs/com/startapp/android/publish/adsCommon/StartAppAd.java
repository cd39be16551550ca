/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): shows no ad, only logs.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void onBackPressed(Context context) {
        Log.d("StartAppAd", "ads stand-in: back pressed");
    }
}
