/*
 * Follows the launch path end to end: the manifest's launch intent must name MainActivityAge, its
 * button must start MainActivity and finish itself, and MainActivity's start button must read
 * Loading... until the main looper runs, then Start.
 */
package com.dorratec.customapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensAgeScreenThenStartScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Read from the manifest's launcher entry, so moving the launcher filter to another
        // activity fails the first check.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivityAge.class, launcher);

        Activity age = Robolectric.buildActivity(launcher, launch).setup().get();
        age.findViewById(R.id.ButtonAge).performClick();
        Intent next = shadowOf(age).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, age.isFinishing());

        // Only create, with no idling, so the button is read before any posted work has run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().get();
        Button start = main.findViewById(R.id.xncbzxcnzxc);
        assertEquals("Loading...", start.getText().toString());
        // Idling runs what was posted, such as the IronSource stub's banner answer; only
        // afterwards does the button read Start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Start", start.getText().toString());
    }
}
