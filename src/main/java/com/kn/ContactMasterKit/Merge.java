/*
 * Finds phone entries whose contacts share an exact display name, lists each group, and merges a
 * group on request by deleting its contacts and inserting one new contact holding all their
 * numbers. MergeContactList runs duplicate() off the UI thread behind a progress dialog;
 * duplicate() fills the parallel name, key and number lists and then duplicateGroups, and
 * onPostExecute attaches Customadapter. Each list row shows one group with Ignore and Merge
 * buttons: Ignore drops the group from duplicateGroups, while Merge records the row in conPosition
 * and starts RemoveDuplicate, which runs delete_record in the background and removes the group
 * when done. The parallel lists are filled once per screen and keep their loaded rows after a
 * merge.
 */
package com.kn.ContactMasterKit;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class Merge extends AppCompatActivity
{

    //Parallel lists holding name, lookup key and phone number of every phone entry
    ArrayList<String> setting_name_array=new ArrayList<String>();
    /**
     * Holds the contact's lookup key, not its _ID; delete_record and the copying of numbers to the
     * new contact both match rows by this key.
     */
    ArrayList<String> setting_id_array=new ArrayList<String>();
    ArrayList<String> setting_phone_array=new ArrayList<String>();


    /**
     * Each inner list is one group of at least two rows with the same name: one row of the first
     * contact, then rows of other contacts. duplicate() fills it on the background thread, and
     * after that only the UI thread reads or changes it.
     */
    ArrayList<ArrayList<Contact_data>> duplicateGroups=new ArrayList<ArrayList<Contact_data>>();

    /**
     * Written for each contact row while duplicate() runs; it is the _ID used to query that
     * contact's phone rows.
     */
    String id;
    String displayName;
    String Name=null;

    String phone;
    int phone_type;
    String unic_name;
    String unuic_number;

    ListView lstMergeContactList;
    TextViewCustom txtRemainingDuplicate;
    Customadapter cst;

    TextViewCustom btn_contact_duplicate_back;

    ExpandableListView expandableList;

    /**
     * Index into duplicateGroups of the group whose Merge button was last pressed; RemoveDuplicate
     * takes that group when it is made.
     */
    int conPosition=0;

    /**
     * Shared by MergeContactList and onPause; either may dismiss it and set it to null, so every
     * use checks for null first.
     */
    ProgressDialog pDialog;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.merge);
        // Made here but attached only in MergeContactList.onPostExecute, once duplicateGroups is
        // filled.
        cst=new Customadapter(Merge.this);
        lstMergeContactList=findViewById(R.id.lstMergeContactList);

        txtRemainingDuplicate=findViewById(R.id.txtDuplicateRemaining);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new MergeContactList().execute();

    }
    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        // Goes back by launching MainActivity anew rather than by returning through the back
        // stack; onBackPressed does the same.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        return true;
    }
    @Override
    protected void onPause()
    {
        super.onPause();

        // Pausing during the load closes the dialog; MergeContactList.onPostExecute then finds it
        // null and skips the dismiss.
        if(pDialog!=null && pDialog.isShowing())
        {
            pDialog.dismiss();
            pDialog=null;
        }
    }

    /**
     * Rebuilds the three parallel lists with one row per phone number, sorts them by name and
     * collects the groups of equal names into duplicateGroups.
     */
    private void duplicate()
    {

        // Clearing first keeps the three lists aligned by index if the scan runs again;
        // duplicateGroups is not cleared here.
        setting_name_array.clear();
        setting_phone_array.clear();
        setting_id_array.clear();



        //Now getting all the duplicate list

        ContentResolver cr = getContentResolver();
        // Null projection, selection and order return every column of every contact, in the
        // provider's default order.
        Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);

        if (cur != null)
        {
            if (cur.getCount() > 0)
            {

                while (cur.moveToNext())
                {
                    id = cur.getString(cur.getColumnIndex(Contacts._ID));
                    String contact_id = cur.getString(cur.getColumnIndex(Contacts.LOOKUP_KEY));
                    Name = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));


                    // getting phone there numbers
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0)
                    {
                        // Returns one phone row per number of this contact, and each becomes a row
                        // in the parallel lists, so a contact with two numbers appears twice with
                        // the same name and lookup key.
                        Cursor pCur = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        if (pCur != null)
                        {
                            while (pCur.moveToNext())
                            {
                                phone_type = pCur.getInt(pCur.getColumnIndex(Phone.TYPE));
                                phone = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
                                setting_phone_array.add(phone);
                                setting_name_array.add(Name);
                                setting_id_array.add(contact_id);
                            }
                            pCur.close();
                        }
                    }

                }
            }
            cur.close();
        }


        //Start Duplication part
        sortContact();
        // After sorting, equal names sit next to each other, so each group is found starting at
        // its first member; later members produce the same group again and checkIsExist drops it.
        // The other numbers of the first member's own contact are no duplicates of it.
        for (int index=0;index<setting_name_array.size();index++)
        {

            ArrayList<Contact_data> c_data=new ArrayList<Contact_data>();

            if(c_data.size()>0)
            {
                c_data.clear();
            }

            for (int j=index;j< setting_name_array.size();j++)
            {

                // Names must match exactly, including case, although sortContact orders them
                // ignoring case. Example: sorted rows Ann/A/111, Ann/A/222, Ann/B/333 give the
                // group [A/111, B/333] at index 0, since A/222 shares the first row's key; index 1
                // gives [A/222, B/333], which checkIsExist rejects; index 2 yields one row and is
                // dropped.
                if ((setting_name_array.get(index)).equals(setting_name_array.get(j))
                        && (j==index || !setting_id_array.get(index).equals(setting_id_array.get(j))))
                {
                    Contact_data contact_data=new Contact_data();
                    contact_data.setName(setting_name_array.get(j));
                    contact_data.contactNumber = setting_phone_array.get(j);
                    contact_data.setPhoneContactID(setting_id_array.get(j));
                    System.out.println(contact_data.getName()+" "+contact_data.getContactNumber()+" "+contact_data.getPhoneContactID());
                    c_data.add(contact_data);
                }
            }

            // A single row means no other contact has that name.
            if(c_data.size()>1)
            {
                if(!checkIsExist(c_data))
                {
                    duplicateGroups.add(c_data);
                }

            }

        }

    }

    /**
     * Deletes every contact whose lookup key appears in the group, then inserts one new contact
     * with the first entry's name and every number of the deleted contacts.
     */
    public void delete_record(ArrayList<Contact_data> contacts)
    {


        ContentResolver cr = getContentResolver();
        // Walks every contact in the provider and deletes those whose lookup key is in the group,
        // since the group holds keys and not row ids.
        Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);

        if (cur != null)
        {
            while (cur.moveToNext()) {
                try {
                    String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                    // Delete each matching contact once, skipping entries repeating the previous lookup key
                    for (int index = 0; index < contacts.size(); index++)
                        if ( !((index > 0) && lookupKey.equals(contacts.get(index).getPhoneContactID()) && contacts.get(index).getPhoneContactID().equals(contacts.get(index - 1).getPhoneContactID())) && lookupKey.equals(contacts.get(index).getPhoneContactID()) )
                        {
                                // Deleting through the contact lookup URI removes the whole
                                // aggregate contact, with its raw contacts and data rows.
                                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                                System.out.println("The uri is " + uri.toString());
                                cr.delete(uri, null, null);

                        }

                } catch (Exception e) {
                    // A failure on one contact row is printed and the walk goes on with the next.
                    System.out.println(e.getStackTrace());
                }
            }
            cur.close();



            // The replacement is only created for real groups; the numbers of the deleted
            // contacts are copied to it, each number once.
            if(contacts.size()>1)
            {
                try
                {
                         Uri complete_uri = ContactsContract.Data.CONTENT_URI; //add data to phone
                         // A null first number becomes an empty string, so it can still be
                         // inserted and used to seed the list of numbers.
                         String mobileNumber = (contacts.get(0).getContactNumber()!=null)?contacts.get(0).getContactNumber():"";
                         // Creates the empty raw contact that receives every data row below; it is
                         // made after the deletes, so it is never among the deleted.
                         long rawContactId = getRawContactId();
                         insertContactDisplayName(complete_uri, rawContactId, (contacts.get(0).getName()!=null)?contacts.get(0).getName():"");
                         insertContactPhoneNumber(complete_uri, rawContactId, mobileNumber);
                         ArrayList<String> numbers = new ArrayList<String>();
                         numbers.add(mobileNumber);
                         // Numbers come from the lists filled by duplicate(), not from the
                         // provider, so this must run after it. For the group [A/111, B/333] with
                         // rows A/111, A/222, B/333, the new contact gets 111, then 222 and 333.
                         for (int index = 0; index < setting_id_array.size(); index++)
                             for (Contact_data entry : contacts)
                                 if (setting_id_array.get(index).equals(entry.getPhoneContactID()) && !numbers.contains(setting_phone_array.get(index)))
                                 {
                                     numbers.add(setting_phone_array.get(index));
                                     insertContactPhoneNumber(complete_uri, rawContactId, setting_phone_array.get(index));
                                 }


                }
                catch(Exception e)
                {
                    // An exception stops the remaining inserts; the earlier deletes and any rows
                    // already inserted stay.
                    Crashlytics.logException(e);
                }
            }


        }


    }

    private long getRawContactId()
    {
        ContentValues contentValues = new ContentValues();
        // An insert with no values still creates a raw contact row, and its id is parsed from the
        // returned URI; each call creates one more raw contact.
        Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contentValues);
        return ContentUris.parseId(rawContactUri);
    }

    // Code to add the name
    private void insertContactDisplayName(Uri addContactsUri, long rawContactId, String displayName)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        // The full display name goes into the given-name field alone.
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName);
        getContentResolver().insert(addContactsUri, contentValues);
    }


    // Code to add contact number
    private void insertContactPhoneNumber(Uri addContactsUri, long rawContactId, String phoneNumber)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        // Every copied number is saved as mobile, whatever its type was before.
        contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        getContentResolver().insert(addContactsUri, contentValues);
    }

    /**
     * Shows one list row per duplicate group, with one entry per phone row in the group followed
     * by the group's buttons.
     */
    public class Customadapter extends BaseAdapter
    {

        Context context;

        private LayoutInflater mInflater;


        Customadapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return duplicateGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // The counter is refreshed each time a row is drawn, which is how it appears after the
            // first load when groups exist.
            txtRemainingDuplicate.setText("Remaining Duplicate: "+duplicateGroups.size());

            // A new row is inflated on each call rather than reusing convertView, so entry views
            // never pile up in mergeContactListLayout across redraws.
            convertView=mInflater.inflate(R.layout.merge_item,null);
            LinearLayout mergeContactListLayout=convertView.findViewById(R.id.mergeContactList);
            final   ArrayList<Contact_data> c_data=duplicateGroups.get(position);
            for(int index=0;index<c_data.size();index++)
            {
                View listItemView=mInflater.inflate(R.layout.merge_list_item,null,false);
                ImageView merge_item_bg=listItemView.findViewById(R.id.merge_item_bg);
                // Even entries get one corner image and odd entries the other, alternating down
                // the group.
                if(index%2==0)
                    merge_item_bg.setImageResource(R.drawable.top_right_corner);
                else
                    merge_item_bg.setImageResource(R.drawable.bottom_right_corner);

                ImageView mergeprofile=listItemView.findViewById(R.id.mergeprofile);
                TextView txtMergeContactName=listItemView.findViewById(R.id.txtContactName);
                txtMergeContactName.setText(c_data.get(index).getName());

                ColorGenerator generator = ColorGenerator.MATERIAL;
                // A new random color is picked each time the row is drawn, so an avatar's color
                // can change on scroll or refresh.
                int color = generator.getRandomColor();
                TextDrawable.IBuilder builder = TextDrawable.builder()
                        .beginConfig()
                        .withBorder(4)
                        .endConfig()
                        .round();

                // The avatar letter is the first character of the name, or U when the name is null
                // or empty.
                String txtName_profile_image="U";
                if(c_data.get(index).getName()!=null && c_data.get(index).getName().length()>0)
                    txtName_profile_image=c_data.get(index).getName().substring(0,1);

                TextDrawable drawable1 = builder.build(txtName_profile_image, color);


                mergeprofile.setImageDrawable(drawable1);




                mergeContactListLayout.addView(listItemView);
            }
            View groupButton=mInflater.inflate(R.layout.group, null, false);
            Button btnIgnore=groupButton.findViewById(R.id.btnIgnore);
            Button btnMerge=groupButton.findViewById(R.id.btnMerge);

            btnIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Contact Name ="+c_data.get(0).getName()+" Contact No "+c_data.get(0).getContactNumber()+" Contact ID"+c_data.get(0).getPhoneContactID());


                    for(int i=0;i<setting_id_array.size();i++)
                {
                        System.out.println(setting_id_array.get(i)+setting_name_array.get(i)+setting_phone_array.get(i));
                }
                    // Only the list changes: the group's contacts stay as they are.
                    duplicateGroups.remove(position);
                    // position was captured when this row was drawn; notifyDataSetChanged redraws
                    // the rows, so later presses carry the current positions.
                    cst.notifyDataSetChanged();
                    txtRemainingDuplicate.setText("Remaining Duplicate: "+duplicateGroups.size());

                }
            });

            btnMerge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Stores the row index for RemoveDuplicate, which takes its group at once.
                    conPosition=position;

                    new RemoveDuplicate().execute();

                }
            });

            mergeContactListLayout.addView(groupButton);



            return convertView;
        }
    }

    /**
     * Runs the duplicate scan off the UI thread behind a progress dialog the user cannot cancel,
     * and attaches the adapter once the scan is done.
     */
    class MergeContactList extends AsyncTask<Void,Void,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog=new ProgressDialog(Merge.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please Wait");
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0)
        {

            duplicate();

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            if(pDialog!=null&&pDialog.isShowing())
                pDialog.dismiss();
            pDialog=null;

            // When groups exist, getView sets the counter; with none, no row is drawn, so it is
            // set here to show zero.
            if(duplicateGroups.size()<=0)
            txtRemainingDuplicate.setText("Remaining Duplicate: "+duplicateGroups.size());
            // Attaching only after the background fill means the adapter never reads
            // duplicateGroups while duplicate() is still writing it.
            lstMergeContactList.setAdapter(cst);


        }
    }

    /**
     * Merges one group in the background; it must be created right after conPosition is set,
     * because its field initializer reads that index.
     */
    class RemoveDuplicate extends AsyncTask<Void,Void,String>
    {
        // The pressed row's group, taken when Merge is pressed, so a later press or removal
        // can't change it.
        ArrayList<Contact_data> c_data = duplicateGroups.get(conPosition);

        @Override
        protected String doInBackground(Void... voids)
        {
            // A group already taken off the list is not merged again.
            if(duplicateGroups.contains(c_data))
            {
                delete_record(c_data);
            }


            return null;
        }



        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The group is removed on the UI thread only after the delete has finished.
            duplicateGroups.remove(c_data);
            // Redraws the remaining rows so each button's captured position matches the shortened
            // list.
            cst.notifyDataSetChanged();
            txtRemainingDuplicate.setText("Remaining Duplicate: "+duplicateGroups.size());
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    /**
     * Returns true when duplicateGroups already has a group whose first entry has the same name as
     * the first entry of c_data.
     */
    boolean checkIsExist(ArrayList<Contact_data>c_data )
    {
        boolean flag=false;
        for(int i=0;i<duplicateGroups.size();i++)
        {
            // Only each group's first name is compared, exactly and case-sensitively, so at most
            // one group per name is kept: the one built from that name's first sorted row.
            if(c_data.size()>0 && duplicateGroups.get(i).size()>0 &&  duplicateGroups.get(i).get(0).getName().equals(c_data.get(0).getName()))
            {
                flag=true;
                break;
            }
        }
        return flag;
    }

    /**
     * Sorts the three parallel lists together by name, ignoring case, by comparing each position
     * with every later one and swapping whole rows; about n²/2 comparisons for n rows.
     */
    void sortContact()
    {

        for(int index=0;index<setting_name_array.size();index++)
        {
            for(int index1=index+1;index1<setting_name_array.size();index1++)
            {
                int res=0;
                // A null name leaves res at 0, so rows with null names are never swapped.
                if(setting_name_array.size()>index && setting_name_array.get(index)!=null && setting_name_array.size()>index1 && setting_name_array.get(index1)!=null)
                res=setting_name_array.get(index).compareToIgnoreCase(setting_name_array.get(index1));
                // Example: bob ahead of Ann compares above zero when case is ignored, so the rows
                // swap and Ann comes first.
                if(res>0)
                {
                    String temps=setting_name_array.get(index);
                    String tempp=setting_phone_array.get(index);
                    String tempi=setting_id_array.get(index);

                    // Name, number and key move together, so each index still describes one phone
                    // row.
                    setting_name_array.set(index,setting_name_array.get(index1));
                    setting_phone_array.set(index,setting_phone_array.get(index1));
                    setting_id_array.set(index,setting_id_array.get(index1));

                    setting_name_array.set(index1,temps);
                    setting_phone_array.set(index1,tempp);
                    setting_id_array.set(index1,tempi);
                }

            }

        }
    }

}
