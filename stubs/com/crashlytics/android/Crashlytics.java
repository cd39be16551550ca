/*
 * Stand-in for Crashlytics crash reporting (a remote service, not rebuilt here): only logs.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "crash reporting stand-in", throwable);
    }
}
