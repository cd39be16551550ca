/*
 * Shows a fixed explanatory layout with an Up arrow; Up only finishes the screen, which returns to
 * the one below it.
 */
package com.kn.ContactMasterKit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * "How it works": what Import, Export, Merge and Backup do.
 */
public class InfoActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }
}
