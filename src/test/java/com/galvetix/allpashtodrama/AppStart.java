package com.galvetix.allpashtodrama;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as the README's start command does: the manifest's launcher
 * activity, the splash loading the dictionary and handing over, and the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity home = launch();
        System.out.println("Started " + launcherClass().getSimpleName() + ", reached "
                + home.getClass().getSimpleName() + " titled \"" + home.getTitle() + "\" with "
                + Constants.records.size() + " dictionary words loaded");
    }

    static Class<?> launcherClass() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Class.forName(launch.getComponent().getClassName());
    }

    /** Runs the launcher activity until it starts the next screen, and starts that screen. */
    @SuppressWarnings("unchecked")
    static MainActivity launch() throws Exception {
        TestSupport.resetSingletons();
        Intent next = startUntilHandover((Class<? extends android.app.Activity>) launcherClass());
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("the splash did not open MainActivity: " + next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static Intent startUntilHandover(Class<? extends android.app.Activity> cls) throws InterruptedException {
        android.app.Activity splash = Robolectric.buildActivity(cls).setup().get();
        Intent next = null;
        // the dictionary loads on a worker thread: idle the main looper and wait, both bounded
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }
}
