/*
 * Stand-in for the Android support library's NavUtils (not served by any registry here):
 * navigates up through the framework Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class NavUtils {

    /**
     * With no parent activity, this stub does nothing, unlike the support library, which throws
     * IllegalArgumentException.
     */
    public static void navigateUpFromSameTask(Activity activity) {
        activity.onNavigateUp();
    }
}
