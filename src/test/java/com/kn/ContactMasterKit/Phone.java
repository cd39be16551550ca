package com.kn.ContactMasterKit;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import contactsprovider.ContactsProviderStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone's part in the tests and the start: the contacts provider stand-in, the permissions a
 * user grants, contacts added as the phone's own contacts app would, and moving between screens.
 */
class Phone {

    /** The optional export fields as the app starts with them. */
    static final List<String> ALL_FIELDS = new ArrayList<>(Constant.field_list);

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the contacts stand-in, grants the permissions and clears the app's shared state. */
    static void setUp() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // AsyncTask work runs on the thread that starts it, so a test sees its result once the
        // main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a single test, so each test starts from the app's defaults and
        // with no ticked files.
        Constant.contact_data.clear();
        Constant.field_list.clear();
        // ALL_FIELDS is the copy taken when Phone was loaded, before any test changed the list.
        Constant.field_list.addAll(ALL_FIELDS);
        Arrays.fill(Constant.onOff, true);
        Contact_Import.selected_names.clear();
        Contact_Import.selected_paths.clear();
    }

    /** Adds a contact with a name and, when given, one mobile number; returns its id. */
    static long addContact(String name, String number) {
        ContentResolver resolver = app().getContentResolver();
        // An empty raw contact; its id is parsed from the returned uri.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        addData(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        if (number != null) {
            addNumber(id, number);
        }
        return id;
    }

    /** Adds one more mobile number to the contact. */
    static void addNumber(long id, String number) {
        // TYPE 2 is ContactsContract's TYPE_MOBILE.
        addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, number,
                ContactsContract.CommonDataKinds.Phone.TYPE, "2");
    }

    /** Adds one data row: column, value pairs. */
    static void addData(long id, String mimetype, String... columnValues) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        // Arguments come in column, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put(columnValues[i], columnValues[i + 1]);
        }
        app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** "name/number" of every phone row, in id order. */
    static List<String> phoneRows() {
        return rows(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    /** "name/column/..." of every data row of the given kind, in id order. */
    static List<String> rows(String mimetype, String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{mimetype}, "_id")) {
            while (c.moveToNext()) {
                String row = c.getString(c.getColumnIndex("display_name"));
                for (String column : columns) {
                    // A null value would print as "null", so expected rows like "Ann Lee/" mean an
                    // empty string was stored.
                    row += "/" + c.getString(c.getColumnIndex(column));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    static int contactCount() {
        // Counts aggregate contacts, not raw contacts or data rows.
        try (Cursor c = app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** A file under external storage with the given text. */
    static File file(String path, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // An existing file is overwritten.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The one file of getcontact whose name starts with prefix. */
    static File exported(String prefix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "getcontact").listFiles((dir, name) -> name.startsWith(prefix));
        // listFiles gives null when getcontact is missing. A second match, such as a second export
        // in one test, fails too.
        if (files == null || files.length != 1) {
            throw new AssertionError("expected one " + prefix + " file");
        }
        return files[0];
    }

    /** The message of the app's dialog on top, after the looper has run. */
    static String dialogMessage() {
        idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDilogMessage)).getText().toString();
    }

    /** Clicks the positive button of the app's dialog on top. */
    static void confirm() {
        idle();
        // Idles afterwards so the dialog's dismissal and any work it started have run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the given one started last, as the phone would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the one
        // before it or null. Null ends in a NullPointerException below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Built with the same intent, so its extras reach the new screen.
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The action bar under view: the Toolbar above the screen's layout, or null. */
    static Toolbar bar(View view) {
        // Depth first: the first Toolbar found wins.
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar bar = bar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    /** Taps an item of the screen's action bar menu. */
    static void tapBar(Activity screen, int item) {
        idle();
        bar(screen.getWindow().getDecorView()).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Taps Up, the button at the start of the screen's action bar. */
    static void tapUp(Activity screen) {
        idle();
        Toolbar bar = bar(screen.getWindow().getDecorView());
        // Every ImageButton child is tapped; the Up button is one of them.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** The texts of the visible text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Buttons are TextViews, so their labels count too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
