/*
 * Configures a splash screen with a circular reveal, a fading logo and a sliding title. When the
 * animations finish, a flag in the default preferences routes to the intro or to the main screen.
 * The flag is cleared on the intro route, so the intro shows on only one launch.
 */
package com.kn.ContactMasterKit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class SplashActivity extends AwesomeSplash
{


    @Override
    public void initSplash(ConfigSplash configSplash)
    {

        // The color is passed as a resource id for the library to resolve.
        configSplash.setBackgroundColor(R.color.blue_color_btnBackgroundSelected);
        configSplash.setAnimCircularRevealDuration(1000); //int ms
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);

        //Customize Logo
        configSplash.setLogoSplash(R.drawable.splash_icon);
        configSplash.setAnimLogoSplashDuration(1000); //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.FadeIn);


        //Customize Title
        configSplash.setTitleSplash("CONTACT MASTER KIT");
        configSplash.setTitleTextColor(android.R.color.white);
        configSplash.setTitleTextSize(30f); //float value
        configSplash.setAnimTitleDuration(3000);
        configSplash.setAnimTitleTechnique(Techniques.SlideInUp);
        configSplash.setTitleFont("myfont.otf");


    }

    @Override
    public void animationsFinished()
    {
        // First launch shows the intro once, later launches go straight to the app
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The default of true makes a missing key count as a first start.
        if (prefs.getBoolean("firstStart", true))
        {

            Intent intent = new Intent(SplashActivity.this, MyIntro.class);
            startActivity(intent);
            SharedPreferences.Editor editor = prefs.edit();
            // The flag is written only on the intro route, and apply() saves it in the background.
            editor.putBoolean("firstStart", false);
            editor.apply();
            // Finishing takes the splash off the back stack, so back from the next screen does not
            // return here.
            finish();
        }
        else
        {
            startActivity(new Intent(SplashActivity.this , MainActivity.class));
            finish();

        }

    }



}
