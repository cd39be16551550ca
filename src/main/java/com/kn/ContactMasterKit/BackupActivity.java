/*
 * Screen with one button that runs the backup task and shows its result in a dialog. The back
 * arrow and the Back key both finish it and open MainActivity.
 */
package com.kn.ContactMasterKit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class BackupActivity extends AppCompatActivity
{
    /**
     * Request code handed to asyncTask and checked in response, so only results for this code
     * raise a dialog.
     */
    int create_csv = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        Button b = findViewById(R.id.buttonBackup);
        ImageView backbtn = findViewById(R.id.back_arrow);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

            }
        });
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is created for each tap, since an AsyncTask instance can run only
                // once.
                new asyncTask(create_csv,BackupActivity.this).execute();
            }
        });

    }
    /**
     * Called back with the request code and a message. The dialog is built with requestCode 0, so
     * its button only dismisses it.
     */
    public  void response(int response_code, String msg)
    {
        if (create_csv == response_code)
        {
            AlertDialogManager manager = new AlertDialogManager(BackupActivity.this, "Create File",msg, 0);
            manager.showDialog();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

    }
}
