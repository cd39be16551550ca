/*
 * Lists backup files found under the getcontact folder on external storage, showing CSV and vCard
 * files and counting their contacts in background tasks. Tapping a row toggles its selection,
 * which is held in two parallel static lists of names and paths. The delete menu removes the
 * selected files, and the Wi-Fi icon zips them into the MobileUpload folder. An embedded NanoHTTPD
 * server on port 8001 serves that folder; onResume starts it when Wi-Fi is on, and onDestroy stops
 * it. file_arraylist and file_arraylistpath are filled together, so one index names the same file
 * in both.
 */
package com.kn.ContactMasterKit;

import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
Here we list the backup files
Backup can be of format
1. CSV
2. VCard formats
*/

public class Contact_Import extends AppCompatActivity {
    ProgressDialog pDialog;
    ListView list;
    /**
     * getfile appends to this list and never clears it, so a second scan adds to the entries from
     * the first.
     */
    ArrayList<File> fileList = new ArrayList<File>();
    ArrayList<File> fileList_back = new ArrayList<File>();
    Compress compress;
    File dir;
    /**
     * Display names of the listed files; the entry at each index matches the entry at the same
     * index in file_arraylistpath.
     */
    ArrayList<String> file_arraylist = new ArrayList<String>();
    ArrayList<String> file_arraylistpath = new ArrayList<String>();

    ImageView imgRefresh, imgWifi;

    /**
     * Holds one checkbox state per row. The CustomAdapter constructor rebuilds it with one false
     * for each file.
     */
    ArrayList<Boolean> itemChecked = new ArrayList<Boolean>();
    CustomAdapter cs;
    /**
     * Static, so the selection outlives this instance until onCreate clears it. Names are compared
     * by value to avoid duplicates.
     */
    static ArrayList<String> selected_names = new ArrayList<String>();

