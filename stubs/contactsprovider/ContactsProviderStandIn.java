/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. The start and the tests register it with Robolectric.setupContentProvider; the
 * app's manifest does not. Backed by SQLite, with one contact per raw contact (no aggregation), it
 * answers the ContactsContract URIs that the app uses with the real column names.
 */
package contactsprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ContactsProviderStandIn extends ContentProvider {

    private static final String DISPLAY_NAME_OF_RAW = "(SELECT COALESCE(n.data1, TRIM(COALESCE(n.data2, '') || ' ' || COALESCE(n.data3, '')))"
            + " FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "' LIMIT 1)";

    /**
     * In this stub each raw contact is its own contact, whose _id is the raw id and whose lookup
     * key is 'r' plus that id, unlike the real provider, which aggregates raw contacts and uses
     * opaque lookup keys.
     */
    private static final String CONTACTS = "SELECT r._id AS _id, 'r' || r._id AS lookup, " + DISPLAY_NAME_OF_RAW + " AS display_name,"
            + " CAST(EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "')"
            + " AS INTEGER) AS has_phone_number FROM raw_contacts r";

    private static final String DATA = "SELECT d.*, d.raw_contact_id AS contact_id, 'r' || d.raw_contact_id AS lookup, "
            + DISPLAY_NAME_OF_RAW + " AS display_name FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "contacts_stand_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name)");
                StringBuilder columns = new StringBuilder();
                for (int i = 1; i <= 15; i++) {
                    columns.append(", data").append(i);
                }
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT" + columns + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * The first path segments name the table: contacts, raw_contacts, data, data/phones, data/emails.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        String from;
        String[] args = selectionArgs;
        // This stub matches only the path prefix, so an id or lookup key after contacts or data is
        // ignored and the whole table is queried, unlike the real provider, which narrows to that
        // row.
        if (path.startsWith("/contacts")) {
            from = CONTACTS;
        } else if (path.startsWith("/data/phones")) {
            from = DATA + " WHERE d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'";
        } else if (path.startsWith("/data/emails")) {
            from = DATA + " WHERE d.mimetype = '" + Email.CONTENT_ITEM_TYPE + "'";
        } else if (path.startsWith("/data")) {
            from = DATA;
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String sql = "SELECT * FROM (" + from + ")";
        if (selection != null) {
            sql += " WHERE " + selection;
        }
        if (sortOrder != null) {
            sql += " ORDER BY " + sortOrder;
        }
        // This stub ignores the projection and returns every column, unlike the real provider,
        // which returns the requested ones.
        return helper.getReadableDatabase().rawQuery(sql, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String path = uri.getPath();
        if (path.startsWith("/raw_contacts")) {
            return ContentUris.withAppendedId(uri, db.insert("raw_contacts", "account_name", values));
        } else if (path.startsWith("/data")) {
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Deletes the contact named by contacts/lookup/<lookup key>, with all its data rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This stub deletes only by contacts/lookup/ URIs and ignores the selection, unlike the
        // real provider, which also deletes by other contact and data URIs.
        if (!uri.getPath().startsWith("/contacts/lookup/")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] id = {rawContactId(uri.getPathSegments().get(2))};
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("data", "raw_contact_id = ?", id);
        return db.delete("raw_contacts", "_id = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws in this stub, unlike the real provider, which updates rows.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // Every other URI gets null in this stub, unlike the real provider, which gives their MIME
        // types.
        return uri.getPath().startsWith("/contacts/as_vcard") ? "text/x-vcard" : null;
    }

    /**
     * contacts/as_vcard/<lookup key>: the contact as a vCard 3.0 file of declared length.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (!uri.getPath().startsWith("/contacts/as_vcard/")) {
            throw new FileNotFoundException(uri.toString());
        }
        byte[] card = composeVCard(rawContactId(uri.getLastPathSegment())).getBytes(StandardCharsets.UTF_8);
        File file = new File(getContext().getCacheDir(), "contact.vcf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(card);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, card.length);
    }

    private static String rawContactId(String lookupKey) {
        return lookupKey.substring(1);
    }

    /**
     * Only the kinds below go into the card in this stub, and other data rows are skipped, unlike
     * the real provider's export, which writes more fields.
     */
    private String composeVCard(String rawContactId) throws FileNotFoundException {
        StringBuilder card = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        boolean found = false;
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM (" + DATA + ") WHERE contact_id = ? ORDER BY _id",
                new String[]{rawContactId})) {
            while (c.moveToNext()) {
                found = true;
                String mimetype = c.getString(c.getColumnIndexOrThrow("mimetype"));
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    card.append("N:").append(text(c, StructuredName.FAMILY_NAME)).append(';')
                            .append(text(c, StructuredName.GIVEN_NAME)).append(";;;\r\n");
                    line(card, "FN", "", c.getString(c.getColumnIndexOrThrow("display_name")));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "TEL", phoneType(c.getInt(c.getColumnIndexOrThrow(Phone.TYPE))), text(c, Phone.NUMBER));
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "EMAIL", c.getInt(c.getColumnIndexOrThrow(Email.TYPE)) == Email.TYPE_WORK ? "WORK" : "HOME",
                            text(c, Email.ADDRESS));
                } else if (Note.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "NOTE", "", text(c, Note.NOTE));
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "ADR", c.getInt(c.getColumnIndexOrThrow(StructuredPostal.TYPE)) == StructuredPostal.TYPE_WORK ? "WORK" : "HOME",
                            ";;" + text(c, StructuredPostal.STREET) + ";" + text(c, StructuredPostal.CITY) + ";"
                                    + text(c, StructuredPostal.REGION) + ";" + text(c, StructuredPostal.POSTCODE) + ";"
                                    + text(c, StructuredPostal.COUNTRY));
                } else if (Im.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "X-AIM", "", text(c, Im.DATA));
                } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "NICKNAME", "", text(c, Nickname.NAME));
                } else if (Website.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "URL", "", text(c, Website.URL));
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
                    line(card, "ORG", "", text(c, Organization.COMPANY));
                    line(card, "TITLE", "", text(c, Organization.TITLE));
                }
            }
        }
        if (!found) {
            throw new FileNotFoundException("No contact " + rawContactId);
        }
        return card.append("END:VCARD\r\n").toString();
    }

    private static String text(Cursor c, String column) {
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    private static void line(StringBuilder card, String name, String type, String value) {
        card.append(name);
        if (!type.isEmpty()) {
            card.append(";TYPE=").append(type);
        }
        card.append(':').append(value).append("\r\n");
    }

    private static String phoneType(int type) {
        switch (type) {
            case Phone.TYPE_HOME:
                return "HOME";
            case Phone.TYPE_MOBILE:
                return "CELL";
            case Phone.TYPE_WORK:
                return "WORK";
            case Phone.TYPE_FAX_WORK:
                return "WORK,FAX";
            case Phone.TYPE_FAX_HOME:
                return "HOME,FAX";
            default:
                return "VOICE";
        }
    }
}
