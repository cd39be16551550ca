/*
 * Walks the export flow under Robolectric: choosing all or ticked contacts, turning fields off in
 * Advanced, writing CSV and vCard files, previewing with search, and mailing a written file. Each
 * test starts from Phone.setUp plus three contacts: Ann with an email and a note, Bob, and Carl
 * without a number. Most tests reach a screen through open, which passes the flag and formate
 * extras the screens read.
 */
package com.kn.ContactMasterKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choose contacts, choose fields, export, preview export and mail export. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** One empty CSV column. */
    static final String EMPTY = ",\"\"";

    @Before
    public void setUp() {
        Phone.setUp();
        long ann = Phone.addContact("Ann Lee", "5550101");
        Phone.addData(ann, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@example.com", Email.TYPE, "1");
        Phone.addData(ann, Note.CONTENT_ITEM_TYPE, Note.NOTE, "met at work");
        Phone.addContact("Bob Stone", "5550199");
        Phone.addContact("Carl Noh", null);
    }

    static <T extends android.app.Activity> T open(Class<T> screen, String flag, String formate) {
        Intent intent = new Intent(Phone.app(), screen).putExtra("flag", flag).putExtra("formate", formate);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Phone.idle runs after setup so the test sees the screen after its start-up work.
        Phone.idle();
        return activity;
    }

    /**
     * Reads the names off the adapter's items, so the result reflects the current filter.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Contact_data) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Starts the export of the chosen contacts and answers Yes. */
    static void export(String flag, String formate, String message) {
        Exporting_Start start = open(Exporting_Start.class, flag, formate);
        start.btnStart.performClick();
        Phone.confirm();
        assertEquals(message, Phone.dialogMessage());
    }

    @Test
    public void allOrSelectedContactsAreChosenBeforeNext() {
        Contact_Export export = open(Contact_Export.class, null, null);
        export.next.performClick();
        // Next with neither choice made only warns.
        assertEquals("Please Select Export Type", Phone.dialogMessage());

        export.allcontact.performClick();
        assertEquals("All contacts are selected", Phone.dialogMessage());
        // Carl has no number, so the saved entry holds only Ann and Bob, each name after a
        // newline.
        assertEquals(Collections.singletonList("\nAnn Lee\nBob Stone"), Constant.contact_data);
        export.next.performClick();
        Contact_Formate formate = Phone.next(export);
        assertEquals("all contact", formate.flag);

        export = open(Contact_Export.class, "all contact", null);
        export.selected.performClick();
        Display display = Phone.next(export);
        assertEquals("selected contact", display.flag);
        assertEquals(Arrays.asList("Ann Lee", "Bob Stone"), names(display.listView));
        ListAdapter rows = display.listView.getAdapter();
        // Ticks row 1, which is Bob, through the check box that the adapter wires to the contact's
        // selection.
        rows.getView(1, null, display.listView).findViewById(R.id.chkSelect).performClick();
        Phone.tapBar(display, R.id.action_done);
        // Done replaces the saved entry with only the ticked name.
        assertEquals(Collections.singletonList("\nBob Stone"), Constant.contact_data);
        export = Phone.next(display);
        assertEquals("selected contact", export.flag);
        export.next.performClick();
        assertEquals("selected contact", ((Contact_Formate) Phone.next(export)).flag);
    }

    @Test
    public void advancedTogglesLeaveDisabledFieldsOutOfTheCsv() throws Exception {
        Contact_Export export = open(Contact_Export.class, "all contact", null);
        Phone.tapBar(export, R.id.action_advanced);
        Advanced advanced = Phone.next(export);
        View email = advanced.lv.getAdapter().getView(0, null, advanced.lv);
        assertEquals("Email", Phone.texts(email).get(0));
        email.findViewById(R.id.tgl_status).performClick();
        // Email is the first field, so its toggle clears onOff[0] and takes Email out of
        // field_list.
        assertFalse(Constant.onOff[0]);
        assertFalse(Constant.field_list.contains("Email"));

        export("all contact", Constant.CSV, "CSV is Created in SDCARD");

        // The email and its type still take their two columns, left empty, so every row stays
        // eighteen columns wide: Ann's seven shown plus eleven empty, and Bob's four plus
        // fourteen.
        assertEquals("\"1\",\"Ann Lee\",\"5550101\",\"Mobile\",\"\",\"\",\"met at work\"" + EMPTY.repeat(11) + "\n"
                + "\"2\",\"Bob Stone\",\"5550199\",\"Mobile\"" + EMPTY.repeat(14) + "\n", Phone.read(Phone.exported("Contact_csv ")));
    }

    @Test
    public void csvOfAllContactsHasEachValueInItsColumn() throws Exception {
        // Raj is the fourth contact added, after Carl.
        long raj = Phone.addContact("Raj Patel", "5550404");
        Phone.addData(raj, Website.CONTENT_ITEM_TYPE, Website.URL, "https://raj.example.com/blog");
        Phone.addData(raj, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Patel and Sons", Organization.TITLE, "Owner");

        export("all contact", Constant.CSV, "CSV is Created in SDCARD");

        // Carl gets no row and the first column goes 1, 2, 4, so it is not a running row count.
        // Raj's website, company and title fill the last three of the eighteen columns.
        assertEquals("\"1\",\"Ann Lee\",\"5550101\",\"Mobile\",\"ann@example.com\",\"Home\",\"met at work\"" + EMPTY.repeat(11) + "\n"
                + "\"2\",\"Bob Stone\",\"5550199\",\"Mobile\"" + EMPTY.repeat(14) + "\n"
                + "\"4\",\"Raj Patel\",\"5550404\",\"Mobile\"" + EMPTY.repeat(11) + ",\"https://raj.example.com/blog\",\"Patel and Sons\",\"Owner\"\n",
                Phone.read(Phone.exported("Contact_csv ")));
    }

    @Test
    public void selectedExportLeavesOutTheOthers() throws Exception {
        Constant.contact_data.add("\nBob Stone");

        // Only Bob is in the saved entry, so with the selected flag the vCard holds his card
        // alone.
        export("selected contact", Constant.VCARD, "VCF is created in SDCARD ");

        String vcf = Phone.read(Phone.exported("Contact_vcf "));
        assertTrue(vcf, vcf.startsWith("BEGIN:VCARD") && vcf.contains("FN:Bob Stone") && vcf.contains("TEL;TYPE=CELL:5550199"));
        assertFalse(vcf.contains("Ann Lee"));
    }

    @Test
    public void vcardOfAllContactsHasOneCardEach() throws Exception {
        Phone.addNumber(Phone.addContact("Finn Ray", "5550140"), "5550141");

        export("all contact", Constant.VCARD, "VCF is created in SDCARD ");

        String vcf = Phone.read(Phone.exported("Contact_vcf "));
        // Ann, Bob and Finn give three cards: Finn's two numbers stay on one card and Carl has
        // none. Splitting on BEGIN:VCARD yields one more piece than there are cards, because the
        // file starts with it.
        assertEquals(3, vcf.split("BEGIN:VCARD").length - 1);
        assertTrue(vcf.contains("FN:Ann Lee") && vcf.contains("EMAIL;TYPE=HOME:ann@example.com") && vcf.contains("FN:Bob Stone"));
    }

    @Test
    public void previewListsTheChosenContactsAndSearchFilters() {
        Constant.contact_data.add("\nAnn Lee\nCarl Noh\nBob Stone");
        Exporting_Start start = open(Exporting_Start.class, "selected contact", Constant.CSV);
        start.btnPreview.performClick();
        preview preview = Phone.next(start);
        // Carl is in the saved entry but has no number, so the preview leaves him out.
        assertEquals(Arrays.asList("Ann Lee", "Bob Stone"), names(preview.listView));

        Phone.idle();
        SearchView search = (SearchView) Phone.bar(preview.getWindow().getDecorView()).getMenu().findItem(R.id.menu_search).getActionView();
        // Search ignores case, and an empty query brings back every row.
        search.setQuery("bOB", false);
        assertEquals(Collections.singletonList("Bob Stone"), names(preview.listView));
        search.setQuery("", false);
        assertEquals(2, preview.listView.getAdapter().getCount());
    }

    @Test
    public void mailOffersTheExportedFileThroughTheChooser() throws Exception {
        // A file already in getcontact is what Mail offers.
        Phone.file("getcontact/Contact_csv 2024-01-01 10-00-00.csv", "\"1\",\"Ann Lee\"\n");
        Exporting_Start start = open(Exporting_Start.class, "all contact", Constant.CSV);

        start.btnMail.performClick();

        assertEquals("Mail has been sent succesfully", Phone.dialogMessage());
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's own authority, and reading it back gives the
        // file's bytes.
        assertEquals("content://com.kn.ContactMasterKit", file.getScheme() + "://" + file.getAuthority());
        try (InputStream in = Phone.app().getContentResolver().openInputStream(file)) {
            assertEquals("\"1\",\"Ann Lee\"\n", new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
