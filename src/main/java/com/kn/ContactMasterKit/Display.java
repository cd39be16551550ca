package com.kn.ContactMasterKit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Lists every contact that has a number so the user ticks the ones to export; Done saves the
 * ticked names in Constant.contact_data and goes back to Contact_Export.
 */
public class Display extends preview
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The saved names are what is being chosen here, so preview must not narrow the list by them.
        Constant.contact_data.clear();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_advanced, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_done)
        {
            // Same one-entry form as Contact_Export.FetchContact: each name after a "\n".
            StringBuffer responseText = new StringBuffer();
            // Only ticked rows count, joined in list order: ticking Bob alone gives the single
            // entry "\nBob Stone".
            for (Contact_data contact : contact_list)
            {
                if (contact.isSelected())
                    responseText.append("\n" + contact.getName());
            }
            // Cleared first so an earlier choice never survives; with nothing ticked the list
            // stays empty rather than holding an empty string.
            Constant.contact_data.clear();
            if (responseText.length() > 0)
                Constant.contact_data.add(responseText.toString());
            backToExport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void backToExport()
    {
        // Finished before Contact_Export starts, so Back from there does not return here; flag
        // goes along so the export keeps its choice.
        finish();
        Intent intent = new Intent(getApplicationContext(), Contact_Export.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        backToExport();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back acts like Up and always returns to Contact_Export.
        backToExport();
    }
}
