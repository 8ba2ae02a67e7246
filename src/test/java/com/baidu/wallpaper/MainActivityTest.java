/*
 * Robolectric tests of the main activity's flow: start, splash, tab bar, key events and lifecycle
 * steps driven through the inherited controller. Network state is set with setNetwork before or
 * between the steps. Most checks read the current fragment's tag through currentTag, along with
 * the focused tab index and the title bar text, and the three must agree after each step. The
 * private helpers tap a tab or send a key and then call waitFor with a condition that already
 * holds. assertQuality reads the static picture quality and network label that the app keeps.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import stubs.StubServers;
import unnamed.BitmapDecoder;
import unnamed.SettingsStore;
import unnamed.WallpaperHttpClient;

/** Start, splash, tabs, back key, title bar and picture quality of MainActivity. */
public class MainActivityTest extends AppTest {

    @Test
    public void onlineStartGoesThroughTheSplashToHomeWithTheStubData() {
        MainActivity activity = startApp();
        assertEquals(View.GONE, activity.findViewById(R.id.mainSplash).getVisibility());
        // The splash has finished: the window no longer carries the fullscreen flag, and tab 0 is
        // focused with the home title.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0, activity.getTabBar().getFocusedButtonIndex());
        assertEquals(activity.getString(R.string.app_tabbar_wallpaper_home), activity.getTitleBar().getTitle());
        // A service waiting in the application shadow's started queue is the sign that the update
        // began.
        waitFor("picture database update started (message 666)",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
    }

    @Test
    public void offlineStartOffersTheDownloadsTabOrTheNetworkSettings() {
        setNetwork(false, false, 0);
        MainActivity activity = startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.mainactivity_networkconnectionfail),
                shadowOf(dialog).getTitle().toString());

