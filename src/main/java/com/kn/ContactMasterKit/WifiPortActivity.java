/*
 * Shows the address and port held in the static Contact_Import.ipPort and closes on Disconnect,
 * back or up, each time with the back slide animation, without opening or closing any connection
 * itself.
 */
package com.kn.ContactMasterKit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class WifiPortActivity extends AppCompatActivity
{

    ButtonCustom btnDisconnect;
    TextViewCustom txtPort;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wificonnection);
        btnDisconnect = findViewById(R.id.btnDisconnect);
        txtPort = findViewById(R.id.ipPort);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The value is read once, when the screen is created, so a later change to
        // Contact_Import.ipPort shows only the next time the screen opens.
        txtPort.setText(Contact_Import.ipPort);
        btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes the activity; the transition set right after it
        // applies to that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp()
    {

        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        return true;
    }
}
