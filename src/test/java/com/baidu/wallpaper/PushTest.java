/*
 * Drives the push client end to end against the stub push server. runStartedService finds the
 * action-only start intent the app sent, checks that the package manager resolves it to
 * VSPushService, and runs that service through a ServiceController, which the @After hook
 * destroys. Tests then wait for the stub to report one bound client, push messages through it, and
 * read back the notification with tag wallpapernotify and id 1, whose content intent opens the
 * picture viewer. The token kept in PushPrefs links runs across simulated process restarts. The
 * shadow AlarmManager shows whether a lost connection scheduled a retry.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;

import com.baidu.wallpaper.push.VSPushService;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import stubs.StubServers;
import unnamed.ImageData;
import unnamed.PushPrefs;
import unnamed.SettingsStore;

/** The push service's connection to the push stub, the notification and the viewer. */
public class PushTest extends AppTest {
    /**
     * Action of the intent the app starts the push service with; runStartedService picks the
     * started intent by this action, then checks which component it resolves to.
     */
    private static final String PUSH_ACTION = "com.baidu.vs.video.push.intent.START_SERVICE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by runStartedService and cleared by stopService; null means no controller is held, so a
     * second stopService call does nothing.
     */
    private ServiceController<VSPushService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    /** The framework's part of startService: resolves the app's action-only intent and runs the service. */
    private void runStartedService() {
        Intent intent = null;
        // Keeps the last match, so when the service was started several times in one test, the
        // newest start is the one run.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            intent = PUSH_ACTION.equals(started.getAction()) ? started : intent;
        }
        assertNotNull("push service not started", intent);
        // Resolving by action alone checks that the manifest routes the action to VSPushService,
        // which buildService with an explicit class would not prove.
        assertEquals(VSPushService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // create followed by startCommand with flags 0 and startId 1 follows the framework's order
        // for a first start.
        service = Robolectric.buildService(VSPushService.class, intent).create().startCommand(0, 1);
    }

    /** As the restart alarm does: AlertReceiver starts the service while push is on. */
    private void startByRestartAlarm() {
        // The restart receiver starts the service only while push is on, so the setting is stored
        // before the broadcast.
        SettingsStore.getInstance(app).setPushEnabled(true);
        app.sendBroadcast(new Intent("com.baidu.wallpaper.restart"));
        waitFor("restart broadcast", () -> true);
        runStartedService();
    }

    private static void awaitBound() {
        // The condition is equality with one, so a state with two bound clients does not satisfy
        // it.
        waitFor("bound to the push stub", () -> StubServers.boundPushClients() == 1);
    }

