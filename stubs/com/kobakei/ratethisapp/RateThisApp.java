/*
 * Stand-in for the RateThisApp library (not served by any registry here): a dialog asking to rate
 * the app; Rate opens the app's store page by an ACTION_VIEW intent, the other buttons close it.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateThisApp {

    public static void showRateDialog(final Context context) {
        // Stores nothing, unlike the library, which saves Later and No-thanks answers in
        // preferences.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri page = Uri.parse("market://details?id=" + context.getPackageName());
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, page));
                        } catch (ActivityNotFoundException e) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", null)
                .show();
    }
}