        // Both buttons are pressed on the same dialog object, negative first. The negative button
        // must open the system wireless settings, and the positive one then switches to the
        // downloads tab at index 2.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("settings opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("downloads tab", () -> "tag_downloaded".equals(currentTag(activity)));
        assertEquals(2, activity.getTabBar().getFocusedButtonIndex());
    }

    @Test
    public void leavingDuringTheSplashSavesStopsAndUnregistersCleanly() {
        StubServers.stop(); // no home data: the splash stays up
        // Pause, state saving and stop all run while the splash is still up; afterwards no
        // registered receiver may be a NetworkSettingsReceiver, and any leftover is named in the
        // failure message.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup()
                .pause().saveInstanceState(new Bundle()).stop().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainSplash).getVisibility());
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.toString(), wrapper.broadcastReceiver instanceof NetworkSettingsReceiver);
        }
    }

    @Test
    public void tabBarButtonsOpenTheirTabsAndClearTheirHistory() {
        MainActivity activity = startApp();
        String[] tags = {"tag_home", "tag_discover", "tag_downloaded", "tag_more", "tag_search"};
        int[] titles = {R.string.app_tabbar_wallpaper_home, R.string.mainactivity_discover,
                R.string.app_manager_title, R.string.app_titile_more, R.string.titlebar_search};
        // Tabs are visited in the order 1, 2, 3, 4, 0, with tags and titles read at the tapped
        // index, so the run ends back on home before the search key is sent.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            tapTab(activity, i);
            assertEquals(tags[i], currentTag(activity));
            assertEquals(i, activity.getTabBar().getFocusedButtonIndex());
            assertEquals(activity.getString(titles[i]), activity.getTitleBar().getTitle());
            if (i == 1) { // the list's first page lands before the next tab is tapped
                ListView list = (ListView) activity.findViewById(R.id.imagegridview);
                waitFor("discover list", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            }
        }
        // The search screen clears the bar's own colour; the bar's look stays.
        assertEquals(R.drawable.image_titlebar_background,
                shadowOf(activity.getTitleBar().getChildAt(0).getBackground()).getCreatedFromResId());
        // From home, the search key leads to discover, tab 1, and not to the search tab at index
        // 4.
        key(activity, KeyEvent.KEYCODE_SEARCH);
        assertEquals("tag_discover", currentTag(activity));
        assertEquals(1, activity.getTabBar().getFocusedButtonIndex());

        // More -> auto change pushes More on tab 3's history; the More button clears it again,
        // so back then leaves the app instead of going back to More.
        tapTab(activity, 3);
        activity.findViewById(R.id.more_autoplay).performClick();
        assertEquals("tag_autochage", currentTag(activity));
        tapTab(activity, 3);
        assertEquals("tag_more", currentTag(activity));
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWalksTheTabHistoryThenExitsAndResumingKeepsTheShownScreensBars() {
        MainActivity activity = startApp();
        tapTab(activity, 3);
        String moreTitle = activity.getTitleBar().getTitle();
        activity.findViewById(R.id.more_feedback).performClick();
        assertEquals("tag_feedback", currentTag(activity));
        assertEquals(View.GONE, activity.getTabBar().getVisibility());
        ((EditText) activity.findViewById(R.id.editTextFeedbackAboutMore)).setText("草稿");

        // The feedback screen takes back first (it keeps the draft), then More comes back.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("草稿", SettingsStore.getInstance().get(SettingsStore.FEEDBACK_KEY, ""));
        assertEquals("tag_more", currentTag(activity));
        assertEquals(moreTitle, activity.getTitleBar().getTitle());
        // The title returns to More's, and the tab bar, hidden on the feedback screen, shows
        // again.
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());

        // The activity pausing and resuming (viewer, web page) resumes the hidden screens too.
        controller.pause().resume();
        // Idling the main looper runs the work that resume posted before the bars are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(moreTitle, activity.getTitleBar().getTitle());
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());

        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    /** A load that ends after its screen was made anew leaves the app running. */
    @Test
    public void loadsEndingAfterTheirScreenWasReplacedLeaveTheNewScreenShowingItsData() {
        setNetwork(false, false, 0);
        MainActivity activity = startApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("downloads tab", () -> "tag_downloaded".equals(currentTag(activity)));
        // Back online while away: the hidden home screen starts loading as the app comes back,
        // and the home button then makes the home screen anew.
        controller.pause().stop();
        setNetwork(true, false, 0);
        controller.restart().resume();
        tapTab(activity, 0);
        LinearLayout grid = activity.getCurrentFragment().getView().findViewById(R.id.classfi_view);
        // Seven rows with a tag on the first cell show that the new home screen received the 14
        // categories, two per row.
        waitFor("home categories", () -> grid.getChildCount() == 7
                && grid.getChildAt(0).findViewById(R.id.left).getTag() != null);

        // Two taps on discover before the main looper runs again: the first list is removed.
        activity.getTabBar().getChildAt(1).performClick();
        activity.getTabBar().getChildAt(1).performClick();
        ListView list = (ListView) activity.getCurrentFragment().getView().findViewById(R.id.imagegridview);
        waitFor("discover list", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The title is the discover list's, and the activity still runs after the load for the
        // first list ends.
        assertEquals(activity.getString(R.string.recommendactivity_chose), activity.getTitleBar().getTitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pictureQualityFollowsTheNetworkType() {
        startApp();
        setNetwork(true, false, 0);
        // Wifi gives level 60 and label wifi, UMTS on mobile gives 40 and 3g, and EDGE gives 20
        // and 2g; each assertion follows setNetwork with no wait, so the statics must already have
        // changed.
        assertQuality(60, "wifi");
        setNetwork(false, true, TelephonyManager.NETWORK_TYPE_UMTS);
        assertQuality(40, "3g");
        setNetwork(false, true, TelephonyManager.NETWORK_TYPE_EDGE);
        assertQuality(20, "2g"); // 2 = default
    }

    /**
     * Tab indices are tab bar child indices: 0 home, 1 discover, 2 downloads, 3 more, 4 search.
     * The waitFor condition holds at once, so the wait cannot fail on it.
     */
    private static void tapTab(MainActivity activity, int index) {
        activity.getTabBar().getChildAt(index).performClick();
        waitFor("tab " + index, () -> true);
    }

    private static void key(MainActivity activity, int keyCode) {
        // Only a key-down event is sent, with no key-up, so these tests pass only if the activity
        // acts on the down event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        waitFor("key " + keyCode, () -> true);
    }

    /**
     * Both values are statics, so they can be read right after setNetwork, without reference to
     * any activity.
     */
    private static void assertQuality(int level, String netEnv) {
        assertEquals(level, BitmapDecoder.qualityLevel);
        assertEquals(netEnv, WallpaperHttpClient.netEnv);
    }
}
