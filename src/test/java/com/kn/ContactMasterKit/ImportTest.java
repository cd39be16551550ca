/*
 * Tests the contact-file screens end to end under Robolectric: the Contact_Import list of files
 * found under getcontact on external storage, the Wi-Fi transfer it opens, the FileDetail screen
 * for one file, and the import of a file's contacts into the contacts provider. Before each test,
 * setUp resets the app's static state through Phone.setUp and writes a vCard file, a CSV file and
 * a text file that the list must leave out. Ticked files are kept in the static
 * Contact_Import.selected_names, and the first test expects each new list visit to start with none
 * ticked. Imports run through FileDetail's Import button and its confirm dialog, and the tests
 * read the results back from the provider's data rows.
 */
package com.kn.ContactMasterKit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Import list, Wi-Fi transfer, file details and import. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    static final String CARDS = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Lee;Ann;;;\r\nFN:Ann Lee\r\nTEL;CELL:5550101\r\n"
            + "X-ANDROID-CUSTOM:vnd.android.cursor.item/nickname;Annie;;;;;;;;;;;;;;\r\nEND:VCARD\r\n"
            + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob Stone\r\nTEL;TYPE=HOME:5550199\r\nTEL;TYPE=CELL:5550198\r\n"
            + "EMAIL;TYPE=WORK:bob@example.com\r\nEMAIL;TYPE=HOME:bob@home.example\r\nEND:VCARD\r\n";

    /** Cards as the app's vCard export writes them, Maria's with a second address. */
    static final String EXPORTED = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Maria Garcia\r\nTEL;TYPE=CELL:5550303\r\n"
            + "EMAIL;TYPE=HOME:maria@example.com\r\nNOTE:met at work\r\nADR;TYPE=HOME:;;12 Oak St;Springfield;IL;62701;USA\r\n"
            + "ADR;TYPE=WORK:;;9 Elm Rd;Dayton;OH;45402;USA\r\nORG:Acme Corp\r\nTITLE:Engineer\r\nEND:VCARD\r\n"
            + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Raj Patel\r\nTEL;TYPE=CELL:5550404\r\nURL:https://raj.example.com/blog\r\n"
            + "ORG:Patel and Sons\r\nTITLE:Owner\r\nEND:VCARD\r\n"
            + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Pat Roe\r\nTEL;TYPE=CELL:5550505\r\nADR;TYPE=WORK:;;1 Mill Rd;Leeds;;LS1 4AB;UK\r\nEND:VCARD\r\n";

    /**
     * setUp rewrites both files before each test, and the tests check whether they still exist
     * after a delete.
     */
    File csv, vcf;

    @Before
    public void setUp() throws Exception {
        // Clears the ticks and export fields that a previous test left in static fields; otherwise
        // the list's selection and the delete menu item would depend on test order.
        Phone.setUp();
        vcf = Phone.file("getcontact/a.vcf", CARDS);
        // Three CSV rows laid out as index, name, number and type, so the list is expected to show
        // "3 Contacts" for this file.
        csv = Phone.file("getcontact/b.csv", "\"1\",\"Dan Moe\",\"5550111\",\"Mobile\"\n\"2\",\"Eve Roe\",\"5550112\",\"Home\"\n\"3\",\"Fay Poe\",\"5550113\",\"Work\"\n");
        // A file that holds no contacts; the list is expected to skip it, so only b.csv and a.vcf
        // appear.
        Phone.file("getcontact/notes.txt", "not contacts");
    }

    /**
     * Builds the row through the list's adapter and then idles the main looper, so any work the
     * view posted has run before the caller reads its texts or clicks it.
     */
    View row(Contact_Import list, int position) {
        View row = list.cs.getView(position, null, list.list);
        Phone.idle();
        return row;
    }

    @Test
    public void listsCsvFirstWithCountsAndDeletesOnlyThisVisitsTicks() {
        // A first visit ticks b.csv and is destroyed. The second visit must not keep that tick:
        // its delete item starts hidden, and after its own tick selected_names holds only a.vcf.
        ActivityController<Contact_Import> earlier = Robolectric.buildActivity(Contact_Import.class).setup();
        Phone.idle();
        row(earlier.get(), 0).performClick();
        earlier.destroy();

        ActivityController<Contact_Import> controller = Robolectric.buildActivity(Contact_Import.class).setup();
        Contact_Import list = controller.get();
        Phone.idle();
        // The CSV file is listed before the vCard file, and each row shows the name, its contact
        // count and a Details link.
        assertEquals(Arrays.asList("b.csv", "a.vcf"), list.file_arraylist);
        assertEquals(Arrays.asList("b.csv", "3 Contacts", "Details"), Phone.texts(row(list, 0)));
        assertEquals(Arrays.asList("a.vcf", "2 Contacts", "Details"), Phone.texts(row(list, 1)));

        assertFalse(list.menu.findItem(R.id.delete_item).isVisible());
        row(list, 1).performClick();
        Phone.idle();
        assertTrue(list.menu.findItem(R.id.delete_item).isVisible());
        assertEquals(Arrays.asList("a.vcf"), Contact_Import.selected_names);

        // Delete removes only the ticked file from storage and from the list; b.csv, which was
        // ticked in the earlier visit, survives.
        shadowOf(list).clickMenuItem(R.id.delete_item);

        assertFalse(vcf.exists());
        assertTrue(csv.exists());
        assertEquals(Arrays.asList("b.csv"), list.file_arraylist);
        controller.destroy();
    }

    /**
     * Fetches a path from the transfer server on loopback port 8001. When nothing listens there,
     * openConnection succeeds but getInputStream throws ConnectException, which the last check of
     * the Wi-Fi test relies on.
     */
    static byte[] get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8001" + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void wifiTransferServesTheTickedFilesZippedUntilTheListsAreLeft() throws Exception {
        // The served folder's index page; the test expects "/" to return this text byte for byte.
        Phone.file("Contact Transfer/Web/MobileUpload/index.html", "<a href=\"Contactbackup.zip\">zip</a>");
        // A file one folder below getcontact; the test expects the list to include it as c.csv.
        File older = Phone.file("getcontact/older/c.csv", "\"1\",\"Gus Doe\",\"5550114\",\"Mobile\"\n");
        ActivityController<Contact_Import> controller = Robolectric.buildActivity(Contact_Import.class).setup();
        Contact_Import list = controller.get();
        Phone.idle();
        try {
            list.imgWifi.performClick();
            // With nothing ticked, the Wi-Fi button only shows this prompt and opens no screen.
            assertEquals("Please Select File to transfer", Phone.dialogMessage());

            row(list, list.file_arraylist.indexOf("b.csv")).performClick();
            row(list, list.file_arraylist.indexOf("c.csv")).performClick();
            list.imgWifi.performClick();
            Phone.idle();
            WifiPortActivity port = Phone.next(list);
            // The port screen shows an http address with a dotted IP and port 8001, the same port
            // that get uses.
            assertTrue(port.txtPort.getText().toString().matches("http://[0-9.]+:8001"));

            assertEquals("<a href=\"Contactbackup.zip\">zip</a>", new String(get("/"), "UTF-8"));
            File zip = new File(Environment.getExternalStorageDirectory(), "Contact Transfer/Web/MobileUpload/Contactbackup.zip");
            assertArrayEquals(Files.readAllBytes(zip.toPath()), get("/Contactbackup.zip"));
            // The zip holds the ticked files in tick order under their bare names, with the folder
            // of c.csv dropped and their contents unchanged.
            try (ZipInputStream entries = new ZipInputStream(new java.io.FileInputStream(zip))) {
                assertEquals("b.csv", entries.getNextEntry().getName());
                assertEquals(Phone.read(csv), new String(entries.readAllBytes(), "UTF-8"));
                assertEquals("c.csv", entries.getNextEntry().getName());
                assertEquals(Phone.read(older), new String(entries.readAllBytes(), "UTF-8"));
            }

            port.btnDisconnect.performClick();
            assertTrue(port.isFinishing());
            // Disconnecting finishes the port screen, and the list is paused and resumed as on
            // return. A second list is then opened and destroyed. The server is only checked for
            // absence once the first list has been destroyed.
            controller.pause().resume();
            // A second list, as Delete in a file's details opens, shares the running server.
            Robolectric.buildActivity(Contact_Import.class).setup().pause().destroy();
        } finally {
            // Destroyed in finally so the list and its server are shut down even when an assertion
            // above fails.
            controller.destroy();
        }
        assertThrows(ConnectException.class, () -> get("/"));
    }

    /**
     * FileDetail receives the file name and its parent folder as two separate extras, "filename"
     * and "path".
     */
    FileDetail detail(File file) {
        Intent intent = new Intent(Phone.app(), FileDetail.class)
                .putExtra("filename", file.getName()).putExtra("path", file.getParent());
        FileDetail detail = Robolectric.buildActivity(FileDetail.class, intent).setup().get();
        Phone.idle();
        return detail;
    }

    @Test
    public void detailsShowTheFileAndMailPreviewAndDeleteIt() throws Exception {
        FileDetail detail = detail(vcf);
        // The first five texts are the title, the name, the card count (2 for CARDS), the size and
        // the name again.
        assertEquals(Arrays.asList("File Detail", "a.vcf", "2", "1.0 KB", "a.vcf"), Phone.texts(detail.findViewById(android.R.id.content)).subList(0, 5));
        assertEquals(R.drawable.image_vcf, shadowOf(detail.imgFileDetail.getDrawable()).getCreatedFromResId());

        detail.imgFileEmail.performClick();
        // The email button starts a chooser, and the send intent sits inside it as EXTRA_INTENT
        // with the file as its stream.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/getcontact/a.vcf"));

        detail.imgFilePreview.performClick();
        ImportPreview preview = Phone.next(detail);
        ListView contacts = preview.listView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            rows.addAll(Phone.texts(contacts.getAdapter().getView(i, null, contacts)));
        }
        // Each preview row shows a card's name and its first number, so Bob shows 5550199, not
        // 5550198.
        assertEquals(Arrays.asList("Ann Lee", "5550101", "Bob Stone", "5550199"), rows);

        detail.btnFileDelete.performClick();
        assertFalse(vcf.exists());
        assertEquals(Contact_Import.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The file is written during the test, yet the expected date is the one in its name, in
        // the form yyyy-MM-dd HH-mm-ss after the "Backup_csv " or "Contact_vcf " prefix.
        assertEquals("Mar 01, 2024", detail(Phone.file("getcontact/Backup_csv 2024-03-01 09-15-00.csv", "")).txtFileDate.getText().toString());
        assertEquals("Mar 01, 2024", detail(Phone.file("getcontact/Contact_vcf 2024-03-01 09-15-00.vcf", "")).txtFileDate.getText().toString());
    }

    /**
     * The dialog check after confirming holds only because Phone.setUp runs AsyncTask work on the
     * calling thread, so the import has finished within confirm's idle.
     */
    static void importFile(FileDetail detail) {
        detail.btnFileImport.performClick();
        Phone.confirm();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stopCancelsTheImportAndAnImportAfterItAddsEachRowOnce() {
        FileDetail stopped = detail(csv);
        // With isCancel already set, testInsert is given one row (index, name) and must insert
        // nothing.
        stopped.isCancel = true;
        stopped.arr_contact.add(new ArrayList<>(Arrays.asList("1", "Dan Moe")));
        stopped.testInsert();
        assertEquals(0, Phone.contactCount());

        List<Runnable> waiting = new ArrayList<>();
        // AsyncTask work is queued in waiting instead of run, so the progress dialog can be seen
        // while the import has not yet run.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        FileDetail detail = detail(csv);
        // Runs the work queued while the screen opened, before Import is pressed.
        waiting.forEach(Runnable::run);
        detail.btnFileImport.performClick();
        Phone.confirm();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Stop is pressed before the queued import runs; once it runs, the dialog must be closed
        // and no contact added.
        progress.findViewById(R.id.btnProgressStop).performClick();
        waiting.forEach(Runnable::run);
        Phone.idle();

        assertFalse(progress.isShowing());
        assertEquals(0, Phone.contactCount());

        // After the stop, a fresh import adds 3 contacts, one per CSV row, so a stop does not
        // block later imports and rows read earlier are not added twice.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        importFile(detail);
        assertEquals(3, Phone.contactCount());
    }

    /**
     * Five cards give five contacts, and each contact gets a row of every kind, with empty columns
     * where its card has no such property. Only the first ADR is kept, so Maria gets 12 Oak St and
     * not her work address. Pat's address has an empty region part and is stored as street 1 Mill
     * Rd, city Leeds, region "", postcode LS1 4AB, country UK. Ann's nickname comes from the
     * X-ANDROID-CUSTOM line.
     */
    @Test
    public void importsTheFirstPropertyOfEachKindOfACardIntoItsOwnColumns() throws Exception {
        importFile(detail(Phone.file("getcontact/c.vcf", CARDS + EXPORTED)));

        assertEquals(Arrays.asList("Ann Lee/5550101", "Bob Stone/5550199", "Maria Garcia/5550303", "Raj Patel/5550404", "Pat Roe/5550505"),
                Phone.phoneRows());
        assertEquals(Arrays.asList("Ann Lee/", "Bob Stone/bob@example.com", "Maria Garcia/maria@example.com", "Raj Patel/", "Pat Roe/"),
                Phone.rows(Email.CONTENT_ITEM_TYPE, Email.ADDRESS));
        assertEquals(Arrays.asList("Ann Lee/", "Bob Stone/", "Maria Garcia/met at work", "Raj Patel/", "Pat Roe/"), Phone.rows(Note.CONTENT_ITEM_TYPE, Note.NOTE));
        assertEquals(Arrays.asList("Ann Lee/////", "Bob Stone/////", "Maria Garcia/12 Oak St/Springfield/IL/62701/USA", "Raj Patel/////",
                "Pat Roe/1 Mill Rd/Leeds//LS1 4AB/UK"), Phone.rows(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET,
                StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE, StructuredPostal.COUNTRY));
        assertEquals(Arrays.asList("Ann Lee/", "Bob Stone/", "Maria Garcia/", "Raj Patel/https://raj.example.com/blog", "Pat Roe/"),
                Phone.rows(Website.CONTENT_ITEM_TYPE, Website.URL));
        assertEquals(Arrays.asList("Ann Lee//", "Bob Stone//", "Maria Garcia/Acme Corp/Engineer", "Raj Patel/Patel and Sons/Owner", "Pat Roe//"),
                Phone.rows(Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, Organization.TITLE));
        assertEquals(Arrays.asList("Ann Lee/", "Bob Stone/", "Maria Garcia/", "Raj Patel/", "Pat Roe/"),
                Phone.rows(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Im.DATA));
        assertEquals(Arrays.asList("Ann Lee/Annie", "Bob Stone/", "Maria Garcia/", "Raj Patel/", "Pat Roe/"),
                Phone.rows(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Nickname.NAME));
    }

    @Test
    public void csvExportImportedBackGivesTheSameContacts() throws Exception {
        Phone.addContact("Ann Lee", "5550101");
        Phone.addContact("Bob Stone", "5550199");
        // Name/number rows in id order, compared after the round trip.
        List<String> before = Phone.phoneRows();
        ExportTest.export("all contact", Constant.CSV, "CSV is Created in SDCARD");
        // Fails unless exactly one file named with this prefix is in getcontact.
        File exported = Phone.exported("Contact_csv ");
        // Deletes both contacts through their lookup URIs, r1 and r2, and checks that none remain
        // before the import.
        for (String lookup : new String[]{"r1", "r2"}) {
            Phone.app().getContentResolver().delete(Uri.parse("content://com.android.contacts/contacts/lookup/" + lookup), null, null);
        }
        assertEquals(0, Phone.contactCount());

        importFile(detail(exported));

        assertEquals(before, Phone.phoneRows());
    }
}
