package com.kn.ContactMasterKit;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists contacts that have phone numbers, limited to a saved name list when one exists, with
 * search filtering.
 */
public class preview extends AppCompatActivity {

    ProgressDialog pDialog;
    ListView listView;
    ListViewAdapter adapter;
    ArrayList<Contact_data> contact_list =new ArrayList<Contact_data>();
    Contact_data c_data;
    StringBuffer  responseText;
    Contact_data state;
    String formate;

    String flag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listview_main);
        listView= findViewById(R.id.listview);
        flag=getIntent().getStringExtra("flag");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        formate=getIntent().getStringExtra("formate");


        new task_fetch_contact().execute();


    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Typing before loading ends has no effect because the adapter is only created
                // afterwards.
                if (adapter!=null){
                    adapter.filter(newText);


                }
                return false;
            }

        });
        return true;
    }

    //function to fetch Contact details from phone and store in Array list
    public void fetchContacts()
    {

        Uri uri = Contacts.CONTENT_URI;

        // ContentResolver is a class helps ur app communicate with content providers.
        // getContentResolver() method of the Activity class to obtain ur app's content resolver
        ContentResolver cr = getContentResolver(); //retrieving the instance of the content resolver obect

        // Make a query to the desired content provider to obtain content.
        Cursor cursor = cr.query(uri, null, null, null, null);

        // get return value in cursor object.Simply means A cursor is something that delegates the read back response.
        // If cursor is not Null means some events take place
        if (cursor != null && cursor.getCount() > 0)
        {

            // Loop over all contacts
            while (cursor.moveToNext())
            {
                String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));

                // Photo URI built from the contact id; the id must parse as a long.
                String photo = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)), Contacts.Photo.CONTENT_DIRECTORY).toString();

                boolean alreadySavedFlag=false;

                // When a saved list exists, only contacts named in it are kept
                if(Constant.contact_data.size()>0)
                {
                    // The first saved entry is read as newline-separated names; other entries are
                    // ignored.
                    String saved_array[]=Constant.contact_data.get(0).trim().split("\n");
                    if(saved_array.length>0)
                    {
                        for (int i = 0; i < saved_array.length; i++)
                        {
                            // Name comparison ignores case; a contact with a null name never
                            // matches and is skipped.
                            if (name!=null && name.equalsIgnoreCase(saved_array[i]))
                            {
                                alreadySavedFlag = true;
                                break;
                            }

                        }
                        if(alreadySavedFlag==false)
                            continue;
                    }


                }


                // The contact has phone numbers -- start fetching phone numbers of that particular contact
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0)
                {
                    Contact_data c_data = new Contact_data();

                    // Every entry gets the literal string "_id" as its id, not the real contact
                    // id.
                    c_data.setPhoneContactID("_id");
                    c_data.setSelected(false);
                    c_data.setName(name);
                    c_data.setContactPhoto(photo);

                    // One entry is added per contact, not per number.
                    contact_list.add(c_data);


                    Cursor pCur = cr.query(
                            Phone.CONTENT_URI,
                            null,
                            Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);

                    if (pCur != null)
                    {
                        while (pCur.moveToNext())
                        {
                            // Numbers are read but not stored, so this loop has no effect besides
                            // moving the cursor.
                            pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
                        }

                        pCur.close();   //Releases the resources just like a destructor but we need to call it



                    }
                }
            }
        }
        if (cursor != null)
            cursor.close(); //Releases the resources just like a destructor but we need to call it manually
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(pDialog!=null && pDialog.isShowing())
        {
            pDialog.dismiss();
            pDialog=null;
        }
    }
    class task_fetch_contact extends AsyncTask<Void,Void,Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog=new ProgressDialog(preview.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please Wait");
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            if(pDialog!=null&&pDialog.isShowing())
                pDialog.dismiss();
            pDialog=null;

            // With no contacts no adapter is set, so the list stays empty and search does nothing.
            if(contact_list.size()!=0){

                adapter=new ListViewAdapter(preview.this,contact_list);

                if (adapter!=null)
                {
                    listView.setAdapter(adapter);

                }
            }

        }
    }
/**
 * Closes the screen with the reverse slide animation instead of the default one.
 */
@Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

    }
}