    static ArrayList<String> selected_paths = new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_import);
        // Both lists are static, so without these clears, selections from an earlier visit would
        // reach the delete and zip actions.
        selected_names.clear();
        selected_paths.clear();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        list = findViewById(R.id.listView1);


        filename = getIntent().getStringExtra("filename");
        imgRefresh = findViewById(R.id.imgRefresh);
        imgWifi = findViewById(R.id.imgWifi);
        imgRefresh.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // cs is null until GetFileList finishes, so a tap before then does nothing.
                if (cs!=null)
                    cs.notifyDataSetChanged();
            }
        });

        // zips the selected files into the web upload folder
        imgWifi.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
             // Compress.fileList is static, so it is cleared here to keep files from an earlier
             // zip out of this one.
             Compress.fileList.clear();
             if (selected_names.size() > 0) {
                for (int i = 0; i < selected_names.size(); i++) {
                    File f = new File(selected_paths.get(i));
                    // compress is created later in onCreate, but a click can only arrive after
                    // onCreate returns, so it is set by then.
                    compress.addOneFileList(f);
                }
                File filedir = new File(Environment.getExternalStorageDirectory().getPath()+ "/Contact Transfer/Web/MobileUpload");
                boolean dirCreate = true;
                if(!filedir.exists()){
                    // dirCreate stays true when the folder already exists, and becomes mkdirs'
                    // result only when the folder had to be created.
                    dirCreate = filedir.mkdirs();
                }
                if(dirCreate){
                    File obj = new File(filedir+"/Contactbackup.zip");
                    // Any old archive is deleted first, so the served Contactbackup.zip holds only
                    // the current selection.
                    if(obj.exists())
                        obj.delete();
                    compress.zipIt(filedir+"/Contactbackup.zip");
                    System.out.println("vvvvvvvv"+Environment.getExternalStorageDirectory().getPath());
                }else
                {
                    System.out.println("Directiry not found");
                }
            } else {
                new AlertDialogManager(Contact_Import.this, "Source Not Found", "Please Select File to transfer", 0).showDialog();
            }
            }
        });

        compress = new Compress(Contact_Import.this);
        dir = new File(Environment.getExternalStorageDirectory()+"/getcontact/");

        try
        {
            // The static server may still be running from an earlier instance, and it is reused in
            // that case. A server made here is not started; onResume replaces any server that is
            // not alive and starts the new one.
            if (server == null || !server.isAlive())
                server = new MyHTTPD();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // The directory scan runs off the main thread, and the list is filled when onPostExecute
        // builds the adapter.
        new GetFileList().execute();

    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        Contact_Import.this.overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    Menu menu;
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu=menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_delete, menu);
        // The delete group starts hidden, and getView shows it once any row is checked.
        showOverflowMenu(false);
        return true;
    }


    //here delete the selected backup files
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_item:

                // Each selected file that still exists is deleted and its name and path are
                // removed from the display lists by value. A file already missing on disk stays
                // listed.
                for (int i = 0; i < selected_names.size(); i++) {
                    if (new File(selected_paths.get(i)).exists()) {
                        new File(selected_paths.get(i)).delete();
                        file_arraylist.remove(selected_names.get(i));
                        file_arraylistpath.remove(selected_paths.get(i));
                        cs.notifyDataSetChanged();
                    }
                    System.out.println("arrlist size " + selected_names.size());
                }
                // Every checkbox state is reset so that no row stays checked after the delete.
                for (int i = 0; i < itemChecked.size(); i++) {
                    itemChecked.set(i,false);
                }
                selected_paths.clear();
                selected_names = new ArrayList<String>();
                break;
            case R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                break;
        }
        // Every branch falls through to the superclass, which receives the item as well.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows or hides the delete menu group.
     */
    public void showOverflowMenu(boolean show) {

        // getView can call this before onCreateOptionsMenu has stored the menu, and in that case
        // it does nothing.
        if (menu == null) {
            return;
        }
        menu.setGroupVisible(R.id.delete_menu_group, show);
    }

    /**
     * Orders files as all .csv, then all .vcf, then all .xls, keeping the scan order within each
     * group and dropping other extensions. Example: [b.vcf, a.csv, n.txt, d.xls] gives [a.csv,
     * b.vcf, d.xls].
     */
    ArrayList<File> sortFileList(ArrayList<File> sortList) {
        ArrayList<File> allcsv = new ArrayList<File>();
        ArrayList<File> allvcards = new ArrayList<File>();
        ArrayList<File> allexcel= new ArrayList<File>();
        allcsv.clear();
        allvcards.clear();
        allexcel.clear();
        for (int i = 0; i < sortList.size(); i++) {
            if (sortList.get(i).getAbsolutePath().endsWith(".csv")) {
                allcsv.add(sortList.get(i));
            } else if (sortList.get(i).getAbsolutePath().endsWith(".vcf")) {
                allvcards.add(sortList.get(i));
            }
            else if(sortList.get(i).getAbsolutePath().endsWith(".xls"))
            {
                allexcel.add(sortList.get(i));
            }
        }

        ArrayList<File> t = new ArrayList<File>();
        t.addAll(allcsv);
        t.addAll(allvcards);
        t.addAll(allexcel);

        return t;
    }

    public ArrayList<File> getfile(File dir) {

        // listFiles returns null for a missing or unreadable folder, so that case adds nothing.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {

                    // The recursive call adds into the same fileList field, so its return value is
                    // not needed.
                    getfile(listFile[i]);

                } else {
                    fileList.add(listFile[i]);
                }
            }
        }
        return fileList;
    }

    class GetFileList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Contact_Import.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please Wait");
            pDialog.show();
            fileList_back.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // sortFileList is given the result of getfile and returns a new list, which replaces
            // fileList_back.
            fileList_back = sortFileList(getfile(dir));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            file_arraylist.clear();
            for (int i = 0; i < fileList_back.size(); i++) {
                // Only .vcf and .csv files become rows; .xls files from sortFileList are left out
                // here.
                if (fileList_back.get(i).getAbsoluteFile().toString().endsWith(".vcf") || fileList_back.get(i).getAbsoluteFile().toString().endsWith(".csv")) {
                    file_arraylist.add(fileList_back.get(i).getName());
                    file_arraylistpath.add(fileList_back.get(i).getAbsolutePath().toString());
                }
            }
            if (pDialog!=null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            pDialog = null;
            // The adapter is built after the name list is filled, because its constructor sizes
            // itemChecked from file_arraylist.
            cs = new CustomAdapter(Contact_Import.this);
            list.setAdapter(cs);
        }
    }

    class CustomAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater mInflater;


        CustomAdapter(Context ctx) {
            context = ctx;
            mInflater = LayoutInflater.from(context);
            itemChecked.clear();

            for (int i = 0; i < file_arraylist.size(); i++) {
                itemChecked.add(false);
            }
        }

        public CustomAdapter(DialogInterface.OnClickListener listener) {
        }

        @Override
        public int getCount() {
            return file_arraylist.size();
        }

        @Override
        public Object getItem(int position) {
            return file_arraylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // A new row is inflated on every call, without reusing v, so each call also starts a
            // new count task for that row.
            v = mInflater.inflate(R.layout.today_list_design, null);

            final TextViewCustom info_text = v.findViewById(R.id.name);
            final TextViewCustom contactCount=v.findViewById(R.id.countContact);
            final ImageView handler_image = v.findViewById(R.id.imgFileSelectForImport);
            final CheckBox chk = v.findViewById(R.id.check);
            ImageView file_type_image = v.findViewById(R.id.imgBackupImage);
            // The icon is chosen by substring of the name in this order: "xls", then "vcf", and
            // anything else is treated as CSV. Only the vCard and CSV branches start a count task.
            if(file_arraylist.get(position).contains("xls"))
            {
                file_type_image.setImageResource(R.drawable.gmail_list);
                contactCount.setText("");
            }
            else if(file_arraylist.get(position).contains("vcf"))
            {
                file_type_image.setImageResource(R.drawable.vcf_list);
                setContactCountVcf(contactCount, new File(file_arraylistpath.get(position)));
            }
            else {
                file_type_image.setImageResource(R.drawable.icon_outlook);
                setContactCountCsv(contactCount, new File(file_arraylistpath.get(position)));
            }
            info_text.setText(file_arraylist.get(position));

            handler_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in=new Intent(Contact_Import.this,FileDetail.class);
                    filename=file_arraylist.get(position);
                    System.out.println(file_arraylistpath.get(position));
                    String s=file_arraylistpath.get(position);
                    // Cuts the path at its last slash to get the folder. Example:
                    // "/sdcard/getcontact/a.csv" gives "/sdcard/getcontact".
                    String path=s.subSequence(0,s.lastIndexOf("/")).toString();
                    in.putExtra("filename",filename);
                    in.putExtra("path",path);
                    startActivity(in);
                    Contact_Import.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });

            boolean checked=false;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row toggles its checkbox, then mirrors the new state into
                    // itemChecked and the static selection lists.
                    boolean checked=false;
                    if (chk.isChecked()) {
                        chk.setChecked(false);
                        checked=false;
                    } else {
                        chk.setChecked(true);
                        checked=true;
                    }
                    System.out.println("Chekcd item " + position + "Value " + checked);
                    if (checked) {
                        itemChecked.set(position, checked);
                        // Redrawing the rows reruns the any-checked scan in getView, which shows
                        // or hides the delete menu.
                        notifyDataSetChanged();
                        if(!selected_names.contains(file_arraylist.get(position)))
                        {
                            selected_names.add(file_arraylist.get(position));
                            selected_paths.add(file_arraylistpath.get(position));
                        }

                    } else {
                        // Path and name are removed by value, so every matching entry loses its
                        // first occurrence.
                        selected_paths.remove(file_arraylistpath.get(position));
                        itemChecked.set(position, checked);
                        notifyDataSetChanged();
                        try {
                            if(selected_names.contains(file_arraylist.get(position)))
                            {
                                selected_names.remove(file_arraylist.get(position));
                            }
                        }
                        catch (IndexOutOfBoundsException iobe)
                        {

                        }
                    }
                }
            });

            // Sets the checkbox from the stored state, since the row was just inflated with its
            // default state.
            chk.setChecked(itemChecked.get(position));


            // the delete menu is shown while any item is checked
            boolean takePathMode = false;
            // Stops at the first checked row. Example: states [false, true, false] stop at index 1
            // and show the delete group.
            for (int i = 0; i < itemChecked.size(); i++) {
                checked = itemChecked.get(i);

                if (checked) {
                    takePathMode = true;
                    break;
                }
                System.out.println("Checked Item at i " + String.valueOf(itemChecked.get(i)));
            }
            if (takePathMode) {
                showOverflowMenu(true);
            } else {
                showOverflowMenu(false);
            }
            return v;
        }
    }

    /**
     * Counts contacts in a vCard file in the background and writes "N Contacts" into txt2 on the
     * main thread. If import_vcard throws, the text becomes empty.
     */
    void setContactCountVcf(final TextView txt2, final File file) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String s = "";
                try {
                    s = import_vcard(file)+ " Contacts";
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return s;
            }

            @Override
            protected void onPostExecute(String result) {
                txt2.setText(result);
            }


        }.execute();
    }

    void setContactCountCsv(final TextView txt, final File f)  {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // A CSV file that fails to read shows "0 Contacts", because simpleread returns 0
                // on error.
                return simpleread(f) + " Contacts";
            }

            @Override
            protected void onPostExecute(String result) {
                txt.setText(result);
            }
        }.execute();

    }

    TextViewCustom back, done;
    String filename;


    /**
     * Counts every record CSVReader returns, including any header row. A missing or unreadable
     * file returns 0.
     */
    public int simpleread(File file) {

        CSVReader reader = null;
        List<String[]> myEntries = null;
        int contact_count2 = 0;
        try {
            reader = new CSVReader(new FileReader(file));
            myEntries = reader.readAll();
            contact_count2 = myEntries.size();
        } catch (FileNotFoundException e) {

            System.err.println(e.getMessage());
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
        return contact_count2;
    }

    public int import_vcard(File file) throws IOException {
        VCardParser parser = new VCardParser();
        try {
            String s = "";
            // The whole file is read as UTF-8 into one string, with line ends restored as "\n",
            // and then handed to the parser at once.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), "UTF-8"));
            String line = " ";
            while ((line = reader.readLine()) != null) {
                s = s + line + "\n";

            }
            reader.close();
            VDataBuilder builder = new VDataBuilder();
            boolean parsed = parser.parse(s, "UTF-8", builder);
            if (!parsed) {
                throw new VCardException("Could not parse vCard file: ");
            }
            // Returns the number of parsed vCard nodes, and each entry in vNodeList is counted as
            // one contact.
            return builder.vNodeList.size();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (VCardException e3) {
            e3.printStackTrace();
        }
        // Any failure to read or parse ends up here and gives a count of 0.
        return 0;
    }




    class StartSerVerToTrans extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }

    public void transferFile() {
        Intent intent = new Intent(this, WifiPortActivity.class);
        startActivity(intent);
        Contact_Import.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }



    /**
     * Fixed listening port, which is also put at the end of the ipPort address.
     */
    public static final int PORT = 8001;
    public static String ipPort;

    /**
     * Static, so one server is shared across instances of this activity; onResume starts it and
     * onDestroy stops it.
     */
    public static MyHTTPD server;

    public class MyHTTPD extends NanoHTTPD
    {
        public MyHTTPD() throws IOException {
            super(PORT);
        }

        /**
         * Joins name onto rootPath and compares canonical paths. Example: "../x.js" resolves
         * outside the root and throws FileNotFoundException, which serve catches before falling
         * back to the index page.
         */
        private File resolveInRoot(File rootPath, String name) throws IOException
        {
            File obj = new File(rootPath + "/" + name);
            String base = rootPath.getCanonicalPath();
            String target = obj.getCanonicalPath();
            if (!target.startsWith(base + File.separator))
            {
                throw new FileNotFoundException(name);
            }
            return obj;
        }

        @Override
        public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parameters, Map<String, String> files)
        {

            File rootPath = new File(Environment.getExternalStorageDirectory().getPath()+ "/Contact Transfer/Web/MobileUpload");
            System.out.println("UUUUUUUUTOROROo"+uri);
            FileInputStream fLocalCopy=null;
            if(uri!=null)
            {
                try
                {
                    // The checks run in the order .js, .css, .png, .zip, .html, and the first
                    // substring match decides the content type. Example: "/a.js.html" is sent as
                    // JavaScript.
                    if(uri.contains(".js"))
                    {
                        // substring(1) drops the leading slash of the request path before it is
                        // resolved inside rootPath.
                        File obj=resolveInRoot(rootPath, uri.substring(1));
                        fLocalCopy = new FileInputStream(obj);
                        return new Response(Response.Status.OK, MIME_JS, fLocalCopy);
                    }
                    else if (uri.contains(".css"))
                    {
                        File obj=resolveInRoot(rootPath, uri.substring(1));
                        fLocalCopy = new FileInputStream(obj);
                        return new Response(Response.Status.OK, MIME_CSS, fLocalCopy);
                    }
                    else if (uri.contains(".png"))
                    {
                        File obj=resolveInRoot(rootPath, uri.substring(1));

                        fLocalCopy = new FileInputStream(obj);
                        return new Response(Response.Status.OK, MIME_PNG, fLocalCopy);
                    }
                    else if (uri.contains(".zip"))
                    {
                        File obj=resolveInRoot(rootPath, uri.substring(1));
                        fLocalCopy = new FileInputStream(obj);
                        return new Response(Response.Status.OK, MIME_ZIP, fLocalCopy);
                    }
                    else if (uri.contains(".html"))
                    {
                        File obj=resolveInRoot(rootPath, uri.substring(1));
                        fLocalCopy = new FileInputStream(obj);
                        return new Response(Response.Status.OK, MIME_HTML, fLocalCopy);
                    }

                }
                catch (IOException e)
                {
                    // A missing file or a path outside the root is logged here, and the request
                    // then falls through to the index page.
                    Log.d("TAG", "Error opening file" + uri.substring(1));
                    e.printStackTrace();
                }
            }
            // anything else gets the index page
            try {
                // Any URI that matches no extension, or fails to open, is answered with index.html
                // from the upload folder.
                fLocalCopy = new FileInputStream(rootPath + "/index.html");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return new NanoHTTPD.Response(Response.Status.OK, MIME_HTML, fLocalCopy);

        }
    }

    protected void onResume() {
        super.onResume();
        WifiManager manager = (WifiManager) getSystemService(WIFI_SERVICE);
        boolean wifiEnabled = manager.isWifiEnabled();
        if (wifiEnabled) {
            WifiInfo info = manager.getConnectionInfo();
            int address = info.getIpAddress();
            ipPort = "http://"
                    + String.format("%d.%d.%d.%d", (address & 0xff),
                    (address >> 8 & 0xff), (address >> 16 & 0xff),
                    (address >> 24 & 0xff)) + ":" + PORT;
            try {
                // The server is started only when Wi-Fi is on; otherwise ipPort holds a prompt
                // message instead of an address.
                if (server == null || !server.isAlive()) {
                    server = new MyHTTPD();
                    server.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ipPort = "Please Turn on Wi-Fi";
        }

    }

    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the progress dialog from staying attached to an activity that is
        // leaving the foreground.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared server when this activity is destroyed, and onResume starts a new one
        // on the next visit.
        if (server != null && server.isAlive()) {
            server.stop();

        }

    }

    /**
     * Content types that serve passes to NanoHTTPD responses according to the matched file
     * extension.
     */
    public static final String MIME_JS = "application/javascript";
    public static final String MIME_CSS = "text/css";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_HTML = "text/html";
    public static final String MIME_PLAINTEXT = "text/plain";
    public static final String MIME_ZIP = "application/zip";
    public static final String MIME_DEFAULT_BINARY = "application/octet-stream";
    public static final String MIME_XML = "text/xml";

    @Override
    public void onBackPressed() {
        // Back finishes this screen and opens MainActivity with the reverse slide animation, as
        // the Up arrow does.
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        Contact_Import.this.overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }
}
