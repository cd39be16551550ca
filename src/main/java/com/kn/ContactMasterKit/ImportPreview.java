/*
 * Reads a contact file and shows its names and numbers in a list. onCreate starts ReadFile, whose
 * background step fills contact_list from FileDetail.dir and FileDetail.filename. onPostExecute
 * then hands the finished list to a ListViewAdapter, so the list is only read on the main thread
 * after the background step has ended.
 */
package com.kn.ContactMasterKit;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Lists the contacts of the file FileDetail shows: name and number, from CSV columns 1 and 2 or
 * from each card's FN and first TEL.
 */
public class ImportPreview extends AppCompatActivity
{
    ListView listView;
    ArrayList<Contact_data> contact_list = new ArrayList<Contact_data>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_main);
        listView = findViewById(R.id.listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ReadFile().execute();
    }

    /**
     * Sets the fields directly because Contact_data has no setter for the number; a null number
     * makes the adapter hide the number line.
     */
    void addContact(String name, String number)
    {
        Contact_data contact = new Contact_data();
        contact.name = name;
        contact.contactNumber = number;
        contact_list.add(contact);
    }

    class ReadFile extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            File file = new File(FileDetail.dir, FileDetail.filename);
            try
            {
                // The test is case-sensitive, so a name ending in .CSV goes to the vCard branch.
                if (FileDetail.filename.endsWith(".csv"))
                {
                    CSVReader reader = new CSVReader(new FileReader(file));
                    for (String[] row : reader.readAll())
                        addContact(row.length > 1 ? row[1] : null, row.length > 2 ? row[2] : null);
                    reader.close();
                }
                else
                {
                    VDataBuilder builder = new VDataBuilder();
                    new VCardParser().parse(new String(Files.readAllBytes(file.toPath()), "UTF-8"), "UTF-8", builder);
                    for (VNode card : builder.vNodeList)
                    {
                        String name = null, number = null;
                        for (PropertyNode property : card.propList)
                        {
                            // A later FN overwrites an earlier one, while the number == null check
                            // keeps only the first TEL of each card.
                            if ("FN".equals(property.propName))
                                name = property.propValue;
                            else if ("TEL".equals(property.propName) && number == null)
                                number = property.propValue;
                        }
                        addContact(name, number);
                    }
                }
            }
            catch (IOException e)
            {
                // A read failure keeps whatever rows were added before it, and onPostExecute still
                // shows them.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            listView.setAdapter(new ListViewAdapter(ImportPreview.this, contact_list));
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }
}
