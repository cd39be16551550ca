/*
 * Stand-in for the Android support library's @NonNull annotation (not served by any registry here).
 */
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
