/*
 * Static helpers for the Robolectric screen tests: they advance the main looper's clock, build
 * activities through their whole lifecycle, read what an activity started or what the latest
 * dialog shows, and alter the shadowed system so the network is down or another app can view given
 * data. They keep no state of their own; what they change lives in Robolectric's shadows, which
 * Robolectric resets between tests. The two store addresses are the developer pages the screens
 * are expected to open.
 */
package com.dorratec.customapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the screen tests share: the clock, the screens, the network and other apps. */
final class AppTestSupport {
    static final String SAMPLE_STORE = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    static final String EXAMPLE_STORE = "https://play.google.com/store/apps/developer?id=Example+Developer";

    private AppTestSupport() {
    }

    /** Runs what the main thread has due within the next ms milliseconds. */
    static void idle(long ms) {
        // idleFor moves the paused looper's clock ahead by ms and runs each message due by then,
        // in order; with 0 only what is already due runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup drives the screen through create, start, postCreate, resume and visible, so its
        // views exist and it is resumed.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The class name of the next activity that activity started, or null. */
    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, such as an implicit view intent, has no class name to read
        // here; store pages are checked by action and data instead.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(Dialog dialog, int id) {
        // The cast needs id to name a TextView, or a subclass such as Button, in the dialog's
        // layout.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Dialog latestDialog() {
        // Robolectric keeps the last shown dialog even after it closes, so tests compare it with
        // an earlier one to learn whether a tap opened a new dialog.
        return ShadowDialog.getLatestDialog();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network the screens toast No internet connection, as the offline tests
        // check.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Installs another app's activity that takes ACTION_VIEW for the filter's data. */
    static void installViewer(String name, IntentFilter filter) {
        // For a name such as game the viewer is com.example.game.View in package com.example.game.
        ComponentName viewer = new ComponentName("com.example." + name, "com.example." + name + ".View");
        filter.addAction(Intent.ACTION_VIEW);
        // An implicit startActivity resolves only to activities whose filter includes
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
