/*
 * Runs contact export, import, backup and mailing jobs off the UI thread, choosing the job by the
 * integer flag passed to a constructor. Flag 1 writes contacts to a timestamped CSV, 2 appends
 * vCards to a timestamped VCF, 3 and 4 read a named CSV or VCF and insert each record as a new raw
 * contact, 6 sends an export-folder file through a share chooser, and 8 writes a backup CSV. The
 * worker loops update countProgress, totalProgressValue and progressMessage, which
 * progressBarUpdateMessage polls every 100 ms through a static Handler. Both imports pass rows
 * through arr_contact, whose columns match the 18 the CSV export writes, into testInsert.
 */
package com.kn.ContactMasterKit;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class asyncTask extends AsyncTask<String, Integer, String> implements View.OnClickListener {

    /**
     * Target file of the current job; doInBackground sets it, and onPostExecute judges success
     * only by whether it exists.
     */
    File dir_file;
    /**
     * Collects every regular file that getfile finds; all recursive calls add to this one list
     * rather than returning separate ones.
     */
    ArrayList<File> fileList = new ArrayList<File>();
    /**
     * i is the column index used by simpleread's inner loop; mail is set by mail() when the file
     * it is given does not exist.
     */
    int i, mail;
    String value, line;
    String vcardString = "";
    /**
     * Selects the job in doInBackground, onPreExecute, onPostExecute, readContacts and name(); 0
     * from the no-argument constructor matches no job branch.
     */
    int flag = 0;
    int count = 0;
    /**
     * One record's columns in CSV order (id, name, phone, phone type, email, email type, note,
     * address type, street, city, state, postcode, country, IM, nickname, URL, company, title);
     * testInsert reads it by index, so positions matter more than length.
     */
    ArrayList<String> arr_contact = new ArrayList<String>();
    /**
     * Filled by name() with the display name of every structured-name data row.
     */
    ArrayList<String> name_arr = new ArrayList<String>();
    /**
     * Only the screen matching the constructor used is set; the others stay null, so each method
     * picks a screen by flag and must run only for the flags it was built for.
     */
    public Exporting_Start exportingStart = null;
    public FileDetail fileDetail = null;
    public BackupActivity backupActivity = null;
    ArrayList<File> fileList_back = new ArrayList<File>();
    /**
     * Each prefix ends with a space, so with dateStr appended a CSV export is named like
     * "Contact_csv " + stamp + ".csv".
     */
    static String filename_csv = "Contact_csv ";
    static String filename_vcf = "Contact_vcf ";
    static String filename_backup_csv = "Backup_csv ";
    /**
     * Export and import folder, a getcontact directory at the root of external storage; created on
     * demand by the export and backup branches.
     */
    File dir = new File(Environment.getExternalStorageDirectory() + "/getcontact/");

    Calendar cal = Calendar.getInstance();
    /**
     * The stamp uses dashes in the time part, so it contains no colon and can go straight into a
     * file name.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    /**
     * Computed once when the instance is built, so every file this instance creates carries the
     * same stamp.
     */
    String dateStr = dateFormat.format(cal.getTime());
    byte[] photoBlob;
    /**
     * Id of the raw contact most recently created by testInsert.
     */
    long rawContactId;
    /**
     * Result text built in onPostExecute and handed to the calling screen's response method.
     */
    String msg;
    byte[] photo;
    /**
     * Shown by onPreExecute for every flag except 6, and dismissed by onPostExecute or the stop
     * button.
     */
    ProgressDialog progressd;
    /**
     * Progress layout inflated by each screen-taking constructor; onPreExecute installs it as the
     * dialog's content, and the three view fields below are looked up inside it.
     */
    View progressBarView;
    TextView txtProgressTextView;
    ProgressBar progressBar;
    Button btnProgressStop;
    /**
     * Name of the contact last processed; written by the worker thread and read by the polling
     * runnable for the dialog text.
     */
    String progressMessage = "";
    /**
     * countProgress counts contacts processed so far and totalProgressValue the expected total;
     * the poll turns them into a percentage, so both must be reset at the start of each job.
     */
    int countProgress = 0, totalProgressValue = 0;
    /**
     * Shared by all instances; a Handler built with no arguments is bound to the looper of the
     * thread that initialises this class, and the polling runnables run there.
     */
    private static final Handler handler = new Handler();
    /**
     * Set true by onPostExecute so the polling chain stops on its next run.
     */
    boolean isFinish = false;
    /**
     * When it equals "selected contact", exports keep only contacts whose name matches a line of
     * Constant.contact_data.get(0); null or any other value exports every contact.
     */
    String formate;
    /**
     * Name of the file inside dir that an import reads.
     */
    String filename;

    /**
     * Sets no screen, dialog or views and leaves flag at 0, so doInBackground does no work for an
     * instance built this way.
     */
    public asyncTask() {

    }

    //backup class
    public asyncTask(int flag, final BackupActivity BO) {
        // Backup screen, used with flag 8; it supplies the dialog's context, the UI thread for
        // progress text and the response target.
        this.backupActivity = BO;
        progressd = new ProgressDialog(backupActivity);
        this.flag = flag;
        // Inflated with no parent because onPreExecute later sets it as the dialog's content view.
        progressBarView = LayoutInflater.from(backupActivity).inflate(R.layout.progress, null);
        txtProgressTextView = progressBarView.findViewById(R.id.txtProgressBar);
        progressBar = progressBarView.findViewById(R.id.progressBar_home);
        btnProgressStop = progressBarView.findViewById(R.id.btnProgressStop);
        isFinish = false;
    }

    //Exporting vcf or csv class
    public asyncTask(int flag, final Exporting_Start c) {
        // Export screen, used with flags 1, 2 and 6; formate stays null here, so exports built
        // this way cover every contact.
        this.exportingStart = c;
        progressd = new ProgressDialog(exportingStart);
        this.flag = flag;
        progressBarView = LayoutInflater.from(exportingStart).inflate(R.layout.progress, null);
        txtProgressTextView = progressBarView.findViewById(R.id.txtProgressBar);
        progressBar = progressBarView.findViewById(R.id.progressBar_home);
        btnProgressStop = progressBarView.findViewById(R.id.btnProgressStop);
        isFinish = false;
    }

    //Exporting vcf or csv class
    public asyncTask(int flag, final Exporting_Start c, String formate) {
        // Same as the constructor above, but formate can restrict the export to the selected
        // contact names.
        this.exportingStart = c;
        progressd = new ProgressDialog(exportingStart);
        this.flag = flag;
        this.formate = formate;

        progressBarView = LayoutInflater.from(exportingStart).inflate(R.layout.progress, null);
        txtProgressTextView = progressBarView.findViewById(R.id.txtProgressBar);
        progressBar = progressBarView.findViewById(R.id.progressBar_home);
        btnProgressStop = progressBarView.findViewById(R.id.btnProgressStop);
        isFinish = false;
    }

    //Importing vcf or csv class
    public asyncTask(int flag, final FileDetail f, String file_name) {
        // Import screen, used with flags 3 and 4; file_name is resolved against the getcontact
        // folder inside doInBackground.
        this.fileDetail = f;
        progressd = new ProgressDialog(fileDetail);
        this.flag = flag;
        this.filename = file_name;
        progressBarView = LayoutInflater.from(fileDetail).inflate(R.layout.progress, null);
        txtProgressTextView = progressBarView.findViewById(R.id.txtProgressBar);
        progressBar = progressBarView.findViewById(R.id.progressBar_home);
        btnProgressStop = progressBarView.findViewById(R.id.btnProgressStop);
        isFinish = false;
    }

    /**
     * Dispatches on flag; param is not read and the result is always null. Each branch starts the
     * progress poll before doing the work, so the dialog text refreshes while the long loop runs.
     */
    protected String doInBackground(String... param) {
        if (flag == 1) {
            // The poll starts while countProgress and totalProgressValue are still 0, so the bar
            // reads 0 until readContacts sets the total.
            progressBarUpdateMessage("Exporting CSV ");
            // Both branches build the same file name; the second only creates the missing folder
            // first, since a FileWriter cannot create a file inside a folder that does not exist.
            if (dir.exists()) {
                dir_file = new File(dir, filename_csv + dateStr + ".csv");
                readContacts();

            } else if (!dir.exists()) {
                dir.mkdirs();
                dir_file = new File(dir, filename_csv + dateStr + ".csv");
                readContacts();

            }
        } else if (flag == 2) {
            progressBarUpdateMessage("Exporting VCF ");
            if (dir.exists()) {
                dir_file = new File(dir, filename_vcf + dateStr + ".vcf");
                getVCF();

            } else if (!dir.exists()) {
                dir.mkdirs();
                dir_file = new File(dir, filename_vcf + dateStr + ".vcf");
                getVCF();

            }
        } else if (flag == 3) {
            progressBarUpdateMessage("Import CSV ");
            // dir_file is set only by this method, so on a fresh instance it is null and the else
            // branch resolves the import file from the name given to the constructor.
            if (dir_file != null) {
                simpleread();

            } else {
                // Rebuilds the same getcontact path as the field initialiser before resolving the
                // file name against it.
                dir = new File(Environment.getExternalStorageDirectory() + "/getcontact/");
                dir_file = new File(dir, filename);
                simpleread();

            }
        } else if (flag == 4) {
            progressBarUpdateMessage("Import VCF ");
            if (dir_file != null) {
                // An IOException from the vCard import is only printed; import_vcard already
                // catches its own read and parse failures.
                try {
                    import_vcard();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                dir = new File(Environment.getExternalStorageDirectory() + "/getcontact/");
                dir_file = new File(dir, filename);
                try {
                    import_vcard();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (flag == 6) {
            // Walks the whole folder tree, and only the first file found is offered for sending;
            // File.listFiles gives no ordering guarantee, so which file comes first depends on the
            // file system.
            fileList_back = getfile(dir);
            if (fileList_back.size() > 0) {
                mail(fileList_back.get(0));
            }
        } else if (flag == 8) {
            // Backup reuses the CSV export with its own file prefix; readContacts reads the backup
            // screen's resolver when flag is 8.
            progressBarUpdateMessage("Backing up ");
            if (dir.exists()) {
                dir_file = new File(dir, filename_backup_csv + dateStr + ".csv");
                try {
                    // Any failure inside the backup is reported to Crashlytics instead of ending
                    // the worker thread with an exception.
                    readContacts();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

            } else if (!dir.exists()) {
                dir.mkdirs();
                dir_file = new File(dir, filename_backup_csv + dateStr + ".csv");
                try {
                    readContacts();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

            }
        }

        return null;
    }

    protected void onPostExecute(String result) {
        // ends the progress poll, whatever progress it reached
        isFinish = true;
        // Each message is chosen only by whether dir_file exists; for flag 3, for example, an
        // existing file gives the imported message however many rows were actually inserted.
        if (flag == 1) {
            msg = dir_file.exists() ? "CSV is Created in SDCARD" : "CSV could not be created in SDCARD";
            exportingStart.response(flag, msg);

        } else if (flag == 2) {
            msg = dir_file.exists() ? "VCF is created in SDCARD " : "VCF could not be created in SDCARD";
            exportingStart.response(flag, msg);

        } else if (flag == 3) {
            msg = dir_file.exists() ? "Contact is imported in phonebook" : "Contact file could not be read";
            fileDetail.response(flag, msg);

        } else if (flag == 6) {
            // Fixed text, set whether or not mail() found the file and started the chooser.
            msg = "Mail has been sent succesfully";
            exportingStart.response(flag, msg);

        } else if (flag == 8) {
            msg = dir_file.exists() ? "Back up is ready" : "Back up could not be created";
            // Only the backup branch checks its screen for null; the other branches assume the
            // screen that matches their flag was passed to the constructor.
            if (backupActivity != null) {
                backupActivity.response(flag, msg);
            }
        }


        // Dismissing a dialog whose window is already gone can throw IllegalArgumentException; the
        // catch drops the dialog reference so nothing later touches it.
        try {
            if (progressd != null) {
                if (progressd.isShowing())
                    progressd.dismiss();
            }
        } catch (IllegalArgumentException e) {
            progressd.dismiss();
            progressd = null;
        }
    }

    /**
     * Runs on the UI thread before doInBackground; flag 6 opens a chooser instead of a dialog, so
     * it shows no progress UI.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        if (flag == 6) {

        } else {
            if (progressd != null) {
                // show() comes first, and setContentView afterwards replaces the dialog's default
                // layout with the inflated progress view.
                progressd.show();
                progressd.setContentView(progressBarView);
                progressd.setMessage("");
                // Back cannot close the dialog, which leaves the stop button as the only way for
                // the user to end the job.
                progressd.setCancelable(false);
            }
            progressBar.setProgress(0);
            // Matches the poll, whose last publish is 99, so the bar reads full when the job ends.
            progressBar.setMax(99);
            txtProgressTextView.setText("Please Wait");
            // The stop button is routed to onClick, which dismisses the dialog and cancels the
            // task.
            btnProgressStop.setOnClickListener(this);
        }
    }

    /**
     * Runs on the UI thread for each publishProgress call; values[0] is the percentage computed by
     * the poll, and the ProgressBar clamps anything above 99 to the maximum.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        System.out.println("Progressed Value " + values[0]);
        progressBar.setProgress(values[0]);


    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so no result message is sent and
     * isFinish stays false; the poll stops through isCancelled() instead.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        System.out.println("Cancel async Task");
    }

    /**
     * Updates the progress text and bar, re-posting itself every 100 ms until
     * the progress reaches 99, the task is cancelled or finished.
     */
    public void progressBarUpdateMessage(final String startString) {
        System.out.println("Total Progress value " + totalProgressValue);
        System.out.println("Count Progress Value " + countProgress);
        // Text is refreshed only while the dialog is showing, posted to the UI thread of the
        // backup screen for flag 8, otherwise the export screen or, when that is null, the import
        // screen.
        if (progressd != null) {
            if (progressd.isShowing()) {
                if (flag == 8) {
                    backupActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Any exception while setting the text is swallowed, so a failed
                                // refresh leaves the old text without stopping the poll.
                                txtProgressTextView
                                        .setText(startString + countProgress + " of " + totalProgressValue + "\n Contact name " + progressMessage);
                            } catch (Exception e) {

                            }

                        }
                    });

                } else {
                    (exportingStart != null ? exportingStart : fileDetail).runOnUiThread(new Runnable() {
                        public void run() {
                            try {

                                txtProgressTextView
                                        .setText(startString + countProgress + " of " + totalProgressValue + "\n Contact name " + progressMessage);
                            } catch (Exception e) {

                            }

                        }
                    });
                }

            }
        }
        // Percentage of contacts done; for example 3 of 8 gives (3 / 8f) * 100 = 37.5, truncated
        // to 37. The guard keeps it 0 while the total is still 0.
        int update = 0;
        if (totalProgressValue > 0) {
            update = (int) (((float) countProgress / totalProgressValue) * 100);
        }
        System.out.println("Update " + update);
        // The value is captured now but published 100 ms later, when the posted runnable runs.
        final int progressUpdate = update;
        // Each run publishes its snapshot and calls this method again, which posts the next
        // runnable, so a single chain keeps polling until a stop condition is met.
        final Runnable updateView = new Runnable() {
            public void run() {
                publishProgress(progressUpdate);
                progressBarUpdateMessage(startString);
            }
        };
        // The next runnable is posted before the stop check, so on the final call removeCallbacks
        // cancels the runnable it has just posted and ends the chain.
        handler.postDelayed(updateView, 100);
        // Reaching 99 percent, cancellation or onPostExecute ends polling; publishing 99 first
        // makes the bar finish full even if the real count stopped short.
        if (update >= 99 || isCancelled() || isFinish) {
            publishProgress(99);
            handler.removeCallbacks(updateView);
        }

    }

    //Export csv contact
    public void readContacts() {
        // Resolver is picked by flag: the export screen for 1 and the backup screen for 8, the
        // only flags that call this method.
        ContentResolver cr = null;
        CSVWriter writer = null;
        try {
            // FileWriter creates the file, or truncates an existing one, before any contact is
            // read.
            writer = new CSVWriter(new FileWriter(dir_file));

        } catch (IOException e) {
            e.printStackTrace();
            // no file to write to; onPostExecute reports it
            return;
        }

        if (flag == 1) {

            cr = exportingStart.getContentResolver();
        } else if (flag == 8) {

            cr = backupActivity.getContentResolver();
        }

        // Queries every contact with no selection, including those without a phone number; those
        // are counted but skipped below.
        Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        name();
        // Address parts are declared outside the loop and cleared at its end, so one contact's
        // address is not written for the next; the other fields are redeclared inside the loop for
        // each contact.
        String city = "", postcode = "", country = "";
        String street = "", state = "";


        // In selected mode the total is the number of selected lines; for example "Ann\nBob\n"
        // trims to "Ann\nBob" and counts 2, while the cursor may hold many more rows.
        totalProgressValue = 0;
        if (formate != null) {
            if (formate.equals("selected contact")) {
                totalProgressValue = Constant.contact_data.get(0).trim().split("\n").length;
            } else {
                totalProgressValue = phones.getCount();
            }

        } else {
            totalProgressValue = phones.getCount();
        }


        if (phones != null) {
            System.out.println("Total ::" + totalProgressValue + "\n Total Cursor::" + phones.getCount());
        }
        countProgress = 0;
        if (phones != null) {
            if (phones.getCount() > 0) {
                // Cancellation is checked only between contacts, so the current contact is
                // finished before the loop exits, and the writer is still closed afterwards.
                while (phones.moveToNext() && !isCancelled()) {
                    String id_temp = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));

                    String name_temp = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Selection matches the display name case-insensitively against each line;
                    // unmatched contacts are skipped before any further query. Two contacts both
                    // named Ann and one selected line Ann both match and give 2 of 1, which lifts
                    // the percentage past 99 and ends the poll early.
                    if (formate != null) {
                        if (formate.equals("selected contact")) {
                            String name_arr[] = Constant.contact_data.get(0).trim().split("\n");
                            boolean isSelected = false;
                            for (int i = 0; i < name_arr.length; i++) {
                                if (name_temp != null && name_arr[i] != null && name_temp.equalsIgnoreCase(name_arr[i])) {
                                    isSelected = true;
                                    progressMessage = name_temp;
                                    countProgress++;
                                    break;
                                }
                            }
                            if (!isSelected) {
                                continue;
                            }

                        } else {
                            progressMessage = name_temp;
                            countProgress++;
                        }

                    } else {
                        progressMessage = name_temp;
                        countProgress++;
                    }


                    String phone_no = "";
                    String phone_type = "";
                    String Email_id = "";
                    String Email_type = "";
                    String Adr_type = "";
                    String Ima = "";
                    String Nickname = "";
                    String Url = "";
                    String Org = "";
                    String Org_title = "";
                    String Note = "";
                    // HAS_PHONE_NUMBER is a count stored as text; only contacts with at least one
                    // number get a CSV row.
                    String hasphone = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    if (Integer.parseInt(hasphone) > 0) {
                        Cursor phones1 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{id_temp}, null);

                        // Each phone row overwrites the previous one, so the last number and its
                        // type are written.
                        while (phones1 != null && phones1.moveToNext()) {
                            int phoneType = phones1.getInt(phones1
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            String phoneNumber = phones1.getString(phones1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            // Maps provider phone types to the labels written in column 3; any
                            // type not listed, such as pager, becomes "Other".
                            switch (phoneType) {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                    phone_type = "Mobile";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                    phone_type = "Home";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                    phone_type = "Work";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                    phone_type = "Fax_business";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                                    phone_type = "Other";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                    phone_type = "Fax_home";
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                                    phone_type = "Work mobile";
                                    break;
                                default:
                                    phone_type = "Other";
                                    break;

                            }

                            phone_no = phoneNumber;
                        }
                        // Cursors are closed after each lookup because every contact opens up to
                        // seven of them.
                        if (phones1 != null)
                            phones1.close();

                        // Constant.field_list decides which optional columns are filled; with an
                        // empty list only id, name, phone and phone type carry values and the rest
                        // stay "".
                        if (Constant.field_list.size() > 0) {
                            if (Constant.field_list.contains("Email")) {
                                Cursor emailCursor = cr.query(
                                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                                + " = ?", new String[]{id_temp}, null
                                );
                                while (emailCursor != null && emailCursor.moveToNext()) {
                                    String emailAddress = emailCursor.getString(emailCursor.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Email.DATA
                                    ));
                                    int emailType = emailCursor.getInt(emailCursor.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Email.TYPE
                                    ));
                                    // Only a home address keeps its own label; work and every
                                    // other email type are written as "Other". As with phones, the
                                    // last email row wins.
                                    switch (emailType) {
                                        case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                            Email_type = "Home";
                                            break;
                                        default:
                                            Email_type = "Other";
                                            break;

                                    }

                                    Email_id = emailAddress;
                                }
                                if (emailCursor != null)
                                    emailCursor.close();
                            }
                        }
                        if (Constant.field_list.size() > 0) {
                            if (Constant.field_list.contains("Note")) {
                                // Notes live in the generic Data table, so the query filters on
                                // both the contact id and the note MIME type; only the first note
                                // row is used.
                                String noteWhere = ContactsContract.CommonDataKinds.Note.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                                String[] noteWhereParams = new String[]{id_temp,
                                        ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
                                Cursor noteCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
                                if (noteCursor != null && noteCursor.moveToFirst()) {
                                    Note = noteCursor.getString(noteCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                                }
                                if (noteCursor != null)
                                    noteCursor.close();

                            }
                        }

                        // Unlike the other lookups, the address query runs whatever fields are
                        // selected, and each part is copied only when its name is in field_list;
                        // the last address row wins.
                        String WhereAdr = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                        String[] WhereParamsAdr = new String[]{id_temp,
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
                        Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, null,
                                WhereAdr, WhereParamsAdr, null);
                        while (addrCur != null && addrCur.moveToNext()) {


                            if (Constant.field_list.size() > 0) {
                                if (Constant.field_list.contains("Street")) {
                                    street = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                }
                            }
                            if (Constant.field_list.size() > 0) {
                                if (Constant.field_list.contains("City")) {
                                    city = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                }
                            }
                            if (Constant.field_list.size() > 0) {
                                if (Constant.field_list.contains("State")) {
                                    state = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                                }
                            }
                            if (Constant.field_list.size() > 0) {
                                if (Constant.field_list.contains("PostalCode")) {
                                    postcode = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                                }
                            }
                            if (Constant.field_list.size() > 0) {
                                // The address type is read only when "Country" is selected;
                                // otherwise column 7 stays "" even when street or city are
                                // written.
                                if (Constant.field_list.contains("Country")) {
                                    country = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

                                    int adrType = addrCur
                                            .getInt(addrCur
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                                    switch (adrType) {
                                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
                                            Adr_type = "Home";
                                            break;
                                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
                                            Adr_type = "Work";
                                            break;
                                        default:
                                            Adr_type = "Other";
                                            break;

                                    }
                                }
                            }


                        }
                        if (addrCur != null)
                            addrCur.close();
                        ////////////////////get IM contact
                        if (Constant.field_list.size() > 0) {
                            // IM, nickname, URL and organisation each take only their first
                            // matching Data row.
                            if (Constant.field_list.contains("ImName")) {
                                String imWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                                String[] imWhereParams = new String[]{id_temp,
                                        ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE};
                                Cursor imCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                                        null, imWhere, imWhereParams, null);
                                if (imCursor != null) {
                                    if (imCursor.moveToFirst()) {
                                        Ima = imCursor.getString(imCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
                                    }
                                }

                                if (imCursor != null)
                                    imCursor.close();
                            }
                        }
                        ////////////////////get nickName contact
                        if (Constant.field_list.size() > 0) {
                            if (Constant.field_list.contains("Nickname")) {
                                String nickNameWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
                                        + ContactsContract.Data.MIMETYPE + " = ?";
                                String[] nickNameWhereParams = new String[]{id_temp,
                                        ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE};
                                Cursor nickNameCur = cr.query(ContactsContract.Data.CONTENT_URI,
                                        null, nickNameWhere, nickNameWhereParams, null);
                                if (nickNameCur != null) {
                                    if (nickNameCur.moveToFirst()) {
                                        Nickname = nickNameCur.getString(nickNameCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
                                    }
                                }

                                if (nickNameCur != null)
                                    nickNameCur.close();
                            }
                        }
                        ////////////////////get Url contact
                        if (Constant.field_list.size() > 0) {
                            if (Constant.field_list.contains("URL")) {
                                String websiteWhere = ContactsContract.Data.CONTACT_ID
                                        + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                                String[] websiteWhereParams = new String[]{id_temp,
                                        ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE};
                                Cursor websiteCur = cr.query(ContactsContract.Data.CONTENT_URI,
                                        null, websiteWhere, websiteWhereParams, null);
                                if (websiteCur != null) {
                                    if (websiteCur.moveToFirst()) {
                                        Url = websiteCur.getString(websiteCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
                                        websiteCur
                                                .getInt(websiteCur
                                                        .getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
                                    }
                                }

                                if (websiteCur != null)
                                    websiteCur.close();
                            }
                        }
                        ////////////////////get organization contact
                        if (Constant.field_list.size() > 0) {
                            // One query fills both company and job title, the last two CSV
                            // columns.
                            if (Constant.field_list.contains("OrganizationName")) {
                                String orgWhere = ContactsContract.Data.CONTACT_ID
                                        + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                                String[] orgWhereParams = new String[]{id_temp,
                                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
                                Cursor orgCur = cr.query(
                                        ContactsContract.Data.CONTENT_URI,
                                        null,
                                        orgWhere,
                                        orgWhereParams,
                                        null);

                                if (orgCur != null) {
                                    if (orgCur.moveToFirst()) {
                                        Org = orgCur.getString(orgCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                                        Org_title = orgCur.getString(orgCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                                    }
                                }
                                if (orgCur != null)
                                    orgCur.close();
                            }
                        }

                        System.out.println(id_temp + "/" + name_temp + "/" + phone_no + "/" + phone_type + "/" + Email_id + "/" + Email_type
                                + "/" + Note + "/" + Adr_type + "/" + street + "/" + city + "/" + state + "/" + postcode + "/" + country + "/" + Ima + "/" + Nickname + "/" + Url + "/" + Org + "/" + Org_title);
                        // Column order that simpleread and testInsert read back by index: 0 id, 1
                        // name, 2 phone, 3 phone type, 4 email, 5 email type, 6 note, 7 address
                        // type, 8 to 12 street to country, 13 IM, 14 nickname, 15 URL, 16 company,
                        // 17 title.
                        String[] items = {id_temp, name_temp, phone_no, phone_type, Email_id, Email_type, Note, Adr_type, street, city, state, postcode, country, Ima, Nickname, Url, Org, Org_title};
                        // CSVWriter quotes each value, so commas or line breaks inside a note or
                        // address stay within their column.
                        writer.writeNext(items);
                        progressMessage = name_temp;
                    }

                    // Runs for every contact that reaches this point, with or without a phone, so
                    // leftover address parts never carry over.
                    street = "";
                    city = "";
                    state = "";
                    country = "";
                    postcode = "";

                }
            }

            // Closing the writer flushes the buffered rows; without it the file can be left empty
            // or cut short.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.w("Test", e.toString());
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }


        }
    }

    /**
     * Sends the given file through the system share chooser; when the file is missing it only
     * records that in the mail field.
     */
    public void mail(File filename) {
        if (filename.exists()) {
            final Intent emailIntent1 = new Intent(
                    android.content.Intent.ACTION_SEND);
            // NEW_TASK lets the chooser start from a context outside the current task stack.
            emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent1.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{
                            ""});
            emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "Test contacts ");
            emailIntent1.putExtra(Intent.EXTRA_TEXT, "send contacts");

            // The authority string must match a FileProvider declared for the app, otherwise
            // getUriForFile throws IllegalArgumentException, and the file must sit under a path
            // that provider exposes.
            emailIntent1.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(exportingStart, "com.kn.ContactMasterKit", filename));
            // The type is text/csv whatever file getfile returned, including a .vcf export.
            emailIntent1.setType("text/csv");

            exportingStart.startActivity(Intent.createChooser(emailIntent1,
                    "Sending mail..."));
        } else {
            mail = 5;
        }

    }

    /**
     * Imports the CSV file one contact per row; the file has no header, and neither does the
     * export that writes it, so every row, the first included, becomes a contact.
     */
    public void simpleread() {
        try {
            // When the file is missing, FileReader throws FileNotFoundException, caught below, and
            // nothing is inserted; onPostExecute then reports that the file could not be read.
            CSVReader reader = new CSVReader(new FileReader(dir_file));
            String[] nextLine;
            // readAll loads the whole file into memory, so the reader can be closed before any
            // slow provider inserts begin.
            List<String[]> li = reader.readAll();
            reader.close();
            // The total is the number of rows; for example a 10-row file makes each inserted row
            // worth 10 percent.
            totalProgressValue = li.size();
            countProgress = 0;
            Iterator iterator = li.iterator();

            while (iterator.hasNext() && !isCancelled()) {

                nextLine = (String[]) iterator.next();
                for (i = 0; i < nextLine.length; i++) {
                    System.out.println("Cell column index: " + i);
                    System.out.println("Cell Value: " + nextLine[i]);
                    // Every cell is copied in file order, so cell n lands at arr_contact index n,
                    // the position testInsert expects.
                    arr_contact.add(nextLine[i]);
                }

                // countProgress is advanced only after the insert, so the dialog names the contact
                // being inserted while the count still shows the previous total.
                testInsert();
                countProgress++;
                // Cleared after each row; without it the next row's cells would be appended after
                // these, and testInsert would read the old values at indexes 0 to 17.
                arr_contact.clear();
            }
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Creates one raw contact from arr_contact, then adds one Data row per field group, each tied
     * to the new raw contact by RAW_CONTACT_ID. Each group runs only when the list reaches the
     * highest index it reads; for example an 8-column row inserts name, phone, email and note but
     * no address. Column 0, the exported id, is not used.
     */
    public void testInsert() {
        ContentValues values = new ContentValues();
        // An empty insert into RawContacts creates the raw contact whose id every following Data
        // row needs, so it must come first.
        Uri rawContactUri = fileDetail.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        rawContactId = ContentUris.parseId(rawContactUri);

        // insert name
        if (arr_contact.size() > 1) {
            // The same ContentValues object is reused, so it is cleared before each group to keep
            // one group's columns out of the next.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, arr_contact.get(1));
            fileDetail.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            // getting contact name disply
            progressMessage = arr_contact.get(1);
        }
        if (arr_contact.size() > 3) {
            // Insert contact phone number
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, arr_contact
                    .get(2));
            // The phone type is stored as the raw column text, for example "Mobile" from a CSV
            // export or the TYPE parameter text from a vCard import.
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, arr_contact
                    .get(3));
            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if (arr_contact.size() > 5) {

            // insert Email
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

            values.put(ContactsContract.CommonDataKinds.Email.DATA, arr_contact
                    .get(4));
            values.put(ContactsContract.CommonDataKinds.Email.TYPE, arr_contact
                    .get(5));
            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);

        }
        if (arr_contact.size() > 6) {
            // insert Notes
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);

            values.put(ContactsContract.CommonDataKinds.Note.NOTE, arr_contact.get(6));

            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);
        }
        // Address needs columns 7 to 12, hence the check against 12; empty strings are still
        // stored, so a row with only a city still creates an address.
        if (arr_contact.size() > 12) {
            // insert address
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);

            values.put(
                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                    arr_contact.get(7));
            values.put(
                    ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                    arr_contact.get(8));
            values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                    arr_contact.get(9));
            values.put(
                    ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                    arr_contact.get(10));
            values.put(
                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                    arr_contact.get(11));
            values.put(
                    ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                    arr_contact.get(12));
            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);

        }
        if (arr_contact.size() > 13) {
            // insert im
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Im.DATA,
                    arr_contact.get(13));
            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if (arr_contact.size() > 14) {
            // insert nickname
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Nickname.NAME,
                    arr_contact.get(14));
            // The nickname type is always TYPE_OTHER_NAME; the file carries no nickname type.
            values.put(ContactsContract.CommonDataKinds.Nickname.TYPE,
                    ContactsContract.CommonDataKinds.Nickname.TYPE_OTHER_NAME);
            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);
        }
        // URL, company and title share one check at 17 because the organisation needs both columns
        // 16 and 17; a 16-column row therefore drops the URL as well.
        if (arr_contact.size() > 17) {
            // insert url
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Website.URL,
                    arr_contact.get(15));
            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);

            // insert organization

            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY,
                    arr_contact.get(16));
            values.put(ContactsContract.CommonDataKinds.Organization.TITLE,
                    arr_contact.get(17));
            fileDetail.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);
        }

        // Rows written by readContacts and lists built by import_vcard have exactly 18 columns, so
        // only a CSV row with a 19th column reaches this step.
        if (arr_contact.size() > 18) {
            photo = obtenerFoto(arr_contact.get(18));
        }
    }

    /**
     * Reads the resolver of the export screen for flags 1, 2 and 6, or of the backup screen for
     * flag 8.
     */
    public void name() {
        ContentResolver cr = null;

        if (flag == 1 || flag == 2 || flag == 6) {
            cr = exportingStart.getContentResolver();
        } else if (flag == 8) {
            cr = backupActivity.getContentResolver();
        }

        // Fetches every structured-name row in the Data table, across all contacts, sorted by the
        // generic DATA column.
        Cursor cur3 = cr.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                ContactsContract.CommonDataKinds.StructuredPostal.DATA);

        if (cur3 != null) {
            while (cur3.moveToNext()) {
                String name = cur3.getString(cur3.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                name_arr.add(name);
            }
            cur3.close();
        }

    }

    @SuppressLint("InlinedApi")
    public void getPhotoUri() {

        try {
            Cursor cur = exportingStart.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.CONTACT_ID
                            + "="
                            + rawContactId
                            + " AND "
                            + ContactsContract.Data.MIMETYPE
                            + "='"
                            + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if (cur != null) {
                cur.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rawContactId);
        Uri photoUri = Uri.withAppendedPath(person, ContactsContract.CommonDataKinds.Photo.PHOTO);

    }

    public byte[] obtenerFoto(String photoPath) {
        BitmapFactory.decodeFile(photoPath);
        return new ByteArrayOutputStream().toByteArray();
    }

    /**
     * Encodes the bitmap as PNG; PNG is lossless, so the quality argument of 100 is ignored.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    //get vcard
    public void getVCF() {
        // Appends one vCard per exported contact to dir_file. Each contact's vCard is read from
        // the provider, parsed only to find its FN name for the selection check, and then written
        // unchanged.
        Uri uri;
        String contactId;
        // Unlike the CSV export, this query keeps only contacts with a phone number, so contacts
        // without one are neither counted nor written.
        Cursor phones = exportingStart.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + " > ?", new String[]{"0"}, null);

        if (phones != null) {
            // Same total rule as readContacts: the number of selected lines in selected mode,
            // otherwise the number of cursor rows.
            totalProgressValue = 0;
            if (formate != null) {
                if (formate.equals("selected contact")) {
                    totalProgressValue = Constant.contact_data.get(0).trim().split("\n").length;
                } else {
                    totalProgressValue = phones.getCount();
                }

            } else {
                totalProgressValue = phones.getCount();
            }

            countProgress = 0;
            if (phones.getCount() > 0) {
                while (phones.moveToNext() && !isCancelled()) {
                    FileOutputStream mFileOutputStream;

                    // contactId holds the contact's LOOKUP_KEY, which is what CONTENT_VCARD_URI
                    // expects to have appended.
                    contactId = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    uri = Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_VCARD_URI, contactId);

                    try {
                        AssetFileDescriptor fd = exportingStart.getContentResolver().openAssetFileDescriptor(uri, "r");
                        FileInputStream fis = fd.createInputStream();
                        // The buffer is sized from the declared length of the provider's vCard
                        // stream and filled by one read call.
                        byte[] buf = new byte[(int) fd.getDeclaredLength()];
                        fis.read(buf);
                        fis.close();

                        // Decoded with the platform default charset, then parsed as UTF-8 below.
                        String mVCardFile = new String(buf);

                        String id = "";
                        VCardParser parser = new VCardParser();
                        VDataBuilder builder = new VDataBuilder();
                        // A parse failure throws VCardException, which the catch below prints, so
                        // that contact is skipped and the loop moves on.
                        boolean parsed = parser.parse(mVCardFile, "UTF-8", builder);

                        if (!parsed) {
                            throw new VCardException("Could not parse vCard file: "
                                    + dir_file);
                        }
                        List NList = builder.vNodeList;

                        // Each node's first FN overwrites id, so with several nodes the last one's
                        // name is used; with no FN id stays "" and matches no non-empty selected
                        // line.
                        for (Iterator it = NList.iterator(); it.hasNext(); ) {
                            VNode node = (VNode) it.next();
                            for (PropertyNode objectNN : node.propList) {
                                if ("FN".equals(objectNN.propName)) {
                                    id = objectNN.propValue;
                                    break;
                                }
                            }
                        }
                        System.out.println("nnnnn " + id);
                        // Same selection rule as readContacts, matched on the vCard's FN instead
                        // of the cursor's display name.
                        if (formate != null) {
                            if (formate.equals("selected contact")) {
                                String name_arr[] = Constant.contact_data.get(0).trim().split("\n");
                                boolean isSelected = false;
                                for (int i = 0; i < name_arr.length; i++) {
                                    if (id.equalsIgnoreCase(name_arr[i])) {
                                        isSelected = true;
                                        progressMessage = id;
                                        countProgress++;
                                        break;
                                    }
                                }
                                if (!isSelected) {
                                    continue;
                                }

                            } else {
                                progressMessage = id;
                                countProgress++;
                            }

                        } else {
                            progressMessage = id;
                            countProgress++;
                        }
                        // The file is opened in append mode and closed for each contact, so the
                        // vCards build up in the order the cursor returns contacts.
                        mFileOutputStream = new FileOutputStream(dir_file, true);
                        mFileOutputStream.write(mVCardFile.getBytes());
                        mFileOutputStream.close();
                        Log.d("Vcard", mVCardFile);
                    } catch (Exception e) {
                        // Any failure while reading, parsing or writing one contact skips only
                        // that contact.
                        e.printStackTrace();
                    }
                }
            }
            phones.close();
        }
    }

    /**
     * Imports every vCard in dir_file. The file is read into one string, parsed into nodes, and
     * each node is mapped onto the 18 CSV columns and handed to testInsert, so both import paths
     * share one insert routine.
     */
    public void import_vcard() throws IOException {

        BufferedReader bufReader = null;
        List NList;


        VCardParser parser = new VCardParser();
        VDataBuilder builder = new VDataBuilder();
        try {


            String vcf_txt = "";
            // Decoded explicitly as UTF-8; each line gets "\n" back because readLine strips line
            // endings.
            bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(dir_file), "UTF-8"));
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                vcf_txt += line + "\n";
            }
            bufReader.close();

            // A false result raises VCardException, caught below, so an unparsable file inserts
            // nothing.
            boolean parsed = parser.parse(vcf_txt, "UTF-8", builder);

            if (!parsed) {
                throw new VCardException("Could not parse vCard file: "
                        + dir_file);
            }
            NList = builder.vNodeList;
            // The total is the node count, but countProgress rises only for nodes that have an FN,
            // so nodes without one leave the bar short of full.
            totalProgressValue = NList.size();
            countProgress = 0;
            // Starts from an empty list, since the nCopies call below appends its 18 blanks rather
            // than replacing existing entries.
            arr_contact.clear();
            for (Iterator it = NList.iterator(); it.hasNext() && !isCancelled(); ) {

                VNode node = (VNode) it.next();

                ArrayList<PropertyNode> propNode = node.propList;
                // Each kind takes its first property only, into its fixed column; a missing kind
                // leaves its columns empty.
                arr_contact.addAll(Collections.nCopies(18, ""));
                for (PropertyNode objectNN : propNode) {
                    if ("FN".equals(objectNN.propName)) {
                        arr_contact.set(1, objectNN.propValue);
                        // Progress counts named contacts; the break keeps a second FN from
                        // counting the same contact twice.
                        countProgress++;
                        break;

                    }

                }
                //insert phone number
                for (PropertyNode objectNN : propNode) {
                    if ("TEL".equals(objectNN.propName)) {
                        arr_contact.set(2, objectNN.propValue);
                        // The TYPE parameters are kept as their toString() text in column 3, which
                        // testInsert stores as the phone type.
                        arr_contact.set(3, objectNN.paramMap_TYPE.toString());
                        break;
                    }
                }
                //insert Email
                for (PropertyNode objectNN : propNode) {
                    if (objectNN.propName.equalsIgnoreCase("EMAIL")) {
                        arr_contact.set(4, objectNN.propValue);
                        arr_contact.set(5, objectNN.paramMap_TYPE.toString());
                        break;
                    }
                }

                //insert notes
                for (PropertyNode objectNN : propNode) {

                    // A note whose value is null is passed over, so a later note on the same card
                    // can fill the column.
                    if (objectNN.propName.equalsIgnoreCase("Note") && objectNN.propValue != null) {
                        arr_contact.set(6, objectNN.propValue);
                        break;
                    }
                }
                //insert address
                for (PropertyNode objectNN : propNode) {
                    if (objectNN.propName.equalsIgnoreCase("ADR") && objectNN.propValue != null) {

                        arr_contact.set(7, objectNN.paramMap_TYPE.toString());
                        // PO box; extended; street; city; region; postcode; country: street to
                        // country (parts 2 to 6) fill columns 8 to 12
                        String splitAdr[] = objectNN.propValue.split(";", -1);
                        // For example ";;1 Main St;Springfield;IL;62701;USA" splits into 7 parts,
                        // and parts 2 to 6 fill columns 8 to 12. The limit of -1 keeps trailing
                        // empty parts, and i < 7 ignores any parts beyond the country.
                        for (int i = 2; i < splitAdr.length && i < 7; i++) {
                            arr_contact.set(i + 6, splitAdr[i]);
                        }
                        break;

                    }
                }
                //insert aim field
                for (PropertyNode objectNN : propNode) {
                    if (objectNN.propName.equalsIgnoreCase("X-AIM")) {
                        arr_contact.set(13, objectNN.propValue);
                        break;
                    }
                }
                //insert nickname field
                for (PropertyNode objectNN : propNode) {
                    // written as X-ANDROID-CUSTOM:vnd.android.cursor.item/nickname;<nickname>;...
                    if (objectNN.propName.equalsIgnoreCase("X-ANDROID-CUSTOM") && objectNN.propValue.startsWith("vnd.android.cursor.item/nickname;")) {
                        // For example "vnd.android.cursor.item/nickname;Bob;..." gives "Bob"; with
                        // nothing after the prefix, the -1 limit still yields an empty second
                        // part, so index 1 exists.
                        arr_contact.set(14, objectNN.propValue.split(";", -1)[1]);
                        break;
                    }
                }
                //insert URL field
                for (PropertyNode objectNN : propNode) {
                    if (objectNN.propName.equalsIgnoreCase("URL")) {
                        arr_contact.set(15, objectNN.propValue);
                        break;
                    }
                }
                //insert organizaion field
                for (PropertyNode objectNN : propNode) {
                    if (objectNN.propName.equalsIgnoreCase("ORG")) {
                        arr_contact.set(16, objectNN.propValue);
                        break;
                    }
                }
                //insert title field
                for (PropertyNode objectNN : propNode) {
                    if (objectNN.propName.equalsIgnoreCase("TITLE")) {
                        arr_contact.set(17, objectNN.propValue);
                        break;
                    }
                }

                // The list always holds 18 columns here, so every field group except the photo
                // step runs, and empty columns still become empty Data rows.
                testInsert();
                // Clearing lets the next node start from fresh blanks; otherwise its nCopies would
                // land at indexes 18 to 35 while indexes 0 to 17 kept this node's values.
                arr_contact.clear();
            }

        } catch (UnsupportedEncodingException e1) {
            // All read, decoding and parse failures are only printed; contacts inserted before a
            // failure stay in the phone book.
            e1.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (VCardException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the shared fileList after adding every regular file under dir, descending into
     * subfolders.
     */
    public ArrayList<File> getfile(File dir) {
        // listFiles returns null when dir does not exist or is not a directory, and the method
        // then returns the list unchanged.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    // The recursive call's result is not used because it returns the same fileList
                    // this call is filling.
                    getfile(listFile[i]);

                } else {
                    fileList.add(listFile[i]);
                }

            }

        }
        return fileList;
    }

    @Override
    public void onClick(View v) {
        System.out.println(v.getId() + "ffffffffff " + btnProgressStop.getId());
        // Only the stop button is handled; taps on any other view do nothing.
        if (v.getId() == btnProgressStop.getId()) {
            System.out.println("cancel asynce");
            if (progressd.isShowing())
                progressd.dismiss();

            // cancel(true) interrupts the worker thread, but the loops stop only at their next
            // isCancelled() check. onCancelled then runs in place of onPostExecute, so the
            // screen's response method is not called.
            this.cancel(true);
        }
    }

}
