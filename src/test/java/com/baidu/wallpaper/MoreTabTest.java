/*
 * Robolectric tests of the More tab and the screens behind its rows. Each test starts from
 * openMore, which starts the app and waits for tab 3 to show More, and opens screens with tap.
 * Results are read from where the app leaves them: SettingsStore drafts and the applied wallpaper,
 * shared preferences, toasts, and started and stopped services in the application shadow.
 * Broadcast intents, the system wallpaper id and the feedback the stub servers received are read
 * too. Pictures the screens need are put in place with download before the steps that use them.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.wallpaper.service.BaiduWallpaperService;
import com.baidu.wallpaper.service.OneKeySetWallPaperService;
import com.baidu.wallpaper.ui.home.OneKeySetWallPaperActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;
import unnamed.BitmapDecoder;
import unnamed.FileStorage;
import unnamed.SettingsStore;

/** The More tab and the screens it opens. */
public class MoreTabTest extends AppTest {

    private MainActivity openMore() {
        MainActivity activity = startApp();
        activity.getTabBar().getChildAt(3).performClick();
        waitFor("more tab", () -> "tag_more".equals(currentTag(activity)));
        return activity;
    }

    /**
     * A null tag is for taps that open a dialog or show a toast instead of a screen, so nothing is
     * waited for; otherwise the call returns once currentTag equals the tag.
     */
    private static void tap(MainActivity activity, int id, String tag) {
        activity.findViewById(id).performClick();
        if (tag != null) {
            waitFor(tag, () -> tag.equals(currentTag(activity)));
        }
    }

    /** The top edge on screen of the highest text, button or picture shown in view (a leaf view). */
    private static int firstContentTop(View view) {
        // GONE and INVISIBLE both count as not shown. A group with no shown leaf, or with no
        // children, gives Integer.MAX_VALUE, which never lowers the minimum.
        if (view.getVisibility() != View.VISIBLE) {
            return Integer.MAX_VALUE;
        }
        if (view instanceof ViewGroup) {
            int top = Integer.MAX_VALUE;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                top = Math.min(top, firstContentTop(((ViewGroup) view).getChildAt(i)));
            }
            return top;
        }
        // Only leaf views give a position: the y value from getLocationOnScreen is their top edge
        // in screen pixels.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static void assertBelowTheTitleBar(MainActivity activity) {
        waitFor("laid out", () -> true);
        int[] bar = new int[2];
        activity.getTitleBar().getLocationOnScreen(bar);
        // The check barBottom > 0 rejects a bar with no height at the top of the screen; there
        // barBottom would be 0, and any top >= 0 would pass. A screen with no shown leaf gives
        // Integer.MAX_VALUE and passes.
        int barBottom = bar[1] + activity.getTitleBar().getHeight();
        int top = firstContentTop(activity.getCurrentFragment().getView());
        assertTrue(currentTag(activity) + ": " + top + " < " + barBottom, barBottom > 0 && top >= barBottom);
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static String applied() {
        return SettingsStore.getInstance(RuntimeEnvironment.getApplication()).getAppliedWallpaper();
    }

    /**
     * The system wallpaper id changes when a wallpaper is set, so tests take it before an action
     * and compare it afterwards.
     */
    private static int wallpaperId() {
        return WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
    }

    /** The More tab, the screens it opens and the downloads tab keep the title bar and start below it. */
    @Test
    public void screensThatKeepTheTitleBarStartBelowIt() throws Exception {
        // The downloaded picture gives the downloads tab a grid child to wait for at the end.
        download("5_lake");
        MainActivity activity = openMore();
        assertBelowTheTitleBar(activity);
        // rows and tags are parallel arrays. Each row must open the screen with the tag at the
        // same index and start below the bar, and back must return to More before the next row is
        // tapped.
        int[] rows = {R.id.more_autoplay, R.id.OneKeySetWallPaper, R.id.more_downloadaddr, R.id.more_help,
            R.id.more_feedback, R.id.more_about};
        String[] tags = {"tag_autochage", "tag_onekey_setWallpaper", "tag_downoadaddr", "tag_helpview",
            "tag_feedback", "tag_about"};
        for (int i = 0; i < rows.length; i++) {
            tap(activity, rows[i], tags[i]);
            assertBelowTheTitleBar(activity);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            waitFor("back to more", () -> "tag_more".equals(currentTag(activity)));
        }
        activity.getTabBar().getChildAt(2).performClick();
        ListView grid = activity.findViewById(R.id.manager_grid);
        waitFor("downloads", () -> grid != null && grid.getChildCount() > 0);
        assertBelowTheTitleBar(activity);
    }

