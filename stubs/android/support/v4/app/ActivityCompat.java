/*
 * Stand-in for the Android support library's ActivityCompat (not served by any registry here):
 * hands the permission request to the framework Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
