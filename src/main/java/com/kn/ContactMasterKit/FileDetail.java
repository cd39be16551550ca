/*
 * Shows details of one contacts file (name, size, date taken from its name, contact count) and
 * lets the user email, preview, delete or import it into the device contacts provider. UpdateView
 * fills the detail views off the UI thread when the screen is created. setAsyncTaskForImport picks
 * a reader by extension. CSV rows are read on the calling thread by simpleread, and vCards are
 * parsed by VcardImport. Both fill the shared arr_contact buffer in one column layout and start
 * ImportContactList, which writes rows through testInsert while a handler loop polls countProgress
 * and totalProgressValue to redraw progress. isCancel, set by the progress dialog's stop button,
 * ends both the vCard loop and the insert loop.
 */
package com.kn.ContactMasterKit;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileDetail extends AppCompatActivity implements View.OnClickListener {

    /**
     * File name from the "filename" intent extra. Because it is static, it is shared by every
     * instance of this screen and keeps its value after the activity is gone.
     */
    static String filename;
    /**
     * Directory holding the file. UpdateView.doInBackground and setAsyncTaskForImport set it from
     * path, and mail, delete and both count methods read it.
     */
    static File dir;
    /**
     * File to import. It stays null until setAsyncTaskForImport builds it from path and filename,
     * and is reused after that.
     */
    File dir_file;
    /**
     * Tag passed to AlertDialogManager with the import confirmation dialog. The answer is
     * delivered outside this file.
     */
    static int CONTACT_IMPORT = 10001;

    //Views
    TextViewCustom txtBack, txtFileName, txtContactCount, txtFileSize, txtFileDate;
    ImageView imgFileEmail, imgFilePreview, imgFileDetail;
    Button btnFileDelete, btnFileImport;

    /**
     * Tags compared in response. Only a tag equal to file_import_csv makes it show a message.
     */
    int file_import_csv = 3;
    int file_import_vcf = 4;

    ArrayList<Contact_data> arr_string = new ArrayList<>();
    /**
     * Shared row buffer for both CSV and vCard import. Column positions matter: 1 name, 2-3 phone
     * and type, 4-5 email and type, 6 note, 7-12 address, 13 IM, 14 nickname, 15 website, 16-17
     * company and title, 18 photo path. It is cleared after a run in
     * ImportContactList.onPostExecute, or in onCancelled when the run is stopped.
     */
    ArrayList<ArrayList<String>> arr_contact = new ArrayList<>();

    /**
     * countProgress counts rows that had a name column inserted, and totalProgressValue is the row
     * count of the current run. testInsert writes both on the worker thread, and
     * progressBarUpdateMessage reads them on the handler's thread.
     */
    int countProgress = 0, totalProgressValue = 0;
    /**
     * Display name of the last inserted contact, shown under the progress count.
     */
    String progressMessage = "";
    /**
     * Directory path from the "path" intent extra. UpdateView and the import path both rebuild dir
     * from it.
     */
    String path = "";

    /**
     * new Handler() binds to the looper of the thread that runs this static initializer. The
     * progress polling loop runs on that looper.
     */
    private static final Handler handler = new Handler();

    /**
     * Reset to false in the ImportContactList constructor and set true by the stop button.
     * VcardImport and testInsert check it before each card or row.
     */
    boolean isCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_file_detail);
        filename = getIntent().getStringExtra("filename");
        path = getIntent().getStringExtra("path");
        // initializeView starts UpdateView, which reads filename and path, so both extras must be
        // read before this call.
        initializeView();
        // The Up arrow is handled by onSupportNavigateUp, which just finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setOnClickListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void setOnClickListener() {
        imgFileEmail.setOnClickListener(this);
        imgFilePreview.setOnClickListener(this);
        btnFileDelete.setOnClickListener(this);
        btnFileImport.setOnClickListener(this);

    }

    private void initializeView() {

        txtFileName = findViewById(R.id.txtFileName);
        txtContactCount = findViewById(R.id.txtContactCount);
        txtFileSize = findViewById(R.id.txtFileSize);
        txtFileDate = findViewById(R.id.txtFileDate);
        imgFileEmail = findViewById(R.id.imgEmailImport);
        imgFilePreview = findViewById(R.id.imgFilePreviewImport);
        imgFileDetail = findViewById(R.id.imgFileDetail);
        btnFileDelete = findViewById(R.id.btnFileDelete);
        btnFileImport = findViewById(R.id.btnFileImport);

        // Started after every view is found, because the task's UI runnable writes to these
        // fields.
        new UpdateView().execute();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgEmailImport:
                // Uses the static dir, which UpdateView sets from path; before that task runs it
                // may still hold a value from an earlier screen.
                mail(new File(dir, filename));
                break;
            case R.id.imgFilePreviewImport:
                // No extras are passed to the preview screen.
                startActivity(new Intent(FileDetail.this, ImportPreview.class));
                break;
            case R.id.btnFileDelete:
                // Only the directory's existence is checked. The screen then finishes and reopens
                // the file list with a backward slide animation.
                if (dir.exists()) {
                    File dir_file = new File(dir, filename);
                    dir_file.delete();
                    finish();
                    startActivity(new Intent(FileDetail.this, Contact_Import.class));
                    overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
                }
                break;
            case R.id.btnFileImport:
                // Yes/No confirmation tagged CONTACT_IMPORT. Nothing is imported from this click
                // itself.
                String[] buttons = new String[]{AlertDialogManager.YES, AlertDialogManager.NO};
                new AlertDialogManager(FileDetail.this, "Contact Import", "Are you sure want to import all contacts?", 0, buttons, CONTACT_IMPORT).showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Callback keyed by tag. Only file_import_csv shows the given text in a dialog, and every
     * other tag is ignored.
     */
    public void response(int tag, String string) {
        if (file_import_csv == tag) {
            new AlertDialogManager(FileDetail.this, "Contact Import", string, 0).showDialog();
        }
    }

    /**
     * The extension checks are case-sensitive, so a file ending in ".CSV" or any other suffix
     * starts nothing. dir_file is built from path only the first time and reused on later calls.
     */
    public void setAsyncTaskForImport() {

        if (filename.endsWith(".csv")) {
            if (dir_file != null) {
                simpleread();
            } else {
                dir = new File(path);
                dir_file = new File(dir, filename);
                simpleread();
            }

        } else if (filename.endsWith(".vcf")) {
            if (dir_file != null) {
                try {
                    import_vcard();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                dir = new File(path);
                dir_file = new File(dir, filename);
                try {
                    import_vcard();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

        }
    }

    /**
     * Counts every CSV record, a header row included, by reading the whole file with readAll. If
     * the file cannot be opened or read, 0 is returned.
     */
    public int getCsvContactCount(String filename) {
        CSVReader reader;
        int rows = 0;
        try {
            File csvfile = new File(dir, filename); // Creating Input File instance
            reader = new CSVReader(new FileReader(csvfile));             // Creating CSVReader instance
            List totaldata = reader.readAll();
            reader.close();
            rows = totaldata.size();
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
        return rows;
    }

    /**
     * Reads the whole file as UTF-8, rejoins its lines with "\n" and parses it. The count is the
     * number of VNodes the builder collects, one per card. A read or parse failure gives 0.
     */
    public int getVcfContactCount(String filename) {
        ArrayList<VNode> datalist = null;

        VCardParser parser = new VCardParser();
        VDataBuilder builder = new VDataBuilder();
        String vcardString = "";

        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(dir, filename)), "UTF-8"));

            String line;

            while ((line = br.readLine()) != null) {
                vcardString += line + "\n";
            }
            br.close();

            // A false result from parse is turned into a VCardException, which the catch below
            // logs, so the method falls through to return 0.
            if (!parser.parse(vcardString, "UTF-8", builder)) {
                throw new VCardException("Could not parse vCard file: "
                        + filename);
            }

            datalist = builder.vNodeList;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (VCardException e) {
            e.printStackTrace();
        }
        if (datalist != null && datalist.size() > 0) {
            return datalist.size();
        }
        return 0;
    }

    /**
     * Expects names like "2020-01-31 14-05-09..." after the app's own name prefix and turns them
     * into "Jan 31, 2020"; SimpleDateFormat.parse reads a prefix, so a trailing extension is
     * allowed. On any parse failure the raw file name is returned.
     */
    String getDateFromFile(String file_name) {
        // falls back to the file name itself when it doesn't parse as a date
        String file_date = file_name;
        if (file_name.contains(".csv")) {
            // The two CSV prefixes are joined into one regex anchored at the start, so only a
            // leading prefix is removed and the rest of the name is left for the date parser.
            file_name = file_name.replaceFirst("^(" + asyncTask.filename_csv + "|" + asyncTask.filename_backup_csv + ")", "");
        } else if (file_name.contains(".vcf")) {
            file_name = file_name.replaceFirst("^" + asyncTask.filename_vcf, "");
        }
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        // The MMM pattern uses the default locale, so the month name follows the device language.
        SimpleDateFormat format2 = new SimpleDateFormat("MMM dd, yyyy");
        try {
            file_date = format2.format(format1.parse(file_name));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return file_date;
    }

    /**
     * Gathers the file details on a worker thread and posts every view change back with
     * runOnUiThread.
     */
    class UpdateView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Sets the shared static dir, which the count methods called below and the email and
            // delete actions depend on.
            dir = new File(path);
            File file = new File(path, filename);
            final String file_Name = file.getName();
            // Size is rounded up to whole kilobytes. Example: 1536 bytes gives 1.5, ceil gives
            // 2.0, and the label is "2.0 KB" because String.valueOf formats a double.
            float file_size = (file.length() / 1024.0F);
            final String file_Size = String.valueOf(Math.ceil(file_size)) + " KB";
            final String fileDate = getDateFromFile(filename);
            String contact_count = "";
            // The same CSV-or-VCF test is repeated in the UI runnable below to pick the icon. Any
            // other file name leaves the count as "".
            if (filename.contains(Constant.CSV) || filename.contains(".csv")) {
                contact_count = String.valueOf(getCsvContactCount(filename));
            } else if (filename.contains(Constant.VCARD) || filename.contains(".vcf")) {
                contact_count = String.valueOf(getVcfContactCount(filename));
            }
            final String contactCount = contact_count;

            // Views may only be touched on the UI thread. Any exception while setting the texts is
            // swallowed, so a failed update leaves the old text in place.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txtFileName.setText(file_Name);
                        txtFileSize.setText(file_Size);
                        txtFileDate.setText(fileDate);
                    } catch (Exception e) {
                    }
                    if (filename.contains(Constant.CSV) || filename.contains(".csv")) {
                        try {
                            if (contactCount != null) {
                                txtContactCount.setText(contactCount);
                            }
                            imgFileDetail.setImageResource(R.drawable.image_outlook);

                        } catch (Exception e) {
                        }
                    } else if (filename.contains(Constant.VCARD) || filename.contains(".vcf")) {
                        try {
                            if (contactCount != null) {
                                txtContactCount.setText(contactCount);
                            }
                            imgFileDetail.setImageResource(R.drawable.image_vcf);
                        } catch (Exception e) {
                        }
                    } else {
                        // For a file that is neither CSV nor VCF, dashes are shown in place of a
                        // count, along with a third icon.
                        txtContactCount.setText("--------");
                        imgFileDetail.setImageResource(R.drawable.image_gmail);
                    }

                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }


    /**
     * The file is shared through FileProvider under the authority "com.kn.ContactMasterKit".
     * getUriForFile throws IllegalArgumentException if no provider with that authority covers the
     * file's directory.
     */
    public void mail(File file) {
        if (file.exists()) {
            Intent email = new Intent(Intent.ACTION_SEND);
            // NEW_TASK is set even though the chooser is started from this activity.
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            email.putExtra(Intent.EXTRA_SUBJECT, "Test contacts ");
            email.putExtra(Intent.EXTRA_TEXT, "send contacts");
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.kn.ContactMasterKit", file);
            email.putExtra(Intent.EXTRA_STREAM, contentUri);
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the extension alone: ".vcf" gives text/x-vcard, and
            // anything else is sent as text/csv.
            email.setType(file.getName().endsWith(".vcf") ? "text/x-vcard" : "text/csv");
            startActivity(Intent.createChooser(email, "Sending mail..."));

        } else {
            new AlertDialogManager(FileDetail.this, "Unknown Source", "File has been deleted or not exist", 0).showDialog();
        }
    }

    /**
     * Resets the progress counters, then copies every CSV record, header included, into
     * arr_contact as one list of cells. The file is read on the calling thread, unlike the vCard
     * path. ImportContactList starts only when at least one row was read.
     */
    public void simpleread() {
        countProgress = 0;
        totalProgressValue = 0;

        try {
            CSVReader reader = new CSVReader(new FileReader(dir_file));
            String[] nextLine;

            List myEntries = reader.readAll();
            reader.close();

            for (Object object : myEntries) {
                nextLine = (String[]) object;
                ArrayList<String> list = new ArrayList<>();
                list.clear();
                for (int i = 0; i < nextLine.length; i++) {
                    System.out.println("Cell column index: " + i);
                    System.out.println("Cell Value: " + nextLine[i]);
                    list.add(nextLine[i]);
                }
                // Rows are appended, not replaced. arr_contact is emptied only when an import run
                // finishes or is cancelled.
                arr_contact.add(list);
            }
            if (arr_contact.size() > 0) {
                new ImportContactList().execute("Import CSV ");
            }

        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Runs on ImportContactList's worker thread. For each row it creates a raw contact and then
     * adds one Data row for each field group whose columns exist. Example: a 6-cell row gets name,
     * phone and email but no note or address. countProgress rises only for rows that have a name
     * column.
     */
    public void testInsert() {
        totalProgressValue = arr_contact.size();
        countProgress = 0;

        for (int i = 0; i < arr_contact.size(); i++) {
            if (isCancel) {
                break;
            }

            ContentValues values = new ContentValues();
            // Inserting empty values creates the raw contact. Its id, parsed from the last segment
            // of the returned Uri, links every Data row below to it.
            Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);

            ArrayList<String> list = arr_contact.get(i);

            //name
            if (list.size() > 1) {
                // values is cleared before each kind so columns from the previous kind do not leak
                // into the next insert.
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        list.get(1));
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                countProgress = countProgress + 1;
                progressMessage = list.get(1);
            }
            //phone
            if (list.size() > 3) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(2));
                // Column 3 is stored as the TYPE value as is. For vCard rows this is the text form
                // of the TEL TYPE parameters.
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, list.get(3));
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //email
            if (list.size() > 5) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.DATA, list.get(4));
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, list.get(5));
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //note
            if (list.size() > 6) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Note.NOTE,
                        list.get(6)
                );
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //address
            if (list.size() > 12) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, list.get(7));
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, list.get(8));
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, list.get(9));
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, list.get(10));
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, list.get(11));
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, list.get(12));
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // im
            if (list.size() > 13) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Im.DATA, list.get(13));
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            }

            // nickname
            if (list.size() > 14) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Nickname.NAME, list.get(14));
                // Every imported nickname gets the fixed type TYPE_OTHER_NAME.
                values.put(ContactsContract.CommonDataKinds.Nickname.TYPE, ContactsContract.CommonDataKinds.Nickname.TYPE_OTHER_NAME);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            }
            //website
            if (list.size() > 17) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Website.URL, list.get(15));
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

                //Organization
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, list.get(16));
                values.put(ContactsContract.CommonDataKinds.Organization.TITLE, list.get(17));
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            }

            // profile image
            if (list.size() > 18) {
                // Only rows with a 19th cell get here. vCard rows, built with 18 cells, never do.
                obtenerFoto(list.get(18));
            }
        }
    }

    public byte[] obtenerFoto(String uriFoto) {
        BitmapFactory.decodeFile(uriFoto);

        return new ByteArrayOutputStream().toByteArray();
    }

    /**
     * Returns at once. Parsing and the later import continue on VcardImport's worker thread.
     */
    public void import_vcard() throws IOException {

        // This task parses the vCard file and fills arr_contact in the CSV column layout.
        new VcardImport().execute();
    }


    class VcardImport extends AsyncTask<Void, Void, Void> {

        /**
         * Scratch values overwritten for each matching property. Each card's result lives only in
         * its own list, not in these fields.
         */
        String phone = "";
        String phone_type_str = "", emailContact = "", email_type_str = "";
        String name = "";
        String city = "", address_type = "";
        String imName = "";
        String nik_name = "";
        String company = "";
        String web_name = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Resets the counters so a progress display shows zero until testInsert sets the
            // total.
            countProgress = 0;
            totalProgressValue = 0;
            ArrayList<VNode> datalist = null;
            VCardParser parser = new VCardParser();
            VDataBuilder builder = new VDataBuilder();
            String vcardString = "";
            BufferedReader br;
            try {
                br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(dir_file), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    vcardString += line + "\n";
                }
                br.close();
                // The parser takes the whole file as one String, which is why the lines are
                // rejoined first. A false result is turned into VCardException, and arr_contact
                // stays empty.
                if (!parser.parse(vcardString, "UTF-8", builder)) {
                    throw new VCardException("Could not parse vCard file: "
                            + dir_file);
                }
                datalist = builder.vNodeList;

                // Each property kind is gathered in its own pass into its fixed column, whatever
                // order the card lists them in. Each kind takes its first property only, and a
                // missing kind leaves its columns empty.
                for (VNode vnode : datalist) {
                    if (isCancel) {
                        break;
                    }
                    ArrayList<PropertyNode> proNodes = vnode.propList;
                    // Exactly 18 cells (indexes 0 to 17), all preset to "". testInsert's size
                    // thresholds therefore always pass, so a card missing a field still gets an
                    // empty Data row for it.
                    ArrayList<String> list = new ArrayList<>(Collections.nCopies(18, ""));
                    for (PropertyNode propertyNode : proNodes) {
                        // FN and TEL are matched case-sensitively, while the other properties
                        // below use equalsIgnoreCase.
                        if ("FN".equals(propertyNode.propName)) {
                            name = propertyNode.propValue;
                            // Column 0 stays empty so the name lands in column 1, matching the
                            // CSV layout.
                            list.set(1, name);
                            break;   // stop after setting
                        }
                    }

                    for (PropertyNode propertyNode : proNodes) {
                        if ("TEL".equals(propertyNode.propName)) {
                            phone = propertyNode.propValue;
                            // The text form of the TYPE parameter collection is stored as is.
                            phone_type_str = propertyNode.paramMap_TYPE.toString();
                            list.set(2, phone);
                            list.set(3, phone_type_str);
                            break;
                        }
                    }
                    for (PropertyNode propertyNode : proNodes) {
                        if (propertyNode.propName.equalsIgnoreCase("EMAIL")) {
                            emailContact = propertyNode.propValue;
                            email_type_str = propertyNode.paramMap_TYPE.toString();
                            list.set(4, emailContact);
                            list.set(5, email_type_str);
                            break;
                        }
                    }
                    for (PropertyNode propertyNode : proNodes) {
                        if (propertyNode.propName.equalsIgnoreCase("Note")) {
                            // A NOTE with a null value is skipped, and the search goes on to any
                            // later NOTE.
                            if (propertyNode.propValue != null) {
                                list.set(6, propertyNode.propValue);
                                break;
                            }
                        }
                    }
                    for (PropertyNode propertyNode : proNodes) {
                        if (propertyNode.propName.equalsIgnoreCase("ADR")) {
                            if (propertyNode.propValue != null) {
                                address_type = propertyNode.paramMap_TYPE.toString() + "";
                                list.set(7, address_type);
                                city = propertyNode.propValue;
                                // Parts: PO box; extended; street; city; region; postcode; country.
                                // Street to country (parts 2 to 6) fill columns 8 to 12.
                                String[] address_contact = city.split(";", -1);
                                for (int i = 2; i < address_contact.length && i < 7; i++) {
                                    list.set(i + 6, address_contact[i]);
                                }
                                break;
                            }
                        }

                    }
                    for (PropertyNode propertyNode : proNodes) {
                        if (propertyNode.propName.equalsIgnoreCase("X-AIM")) {
                            imName = propertyNode.propValue;
                            list.set(13, imName);
                            break;
                        }
                    }
                    for (PropertyNode propertyNode : proNodes) {
                        // Written as X-ANDROID-CUSTOM:vnd.android.cursor.item/nickname;<nickname>;...
                        if (propertyNode.propName.equalsIgnoreCase("X-ANDROID-CUSTOM") && propertyNode.propValue.startsWith("vnd.android.cursor.item/nickname;")) {
                            // The startsWith check ensures at least two parts, so index 1 exists.
                            // Example: "vnd.android.cursor.item/nickname;Bob;" gives "Bob".
                            nik_name = propertyNode.propValue.split(";", -1)[1];
                            list.set(14, nik_name);
                            break;
                        }
                    }
                    for (PropertyNode propertyNode : proNodes) {
                        if (propertyNode.propName.equalsIgnoreCase("URL")) {
                            web_name = propertyNode.propValue;
                            list.set(15, web_name);
                            break;
                        }
                    }
                    for (PropertyNode propertyNode : proNodes) {
                        if (propertyNode.propName.equalsIgnoreCase("ORG")) {
                            company = propertyNode.propValue;
                            list.set(16, company);
                            break;
                        }
                    }
                    for (PropertyNode propertyNode : proNodes) {
                        if (propertyNode.propName.equalsIgnoreCase("TITLE")) {
                            list.set(17, propertyNode.propValue);
                            break;
                        }
                    }
                    // Each card is added even when none of its properties matched, so it still
                    // counts as a row to insert.
                    arr_contact.add(list);
                }
                return null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (VCardException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (arr_contact.size() > 0) {
                new ImportContactList().execute("Import VCF");
            }

        }
    }

    // progress dialog for importing
    class ImportContactList extends AsyncTask<String, Integer, String> implements View.OnClickListener {

        /**
         * ProgressDialog showing the inflated progress layout. It is set to null after dismissal
         * in onPostExecute.
         */
        ProgressDialog pDialog;

        View progressBarView;
        TextView txtProgressTextView;
        ProgressBar progressBar;
        Button btnProgressStop;

        public ImportContactList() {
            pDialog = new ProgressDialog(FileDetail.this);
            progressBarView = LayoutInflater.from(FileDetail.this).inflate(R.layout.progress, null);
            txtProgressTextView = progressBarView.findViewById(R.id.txtProgressBar);
            progressBar = progressBarView.findViewById(R.id.progressBar_home);
            btnProgressStop = progressBarView.findViewById(R.id.btnProgressStop);
            // Cleared here so that a stop pressed during an earlier run does not end this one.
            isCancel = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
            // The custom layout replaces the dialog's default content. The dialog is not
            // cancelable, so only the stop button can end the run early.
            pDialog.setContentView(progressBarView);
            pDialog.setMessage("");
            pDialog.setCancelable(false);

            progressBar.setProgress(0);
            // The maximum is 99 to match the final publishProgress(99) in
            // progressBarUpdateMessage, so that call fills the bar.
            progressBar.setMax(99);

            txtProgressTextView.setText("Please Wait");
            btnProgressStop.setOnClickListener(this);
        }

        @Override
        protected String doInBackground(final String... strings) {

            // Starts the polling loop on the handler's thread, which redraws progress while
            // testInsert runs; polling ends once progress reaches 99 or the task has ended.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBarUpdateMessage(strings[0]);
                }
            });
            try
            {
                testInsert();
            }
            catch (Exception e)
            {
                // Any exception from the insert loop is only logged. The task still completes, so
                // onPostExecute runs and clears the buffer.
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // dismiss throws IllegalArgumentException when the dialog's window is no longer
            // attached. The catch tries to dismiss again and clears the reference.
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                    pDialog = null;
                }
                // Clearing the buffer lets the next import start from an empty row list.
                arr_contact.clear();
            } catch (IllegalArgumentException ignored) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            System.out.println("Progressed Value " + values[0]);
            // values[0] is the percentage computed by progressBarUpdateMessage, or 99 once it
            // stops.
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onCancelled() {
            // After cancel(true) this runs in place of onPostExecute, so the buffer is cleared
            // here. The dialog was already dismissed by the stop button.
            super.onCancelled();
            System.out.println("Cancel async Task");
            arr_contact.clear();
        }

        /**
         * Each call posts itself again 100 ms later. The stop check runs after the post, so
         * reaching 99, cancellation or the end of the task removes that pending post. Example: 25
         * of 100 contacts gives progress 25.
         */
        public void progressBarUpdateMessage(final String startString) {
            int progress = 0;

            System.out.println("Total Progress value " + totalProgressValue);
            System.out.println("Count Progress Value " + countProgress);

            if (pDialog != null && pDialog.isShowing()) {
                txtProgressTextView.setText(startString + countProgress + " of " + totalProgressValue + "\n Contact name " + progressMessage);
            }
            if (totalProgressValue > 0) {
                // Integer truncation applies. Example: 2 of 3 gives 66.
                progress = (int) (((float) countProgress / totalProgressValue) * 100);
            }

            System.out.println("Update " + progress);
            final int progressUpdate = progress;

            // re-polls the progress every 100 ms until done or cancelled
            final Runnable runnableUpdateUI = new Runnable() {

                @Override
                public void run() {
                    publishProgress(progressUpdate);
                    progressBarUpdateMessage(startString);
                }
            };
            handler.postDelayed(runnableUpdateUI, 100);
            if (progress >= 99 || isCancelled() || getStatus() == Status.FINISHED) {
                // Before stopping, the bar is filled to its maximum and the pending repost is
                // removed, which ends the polling chain.
                publishProgress(99);
                handler.removeCallbacks(runnableUpdateUI);
            }
        }

        @Override
        public void onClick(View view) {
            System.out.println(view.getId() + "ffffffffff " + btnProgressStop.getId());
            if (view.getId() == btnProgressStop.getId()) {
                System.out.println("cancel asynce");
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                isCancel = true;
                cancel(true);
            }
        }
    }
}
