/*
 * Runs the app's update flow against the stub servers. The version file the stub serves decides
 * whether a newer version is offered; the @After hook resets it and the AsyncTask executor. The
 * dialog is reached either by tapping More's update row, after marking the automatic check as just
 * done, or by the start-up check in a time zone forced to about noon. Downloads are held by
 * routing AsyncTasks into a list, so the ongoing notification and DownloadDialog can be checked
 * before any byte arrives. runHeld then runs those tasks and waits until DownloadNotifier reports
 * the URL idle.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.vslib.download.DownloadDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;
import unnamed.AppConstants;
import unnamed.DownloadNotifier;
import unnamed.UpdatePrefs;
import unnamed.ViewIds;

/** The update check (More's update row, the check at start) and the APK download. */
public class UpdateTest extends AppTest {
    /**
     * The download notification and DownloadNotifier are both keyed by this URL's hashCode.
     */
    private static final String APK_URL = "http://app.example/apk/wallpaper-9.9.9.apk";
    /**
     * Local copy of the APK the stub serves; its size gives the expected progress max, file length
     * and MB figure.
     */
    private static final Path APK = Paths.get("stubs/apk/wallpaper-9.9.9.apk");
    /** AsyncTasks held back while the test looks at a download that has not started. */
    private final List<Runnable> held = new ArrayList<>();

    @After
    public void restore() {
        // null restores the stub's default version file and the normal executor, so one test's
        // settings do not reach the next.
        StubServers.setVersionFile(null);
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** Starts the app with the automatic check not due, opens More and taps the update row. */
    private MainActivity tapUpdateRow() {
        // A last-check time of now keeps the start-up check from firing, so the only dialog or
        // toast comes from the tap.
        UpdatePrefs.getInstance(RuntimeEnvironment.getApplication()).setLastCheckTime(new Date());
        MainActivity activity = startApp();
        activity.getTabBar().getChildAt(3).performClick();
        waitFor("more tab", () -> "tag_more".equals(currentTag(activity)));
        // Clears earlier toasts so the waits below see only this tap's result.
        ShadowToast.reset();
        activity.findViewById(R.id.more_update).performClick();
        return activity;
    }

    private static Dialog waitForUpdateDialog() {
        // Requires a shown dialog that has a positive button, which tells the update dialog apart
        // from a dialog without one.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.positiveButton) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's download button with the download task held back; returns its notification. */
    private Notification startHeldDownload(Dialog dialog) {
        // From here new AsyncTasks are queued, not run, so the download has not begun when the
        // notification is read.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        dialog.findViewById(ViewIds.positiveButton).performClick();
        // Starting the download closes the update dialog.
        assertFalse(dialog.isShowing());
        return notification();
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(APK_URL.hashCode());
    }

    /** Taps the notification: the progress dialog for the download. */
    private static ActivityController<DownloadDialog> tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(DownloadDialog.class, intent).setup();
    }

    private void runHeld() {
        // The executor is restored first, so tasks the held ones start run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable task : held) {
            task.run();
        }
        waitFor("download ended", () -> !DownloadNotifier.isDownloading(APK_URL.hashCode()));
    }

    @Test
    public void newerVersionFromMoreDownloadsTheApkAndStartsItsInstall() throws Exception {
        StubServers.setVersionFile(Paths.get("stubs/version-newer.json"));
        MainActivity activity = tapUpdateRow();
        Dialog dialog = waitForUpdateDialog();
        String message = ((TextView) dialog.findViewById(ViewIds.message)).getText().toString();
        assertTrue(message, message.contains("发现新版本 9.9.9") && message.contains("测试用的新版本：修复若干问题。"));
        // Size in MB rounded to two places, as the dialog shows it: a 1572864-byte file gives 1.5,
        // printed as 1.50 MB.
        double mb = Math.round(Files.size(APK) / 1024.0 / 1024.0 * 100) / 100.0;
        assertTrue(message, message.contains(String.format("大小：%.2f MB", mb)));

        Notification notification = startHeldDownload(dialog);
        // The ongoing flag keeps the notification from being swiped away during the download.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ActivityController<DownloadDialog> progress = tap(notification);
        // Opening the progress dialog cancels the notification.
        assertNull("the dialog takes over from the notification", notification());
        runHeld();
        ProgressBar bar = progress.get().findViewById(ViewIds.dialog_progress);
        // The bar's max is the byte count, so progress counts bytes.
        assertEquals(Files.size(APK), bar.getMax());
        assertTrue(bar.getProgress() > 0);
        assertTrue("closed at the end", progress.get().isFinishing());

        // The saved file carries the same name as the URL's last segment, inside the update
        // directory.
        File apk = new File(AppConstants.updateDir, "wallpaper-9.9.9.apk");
        assertEquals(Files.size(APK), apk.length());
        // The install is started from the main activity as an ACTION_VIEW of the saved APK.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void progressDialogHidesBackToTheNotificationAndCancelsTheDownload() throws Exception {
        StubServers.setVersionFile(Paths.get("stubs/version-newer.json"));
        MainActivity activity = tapUpdateRow();
        Notification notification = startHeldDownload(waitForUpdateDialog());

        ActivityController<DownloadDialog> first = tap(notification);
        first.get().findViewById(ViewIds.hide_button).performClick();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        // Hiding finishes the dialog and posts the notification again under the same id, with the
        // download still held.
        assertNotNull("hidden: the notification is back", notification());

        ActivityController<DownloadDialog> second = tap(notification);
        second.get().findViewById(ViewIds.cancel_button).performClick();
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
        // Cancel removes the notification; running the held tasks afterwards ends without starting
        // an install.
        assertNull(notification());
        runHeld();
        assertNull("no install after cancel", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notNewerAndNetworkErrorFromMoreToast() {
        // With no version file set, the stub's answer is not newer, so the tap only toasts.
        MainActivity activity = tapUpdateRow();
        waitFor("newest toast", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With the stub down, the same tap fails and shows the network-error toast.
        StubServers.stop();
        activity.findViewById(R.id.more_update).performClick();
        waitFor("network error toast", () -> "网络错误，检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void neverAskAtStartIsStored() {
        TimeZone zone = TimeZone.getDefault();
        // The check at start runs only from 10:00 to 21:59: a zone where it is now about noon.
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // An offset of 12 minus that hour puts local time near noon: at 15:xx UTC the offset is -3
        // h, giving 12:xx.
        TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3600000, "noon"));
        try {
            UpdatePrefs prefs = UpdatePrefs.getInstance(RuntimeEnvironment.getApplication());
            // Check enabled and last check at the epoch make the start-up check due.
            prefs.setCheckDisabled(false);
            prefs.setLastCheckTime(new Date(0));
            StubServers.setVersionFile(Paths.get("stubs/version-newer.json"));
            startApp();
            Dialog dialog = waitForUpdateDialog();
            // The negative button stores that the check at start is disabled.
            dialog.findViewById(ViewIds.negativeButton).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(prefs.isCheckDisabled());
        } finally {
            // Restored in finally so later tests run in the original zone even after a failure.
            TimeZone.setDefault(zone);
        }
    }
}
