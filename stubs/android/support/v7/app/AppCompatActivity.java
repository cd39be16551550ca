/*
 * Stand-in for the Android support library's AppCompatActivity (not served by any registry here):
 * a framework Activity that, as the support library does, puts its own action bar (a framework
 * Toolbar) above the layout given to setContentView(int), whatever window features were asked
 * for; its support action bar is never null, and the bar's Up runs onSupportNavigateUp().
 */
package android.support.v7.app;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(this);
        }
        return supportActionBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar bar = new Toolbar(this);
        bar.setBackgroundColor(0xFFE0E0E0);
        root.addView(bar);
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
        setActionBar(bar);
    }

    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
