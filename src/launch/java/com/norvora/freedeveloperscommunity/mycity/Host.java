/*
 * Drives the app under Robolectric the way a device would. startApp resolves the launcher intent
 * through the package manager and builds that activity through its whole setup, and
 * startAppThroughSplash hands the result to runSplash. runSplash takes the pending
 * start-for-result request and builds the requested activity with startActivity. It steps the main
 * looper through waitFor until that activity finishes, then delivers its result code and intent to
 * the caller. idle and waitFor both advance through step, which moves the paused main looper's
 * clock 100 ms and sleeps 10 ms of real time so background threads can post their work.
 */
package com.norvora.freedeveloperscommunity.mycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android plays on a device and Robolectric leaves to its caller: it starts
 * the launcher activity, starts the activities that the app asks for, hands results back, and
 * lets the main thread run while the app's requests finish.
 */
public final class Host {

    private Host() {
    }

    /** Starts the activity that the manifest names as the launcher, from the launcher intent. */
    public static ActivityController<MainActivity> startApp() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<MainActivity> main = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are laid out on return.
        return Robolectric.buildActivity(main, launch).setup();
    }

    /** Starts the app and lets its splash screen run to its end; the splash's result is handed back. */
    public static ActivityController<MainActivity> startAppThroughSplash() throws ClassNotFoundException {
        ActivityController<MainActivity> main = startApp();
        runSplash(main.get());
        return main;
    }

    /** Runs the SplashActivity that the activity asked for, and hands its result back. */
    public static Activity runSplash(Activity caller) {
        // This consumes the oldest pending request, so a second call sees the next one.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity splash = startActivity(request.intent);
        // The result of waitFor is ignored: if the splash has not finished within 15000 ms, the
        // code goes on and hands back whatever result it has set so far.
        waitFor(splash::isFinishing, 15000);
        ShadowActivity splashShadow = shadowOf(splash);
        // Passing the original request intent lets Robolectric find the request code that the
        // caller used, so the caller's onActivityResult gets it.
        shadowOf(caller).receiveResult(request.intent, splashShadow.getResultCode(), splashShadow.getResultIntent());
        // Gives the caller's onActivityResult work half a second of main-thread steps.
        idle(500);
        return splash;
    }

    /** Builds and shows the activity that the intent names. */
    public static <T extends Activity> T startActivity(Intent intent) {
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            return activity;
        } catch (ClassNotFoundException e) {
            // Wrapped as an unchecked exception so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main thread run for the given time, while other threads work. */
    public static void idle(long millis) {
        // The limit is wall-clock time, not looper time; each step sleeps at least 10 ms, so
        // idle(1000) runs at most about 100 steps and can move the looper clock up to about 10
        // seconds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) step();
    }

    /** Lets the main thread run until the condition holds or the time is up; tells which. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each step, so a condition that already holds returns
        // true without stepping.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    private static void step() {
        // Runs every main-looper task that falls due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the calling loop still runs to its deadline.
            Thread.currentThread().interrupt();
        }
    }
}
