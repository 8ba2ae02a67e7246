package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StubServers;
import unnamed.BitmapDecoder;
import unnamed.HomeDataManager;
import unnamed.SettingsStore;
import unnamed.WallpaperHttpClient;

/** Issue 5: start, splash, tabs, back key, title bar and picture quality of MainActivity. */
public class MainActivityTest extends AppTest {

    @Test
    public void onlineStartGoesThroughTheSplashToHomeWithTheStubData() {
        MainActivity activity = startApp();
        assertEquals(View.GONE, activity.findViewById(R.id.mainSplash).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0, activity.getTabBar().getFocusedButtonIndex());
        assertEquals(activity.getString(R.string.app_tabbar_wallpaper_home), activity.getTitleBar().getTitle());
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.classfi_view);
        waitFor("the stub's categories", () -> HomeDataManager.getInstance().isLoaded() && grid.getChildCount() == 7
                && grid.getChildAt(0).findViewById(R.id.left).getTag() == HomeDataManager.getInstance().getCategories().get(0));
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
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());

        // The activity pausing and resuming (viewer, web page) resumes the hidden screens too.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(moreTitle, activity.getTitleBar().getTitle());
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());

        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureQualityFollowsTheNetworkTypeAndTheStoredChoice() {
        MainActivity activity = startApp();
        setNetwork(true, false, 0);
        assertQuality(60, "wifi");
        setNetwork(false, true, TelephonyManager.NETWORK_TYPE_UMTS);
        assertQuality(40, "3g");
        setNetwork(false, true, TelephonyManager.NETWORK_TYPE_EDGE);
        assertQuality(20, "2g"); // 2 = default
        tapTab(activity, 3);
        pickQuality(activity, 1); // standard
        assertQuality(30, "2g");
        pickQuality(activity, 0); // high
        assertQuality(60, "2g");
    }

    private static void tapTab(MainActivity activity, int index) {
        activity.getTabBar().getChildAt(index).performClick();
        waitFor("tab " + index, () -> true);
    }

    private static void key(MainActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        waitFor("key " + keyCode, () -> true);
    }

    /** Sets Wi-Fi and mobile data and the mobile network type, and tells the app of the change. */
    private static void setNetwork(boolean wifi, boolean mobile, int mobileType) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(wifi, ConnectivityManager.TYPE_WIFI));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(mobile, ConnectivityManager.TYPE_MOBILE));
        shadowOf(manager).setActiveNetworkInfo(wifi ? manager.getNetworkInfo(1) : mobile ? manager.getNetworkInfo(0) : null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(mobileType);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("network change", () -> true);
    }

    private static NetworkInfo networkInfo(boolean connected, int type) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    /** Chooses a row of the More tab's picture quality picker and confirms it. */
    private static void pickQuality(MainActivity activity, int row) {
        activity.findViewById(R.id.more_picQuality).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("picker rows", () -> ((ListView) dialog.findViewById(R.id.listViewPicQuality)).getChildCount() == 3);
        ((ListView) dialog.findViewById(R.id.listViewPicQuality)).getChildAt(row).performClick();
        dialog.findViewById(R.id.linearLayoutPicQualityBottom).performClick();
        waitFor("picker closed", () -> !dialog.isShowing());
    }

    private static void assertQuality(int level, String netEnv) {
        assertEquals(level, BitmapDecoder.qualityLevel);
        assertEquals(netEnv, WallpaperHttpClient.netEnv);
    }
}
