/*
 * Lets the user choose CSV or vCard as the export format, with CSV chosen by default, and then
 * opens Exporting_Start with that choice. The "flag" extra comes in with the launching intent and
 * is passed on unchanged, whether the user goes forward or back to Contact_Export. The formate
 * field is set only by the two row listeners, and the start button reads it.
 */
package com.kn.ContactMasterKit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/////////////////////////////////class where call when after select contact backup formate/////////////////////////////////////////////

// The default format of backup is csv
public class Contact_Formate extends AppCompatActivity implements OnClickListener{
	LinearLayout line_csv, line_vcard;
	/**
	 * Static, and set to this activity in onCreate, so it points at the most recently created
	 * instance.
	 */
	static Context mContext;
	Button start;
	RadioGroup radioGroupContactFormate;
	Contact_data state;
	String formate = "";
	/**
	 * Comes from the launching intent and is passed on unchanged in every intent this screen
	 * starts.
	 */
	String flag;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before setContentView, so this call has
		// to come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_formate);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		flag = getIntent().getStringExtra("flag");
		// This block only prints each selected contact to stdout; it changes no state.
		if (Constant.contact_data.size() > 0 || Constant.contact_data.size() != 0) {
			for (int i = 0; i <Constant.contact_data.size(); i++) {
				System.out.println(Constant.contact_data.get(i)
						+ "contact export.....");
			}
		}
		line_csv = findViewById(R.id.lin_csv_checked);
		line_vcard = findViewById(R.id.lin_vcard_checked);

		mContext = this;

		radioGroupContactFormate = findViewById(R.id.radioGroupContactFormate);
		start = findViewById(R.id.btn_contact_formate_stasrt);
		start.setOnClickListener(this);
		// this section contact format selection ...
		//Here default slected backup formate is csv

		formate = Constant.CSV;
		// Tapping a row checks its radio button and records the format. Tapping the radio group
		// itself does not change formate, because only these row listeners write to it.
		line_csv.setOnClickListener(new OnClickListener() {
			

			public void onClick(View view) {
				radioGroupContactFormate.check(R.id.radio0);
				formate = Constant.CSV;

			}
		});
		line_vcard.setOnClickListener(new OnClickListener() {
			

			public void onClick(View view) {
				radioGroupContactFormate.check(R.id.radio1);
				formate = Constant.VCARD;
			}
		});

	}

	/**
	 * Finishes this screen and opens Contact_Export again with the same flag, so returning does
	 * not depend on the back stack.
	 */
	public boolean onSupportNavigateUp() {
		finish();
		Intent intent = new Intent(getApplicationContext(),
				Contact_Export.class);
		intent.putExtra("flag", flag);
		startActivity(intent);
		Contact_Formate.this.overridePendingTransition(R.anim.back_slide_in,R.anim.back_slide_out);
		return true;
	}

	
	public void onClick(View view) {
		if (view.getId() == start.getId()) {
			/***************** conatct formate dialouge for sellection ************************/
			if (formate.equals("")) {
				new AlertDialogManager(Contact_Formate.this, "Blank Not Allow",
						"Please Select Formate", 0).showDialog();
			} else {
				// Finishing first keeps this screen off the back stack, so Back from
				// Exporting_Start does not come back here.
				finish();
				Intent intent = new Intent(getApplicationContext(),
						Exporting_Start.class);
				System.out.println(".........." + formate);
				intent.putExtra("formate", formate);
				intent.putExtra("flag", flag);
				startActivity(intent);
				Contact_Formate.this.overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);
			}
		}

	}

	
	/**
	 * Hardware Back behaves the same way as the Up arrow.
	 */
	public void onBackPressed() {
		finish();
		startActivity(new Intent(getApplicationContext(), Contact_Export.class).putExtra("flag", flag));
		Contact_Formate.this.overridePendingTransition(R.anim.back_slide_in,R.anim.back_slide_out);
	}

}
