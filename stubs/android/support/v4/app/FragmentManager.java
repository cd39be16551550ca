/*
 * Stand-in for the Android support library's FragmentManager (not served by any registry here):
 * only the type is named by the app.
 */
package android.support.v4.app;

public abstract class FragmentManager {
}
