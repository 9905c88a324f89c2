package com.application.lillydrogerie;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher
 * activity and lets the app go on by itself, printing each screen it reaches with its visible
 * texts and saving its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Intent launch = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = AppRun.start(launcher, launch);
        int shown = 0;
        while (screen != null) {
            settle();
            shown++;
            System.out.println("== screen " + shown + ": " + screen.getClass().getName());
            System.out.print(AppRun.texts(screen));
            System.out.println("(picture: " + AppRun.png(screen, shown + "-" + screen.getClass().getSimpleName()) + ")");
            Activity next = null;
            for (int step = 0; step < 100 && next == null; step++) {
                AppRun.advance(100);
                next = AppRun.next(screen);
            }
            screen = next;
        }
    }

    /** Lets the screen's downloads and pictures arrive: a few seconds, on the clock and in real time. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            AppRun.advance(100);
            Thread.sleep(100);
        }
    }
}
