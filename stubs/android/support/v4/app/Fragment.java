/*
 * Stand-in for the Android support library's Fragment (not served by any registry here): the
 * framework Fragment does the work.
 */
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this extends the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
