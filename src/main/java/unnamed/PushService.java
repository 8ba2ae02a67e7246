/*
 * Process-wide push client that owns the keep-alive lifecycle. start registers a connectivity
 * receiver and a keep-alive alarm receiver, loads PushPrefs and starts a KeepAliveThread. That
 * thread calls back here to schedule wake-up alarms and to report messages and tokens. On
 * disconnect the thread is dropped and a retry alarm is set 60 to 180 seconds ahead. Either
 * receiver starts a new thread only when none is held and the network is connected. onMessage and
 * onToken pass their results to the main thread, where MessageCallback broadcasts them.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.Random;

public final class PushService implements PushTokenListener, KeepAliveListener{
    private String deviceId;
    private String version;
    private static PushService instance = null;
    /**
     * Package-visible for the receivers' network check.
     */
    ConnectivityManager connectivityManager = null;
    private AlarmManager alarmManager = null;
    /**
     * These broadcast actions are passed to start and read by MessageCallback.
     */
    String messageAction;
    String tokenAction;

    Context context;
    /**
     * Package-visible; null means no session, which is what lets the receivers start one.
     */
    KeepAliveThread keepAliveThread = null;
    private int appId = 0;
    private Random random = new Random();
    /**
     * Keeps start and stop from registering or unregistering the receivers twice.
     */
    private boolean started = false;
    private Handler handler;

    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * Also the monitor that KeepAliveReceiver synchronizes and waits on.
     */
    BroadcastReceiver keepAliveReceiver = new KeepAliveReceiver(this);
    private Handler.Callback messageCallback = new MessageCallback(this);

    private PushService(Context context) {
        this.context = context;

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Bound to the main looper, so MessageCallback runs on the main thread whichever thread
        // posts.
        handler = new Handler(context.getMainLooper(), messageCallback);
    }

    public static synchronized PushService getInstance(Context context) {
        if (PushService.instance == null) {
            // Only the first caller's context is kept, as the application context so that it
            // outlives the service that asked.
            PushService.instance = new PushService(context.getApplicationContext());
        }

        return PushService.instance;
    }

    /**
     * Refuses cloning, so getInstance stays the only source of an instance.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * 开始消息推送，按需自动维持长连接
     * @param appid appid
     * @param deviceId device id
     * @param messageAction message action name
     * @param tokenAction token action name
     * @param version version
     * @return always 3
     */
    public final synchronized int start(int appid, String deviceId, String messageAction,
                                  String tokenAction, String version) {
        if (this.started) {
            return 3;
        }

        // Receivers are registered on every start() and unregistered by stop(), so stop then
        // start works again.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
        context.registerReceiver(keepAliveReceiver, new IntentFilter("com.baidu.android.push.intent.KEEP_ALIVE"));

        PushPrefs.init(context);
        this.appId = appid;
        this.deviceId = deviceId;
        this.messageAction = messageAction;
        this.tokenAction = tokenAction;
        this.version = version;

        startKeepAlive();
        started = true;

        return 3;
    }

    public final synchronized void stop() {
        if (started) {
            context.unregisterReceiver(keepAliveReceiver);
            context.unregisterReceiver(connectivityReceiver);
            stopKeepAlive();
            started = false;
        }
    }

    final synchronized void startKeepAlive() {
        // Called from start and from both receivers. A live thread is kept, and a finished one is
        // replaced by a new thread.
        if (keepAliveThread == null || !keepAliveThread.isAlive()) {
            keepAliveThread = new KeepAliveThread(deviceId, appId,
                    version, this, this);
            keepAliveThread.start();
        }
    }

    private synchronized void stopKeepAlive() {
        if (keepAliveThread != null) {
            // After clearListener, nothing the old thread does before it exits reaches this
            // service.
            keepAliveThread.interrupt();
            keepAliveThread.clearListener();
            keepAliveThread = null;

            Intent keepAliveIntent = new Intent("com.baidu.android.push.intent.KEEP_ALIVE");
            // Uses the same action and request code 0 as scheduleAlarm, so cancel removes the
            // pending keep-alive alarm.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, keepAliveIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pending);
        }
    }

    private void scheduleAlarm(long delay) {
        if (DebugConfig.enabled) {
            Log.d("PushClient", "scheduled to after " + delay + "ms");
        }

        Intent keepAliveIntent = new Intent("com.baidu.android.push.intent.KEEP_ALIVE");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, keepAliveIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Elapsed realtime counts time asleep, and the WAKEUP type wakes the device. For example,
        // a delay of 300000 fires five minutes from now even across sleep.
        long triggerTime = SystemClock.elapsedRealtime() + delay;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime,
                pending);
    }

    @Override
    public final void onHeartbeatInterval(long interval) {
        // KeepAliveThread passes this after each handled packet: 300000 or 10000 ms.
        scheduleAlarm(interval);
    }

    @Override
    public final void onConnected() {
        // The first alarm after a successful bind matches the long read timeout.
        scheduleAlarm(300000);
    }

    @Override
    public final void onDisconnected() {
        // stop will cancel the next alarm, so call it first
        stopKeepAlive();

        // schedule to next try
        long nextTry = 60000 + random.nextInt(120000);
        // nextInt(120000) gives 0 to 119999, so the retry comes 60000 to 179999 ms later; for
        // example, 45000 gives 105000 ms.
        scheduleAlarm(nextTry);
    }

    /**
     * Called on the keep-alive thread; posting what 1 hands the id to MessageCallback on the main
     * thread.
     */
    @Override
    public final void onMessage(String messageId) {
        // new message
        handler.obtainMessage(1, messageId).sendToTarget();
    }

    @Override
    public final void onToken(String token) {
        // Called from PushConnection.register on the keep-alive thread; what 2 makes
        // MessageCallback broadcast the token.
        handler.obtainMessage(2, token).sendToTarget();
    }
}
