/*
 * Checks the launch path and the home screen under Robolectric: the splash and one-time intro, the
 * contact and duplicate counts, and the newest backup date. It also covers the permission request,
 * the menu, and the copying of a transfer web page to external storage.
 */
package com.kn.ContactMasterKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch, home summary, home menu and transfer page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so the home screen's counts are filled before they are read.
        Phone.idle();
        return home;
    }

    static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsIntroOnceThenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Six seconds of looper time lets the splash delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        MyIntro intro = Phone.next(splash);
        // With two slides, the label is Next on the first and Done on the last.
        assertEquals("Next", intro.btnNext.getText().toString());
        intro.btnNext.performClick();
        Phone.idle();
        assertEquals("Done", intro.btnNext.getText().toString());
        intro.btnNext.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A second splash goes straight to MainActivity, so the intro is remembered as shown.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsCountDuplicatesAndNewestBackup() throws Exception {
        Phone.addContact("Ann Lee", "5550101");
        Phone.addContact("Ann Lee", "5550102");
        Phone.addContact("Bob Stone", "5550199");
        Phone.addContact("Carl Noh", null);
        Phone.addNumber(Phone.addContact("Finn Ray", "5550140"), "5550141");
        File old = Phone.file("getcontact/Backup_csv 2020-01-01 10-00-00.csv", "x");
        File newest = Phone.file("getcontact/old/Backup_csv 2021-01-01 10-00-00.csv", "x");
        File notBackup = Phone.file("getcontact/Contact_csv 2022-01-01 10-00-00.csv", "x");
        old.setLastModified(1_000_000_000_000L);
        newest.setLastModified(1_600_000_000_000L);
        notBackup.setLastModified(1_650_000_000_000L);

        MainActivity home = home();

        // The count includes Carl, who has no number.
        assertEquals("5", text(home, R.id.contact_lenth));
        // Only the two Ann Lee contacts share a name, which gives one duplicate group; Finn's two
        // numbers are on one contact.
        assertEquals("1 Duplicate Contacts Found", text(home, R.id.dublicate_count));
        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date(1_600_000_000_000L));
        // The date comes from the Backup_csv file with the latest last-modified time, found also
        // in the old subfolder. 1_600_000_000_000 beats 1_000_000_000_000, and the newer
        // Contact_csv file is ignored.
        assertEquals("Last Backup " + date, text(home, R.id.backup_date));
    }

    @Test
    public void namesDifferingInCaseOrWithoutPhoneAreNoDuplicates() {
        Phone.addContact("Ann Lee", "5550101");
        Phone.addContact("ann lee", "5550102");
        Phone.addContact("Carl Noh", null);
        Phone.addContact("Carl Noh", null);

        MainActivity home = home();

        // Names that match only when case is ignored do not count, and neither do two contacts
        // with one name but no number.
        assertEquals("0 Duplicate Contacts Found", text(home, R.id.dublicate_count));
        assertEquals("No Backup Found", text(home, R.id.backup_date));
    }

    @Test
    public void withoutPermissionsAsksThenCountsAndOpensScreensOnceGranted() {
        shadowOf(Phone.app()).denyPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.addContact("Ann Lee", "5550101");
        MainActivity home = home();
        // Denied permissions make home ask with request code 33 and leave the count empty.
        assertEquals(33, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals("", text(home, R.id.contact_lenth));

        home.findViewById(R.id.backup).performClick();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(Phone.app()).grantPermissions(asked);
        // The grant is delivered by hand with code 33, after which the counts load and the backup
        // button opens its screen.
        home.onRequestPermissionsResult(33, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Phone.idle();

        // One contact, and still no backup file.
        assertEquals("1", text(home, R.id.contact_lenth));
        assertEquals("No Backup Found", text(home, R.id.backup_date));
        home.findViewById(R.id.backup).performClick();
        assertEquals(BackupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuRatesShowsHowItWorksAndExits() {
        MainActivity home = home();

        shadowOf(home).clickMenuItem(R.id.ratethisapp);
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // Yes on the rating dialog opens the store page through ACTION_VIEW.
        rate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.kn.ContactMasterKit", store.getDataString());

        shadowOf(home).clickMenuItem(R.id.howitworks);
        InfoActivity info = Phone.next(home);
        // How it works opens InfoActivity, whose text includes the Merge entry.
        assertTrue(Phone.texts(info.getWindow().getDecorView()).toString().contains("Merge: "));

        shadowOf(home).clickMenuItem(R.id.exit);
        // Exit finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void transferPageIsCopiedAndAnExistingFileKept() throws Exception {
        File page = new File(Environment.getExternalStorageDirectory(), "Contact Transfer/Web/MobileUpload/index.html");
        home();
        // The page is written outside the looper the test idles, so the test polls up to 50 times,
        // 100 ms apart.
        for (int i = 0; i < 50 && !page.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(Phone.read(page).contains("Contactbackup.zip"));

        // An index.html that is already present must stay as it is; 1.5 seconds gives the copy
        // time to run before the check.
        Phone.file("Contact Transfer/Web/MobileUpload/index.html", "my own page");
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(1500);
        assertEquals("my own page", Phone.read(page));
        // Destroys the second home screen built here.
        again.destroy();
    }
}
