/*
 * Builds and shows a custom dialog with one or two buttons and an optional title, message and
 * icon. The positive button can call back into the activity that created it. The constructors
 * chain, each setting one more field, so any unset value keeps its default: null text, icon 0, no
 * button labels, requestCode 0 and flag -1.
 */
package com.kn.ContactMasterKit;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class AlertDialogManager
{

	public static String YES = "Yes",NO = "No",CANCEL ="Cancel",RETRY = "Retry",OK="Ok";
	FragmentManager manager;
	String title  =null , message = null;
	int resource ;
	String[] btnArray;
	Context context;
	/**
	 * With requestCode 0 the positive button only closes the dialog; with flag -1 an export start
	 * is never triggered.
	 */
	int requestCode = 0,flag = -1;
	
	public AlertDialogManager() 
	{
	}
	
	
	
	public AlertDialogManager(Context mContext, int requestCode) 
	{
		super();
		this.context = mContext;
		this.requestCode = requestCode;
		
	}


	
	
	
	public AlertDialogManager(Context mContext, String title, int requestCode) 
	{
		this(mContext,requestCode);
		this.title = title;
		
	}

	public AlertDialogManager(Context mContext, String title, String message, int requestCode) 
	{
		this(mContext,title,requestCode);
		this.message = message;
	}

	
	
	public AlertDialogManager(Context mContext, String title, String message, int resource, int requestCode) 
	{
		this(mContext,title,message,requestCode);
		this.resource = resource;
	}

	public AlertDialogManager(Context mContext, String title, String message, int resource, String[] btnArray, int requestCode) 
	{
		this(mContext,title,message,resource,requestCode);
		this.btnArray = btnArray;
		
	}
	
	public AlertDialogManager(Context mContext, String title, String message, int resource, String[] btnArray, int requestCode, int flag) 
	{
		this(mContext,title,message,resource,btnArray,requestCode);
		this.flag = flag;
	}

	public void showDialog() 
	{
		// A new Dialog is built on each call, so one manager can show it repeatedly.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert);
		
		Button btnPositive = dialog.findViewById(R.id.btn_positive),
				btnNegative = dialog.findViewById(R.id.btn_Negative);
		 final View btnView = dialog.findViewById(R.id.btnViewBetween);
		TextViewCustom tvTitle = dialog.findViewById(R.id.txt_dialog_title),
				tvMessage = dialog.findViewById(R.id.txtDilogMessage);
		ImageView imgIcon = dialog.findViewById(R.id.customDialogIcon);
		
		
		
		// A null title or message, or an icon of 0, leaves whatever the custom_alert layout
		// already shows.
		if (title != null )
			tvTitle.setText(title);
		
		if (message != null)
			tvMessage.setText(message);
		
		if (resource != 0)
			 imgIcon.setImageResource(resource);
		
		
		if (btnArray != null)
		{
			// Two or more labels show both buttons, using the first two labels. A single label
			// hides the negative button and the view between the buttons.
			if (btnArray.length > 1)
			{
				btnNegative.setVisibility(View.VISIBLE);
				
				btnPositive.setText(btnArray[0]);
				btnNegative.setText(btnArray[1]);
			}
			else 
			{
				btnView.setVisibility(View.GONE);
				
				btnNegative.setVisibility(View.GONE);
				btnPositive.setText(btnArray[0]);
			}
			
		}
		else
		{
			// Without labels the dialog falls back to one button reading Ok.
			btnPositive.setText(OK);
			btnView.setVisibility(View.GONE);
			btnNegative.setVisibility(View.GONE);
		}
		
		
		
		btnPositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.cancel();
				
				// context is cast to the activity matching requestCode, so the dialog must be
				// built with that activity as its context.
				if (requestCode != 0)
				{
					if (requestCode == FileDetail.CONTACT_IMPORT)
						((FileDetail)context).setAsyncTaskForImport();
					else if (requestCode == Exporting_Start.CONTACT_EXPORTSTART)
					{
						// The export callback fires only when a flag was given through the
						// seven-argument constructor.
						if (flag != -1)
							((Exporting_Start)context).responseStartExport(flag);
					}
				}
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The negative button never calls back, whatever requestCode is.
				dialog.cancel();
			}
		});
		
		dialog.show();
		
	}

}
