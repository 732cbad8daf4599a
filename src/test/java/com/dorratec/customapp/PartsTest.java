/*
 * Tests the part dialogs of the download and install screens: a part button opens a dialog whose
 * action shows a busy label for three seconds, then the part reads Completed and its flag is
 * stored in the custommc11 preferences. On the install screen the import button refuses while
 * check1 is unset; with every flag set it shares the bundled mcaddon asset through a content URI
 * with an app that views application/mcaddon and stores every flag as false. The helpers run one
 * fixed sequence: open the dialog, idle so its banner answer arrives, run the action, idle 3000
 * ms, then close. adsFilled is reset after each test because it is a static that Robolectric does
 * not reset.
 */
package com.dorratec.customapp;

import static com.dorratec.customapp.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Keys in part order: the first three belong to the download screen's three parts and the last
     * four to the install screen's four, so a screen's part i uses FLAGS[firstFlag + i].
     */
    private static final String[] FLAGS =
            {"check1", "check2", "check3", "check1inst", "check2inst", "check3inst", "check4inst"};

    private static SharedPreferences prefs(Activity screen) {
        // The same file the screens read and write, so flags set here are what the screens see.
        return screen.getSharedPreferences("custommc11", Activity.MODE_PRIVATE);
    }

    /** Taps a part's button and returns the dialog it opens, once its banner request ended. */
    private static Dialog openDialog(Button part, String action) {
        part.performClick();
        // Runs the banner's posted answer; until then the action button still reads Loading..., as
        // the download test checks.
        idle(0);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // bmvbnxczvnxz is the dialog's action button, and its text shows which step the dialog is
        // in.
        assertEquals(action, text(dialog, R.id.bmvbnxczvnxz));
        return dialog;
    }

    /** Taps the dialog's action, which shows busy for 3 s, then Close and the done message. */
    private static void runDialog(Dialog dialog, String busy) {
        dialog.findViewById(R.id.bmvbnxczvnxz).performClick();
        // Runs the ad answers the tap posted, after which the busy label and bvncxnmxnvv are
        // shown.
        idle(0);
        assertEquals(busy, text(dialog, R.id.bmvbnxczvnxz));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bvncxnmxnvv).getVisibility());
        // After the 3000 ms the action reads Close, bvncxnmxnvv is gone and bcvmxcvbnxcv, the done
        // message, is visible.
        idle(3000);
        assertEquals("Close", text(dialog, R.id.bmvbnxczvnxz));
        assertEquals(View.GONE, dialog.findViewById(R.id.bvncxnmxnvv).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bcvmxcvbnxcv).getVisibility());
    }

    /** Taps Close: the dialog goes, and what Close posted runs. */
    private static void close(Dialog dialog) {
        dialog.findViewById(R.id.bmvbnxczvnxz).performClick();
        assertFalse(dialog.isShowing());
        // The dismiss happens on the tap itself, but anything Close posted, such as the import's
        // start of the viewing app, runs only on this idle.
        idle(0);
    }

    /** Marks the parts from FLAGS[from] on as done. */
    private static void markDone(Activity screen, int from) {
        SharedPreferences.Editor editor = prefs(screen).edit();
        // from 0 marks every part; from 1 leaves check1 unset, which is enough to block the
        // import.
        for (int i = from; i < FLAGS.length; i++) {
            editor.putBoolean(FLAGS[i], true);
        }
        // apply updates the in-memory values at once, so the screen's next read sees them without
        // waiting for the disk write.
        editor.apply();
    }

    /**
     * Runs each part's dialog, without an ad and then with one that loads but fails to show: the
     * part is marked Completed and its flag, FLAGS[firstFlag + i], is stored.
     */
    private static void completeParts(Activity screen, int[] parts, String action, String busy, int firstFlag) {
        // Two rounds: without fill, the interstitial and rewarded loads fail; with fill they load
        // but every show fails, so both ad paths must still end in Completed.
        for (boolean filled : new boolean[] {false, true}) {
            IronSource.adsFilled = filled;
            // Clearing first makes the second round start from unset flags, so a stored flag
            // proves this round wrote it.
            prefs(screen).edit().clear().apply();
            for (int i = 0; i < parts.length; i++) {
                Button part = screen.findViewById(parts[i]);
                Dialog dialog = openDialog(part, action);
                runDialog(dialog, busy);
                assertEquals("Completed", part.getText().toString());
                // On the install screen firstFlag is 3, so its fourth part, index 3, must set
                // FLAGS[6], check4inst.
                assertTrue(prefs(screen).getBoolean(FLAGS[firstFlag + i], false));
                close(dialog);
            }
        }
    }

    @After
    public void noAds() {
        // A static on the stub that no Robolectric reset touches, so a value set here would carry
        // into the next test.
        IronSource.adsFilled = false;
    }

    @Test
    public void downloadPartsAreMarkedCompletedAndStored() {
        ActivityDownload download = open(ActivityDownload.class);
        // Waits past the download screen's 2000 ms startup delay, after which its tabs react, as
        // ScreensTest shows.
        idle(2000);
        int[] parts = {R.id.xvzbcn, R.id.vcxnmzbcvxz, R.id.zxmvnc};
        download.findViewById(parts[0]).performClick();
        // The direct tap shows the action reading Loading... before the banner's answer is idled
        // in.
        assertEquals("Loading...", text(latestDialog(), R.id.bmvbnxczvnxz));
        idle(0);
        completeParts(download, parts, "Download Mod", "Downloading...", 0);
    }

    @Test
    public void installPartsAreMarkedCompletedAndStored() {
        ActivityInstall install = open(ActivityInstall.class);
        // Idles past the install screen's 5000 ms startup delay, as every install test here does
        // before tapping.
        idle(5000);
        int[] parts = {R.id.xvzbcn, R.id.vcxnmzbcvxz, R.id.zxmvnc, R.id.cbmzv};
        completeParts(install, parts, "Import Mod", "Importing...", 3);
    }

    @Test
    public void importNeedsEveryPart() {
        ActivityInstall install = open(ActivityInstall.class);
        idle(5000);
        // The rate dialog the install screen shows on opening is now the latest dialog.
        Dialog rate = latestDialog();
        // Leaves check1, the download screen's first part, unset.
        markDone(install, 1);
        install.findViewById(R.id.cbmzv5).performClick();
        idle(0);
        assertEquals("Required Download and Install all the parts", ShadowToast.getTextOfLatestToast());
        // The rate dialog is still the latest, so the refused import opened no dialog.
        assertSame(rate, latestDialog());
    }

    /** Taps import, runs its dialog and taps Close. */
    private static void importAddon(ActivityInstall install) {
        Dialog dialog = openDialog(install.findViewById(R.id.cbmzv5), "Import Mod");
        runDialog(dialog, "Importing...");
        close(dialog);
    }

    @Test
    public void importSharesTheAddonWithTheGameAndClearsTheParts() throws Exception {
        ActivityInstall install = open(ActivityInstall.class);
        idle(5000);
        markDone(install, 0);

        importAddon(install);
        // No app views application/mcaddon yet, so nothing is started and the screen toasts
        // instead.
        assertNull(shadowOf(install).getNextStartedActivity());
        assertEquals("Minecraft Pocket Edition was not found installed", ShadowToast.getTextOfLatestToast());
        // A failed share keeps the flags; check1 stands for all of them.
        assertTrue(prefs(install).getBoolean("check1", false));

        // The game is a host program: an activity that views application/mcaddon stands in for it.
        IntentFilter addons = new IntentFilter();
        addons.addDataType("application/mcaddon");
        installViewer("game", addons);
        // The system may clear the cache folder while the copy in the files folder stays.
        File folder = new File(install.getCacheDir(), "filemodaddonfilef");
        // The second import must still share the full bytes with this cache file and its folder
        // gone.
        new File(folder, "filemodaddonfilef.mcaddon").delete();
        folder.delete();
        importAddon(install);
        Intent view = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/mcaddon", view.getType());
        // The URI must come from the app's provider under this authority for the content resolver
        // below to open it.
        assertEquals("com.dorratec.customapp.classic.provider", view.getData().getAuthority());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream shared = install.getContentResolver().openInputStream(view.getData());
             InputStream asset = install.getAssets().open("filemodaddonfilef.mcaddon")) {
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
        assertEquals("Completed", ((Button) install.findViewById(R.id.cbmzv5)).getText().toString());
        // The default is true, so a removed key would fail here: each flag must be stored as
        // false.
        for (String flag : FLAGS) {
            assertFalse(flag, prefs(install).getBoolean(flag, true));
        }
    }

    @Test
    public void offlineDialogActionOnlyToasts() {
        ActivityDownload download = open(ActivityDownload.class);
        ActivityInstall install = open(ActivityInstall.class);
        // Both screens open before one 5000 ms idle, which covers download's 2000 ms and install's
        // 5000 ms delays.
        idle(5000);
        download.findViewById(R.id.xvzbcn).performClick();
        idle(0);
        Dialog downloadDialog = latestDialog();
        install.findViewById(R.id.xvzbcn).performClick();
        idle(0);
        Dialog installDialog = latestDialog();
        // The dialogs were opened online, so going offline now tests the check made on the action
        // tap.
        goOffline();
        for (Dialog dialog : new Dialog[] {downloadDialog, installDialog}) {
            String action = text(dialog, R.id.bmvbnxczvnxz);
            ShadowToast.reset();
            dialog.findViewById(R.id.bmvbnxczvnxz).performClick();
            // Even after the full 3000 ms the label is unchanged, so the action never entered its
            // busy run.
            idle(3000);
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
            assertEquals(action, text(dialog, R.id.bmvbnxczvnxz));
        }
    }
}
