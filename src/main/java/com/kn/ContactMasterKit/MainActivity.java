/*
 * Main screen of the contact tool. On launch it shows a loading indicator. When storage and
 * contact-read permissions are held, it runs two background tasks: one counts contacts and groups
 * phone rows that share a display name across different contacts, the other finds the newest
 * backup CSV under the getcontact folder and shows its date. If permissions are missing, the same
 * tasks start from the permission callback instead, and a separate thread copies a bundled asset
 * folder to external storage. Each of the four tiles cancels both tasks, finishes this screen and
 * opens the matching screen.
 */
package com.kn.ContactMasterKit;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kobakei.ratethisapp.RateThisApp;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView btn_import,btn_export,btn_merge,btn_backup,setting;
    /**
     * An AsyncTask object runs at most once. onCreate starts these two only when permissions are
     * already held; otherwise the request-code 33 callback starts the same objects.
     */
    MergeContactList mergeListTask;
    /**
     * Scratch values that MergeContactList overwrites for each row it reads. Because they are
     * fields, they still hold the last row after the task ends.
     */
    String id,Phone;
    int phone_type;

    TextView merge_count,contact_count,backup_date;
    AVLoadingIndicatorView loading;
    /**
     * Three parallel lists where entry k of each describes one phone row: display name, number and
     * lookup key. sortContact swaps all three together so index k stays consistent.
     */
    ArrayList<String> setting_name_array=new ArrayList();
    ArrayList<String> setting_id_array=new ArrayList();
    ArrayList<String> setting_phone_array=new ArrayList();
    /**
     * Each inner list holds rows with one display name taken from different contacts. The number
     * of inner lists is what the screen reports as the duplicate count.
     */
    ArrayList<ArrayList<Contact_data>> duplicateGroups=new ArrayList<>();

    /**
     * getfile appends into this list and returns it, so repeated calls accumulate entries.
     */
    ArrayList<File> fileList =new ArrayList<>();
    /**
     * GetBackupDate replaces this with the list getfile returns, which is fileList itself, so both
     * fields then refer to the same list.
     */
    ArrayList<File> fileList_back =new ArrayList<>();
    GetBackupDate backupDateTask;
    /**
     * Newest modification time, in milliseconds since the epoch, among backup CSVs. The value 0
     * means none was found.
     */
    long lastmodified=0;
    ArrayList<String> file_arraylistpath=new ArrayList<String>();
    String Name = null;
    int create_csv = 8;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the ad app id from resources, then initialises the StartApp SDK with it before the
        // layout is set.
        Log.d("startapp_app_id",getResources().getString(R.string.startapp_app_id));
