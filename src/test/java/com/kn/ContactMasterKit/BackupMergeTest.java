package com.kn.ContactMasterKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5 backup and J15 merge. */
@RunWith(RobolectricTestRunner.class)
public class BackupMergeTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void backupWritesEachContactWithAPhone() throws Exception {
        long ann = Phone.addContact("Ann Lee", "5550101");
        Phone.addData(ann, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@example.com", Email.TYPE, "1");
        Phone.addContact("Carl Noh", null);
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();

        backup.findViewById(R.id.buttonBackup).performClick();

        assertEquals("Back up is ready", Phone.dialogMessage());
        String csv = Phone.read(Phone.exported("Backup_csv "));
        assertEquals("\"1\",\"Ann Lee\",\"5550101\",\"Mobile\",\"ann@example.com\",\"Home\"" + ExportTest.EMPTY.repeat(12) + "\n", csv);
    }

    View group(Merge merge, int position) {
        ListView list = (ListView) merge.findViewById(R.id.lstMergeContactList);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void mergeReplacesAGroupByOneContactAndIgnoreOnlyTakesItOffTheList() {
        Phone.addContact("Ann Lee", "5550101");
        Phone.addContact("Ann Lee", "5550102");
        Phone.addContact("Bob Stone", "5550199");
        Phone.addContact("Bob Stone", "5550198");
        Phone.addNumber(Phone.addContact("Finn Ray", "5550140"), "5550141");
        Merge merge = Robolectric.buildActivity(Merge.class).setup().get();
        Phone.idle();
        assertEquals(2, merge.lstMergeContactList.getAdapter().getCount());

        View annGroup = group(merge, 0);
        assertEquals("Remaining Duplicate: 2", merge.txtRemainingDuplicate.getText().toString());
        assertTrue(Phone.texts(annGroup).containsAll(Arrays.asList("Ann Lee", "Ann Lee", "Ignore", "Merge")));
        annGroup.findViewById(R.id.btnMerge).performClick();
        Phone.idle();

        assertEquals("Remaining Duplicate: 1", merge.txtRemainingDuplicate.getText().toString());
        assertEquals(Arrays.asList("Bob Stone/5550199", "Bob Stone/5550198", "Finn Ray/5550140", "Finn Ray/5550141", "Ann Lee/5550101"),
                Phone.phoneRows());
        View bobGroup = group(merge, 0);
        assertEquals("Bob Stone", ((TextView) bobGroup.findViewById(R.id.txtContactName)).getText().toString());

        bobGroup.findViewById(R.id.btnIgnore).performClick();
        Phone.idle();
        assertEquals("Remaining Duplicate: 0", merge.txtRemainingDuplicate.getText().toString());
        assertEquals(0, merge.lstMergeContactList.getAdapter().getCount());
        assertEquals(4, Phone.contactCount());

        Phone.tapUp(merge);
        assertEquals(MainActivity.class.getName(), shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
    }
}
