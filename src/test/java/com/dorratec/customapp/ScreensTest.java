/*
 * Checks navigation among the screens: which screen each tab, back press and button starts, that
 * taps wait for the startup delays (2000 ms on download, 5000 ms on install) and for the banner on
 * the start screen, that menu items and the more button open store pages, the rate dialog's two
 * panels, and that offline taps only toast. Most tests walk a table of screen classes, delays and
 * view ids, opening a fresh screen for each row. started() removes the intent it reads, so each
 * row sees only its own start.
 */
package com.dorratec.customapp;

import static com.dorratec.customapp.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.ironsource.mediationsdk.IronSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void noAds() {
        IronSource.adsFilled = false;
    }

    @Test
    public void startWaitsForTheBannerThenOpensDetails() {
        // Only create, so the start screen's banner request is still unanswered when the first tap
        // lands.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        View start = main.findViewById(R.id.xncbzxcnzxc);
        start.performClick();
        // Before the banner answers, a tap starts nothing.
        assertNull(started(main));

        // The IronSource stub answers the banner on this looper turn; after it, the same tap opens
        // details.
        idle(0);
        start.performClick();
        assertEquals(ActivityDetails.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherTabsLeadThroughTheInterstitialToTheirScreens() {
        // Each row: screen, ms to idle past its startup delay, the tab tapped, and the screen
        // expected to start.
        Object[][] routes = {
                {ActivityDetails.class, 0, R.id.nbbcv, ActivityDownload.class},
                {ActivityDetails.class, 0, R.id.xnbxcvcxv, ActivityInstall.class},
                {ActivityDownload.class, 2000, R.id.nbvcxcvb, ActivityDetails.class},
                {ActivityDownload.class, 2000, R.id.nbvbn, ActivityInstall.class},
                {ActivityInstall.class, 5000, R.id.nbvcxcvb, ActivityDetails.class},
                {ActivityInstall.class, 5000, R.id.bvcxcvbn, ActivityDownload.class},
        };
        // Without an ad, then with one that loads but fails to show.
        for (boolean filled : new boolean[] {false, true}) {
            IronSource.adsFilled = filled;
            for (Object[] route : routes) {
                Activity screen = open((Class<? extends Activity>) route[0]);
                idle((int) route[1]);
                screen.findViewById((int) route[2]).performClick();
                // The tab first goes through the interstitial; the next screen starts only once
                // the stub's posted load or show answer runs.
                assertNull(started(screen));
                idle(0);
                assertEquals(((Class<?>) route[3]).getName(), started(screen));
                assertTrue(screen.isFinishing());
            }
        }
    }

    @Test
    public void ownTabToastsOnceTheScreenIsReady() {
        // One id can be a screen's own tab and a route elsewhere: bvcxcvbn is download's own tab
        // but leads to download from install.
        Object[][] tabs = {
                {ActivityDetails.class, 0, R.id.bnvbcvxcxbvc},
                {ActivityDownload.class, 2000, R.id.bvcxcvbn},
                {ActivityInstall.class, 5000, R.id.nbvbn},
        };
        for (Object[] tab : tabs) {
            Activity screen = open((Class<? extends Activity>) tab[0]);
            idle((int) tab[1]);
            ShadowToast.reset();
            screen.findViewById((int) tab[2]).performClick();
            idle(0);
            assertEquals("Currently on this page", ShadowToast.getTextOfLatestToast());
            assertNull(started(screen));
        }
    }

    @Test
    public void downloadAndInstallIgnoreEarlyTaps() {
        Object[][] screens = {{ActivityDownload.class, 2000}, {ActivityInstall.class, 5000}};
        for (Object[] early : screens) {
            // The delays count from opening, so the clock is read before open.
            long opened = SystemClock.uptimeMillis();
            Activity screen = open((Class<? extends Activity>) early[0]);
            View details = screen.findViewById(R.id.nbvcxcvb);
            int grey = screen.getResources().getColor(R.color.grey);
            // Stops one millisecond short of the delay: if opened is 100 and the clock still reads
            // 100, this idles 1999 ms, to 2099, one short of 2100.
            idle(opened + (int) early[1] - 1 - SystemClock.uptimeMillis());
            details.performClick();
            idle(0);
            assertNull(started(screen));
            // Until the delay ends the tab keeps its grey background and ignores taps.
            assertEquals(grey, ((ColorDrawable) details.getBackground()).getColor());

            // The last millisecond turns the background white and makes the tab react.
            idle(1);
            assertEquals(screen.getResources().getColor(R.color.white),
                    ((ColorDrawable) details.getBackground()).getColor());
            details.performClick();
            idle(0);
            assertEquals(ActivityDetails.class.getName(), started(screen));
        }
    }

    @Test
    public void menuImageAndMoreButtonOpenTheStorePage() {
        // Each row: screen, the view whose popup menu opens, and the store page its first item
        // must open; download points to the other developer page.
        Object[][] menus = {
                {ActivityDetails.class, R.id.nccmcxzzz, SAMPLE_STORE},
                {ActivityDownload.class, R.id.nbvbxzz, EXAMPLE_STORE},
                {ActivityInstall.class, R.id.nbvbxzz, SAMPLE_STORE},
        };
        for (Object[] menu : menus) {
            Activity screen = open((Class<? extends Activity>) menu[0]);
            screen.findViewById((int) menu[1]).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertTrue(popup.getMenu().size() > 0);
            // Robolectric does not click menu items itself, so the listener the screen set is
            // called with the first item.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
            assertStorePage(screen, (String) menu[2]);
        }
        ActivityInstall install = open(ActivityInstall.class);
        // Install's more button opens the same page as its menu, with no popup.
        install.findViewById(R.id.ButtonMoreIns).performClick();
        assertStorePage(install, SAMPLE_STORE);
    }

    private static void assertStorePage(Activity screen, String address) {
        // Only the action and data are checked, so any component or flags may be present.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(address, page.getDataString());
    }

    @Test
    public void rateDialogShowsAtOnceAndItsSecondPanelAfterASecond() {
        ActivityInstall install = open(ActivityInstall.class);
        Dialog rate = latestDialog();
        assertTrue(rate.isShowing());
        // Not cancelable: back and outside taps cannot close it, only its own buttons.
        assertFalse(shadowOf(rate).isCancelable());
        View never = rate.findViewById(R.id.RateTextViewNever);
        // During the first second Never does not close the dialog, and the second panel stays
        // invisible.
        never.performClick();
        assertTrue(rate.isShowing());
        assertEquals(View.INVISIBLE, rate.findViewById(R.id.RateConstraintLayout2).getVisibility());

        // After 1000 ms the first panel hides and the second shows; Never then dismisses without
        // starting anything.
        idle(1000);
        assertEquals(View.INVISIBLE, rate.findViewById(R.id.RateConstraintLayout1).getVisibility());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.RateConstraintLayout2).getVisibility());
        never.performClick();
        assertFalse(rate.isShowing());
        assertNull(started(install));
    }

    @Test
    public void rateOkOpensTheMarketPageOrElseTheHttpStorePage() {
        // With checkActivities set, startActivity throws ActivityNotFoundException when nothing
        // resolves an intent, which lets the screen's fallback run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter();
        web.addDataScheme("http");
        // At first only an http viewer exists, so the market intent fails and the screen falls
        // back to the http page.
        installViewer("browser", web);
        String details = "details?id=com.dorratec.customapp.classic";

        String[] expected = {"http://play.google.com/store/apps/" + details, "market://" + details};
        for (String address : expected) {
            ActivityInstall install = open(ActivityInstall.class);
            Dialog rate = latestDialog();
            idle(1000);
            rate.findViewById(R.id.RateTextViewOk).performClick();
            assertStorePage(install, address);
            assertFalse(rate.isShowing());

            IntentFilter market = new IntentFilter();
            market.addDataScheme("market");
            installViewer("market", market);
        }
    }

    @Test
    public void backLeadsToThePreviousScreen() {
        Object[][] backs = {
                {MainActivity.class, MainActivityAge.class},
                {ActivityDetails.class, MainActivity.class},
                {ActivityDownload.class, ActivityDetails.class},
                {ActivityInstall.class, ActivityDownload.class},
        };
        for (Object[] back : backs) {
            Activity screen = open((Class<? extends Activity>) back[0]);
            // The screen's back handling starts the previous screen and finishes itself rather
            // than only popping the back stack.
            screen.onBackPressed();
            assertEquals(((Class<?>) back[1]).getName(), started(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void offlineTapsOnlyToast() {
        Object[][] taps = {
                {MainActivity.class, 0, R.id.xncbzxcnzxc},
                {ActivityDetails.class, 0, R.id.nbbcv},
                {ActivityDetails.class, 0, R.id.xnbxcvcxv},
                {ActivityDownload.class, 2000, R.id.nbvcxcvb},
                {ActivityDownload.class, 2000, R.id.xvzbcn},
                {ActivityInstall.class, 5000, R.id.bvcxcvbn},
                {ActivityInstall.class, 5000, R.id.xvzbcn},
                {ActivityInstall.class, 5000, R.id.cbmzv5},
        };
        // Set once before any screen opens; it holds for every row because Robolectric resets the
        // shadow only between tests.
        goOffline();
        for (Object[] tap : taps) {
            Activity screen = open((Class<? extends Activity>) tap[0]);
            idle((int) tap[1]);
            // The latest dialog before the tap must stay the latest, so no dialog opened.
            Dialog before = latestDialog();
            ShadowToast.reset();
            screen.findViewById((int) tap[2]).performClick();
            idle(0);
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
            assertNull(started(screen));
            assertEquals(before, latestDialog());
        }
    }
}
