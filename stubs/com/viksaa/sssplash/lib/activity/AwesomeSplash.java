/*
 * Stand-in for the splash library's AwesomeSplash (not served by any registry here): asks the
 * subclass for initSplash(config), shows the configured background colour, logo and title, plays
 * the configured Techniques one after another, and calls animationsFinished() once the configured
 * durations have passed.
 */
package com.viksaa.sssplash.lib.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final ConfigSplash config = new ConfigSplash();
        initSplash(config);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getResources().getColor(config.getBackgroundColor(), getTheme()));

        final ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setVisibility(View.INVISIBLE);
        root.addView(logo);

        final TextView title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(getResources().getColor(config.getTitleTextColor(), getTheme()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleTextSize());
        if (config.getTitleFont() != null) {
            title.setTypeface(Typeface.createFromAsset(getAssets(), config.getTitleFont()));
        }
        title.setVisibility(View.INVISIBLE);
        root.addView(title);
        setContentView(root);

        // The background shows at once in this stub, with no circular reveal, unlike the library,
        // which plays one; here the reveal duration is only the delay before the logo appears.
        final long logoStart = config.getAnimCircularRevealDuration();
        final long titleStart = logoStart + config.getAnimLogoSplashDuration();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logo.setVisibility(View.VISIBLE);
                YoYo.with(config.getAnimLogoSplashTechnique()).duration(config.getAnimLogoSplashDuration()).playOn(logo);
            }
        }, logoStart);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                title.setVisibility(View.VISIBLE);
                YoYo.with(config.getAnimTitleTechnique()).duration(config.getAnimTitleDuration()).playOn(title);
            }
        }, titleStart);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationsFinished();
            }
        }, titleStart + config.getAnimTitleDuration());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