    @Test
    public void pictureQualityChoiceIsStoredShownAndApplied() {
        MainActivity activity = openMore();
        tap(activity, R.id.more_picQuality, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listViewPicQuality);
        // The adapter's view for item 0 is made and clicked directly, then the dialog's bottom bar
        // is clicked to close it; item 0 is stored as 0 under pic_quality, read back here with 2
        // as the default.
        list.getAdapter().getView(0, null, list).performClick();
        dialog.findViewById(R.id.linearLayoutPicQualityBottom).performClick();
        waitFor("label follows", () -> "高清".equals(
                ((TextView) activity.findViewById(R.id.textViewPicQuality)).getText().toString()));
        assertFalse(dialog.isShowing());
        assertEquals(0, activity.getSharedPreferences("pic_quality", 0).getInt("pic_quality", 2));
        // MainActivity picks the level again: high keeps 60 on any network.
        assertEquals(60, BitmapDecoder.qualityLevel);
    }

    @Test
    public void clearCacheEmptiesThePictureCacheButKeepsDownloads() throws Exception {
        MainActivity activity = openMore();
        // A picture no list of the stub holds, so the home screen's prefetch does not cache it again.
        File thumb = FileStorage.getCacheFile("0_cached");
        // The poster file under homedata is cache too; like the thumbnail, it must be deleted,
        // while the downloaded 5_sunset file must survive.
        File poster = FileStorage.getFile(activity, "/homedata/banner0");
        Files.write(thumb.toPath(), new byte[] {1});
        Files.write(poster.toPath(), new byte[] {1});
        download("5_sunset");
        tap(activity, R.id.more_clearcache, null);
        // The toast marks the end of the clearing, so the file checks run only after it appears.
        waitFor("cleared toast", () -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(thumb.exists());
        assertFalse(poster.exists());
        assertTrue(BitmapDecoder.getDownloadedFile(null, "5_sunset").exists());
    }

    @Test
    public void autoChangeIsRefusedWithoutDownloadedPictures() {
        MainActivity activity = openMore();
        tap(activity, R.id.more_autoplay, "tag_autochage");
        CheckBox box = activity.findViewById(R.id.checkBoxAutoChangeEnable);
        // With nothing downloaded, the switch is refused with a toast and the box stays unchecked.
        tap(activity, R.id.auto_change_switch, null);
        assertEquals("还没有下载的壁纸，请先下载", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
    }

    @Test
    public void autoChangeRotatesTheWallpaperAndGoesOnAfterARestart() throws Exception {
        // Two downloads give the restarted service a different picture to move to.
        download("5_sunset", "5_lake");
        MainActivity activity = openMore();
        tap(activity, R.id.more_autoplay, "tag_autochage");
        tap(activity, R.id.auto_change_switch, null);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxAutoChangeEnable)).isChecked());
        tap(activity, R.id.auto_change_time_setting, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listViewAutoSet);
        // Clearing the started services first leaves in the queue only what the interval choice
        // causes, since turning the switch on may already have started the service.
        app().clearStartedServices();
        list.getAdapter().getView(0, null, list).performClick();
        waitFor("interval shown", () -> "10秒".equals(
                ((TextView) activity.findViewById(R.id.textViewAutoChangeSettingValue)).getText().toString()));
        // The new interval applies at once: the service is made anew.
        assertEquals(BaiduWallpaperService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
        Intent start = app().getNextStartedService();
        assertEquals(BaiduWallpaperService.class.getName(), start.getComponent().getClassName());

        int before = wallpaperId();
        // Only create() is called, so the first wallpaper change must come from creating the
        // service with the start intent, not from a start command.
        ServiceController<BaiduWallpaperService> service = Robolectric.buildService(BaiduWallpaperService.class, start).create();
        // The service names the next picture in its file after it sets one.
        File next = FileStorage.getFile(activity, activity.getString(R.string.autoset_config_path));
        // The changed id shows that a wallpaper was set, and a non-empty file shows that the next
        // picture was named.
        waitFor("first change", () -> wallpaperId() != before && next.length() > 0);
        String first = applied();
        service.destroy();
        // A restarted service goes on with the other picture, not the first one again.
        Robolectric.buildService(BaiduWallpaperService.class, start).create().get().rotateWallpaper();
        assertNotEquals(first, applied());
        assertTrue(applied().endsWith(".jpg"));

        // A new start of the app in the same process shows the interval list in its own window.
        controller.pause().stop().destroy();
        MainActivity again = openMore();
        tap(again, R.id.more_autoplay, "tag_autochage");
        tap(again, R.id.auto_change_time_setting, null);
        // The dialog's context wraps an activity; it must be the newly started one, not the
        // destroyed first activity.
        assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void oneKeyInstallsTheShortcutWhoseActivitySetsAWallpaper() throws Exception {
        MainActivity activity = openMore();
        tap(activity, R.id.OneKeySetWallPaper, "tag_onekey_setWallpaper");
        tap(activity, R.id.one_key_set, null);
        Intent shortcut = null;
        // Every broadcast is scanned and the last INSTALL_SHORTCUT intent is kept.
        for (Intent i : app().getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                shortcut = i;
            }
        }
        assertNotNull(shortcut);
        assertEquals("一键换壁纸", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OneKeySetWallPaperActivity.class.getName(), launch.getComponent().getClassName());

        // Only 5_sunset is downloaded in this test, so it is the picture the service can set.
        // Clearing the queue makes the next started service the one the shortcut activity starts.
        download("5_sunset");
        app().clearStartedServices();
        // The activity is expected to start the service and finish during setup, leaving no screen
        // of its own.
        assertTrue(Robolectric.buildActivity(OneKeySetWallPaperActivity.class, launch).setup().get().isFinishing());
        Intent start = app().getNextStartedService();
        assertEquals(OneKeySetWallPaperService.class.getName(), start.getComponent().getClassName());
        int before = wallpaperId();
        // startCommand(0, 1) delivers the start intent with no flags and start id 1; the wait ends
        // when the wallpaper id has changed and an applied path has been stored.
        Robolectric.buildService(OneKeySetWallPaperService.class, start).create().startCommand(0, 1);
        waitFor("wallpaper set and kept", () -> wallpaperId() != before && applied() != null);
        assertTrue(applied().endsWith("5_sunset.jpg"));
    }