    /** The keep-alive alarm a failed connection schedules, 1-3 min ahead (not the 5 min one of a live connection). */
    private void awaitRetryAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One-element array so the lambda, which can only capture effectively final locals, can
        // record the alarm it finds.
        ScheduledAlarm[] retry = new ScheduledAlarm[1];
        waitFor("retry alarm", () -> {
            for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
                // Time left on the elapsed-realtime clock. The window above 40000 ms and up to
                // 180000 ms excludes a 5 min (300000 ms) keep-alive, and its lower bound leaves
                // room for time passing on an alarm set about 60 s ahead.
                long in = a.triggerAtTime - SystemClock.elapsedRealtime();
                if ("com.baidu.android.push.intent.KEEP_ALIVE".equals(shadowOf(a.operation).getSavedIntent().getAction())
                        && in > 40000 && in <= 180000) {
                    retry[0] = a;
                }
            }
            return retry[0] != null;
        });
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push notification is posted under this tag and id, so each new message replaces
        // the last and this returns only the latest.
        return shadowOf(nm).getNotification("wallpapernotify", 1);
    }

    private Intent awaitNotificationFor(String contsign) {
        // Waits until the content intent carries this message's contsign, so the returned intent
        // belongs to this push and not to an earlier one still shown.
        waitFor("notification for " + contsign, () -> notification() != null
                && contsign.equals(shadowOf(notification().contentIntent).getSavedIntent().getStringExtra("constsign")));
        return shadowOf(notification().contentIntent).getSavedIntent();
    }

    @Test
    public void pushSwitchedOnInMoreConnectsAndAMessageOpensItsPicture() throws Exception {
        MainActivity activity = startApp();
        // The fourth tab holds More; the wait confirms the switch by the current fragment's tag.
        activity.getTabBar().getChildAt(3).performClick();
        waitFor("more tab", () -> "tag_more".equals(currentTag(activity)));
        View pushSwitch = activity.getCurrentFragment().getView().findViewById(R.id.setpush);
        pushSwitch.performClick(); // off (the default) -> on: starts the service, and is stored
        assertTrue(SettingsStore.getInstance(app).isPushEnabled());
        runStartedService();
        // No token stored: register, then bind.
        awaitBound();
        // Registration stores the token before binding, so it is present once the client is bound.
        assertNotNull(PushPrefs.getString("token", null));

        // sendPush returns the message number the client's ack must echo; awaitAck waits up to
        // 10000 ms for it.
        long num = StubServers.sendPush("今日壁纸", "看看这张日落", "5_sunset");
        assertTrue("acked", StubServers.awaitAck(num, 10000));
        Intent open = awaitNotificationFor("5_sunset");
        assertEquals("今日壁纸", shadowOf(notification()).getContentTitle().toString());
        assertEquals(LargePiclActivity.class.getName(), open.getComponent().getClassName());
        // The viewer opened with id push builds its list from the pushed picture, so its first
        // image is this message's.
        assertEquals("push", open.getStringExtra("id"));

        LargePiclActivity viewer = Robolectric.buildActivity(LargePiclActivity.class, open).setup().get();
        ImageData shown = (ImageData) viewer.recommendImages.get(0);
        assertEquals("5_sunset", shown.contSign);
        // The object URL follows from the contsign: 5_sunset ends in /img/5/sunset.png.
        assertTrue(shown.getObjUrl(), shown.getObjUrl().endsWith("/img/5/sunset.png"));

        // A later message's notification opens its own picture, not the first one.
        StubServers.sendPush("再来一张", "山", "5_mountain");
        assertEquals("5_mountain", awaitNotificationFor("5_mountain").getStringExtra("contsign"));

        pushSwitch.performClick(); // on -> off: stops the service, and is stored
        // Switching off stops the service with the same action-only intent it was started with.
        assertEquals(PUSH_ACTION, shadowOf(app).getNextStoppedService().getAction());
        assertFalse(SettingsStore.getInstance(app).isPushEnabled());

        // Switched on again, the push client listens again for network changes and keep-alive alarms.
        stopService();
        pushSwitch.performClick();
        runStartedService();
        awaitBound();
        // Counted by class name over all registered receivers: exactly one of each means the new
        // client registered both again and none are left from the stopped one.
        assertEquals(2, shadowOf(app).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver.getClass().getSimpleName())
                .filter(name -> name.equals("ConnectivityReceiver") || name.equals("KeepAliveReceiver")).count());
    }

    @Test
    public void restartKeepsTheTokenAndBindsWithoutRegistering() throws Exception {
        startByRestartAlarm();
        awaitBound();
        // Token from the first registration, to compare after the simulated restart.
        String token = PushPrefs.getString("token", null);
        assertNotNull(token);
        stopService();
        clearSingletons(); // a new process; the app's files stay
        startByRestartAlarm();
        awaitBound();
        // Registering again would have stored the stub's next token.
        assertEquals(token, PushPrefs.getString("token", null));

        // A stored file that no longer decrypts counts as none: the service registers anew.
        stopService();
        clearSingletons();
        // Three bytes are not a readable token file, so loading fails and the service treats the
        // token as absent.
        Files.write(app.getFileStreamPath(".vspush").toPath(), new byte[] {1, 2, 3});
        startByRestartAlarm();
        waitFor("registered anew", () -> PushPrefs.getString("token", null) != null);
        assertNotEquals(token, PushPrefs.getString("token", null));
    }

    @Test
    public void aDroppedConnectionIsReconnectedOnTheNextNetworkChange() throws Exception {
        startByRestartAlarm();
        awaitBound();

        // The server drops the connection; the next connectivity change reconnects.
        StubServers.stop();
        StubServers.start();
        awaitRetryAlarm();
        // The connectivity broadcast reconnects at once, without waiting for that alarm to fire.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitBound();
        long num = StubServers.sendPush("回来了", "湖", "5_lake");
        awaitNotificationFor("5_lake");
        // The notification is already shown, so the ack only gets 1000 ms.
        assertTrue(StubServers.awaitAck(num, 1000));
    }
}
