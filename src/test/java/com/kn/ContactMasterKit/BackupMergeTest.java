/*
 * Drives the backup and merge screens under Robolectric against contacts added through Phone. The
 * tests check the written CSV, the failure message when the backup folder cannot be made, and how
 * merge groups contacts that share a name.
 */
package com.kn.ContactMasterKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Backup and merge. */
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
        // Carl Noh has no number, so he gets no row. Ann's row has six filled columns, with email
        // type code 1 shown as Home, then twelve empty ones, eighteen columns in all.
        assertEquals("\"1\",\"Ann Lee\",\"5550101\",\"Mobile\",\"ann@example.com\",\"Home\"" + ExportTest.EMPTY.repeat(12) + "\n", csv);
    }

    @Test
    public void backupThatCannotWriteSaysSoAndItsProgressStopsWithIt() throws Exception {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // A plain file named getcontact takes the path where the backup folder must be created, so
        // the write fails and the file stays in place.
        Phone.file("getcontact", "a file where the backup folder belongs");

        backup.findViewById(R.id.buttonBackup).performClick();

        assertEquals("Back up could not be created", Phone.dialogMessage());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "getcontact").isFile());
        // with no contacts the progress stays at 0: its poll still ends with the task
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Builds a row view straight from the adapter, as the list would, so its buttons can be
     * clicked.
     */
    View group(Merge merge, int position) {
        ListView list = (ListView) merge.findViewById(R.id.lstMergeContactList);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void mergeReplacesEachPressedGroupByOneContactWithAllItsNumbersAndIgnoreOnlyTakesItOffTheList() {
        Phone.addNumber(Phone.addContact("Ann Lee", "5550101"), "5550103");
        Phone.addNumber(Phone.addContact("Ann Lee", "5550102"), "5550101");
        Phone.addContact("Bob Stone", "5550199");
        Phone.addContact("Bob Stone", "5550198");
        Phone.addContact("Cy Moe", "5550177");
        Phone.addContact("Cy Moe", "5550178");
        Phone.addNumber(Phone.addContact("Finn Ray", "5550140"), "5550141");
        Merge merge = Robolectric.buildActivity(Merge.class).setup().get();
        Phone.idle();
        // There are three groups: Ann, Bob and Cy each appear twice. Finn is one contact with two
        // numbers, so he is not a group.
        assertEquals(3, merge.lstMergeContactList.getAdapter().getCount());

        // Both rows are built before any click, so the second click uses a view made from the list
        // as it was before the first merge.
        View annGroup = group(merge, 0);
        View bobGroup = group(merge, 1);
        assertEquals("Remaining Duplicate: 3", merge.txtRemainingDuplicate.getText().toString());
        assertTrue(Phone.texts(annGroup).containsAll(Arrays.asList("Ann Lee", "Ann Lee", "Ignore", "Merge")));
        // Merge on two rows in quick succession: each merges its own group
        annGroup.findViewById(R.id.btnMerge).performClick();
        bobGroup.findViewById(R.id.btnMerge).performClick();
        Phone.idle();

        // With both groups merged, one is left. Each merged contact is appended after the
        // untouched ones and holds every distinct number, so Ann keeps 5550101 once beside 5550103
        // and 5550102.
        assertEquals("Remaining Duplicate: 1", merge.txtRemainingDuplicate.getText().toString());
        assertEquals(Arrays.asList("Cy Moe/5550177", "Cy Moe/5550178", "Finn Ray/5550140", "Finn Ray/5550141",
                "Ann Lee/5550101", "Ann Lee/5550103", "Ann Lee/5550102", "Bob Stone/5550199", "Bob Stone/5550198"), Phone.phoneRows());
        View cyGroup = group(merge, 0);
        assertEquals("Cy Moe", ((TextView) cyGroup.findViewById(R.id.txtContactName)).getText().toString());

        cyGroup.findViewById(R.id.btnIgnore).performClick();
        Phone.idle();
        assertEquals("Remaining Duplicate: 0", merge.txtRemainingDuplicate.getText().toString());
        assertEquals(0, merge.lstMergeContactList.getAdapter().getCount());
        // Ignore deletes nothing: seven contacts, minus one for each merged pair, leaves five.
        assertEquals(5, Phone.contactCount());

        Phone.tapUp(merge);
        // Up returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
    }
}
