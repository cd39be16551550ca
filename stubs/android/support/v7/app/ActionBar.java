/*
 * Stand-in for the Android support library's ActionBar (not served by any registry here): hands
 * each call to the activity's framework action bar, the Toolbar that AppCompatActivity puts above
 * its layout, and does nothing before the activity has one.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBar {

    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(showHome);
        }
    }
}
