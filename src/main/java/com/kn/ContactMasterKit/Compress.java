/*
 * Collects file paths into a shared static list and writes them into one zip archive on a
 * background thread. It then tells the calling Contact_Import screen whether the write worked.
 * Callers construct it, fill the list with generateFileList or addOneFileList, then call zipIt.
 * Building a new Compress empties the list, so paths gathered by earlier instances are dropped.
 */
package com.kn.ContactMasterKit;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compress
{
    static List<String> fileList;
    String OUTPUT_ZIP_FILE = "";
    /**
     * Read once when the class loads; duplicate file names in the archive get their path relative
     * to this folder.
     */
    private static final String SOURCE_FOLDER = Environment.getExternalStorageDirectory().getPath();
    /**
     * Counts files written to the archive, one per path.
     */
    int progressStatus = 0;

    Contact_Import context;
    Compress(Contact_Import mContext) {
        fileList = new ArrayList<String>();

        context = mContext;


    }

    public void zipIt(String zipfile) {
        OUTPUT_ZIP_FILE = zipfile;
        new ZipFilesCompresses().execute();

    }


    /**
     * Walks the tree depth-first and adds files only. node.list() returns null on unreadable
     * directories, which are skipped.
     */
    public void generateFileList(File node) {
        // add file only
        if (node.isFile()) {
            fileList
                    .add(node.getAbsoluteFile().toString());
        }
        if (node.isDirectory()) {
            String[] subNode = node.list();
            for (String filename : subNode != null ? subNode : new String[0]) {
                generateFileList(new File(node, filename));
            }
        }
    }

    /**
     * Adds only a regular file; a directory or a missing path is ignored.
     */
    public void addOneFileList(File f)
    {


        if (f.isFile()) {
            fileList
                    .add(f.getAbsoluteFile().toString());
            System.out.println("File AAAAAAA" + f);

        }


    }
    class ZipFilesCompresses extends AsyncTask<String,String,String> {

        String responseGet = null;
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {

                // 100 KB copy buffer, reused for every file.
                byte[] buffer = new byte[1024*100];

                FileOutputStream fout = new FileOutputStream(OUTPUT_ZIP_FILE);

                ZipOutputStream zout = new ZipOutputStream(fout);

                System.out.println("Output to Zip : " + OUTPUT_ZIP_FILE);
                List<String> names = new ArrayList<String>();
                for (String file : fileList)
                {
                    System.out.println("File Added : " + file);
                    // entries are stored flat, by file name only; a name already stored from
                    // another folder keeps its path below the storage folder
                    String name = file.substring(file.lastIndexOf("/") + 1);
                    // Example: with SOURCE_FOLDER /sdcard, /sdcard/a/x.vcf is stored as x.vcf, and
                    // a later /sdcard/b/x.vcf is stored as b/x.vcf.
                    ZipEntry ze = new ZipEntry(names.contains(name) ? file.substring(SOURCE_FOLDER.length() + 1) : name);
                    // Every name is recorded, so a third x.vcf also gets its relative path.
                    names.add(name);


                    zout.putNextEntry(ze);
                    FileInputStream in = new FileInputStream(file);

                    int len;
                    while ((len = in.read(buffer)) > 0)
                    {
                        zout.write(buffer, 0, len);
                    }

                    in.close();
                    progressStatus +=1;



                }

                // Only the last entry is closed explicitly; each putNextEntry closes the entry
                // before it.
                zout.closeEntry();

                // remember close it
                zout.close();

                System.out.println("Done");


            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                // the broken archive is not served; onPostExecute shows the error instead
                new File(OUTPUT_ZIP_FILE).delete();
                // A non-null result marks failure for onPostExecute.
                responseGet = ex.toString();
            }
            return responseGet;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            System.out.println("post");
            // null means every file was written, and transferFile on the Contact_Import screen
            // takes over. Otherwise the exception text is shown in a dialog.
            if (result == null)
                context.transferFile();
            else
                new AlertDialogManager(context, "Transfer Failed", result, 0).showDialog();

        }
    }


}
