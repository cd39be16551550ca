package com.kn.ContactMasterKit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the phone launches the app, the user lets the splash end, steps through the intro,
 * and the home screen opens. Each screen reached is printed with its visible texts. Run with
 * mvn -q test -Dtest=LaunchApp; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Phone.setUp();
        Phone.addContact("Ann Lee", "5550101");
        Phone.addContact("Ann Lee", "5550102");
        Phone.addContact("Bob Stone", "5550199");

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is shown after 2.5 s. Then 3 s more lets its delayed start of the next screen
        // run, 5.5 s in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        show(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = Phone.next(screen);
        // Each Next turns an intro page; only a finishing intro has opened the following screen.
        while (screen instanceof MyIntro) {
            show(screen);
            MyIntro intro = (MyIntro) screen;
            intro.btnNext.performClick();
            Phone.idle();
            if (intro.isFinishing()) {
                screen = Phone.next(intro);
            }
        }
        show(screen);
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Phone.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