/*   *******************     StartApp     ******************************          */

        StartAppSDK.init(this, getResources().getString(R.string.startapp_app_id), true);

        setContentView(R.layout.activity_main);
        btn_import=findViewById(R.id.import_contact);
        btn_export=findViewById(R.id.export);
        btn_merge=findViewById(R.id.merge);
        btn_backup=findViewById(R.id.backup);
        backup_date=findViewById(R.id.backup_date);
        merge_count=findViewById(R.id.dublicate_count);
        contact_count=findViewById(R.id.contact_lenth);

        btn_import.setOnClickListener(this);
        btn_export.setOnClickListener(this);
        btn_merge.setOnClickListener(this);
        btn_backup.setOnClickListener(this);
        loading = findViewById(R.id.loading);
        loading.setIndicator("BallScaleMultipleIndicator");
        // The indicator stays visible until MergeContactList hides it at the end of its background
        // work.
        loading.show();
        mergeListTask=new MergeContactList();
        backupDateTask=new GetBackupDate();

        // checkPermission tests only storage and READ_CONTACTS, although the request also asks for
        // WRITE_CONTACTS. Code 33 routes the answer to the branch that starts both tasks.
        if (!checkPermission()){
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{WRITE_EXTERNAL_STORAGE,READ_CONTACTS,WRITE_CONTACTS}
                    ,33);
        }
        else {
            mergeListTask.execute();
            backupDateTask.execute();
        }

        // The asset copy runs off the UI thread so file I/O does not block launch. It starts
        // whether or not permissions are held.
        new Thread(){
            public void run(){
                try{
                    copyFileOrDir("Contact Transfer"); // copies this assets directory to external storage
                    sleep(1000);
                }catch(Exception e){
                }
            }
        }.start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.popup_menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    /**
     * Returns true below API 23, where permissions are granted at install time. On newer versions
     * it requires both WRITE_EXTERNAL_STORAGE and READ_CONTACTS to be granted.
     */
    boolean checkPermission(){
        boolean granted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = checkSelfPermission(WRITE_EXTERNAL_STORAGE);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                int readContactsPermission = checkSelfPermission(READ_CONTACTS);
                if (readContactsPermission == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    granted = false;
                }
            } else {
                granted = false;
            }
        } else {
            granted = true;
        }
        return granted;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Every branch, including the default for unknown ids, returns true, marking the
            // selection as handled.
            case R.id.ratethisapp:
                RateThisApp.showRateDialog(this);
                return true;
            case R.id.howitworks:
                Intent howitwork=new Intent(MainActivity.this,InfoActivity.class);
                startActivity(howitwork);
                return true;
            case R.id.exit:
                // Finishes only this activity.
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both requests in this class use code 33. Codes 11 and 22 each create a fresh task
        // instance and check only the first result.
        switch (requestCode) {
            case 11:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new MergeContactList().execute();
                }else {
                    Toast.makeText(MainActivity.this, "Permission required please allow permission", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GetBackupDate().execute();
                }else {
                    Toast.makeText(MainActivity.this, "Permission required please allow permission", Toast.LENGTH_SHORT).show();
                }
                break;
            case 33:
                try{
                    // Only the first two results are checked. For the request made in onCreate
                    // these are storage and READ_CONTACTS.
                    if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        mergeListTask.execute();
                        backupDateTask.execute();
                    }else {
                        Toast.makeText(MainActivity.this, "Permission required please allow permission",
                                Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){}
                break;
        }
    }




    @Override
    public void onClick(View view) {
        // While permissions are missing, any tile tap only re-requests them and does nothing else.
        // The tasks then start from the code 33 callback.
        if (!checkPermission()){
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{WRITE_EXTERNAL_STORAGE,READ_CONTACTS}
                    ,33);
        }else {
            // Each branch cancels both background tasks so they stop filling this activity's lists
            // and views. It then finishes this screen so back does not return to it, and opens the
            // target screen with the slide animation.
            if (view.getId()==btn_import.getId()){
                mergeListTask.cancel(true);
                backupDateTask.cancel(true);
                finish();
                Intent import_int=new Intent(getApplicationContext(),Contact_Import.class);
                startActivity(import_int);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if (view.getId()==btn_export.getId()){
                mergeListTask.cancel(true);
                backupDateTask.cancel(true);
                finish();
                Intent export_int=new Intent(getApplicationContext(),Contact_Export.class);
                startActivity(export_int);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if (view.getId()==btn_merge.getId()){
                mergeListTask.cancel(true);
                backupDateTask.cancel(true);
                finish();
                Intent merge_int=new Intent(getApplicationContext(),Merge.class);
                startActivity(merge_int);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if (view.getId()==btn_backup.getId()){
                mergeListTask.cancel(true);
                backupDateTask.cancel(true);
                finish();
                Intent backup_int=new Intent(MainActivity.this,BackupActivity.class);
                startActivity(backup_int);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }
    }

    /**
     * Recursively mirrors an asset path into the same relative path under the external storage
     * root. AssetManager.list gives an empty array for a plain file, so such paths go to copyFile;
     * a directory is created and each child is handled in turn. Example: a folder "Contact
     * Transfer" holding "x" creates the directory and then calls copyFile("Contact Transfer/x").
     */
    private void copyFileOrDir(String path) {
        AssetManager assetManager = this.getAssets();
        String assets[] = null;
        try {
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyFile(path);
            } else {
                String fullPath = Environment.getExternalStorageDirectory().getPath() + "/" + path;
                File dir = new File(fullPath);
                if (!dir.exists())
                    dir.mkdirs();
                for (int i = 0; i < assets.length; ++i) {
                    copyFileOrDir(path + "/" + assets[i]);
                }
            }
        } catch (IOException ex) {
            // An I/O error is logged, and the remaining entries at this level are skipped.
            Log.e("tag", "I/O Exception", ex);
        }
    }

    /**
     * Files that already exist are skipped, so user edits survive and later launches copy nothing.
     * If an exception is thrown partway through, the streams are closed and the partial file is
     * removed, so a later run copies it again.
     */
    private void copyFile(String filename) {
        AssetManager assetManager = this.getAssets();

        String newFileName = Environment.getExternalStorageDirectory().getPath() + "/" + filename;
        File check_file=new File(newFileName);
        if (!check_file.exists()) {
            System.out.println("file innnnnnnnssssssssssss");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);


                out = new FileOutputStream(newFileName);

                // Copies in 1 KB chunks. read returns -1 at end of stream, and only the bytes
                // actually read are written, so the last partial chunk is not padded.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
                check_file.delete();
            }
        }
    }

    /**
     * Returns the row count of the Contacts table as text, for example "42".
     */
    private String getContactList() {
        ContentResolver cr = this.getContentResolver();
        Cursor managedCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        String count = "" + managedCursor.getCount();
        if (managedCursor != null) {
            managedCursor.close();
        }
        return count;

    }

    /**
     * Depth-first walk that adds every regular file under dir to fileList. Subdirectory results
     * land in the same list because the recursive return value is ignored. A missing or empty dir
     * leaves the list unchanged.
     */
    public ArrayList<File> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);
                } else {
                    fileList.add(listFile[i]);
                }
            }
        }
        return fileList;
    }

    /**
     * Reports the number of name groups, the same text MergeContactList shows, not the number of
     * duplicate rows.
     */
    private String getduplicate(){
        return ""+duplicateGroups.size()  + " Duplicate Contacts Found";
    }

    /**
     * Exchange sort with O(n²) comparisons over the three parallel lists, ordered by
     * case-insensitive name. A null name gives result 0, so null entries never move. Example:
     * names [Bob, ann] compare "Bob" against "ann" above zero, so they become [ann, Bob], with
     * phones and keys moved alike.
     */
    void sortContact(){
        int i,j;
        for (i = 0; i < setting_name_array.size(); i++){
            for (j = i + 1; j < setting_name_array.size(); j++) {
                int result=0;
                if(setting_name_array.size()>i && setting_name_array.get(i)!=null)
                {
                    if (setting_name_array.size() > j) {
                        if (setting_name_array.get(j) != null) {
                            result = setting_name_array.get(i).compareToIgnoreCase(setting_name_array.get(j));
                        }
                    }
                }
                if (result > 0) {
                    String temp_name= setting_name_array.get(i);
                    String temp_phone= setting_phone_array.get(i);
                    String temp_id=setting_id_array.get(i);

                    setting_name_array.set(i,setting_name_array.get(j));
                    setting_phone_array.set(i,setting_phone_array.get(j));
                    setting_id_array.set(i,setting_id_array.get(j));

                    setting_name_array.set(j,temp_name);
                    setting_phone_array.set(j,temp_phone);
                    setting_id_array.set(j,temp_id);
                }
            }
        }
    }

    /**
     * Returns true when an existing group's first name equals the candidate's first name. Every
     * group holds one name, so this makes groups unique per name. An empty candidate returns
     * false.
     */
    boolean checkIsExist(ArrayList<Contact_data> dup_contact){
        for (int i=0;i<duplicateGroups.size();i++){
            if(dup_contact.size()>0 && duplicateGroups.get(i).size()>0 && duplicateGroups.get(i).get(0).getName().equals(dup_contact.get(0).getName())){
                return true;
            }
        }
        return false;
    }


    /**
     * Runs on a worker thread and writes the activity's shared lists. Its view updates go through
     * runOnUiThread, and onPostExecute adds nothing beyond the superclass call.
     */
    class MergeContactList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }



        @Override
        protected String doInBackground(Void... params) {
            // duplicateGroups is not cleared here. Groups from an earlier run remain, and
            // checkIsExist stops their names from being added again.
            setting_name_array.clear();
            setting_phone_array.clear();
            setting_id_array.clear();

            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);
            if(cur!=null) {
                // This count includes contacts without phone numbers, while the lists below
                // receive only rows that have numbers.
                final int count=cur.getCount();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contact_count.setText(""+count);
                        }
                    });
                }catch (Exception e){e.printStackTrace();}
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        // The lookup key, not _ID, is stored as the contact's identity. It is the
                        // value the grouping compares to tell one contact's own numbers from
                        // another contact's.
                        String lookUp = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        Name = cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));
                        // Phone rows are fetched only for contacts flagged as having a number.
                        // Each phone row becomes one list entry, so a contact with three numbers
                        // yields three entries sharing its name and lookup key.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            if (pCur != null) {
                                while (pCur.moveToNext()) {
                                    phone_type = pCur.getInt(
                                            pCur.getColumnIndex(
                                                    ContactsContract.CommonDataKinds.Phone.TYPE));
                                    Phone = pCur.getString(pCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    setting_phone_array.add(Phone);
                                    setting_name_array.add(Name);
                                    setting_id_array.add(lookUp);
                                }
                                pCur.close();
                            }
                        }
                    }
                }
                cur.close();
            }
            // Sorting makes duplicateGroups come out in case-insensitive name order. Groups are
            // added as the scan reaches each name's first row.
            sortContact();
            // For each row, collects every later row with exactly the same name, leaving out the
            // other numbers of the row's own contact. Example: after sorting, if the names are
            // Ann, Ann, Bob, then i=0 gives the group {Ann, Ann} and i=1 gives {Ann} alone. The
            // size>1 and checkIsExist tests keep one group per name. Names
            // are compared case-sensitively, unlike the sort, so "ann" and "Ann" become separate
            // groups.
            for (int i = 0; i < setting_name_array.size(); i++) {
                ArrayList<Contact_data> dupContact = new ArrayList<>();
                if (dupContact.size()>0){dupContact.clear();}
                for (int j=i; j< setting_name_array.size();j++){
                    if( setting_name_array.get(i)!=null &&
                            setting_name_array.get(j)!=null &&
                            setting_name_array.get(i).equals(setting_name_array.get(j)) &&
                            (j==i || !setting_id_array.get(i).equals(setting_id_array.get(j)))){
                        // Each Contact_data copies the name, number and lookup key of one row.
                        Contact_data contactData=new Contact_data();
                        contactData.name = setting_name_array.get(j);
                        contactData.contactNumber = setting_phone_array.get(j);
                        contactData.phoneContactID = setting_id_array.get(j);
                        System.out.println(contactData.name+" "+contactData.contactNumber+" "+
                                contactData.phoneContactID);
                        dupContact.add(contactData);

                    }
                }
                // A single contact with two numbers stays a group of size 1, so it is no duplicate.
                if(dupContact.size()>1 && !checkIsExist(dupContact)){duplicateGroups.add(dupContact);}
            }
            // The loading indicator is hidden from here, posted to the UI thread, rather than in
            // onPostExecute.
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.hide();
                        // Shows groups, not rows. For example, three "Ann" rows from three
                        // contacts show 1.
                        merge_count.setText(duplicateGroups.size()  + " Duplicate Contacts Found");
                    }
                });
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * onPreExecute clears on the UI thread, doInBackground walks the backup folder, and
     * onPostExecute picks the newest matching file on the UI thread.
     */
    class GetBackupDate extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fileList_back.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Looks in the getcontact folder at the external storage root, including its
            // subfolders.
            File dir2 = new File(Environment.getExternalStorageDirectory() + "/getcontact/");
            lastmodified=0;
            fileList_back=getfile(dir2);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only files ending in ".csv" whose names contain "Backup_csv" count, and the newest
            // lastModified wins. Example: matching files stamped 1000 and 2000 leave lastmodified
            // at 2000.
            for (int i = 0; i < fileList_back.size(); i++) {
                if ((fileList_back.get(i).getAbsoluteFile().toString().endsWith(".csv")) &&
                        fileList_back.get(i).getName().contains("Backup_csv")) {
                    if(lastmodified < fileList_back.get(i).getAbsoluteFile().lastModified()){
                        lastmodified=fileList_back.get(i).getAbsoluteFile().lastModified();
                    }
                }
            }
            // File.lastModified returns 0 for a file it cannot read, so 0 here means no usable
            // backup was seen.
            if (lastmodified!=0){
                try {
                    // onPostExecute already runs on the UI thread, so runOnUiThread runs the
                    // Runnable at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Date date = new Date(lastmodified);
                            // Three y letters still print the full year, because SimpleDateFormat
                            // truncates only when exactly two are given. MMM is the abbreviated
                            // month name in the default locale.
                            DateFormat formatter=new SimpleDateFormat("dd-MMM-yyy");
                            backup_date.setText("Last Backup "+formatter.format(date));
                        }
                    });
                }catch (Exception e){e.printStackTrace();}
            }else{
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            backup_date.setText("No Backup Found");
                        }
                    });
                }catch (Exception e){e.printStackTrace();}
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // The ad library is told of the back press before the default handling finishes the
        // activity.
        StartAppAd.onBackPressed(MainActivity.this);
        super.onBackPressed();
    }
}
