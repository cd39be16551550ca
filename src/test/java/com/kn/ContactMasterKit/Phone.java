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
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contactsprovider.ContactsProviderStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone's part in the tests and the start: the contacts provider stand-in, the permissions a
 * user grants, contacts added as the phone's own contacts app would, and moving between screens.
 */
class Phone {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the contacts stand-in, grants the permissions and clears the app's shared state. */
    static void setUp(boolean grant) {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        if (grant) {
            shadowOf(app()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        }
        // AsyncTask work runs on the thread that starts it, so a test sees its result once the
        // main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Constant.contact_data.clear();
        Constant.field_list.clear();
        Arrays.fill(Constant.onOff, true);
        Contact_Import.arr.clear();
        Contact_Import.arr_deleted_path.clear();
    }

    /** Adds a contact with a name and, when given, one mobile number; returns its id. */
    static long addContact(String name, String number) {
        ContentResolver resolver = app().getContentResolver();
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        addData(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        if (number != null) {
            addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, number,
                    ContactsContract.CommonDataKinds.Phone.TYPE, "2");
        }
        return id;
    }

    /** Adds one data row: column, value pairs. */
    static void addData(long id, String mimetype, String... columnValues) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put(columnValues[i], columnValues[i + 1]);
        }
        app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** "name/number" of every phone row, in id order. */
    static List<String> phoneRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("display_name")) + "/" + c.getString(c.getColumnIndex("data1")));
            }
        }
        return rows;
    }

    static int contactCount() {
        try (Cursor c = app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the given one started last, as the phone would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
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
