package com.kn.ContactMasterKit;

import java.util.ArrayList;
import java.util.Arrays;

public class Constant
{

	public static ArrayList<String> contact_data = new ArrayList<String>();
	/**
	 * The optional fields the exports write; starts with all of Advanced.field, as onOff does.
	 */
	public static ArrayList<String> field_list = new ArrayList<String>(Arrays.asList("Email","Note","Street","City","State","PostalCode","Country","ImName","Nickname","URL","OrganizationName"));

	/**
	 * One flag per Advanced.field entry, in the same order; all fields start enabled.
	 */
	public  static  boolean onOff[] = {true,true,true,true,true,true,true,true,true,true,true};
	
	static String CSV = "CSV",VCARD = "Vcard";
	
	static boolean flag = true;
	
}