    @Test
    public void feedbackIsSentAndSuccessClearsTheDraftsAndGoesBack() {
        MainActivity activity = openMore();
        tap(activity, R.id.more_feedback, "tag_feedback");
        assertEquals(View.GONE, activity.getTabBar().getVisibility());
        ((EditText) activity.findViewById(R.id.editTextFeedbackAboutMore)).setText(" 图片很好看 ");
        ((EditText) activity.findViewById(R.id.editTextFeedbackContact)).setText("qq 12345");
        // The stub's first feedback is read right after More shows, with no further wait, so
        // sending must be complete by the time the tag matches.
        tap(activity, R.id.btnTitleBarConfirm, "tag_more");
        Map<String, String> sent = StubServers.feedbacks().get(0);
        assertEquals("图片很好看", sent.get("content"));
        assertEquals("qq 12345", sent.get("contact"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Success stores both drafts as the empty string; the null default would show if the keys
        // were missing instead.
        assertEquals("", SettingsStore.getInstance().get(SettingsStore.FEEDBACK_KEY, null));
        assertEquals("", SettingsStore.getInstance().get(SettingsStore.CONTACT_KEY, null));
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());
    }

    @Test
    public void emptyFeedbackIsRefusedAndBackKeepsTheCappedDrafts() {
        MainActivity activity = openMore();
        tap(activity, R.id.more_feedback, "tag_feedback");
        EditText content = activity.findViewById(R.id.editTextFeedbackAboutMore);
        EditText contact = activity.findViewById(R.id.editTextFeedbackContact);
        // Content made only of spaces counts as empty: a toast refuses it and no feedback reaches
        // the stub.
        content.setText("   ");
        tap(activity, R.id.btnTitleBarConfirm, null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServers.feedbacks().isEmpty());

        // The fields themselves cut 600 and 60 characters to 500 and 50, so the caps hold before
        // anything is saved; back then stores the capped text as drafts.
        content.setText("长".repeat(600));
        contact.setText("1".repeat(60));
        assertEquals(500, content.length());
        assertEquals(50, contact.length());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("back to more", () -> "tag_more".equals(currentTag(activity)));
        assertEquals("长".repeat(500), SettingsStore.getInstance().get(SettingsStore.FEEDBACK_KEY, null));
        assertEquals("1".repeat(50), SettingsStore.getInstance().get(SettingsStore.CONTACT_KEY, null));
    }

    @Test
    public void helpAndAboutOpenAndBackRestoresTheTabBar() {
        MainActivity activity = openMore();
        tap(activity, R.id.more_help, "tag_helpview");
        assertEquals(View.GONE, activity.getTabBar().getVisibility());
        assertEquals("如何搜索壁纸？", ((TextView) activity.findViewById(R.id.textViewHelpAboutMoreT6)).getText().toString());
        // The title bar's icon button acts as back from help, as the back key does from about.
        activity.getTitleBar().getIconButton().performClick();
        waitFor("back from help", () -> "tag_more".equals(currentTag(activity)));
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());

        tap(activity, R.id.more_about, "tag_about");
        assertEquals(View.GONE, activity.getTabBar().getVisibility());
        assertEquals("版本：1.0.0", ((TextView) activity.findViewById(R.id.textViewAppVersion)).getText().toString());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("back from about", () -> "tag_more".equals(currentTag(activity)));
        assertEquals(View.VISIBLE, activity.getTabBar().getVisibility());
        // Back from about also restores More's title.
        assertEquals("更多", activity.getTitleBar().getTitle());
    }
}
