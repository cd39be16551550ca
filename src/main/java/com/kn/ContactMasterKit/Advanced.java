/*
 * Lets the user switch each optional contact field on or off before an export, then returns to the
 * export screen. Field i of field is tied to Constant.onOff[i]. onCreate rebuilds
 * Constant.field_list from those flags, and each row's toggle keeps the flag and the list in step.
 * The flag extra received on entry is handed back unchanged on every way out, so the export screen
 * can show the chosen contact scope again.
 */
package com.kn.ContactMasterKit;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.sql.Date;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Advanced extends AppCompatActivity
{
	
	ListView lv;
	String strStatus = "";
	MyAdapter myAdapter;
	LayoutInflater inflater;
	/**
	 * Order matters: index i here is the same index in Constant.onOff, which has one entry per
	 * name. Adding a field means extending both arrays.
	 */
	String [] field = {"Email","Note","Street","City","State","PostalCode","Country","ImName","Nickname","URL","OrganizationName"};
	String flag ="";
	int startminute,endminute;
	Date date;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listview_main);
		
		
		myAdapter = new MyAdapter();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Kept only to be passed back to Contact_Export; it is null when the caller sent no extra.
		flag = getIntent().getStringExtra("flag");
		
		
		lv = findViewById(R.id.listview);
		lv.setAdapter(myAdapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// Rebuilt from onOff in field order. For example, with only Email and City on, the list
		// becomes [Email, City]. Later toggles append to the end, so the order can differ after
		// that.
		if (Constant.field_list==null)
        	Constant.field_list = new ArrayList<String>();
		
		Constant.field_list.clear();
        
        
        for (int i1 = 0; i1 < field.length; i1++)
        {
            if (Constant.onOff[i1])
                Constant.field_list.add(field[i1]);
        }
		
	}
	
	@Override
	public boolean onSupportNavigateUp() 
	{
		
		// Finishes first and starts a new Contact_Export rather than returning to an existing one.
		// It passes flag along so the previous scope choice is shown again.
		finish();
		Intent intent = new Intent(getApplicationContext(), Contact_Export.class);
		intent.putExtra("flag", flag);
		startActivity(intent);
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		return true;
	}
	
	
	public class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			
			return field.length;
		}

		@Override
		public Object getItem(int position) 
		{
			
			
			
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			
			return position;
		}

		/**
		 * Each position is its own view type, from 0 to field.length - 1. getViewTypeCount must
		 * stay above that, and both are tied to field.length.
		 */
		@Override
		public int getItemViewType(int position) 
		{
			
			
			
			return position;
		}

		@Override
		public int getViewTypeCount() 
		{
			
			return field.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			// Inflates a new row on every call and never reuses convertView.
			inflater = (LayoutInflater)	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.lv_layout, null);
			
			TextView tv = view.findViewById(R.id.tv_item);
			final ToggleButton toggleButton = view.findViewById(R.id.tgl_status);
			toggleButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					// When the listener runs, isChecked already holds the state after the click.
					// onOff[position] is updated and the field name is added or removed. The
					// contains checks ensure the list never holds a name twice.
					if (toggleButton.isChecked())
					{
						
						toggleButton.setChecked(true);
						strStatus = "on";
						Constant.onOff[position] = true;
						if (!Constant.field_list.contains(field[position]))
                            Constant.field_list.add(field[position]);
						
					}
					else
					{
						toggleButton.setChecked(false);
						strStatus = "off";
						Constant.onOff[position] = false;
						if (Constant.field_list.contains(field[position]))
						{
                            Constant.field_list.remove(Constant.field_list.indexOf(field[position]));
                        }
						
					}
					System.out.println("Toggle Status "+(Constant.onOff[position]?"ON":"OFF"));
				}
			});
			System.out.println("Toggle Status "+(Constant.onOff[position]?"ON":"OFF"));
			
			for (int i = 0; i < Constant.field_list.size(); i++)
			{
                System.out.println("Filed List " + Constant.field_list.get(i));
			}
			tv.setText(field[position]);
			// Set after the listener is attached. setChecked does not fire an OnClickListener, so
			// restoring the state here leaves field_list untouched.
			toggleButton.setChecked(Constant.onOff[position]);
			return view;
		}
		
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
		switch (item.getItemId())
		{
			
			// Done behaves like Back: finish, then reopen Contact_Export with flag.
			case R.id.action_done:
				finish();
				Intent intent = new Intent(getApplicationContext(), Contact_Export.class);
				intent.putExtra("flag", flag);
				startActivity(intent);
				overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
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
	public void onBackPressed() 
	{
		finish();
		Intent intent = new Intent(getApplicationContext(), Contact_Export.class);
		intent.putExtra("flag", flag);
		startActivity(intent);
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
	}
}
