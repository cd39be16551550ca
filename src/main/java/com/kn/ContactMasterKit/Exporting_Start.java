/*
 * Runs the last export screen: it reads the output format and the all-or-selected choice from its
 * intent, and each of its three buttons starts one action. Start asks for confirmation through
 * AlertDialogManager, whose Yes comes back as responseStartExport and launches an asyncTask with
 * the format code and the contact choice. Preview opens preview with both extras, and Mail runs
 * asyncTask with code 6. Results come back through response as a plain message dialog.
 */
package com.kn.ContactMasterKit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Last export step: Start writes the chosen contacts as CSV or vCard under getcontact, Preview
 * lists them, Mail shares the first file of getcontact.
 */
public class Exporting_Start extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Request tag of the start dialog; AlertDialogManager calls responseStartExport with it.
     */
    static int CONTACT_EXPORTSTART = 10002;
    Button btnStart, btnPreview, btnMail;
    String formate, flag;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exporting_start);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are null when the caller did not put them, and a null formate goes to the
        // vCard code in the Start dialog.
        formate = getIntent().getStringExtra("formate");
        flag = getIntent().getStringExtra("flag");
        btnStart = findViewById(R.id.btnStartExport);
        btnPreview = findViewById(R.id.btnPreviewExport);
        btnMail = findViewById(R.id.btnMailExport);
        btnStart.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        btnMail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == btnStart.getId())
        {
            String[] buttons = new String[]{AlertDialogManager.YES, AlertDialogManager.NO};
            // The last argument is 1 only when formate equals Constant.CSV and 2 otherwise, the
            // codes responseStartExport takes, so any other format text, null included, leads to
            // vCard.
            new AlertDialogManager(Exporting_Start.this, "Contact Export", "Are you sure want to export contacts as " + formate + "?",
                    0, buttons, CONTACT_EXPORTSTART, Constant.CSV.equals(formate) ? 1 : 2).showDialog();
        }
        else if (view.getId() == btnPreview.getId())
        {
            Intent intent = new Intent(Exporting_Start.this, preview.class);
            intent.putExtra("flag", flag);
            intent.putExtra("formate", formate);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        else if (view.getId() == btnMail.getId())
        {
            new asyncTask(6, Exporting_Start.this).execute();
        }
    }

    /**
     * Yes of the start dialog: flag 1 exports CSV, 2 vCard, of the contacts that flag chose.
     */
    public void responseStartExport(int flag)
    {
        // The parameter flag is the format code, while this.flag is the all-or-selected choice
        // read in onCreate; passing one for the other would export the wrong set or format.
        new asyncTask(flag, Exporting_Start.this, this.flag).execute();
    }

    public void response(int flag, String msg)
    {
        new AlertDialogManager(Exporting_Start.this, "Contact Export", msg, 0).showDialog();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Finishes this screen and starts Contact_Formate again with flag, so the previous step
        // keeps the all-or-selected choice.
        finish();
        Intent intent = new Intent(getApplicationContext(), Contact_Formate.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }
}
