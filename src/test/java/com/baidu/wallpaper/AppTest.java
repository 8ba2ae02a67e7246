/*
 * Gives each Robolectric test a fresh app. Before a test, external storage is wiped and pointed at
 * one folder, the app's singletons are nulled, and the stub servers start. After it, the stubs
 * stop and splash threads are ended. Helpers start MainActivity, seed downloaded pictures, fake
 * the network state, and pump the main looper until a condition holds; subclasses wait for the
 * app's background work this way.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StubServers;
import unnamed.BitmapDecoder;
import unnamed.DownloadDatabaseHelper;
import unnamed.DownloadItem;
import unnamed.SplashDelayThread;

/**
 * Base of the tests that run the app as its host starts it: the stub servers run for each test,
 * and the app reaches them through the proxy and hosts settings of the test JVM (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set by startApp, so subclasses can pause, resume or destroy the same activity.
     */
    protected ActivityController<MainActivity> controller;

    /** The app's singletons, which a new process starts without. */
    private static final String[] SINGLETONS = {"HomeDataManager.instance", "HomeDataManager.firstRun",
        "NetworkMonitor.instance", "DownloadNotifier.instance", "PushPrefs.prefs", "PushPrefs.appContext",
        "PushService.instance", "UpdateResources.instanceRef", "UpdatePrefs.instanceRef",
        "SettingsStore.instance", "ConfigStore.instance", "ServerConfig.instance", "VersionUtils.instance",
        "AutoChangeTimeDialog.instance", "ImageDownloader.instance"};

    /**
     * Each test runs as a new process of the app on a new device would: no singleton kept from an
     * earlier test, and one external storage folder (the app's static paths keep it), emptied.
     */
    @Before
    public void newProcess() throws Exception {
        // The path is relative to the working folder and made absolute for the shadow.
        File external = new File("target/test-external").getAbsoluteFile();
        // Emptied before each test, so files one test leaves are gone for the next.
        delete(external);
        external.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        // Singletons are dropped before the stubs start and before any activity exists, so the
        // first use rebuilds them.
        clearSingletons();
        StubServers.start();
    }

    /** Drops the app's singletons, as a new process of the app starts without them. */
    protected static void clearSingletons() throws Exception {
        for (String name : SINGLETONS) {
            int dot = name.indexOf('.');
            // Each entry splits at its first dot: "HomeDataManager.instance" becomes class
            // unnamed.HomeDataManager and field instance. A wrong name throws and fails the setup.
            Field field = Class.forName("unnamed." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            // The null receiver means every entry must be a static field; a primitive field would
            // reject the null value.
            field.set(null, null);
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A failed delete is ignored.
        file.delete();
    }

    /**
     * Stops the stubs, and each start's splash thread: message 666, which it posts 1.5 s after a
     * start, must not reach the next test's setup, which runs the main looper before Robolectric
     * has an activity thread to start the service with.
     */
    @After
    public void stopStubs() throws InterruptedException {
        StubServers.stop();
        // Every live thread is scanned; each SplashDelayThread is interrupted and joined, so none
        // outlives the test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SplashDelayThread) {
                thread.interrupt();
                thread.join();
            }
        }
    }

    /** Starts MainActivity and waits until the splash has given way to the home tab. */
    protected MainActivity startApp() {
        // setup runs create, start, resume and the visible step; the splash then needs the looper
        // pumped before the home tab appears.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor("home tab shown", () -> "tag_home".equals(currentTag(activity)));
        return activity;
    }

    /** Pictures as the viewer's download leaves them: Pictures/&lt;contSign&gt;.jpg and a record. */
    protected static void download(String... contSigns) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadDatabaseHelper db = new DownloadDatabaseHelper(context);
        for (String contSign : contSigns) {
            // Files.copy without options throws if the target exists, so a contSign listed twice
            // fails the call.
            File file = BitmapDecoder.getDownloadedFile(null, contSign);
            file.getParentFile().mkdirs();
            Files.copy(StubServers.stubsDir().resolve("pictures/5/lake.png"), file.toPath());
            DownloadItem item = new DownloadItem();
            // One contSign serves as the thumb, large and source id.
            item.thumbUid = item.largeUid = item.sourceUid = contSign;
            item.thumbSavePath = context.getString(R.string.download_thum_save_path);
            item.largeSavePath = context.getString(R.string.download_large_save_path);
            db.insertRecord(item);
        }
        db.close();
    }

    /** Sets Wi-Fi and mobile data and the mobile network type, and tells the app of the change. */
    protected static void setNetwork(boolean wifi, boolean mobile, int mobileType) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(wifi, ConnectivityManager.TYPE_WIFI));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(mobile, ConnectivityManager.TYPE_MOBILE));
        // TYPE_WIFI is 1 and TYPE_MOBILE is 0, so Wi-Fi wins when both are on, and with neither
        // there is no active network.
        shadowOf(manager).setActiveNetworkInfo(wifi ? manager.getNetworkInfo(1) : mobile ? manager.getNetworkInfo(0) : null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(mobileType);
        // The broadcast makes the app's receivers reread the state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The condition holds at once, so this only runs the main looper's due work, which
        // delivers the broadcast.
        waitFor("network change", () -> true);
    }

    private static NetworkInfo networkInfo(boolean connected, int type) {
        // Available is always true; only the state and the connected flag follow the argument,
        // with subtype 0.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    protected static String currentTag(MainActivity activity) {
        // Null while no fragment is shown.
        return activity.getCurrentFragment() == null ? null : activity.getCurrentFragment().getTag();
    }

    /**
     * Runs the main looper (its clock too) until the condition holds, letting the app's worker
     * threads reach the stubs meanwhile; fails after 20 s.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is in real time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            // Each round moves the looper clock 100 ms, so a message posted 1.5 s ahead is due
            // after 15 rounds. The 20 ms sleep gives worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than lost.
                Thread.currentThread().interrupt();
            }
        }
        // One last run of due work after the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
