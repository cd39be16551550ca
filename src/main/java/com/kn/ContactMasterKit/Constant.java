package com.kn.ContactMasterKit;

import java.util.ArrayList;

public class Constant
{

	public static ArrayList<String> contact_data = new ArrayList<String>();
	public static ArrayList<String> field_list = new ArrayList<String>();

	/**
	 * One flag per Advanced.field entry, in the same order; all fields start enabled.
	 */
	public  static  boolean onOff[] = {true,true,true,true,true,true,true,true,true,true,true};
	
	static String CSV = "CSV",VCARD = "Vcard";
	
	static boolean flag = true;
	
}
