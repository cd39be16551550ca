/*
 * Stand-in for the AVLoadingIndicatorView library (not served by any registry here): a loading
 * indicator that show() makes visible and hide() removes from the layout; the indicator's name is
 * kept, and a plain progress circle is drawn for every name.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    String indicator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(String indicatorName) {
        indicator = indicatorName;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
