/*
 * Lets the user choose the export scope, all contacts or selected ones, then moves on to the
 * format screen. The chosen scope lives in flag as "all contact" or "selected contact" and travels
 * in and out as the intent extra "flag". The two radio images mirror it. Choosing all runs
 * FetchContact, which fills Constant.contact_data in the background. Next continues only when both
 * flag and contact_data are set. Each move to another screen finishes this one and starts the next
 * afresh.
 */
package com.kn.ContactMasterKit;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Contact_Export extends AppCompatActivity implements View.OnClickListener
{
	RelativeLayout allcontact ,selected ;
	Button next,all_radio,selected_radio;
	int create_csv = 1;
	/**
	 * null until a scope is picked or passed in. Any other value leaves both radio images as the
	 * layout sets them.
	 */
	String flag =null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_export);
		
		allcontact = findViewById(R.id.btn_allcontact);
		selected = findViewById(R.id.btn_Selected);
		next = findViewById(R.id.btn_next);
		
		all_radio = findViewById(R.id.select_all_radio_btn);
		selected_radio = findViewById(R.id.select_radio);
		
		allcontact.setOnClickListener(this);
		selected.setOnClickListener(this);
		next.setOnClickListener(this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		
		// Restores the radio images when the screen is reopened with a scope, for example from
		// Advanced.
		if ((flag != null) && (flag.equals("selected contact")))
		{
			all_radio.setBackgroundResource(R.drawable.radio_unchecked);
			selected_radio.setBackgroundResource(R.drawable.radio_checked);
		}
		if ((flag != null) && (flag.equals("all contact")))
		{
			all_radio.setBackgroundResource(R.drawable.radio_checked);
			selected_radio.setBackgroundResource(R.drawable.radio_unchecked);
		}
		
	}
	
	@Override
	public boolean onSupportNavigateUp() 
	{
		
		finish();
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			case R.id.action_advanced:
				// Advanced receives flag and hands it back when it reopens this screen.
				finish();
				Intent intent = new Intent(getApplicationContext(), Advanced.class);
				intent.putExtra("flag", flag);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;
			case R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				break;
			default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v)
	{
		
		if (v.getId() == selected.getId())
		{

			// Picking individual contacts happens in the Display screen, which receives the scope.
			flag = "selected contact";
			
			all_radio.setBackgroundResource(R.drawable.radio_unchecked);
			selected_radio.setBackgroundResource(R.drawable.radio_checked);
			
			finish();
			Intent intent1 = new Intent(getApplicationContext(), Display.class);
			intent1.putExtra("flag", flag);
			
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
		else if (v.getId() == allcontact.getId())
		{

			// The scope is set to all only after the fetch finishes, in onPostExecute.
			new FetchContact().execute();
			
		}
		else if (v.getId() == next.getId())
		{
			
			// Two checks run in order. A scope must be chosen, and contact data must exist, for
			// example after choosing all and letting the fetch end.
			if (flag == null || flag.equals(""))
			{
				new AlertDialogManager(Contact_Export.this, "Contact Export","Please Select Export Type", 0).showDialog();
				
				return;
				
			}
			else if (Constant.contact_data.size() != 0 && flag != null)
			{
				if (Constant.contact_data.size() > 0 || Constant.contact_data.size() != 0)
				{
					
					for (int i = 0; i < Constant.contact_data.size(); i++)
					{
						
						System.out.println(Constant.contact_data.get(i)+"contact export.....");
					}

				}
				
				System.out.println("contact data");
				finish();
				
				Intent intent1 = new Intent(getApplicationContext(), Contact_Formate.class);
				// Contact_Formate receives the scope as the same extra.
				intent1.putExtra("flag", flag);
				
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				
			}
			else
			{
				
				new AlertDialogManager(Contact_Export.this, "Contact Export", "Please select contact option", 0).showDialog();
				
				return;
				
			}
			
		}
	}
	@Override
	public void onBackPressed() 
	{
		finish();
		Intent intent = new Intent(getApplicationContext(),MainActivity.class);
		// Back also carries flag to MainActivity.
		intent.putExtra("flag", flag);
		startActivity(intent);
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
	}
	
	class FetchContact extends AsyncTask <Void, Void, Void>
	{
		ProgressDialog pDialog;
		StringBuffer responseText = new StringBuffer();

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Not cancelable, so the user waits for the fetch before touching the screen.
			pDialog = new ProgressDialog(Contact_Export.this);
			pDialog.setMessage("");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			
			fetchContacts(responseText);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();
			
			// All names go in as a single entry. fetchContacts clears contact_data first, so after
			// this add it holds one string.
			Constant.contact_data.add(responseText.toString());
			flag = "all contact";
			all_radio.setBackgroundResource(R.drawable.radio_checked);
			selected_radio.setBackgroundResource(R.drawable.radio_unchecked);
			
			new AlertDialogManager(Contact_Export.this, "Contact Export", "All contacts are selected", 0).showDialog();

		}
	}
	
	
	/**
	 * Walks every contact and appends a newline plus the display name of each contact that has a
	 * phone number. For example, Ann and Bob with numbers and Cy without give "\nAnn\nBob". Runs
	 * on FetchContact's background thread.
	 */
	public void fetchContacts(StringBuffer responseText)
	{
		Constant.contact_data.clear();
		
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				String id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
				String name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				Uri ContactURI = Uri.withAppendedPath(ContentUris.withAppendedId(uri, Long.parseLong(id)), Contacts.Photo.CONTENT_DIRECTORY);
				// HAS_PHONE_NUMBER is read as text and parsed, so a contact without a number gives
				// 0 and is skipped.
				int phoneCount = Integer.parseInt( cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)));
				
				System.out.println(id+"------------");
				if (phoneCount > 0)
				{
					Contact_data objContact = new Contact_data();
					objContact.setPhoneContactID(BaseColumns._ID);
					objContact.setSelected(false);
					objContact.setName(name);
					objContact.setContactPhoto(ContactURI.toString());
					
					responseText.append("\n" + name);
					
					// Queries that contact's phone rows by its id, passed as a selection argument.
					Cursor pCursor = 
							contentResolver.query(Phone.CONTENT_URI, null,Phone.CONTACT_ID + " = ?", new String[] {id}, null);
					
					if (pCursor != null)
					{
						while (pCursor.moveToNext())
						{
							pCursor.getString(pCursor.getColumnIndex(Phone.NUMBER));
						}
						pCursor.close();
					}
				}
			}
		}
		// Closed on every path, including the empty case where no row was read.
		if (cursor != null)
			cursor.close();
	}
	
}
