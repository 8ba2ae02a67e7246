/*
 * Runs one push session on its own thread: connect through PushConnection, then read packets in a
 * loop, acking messages and passing new ones to the listener. Read timeouts drive the heartbeat.
 * After 300000 ms of silence it sends a heartbeat and then allows only 10000 ms for any packet. A
 * second timeout ends the session. Every exit closes the connection and reports onDisconnected,
 * which is how PushService schedules a retry.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class KeepAliveThread extends Thread {
    private String deviceId;
    private int appId;
    private String version;
    private KeepAliveListener listener;
    private PushTokenListener tokenListener;

    public KeepAliveThread(String deviceid, int appid, String version,
                           KeepAliveListener listener, PushTokenListener tListener) {
        this.deviceId = deviceid;
        this.appId = appid;
        this.version = version;
        this.listener = listener;
        tokenListener = tListener;
    }

    @Override
    public final void run() {
        // Each run owns a fresh connection; only what PushPrefs stores carries over from earlier
        // sessions.
        PushConnection conn = new PushConnection(deviceId, appId, version, tokenListener);
        boolean connected = false;
        connected = conn.connect();

        // A failed connect still reports onDisconnected, so the service schedules the next
        // attempt.
        if (!connected) {
            conn.close();
            notifyDisconnected();
            return;
        }

        if (listener != null) {
            listener.onConnected();
        }

        boolean longHeartbeat = true;
        int timeout;
        PushMessage packet;
        long lastMessageNum;
        // The interrupt set by stopKeepAlive is checked only here, between reads.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // loop read message and process
                timeout = longHeartbeat ? 300000 : 10000;
                // The read timeout is the heartbeat clock: 300000 ms when idle, 10000 ms after a
                // heartbeat has been sent.
                conn.socket.setSoTimeout(timeout);

                packet = PushMessage.read(conn.inputStream);
                // A null or invalid packet becomes an IOException, so it leaves the loop the same
                // way a broken socket does.
                if (packet == null || !packet.isValid()) {
                    throw new IOException(
                            "Received empty or invalid packet, probably server close the connection.");
                }

                // 4: heartbeat ack, 5: message
                switch (packet.getMessageType()) {
                    case 4:
                        // These casts rely on PushMessage.read returning a HeartbeatAckPacket for
                        // type 4 and a PushMessagePacket for type 5.
                        if (!((HeartbeatAckPacket) packet).isSuccess()) {
                            Log.w("PushClient", "heartbeat ack failed: "
                                    + packet.getJson().toString());
                        }
                        break;

                    case 5:
                        PushMessagePacket msgPacket = (PushMessagePacket) packet;
                        // Every message is acked with its own number and type, including a
                        // duplicate that the check below will drop.
                        MessageAckPacket ack = new MessageAckPacket(
                                msgPacket.getMessageNum(), msgPacket.getType());
                        ack.write(conn.outputStream);
                        break;

                    default:
                        Log.w("PushClient", "connection.read() received invalide type: "
                                + packet.getMessageType());
                        // Nulling the packet sends the second switch to its default, so an unknown
                        // type keeps the current heartbeat mode.
                        packet = null;
                        break;
                }

                // The second pass updates state after the ack is written. A heartbeat ack returns
                // to the 300000 ms wait, while a message leaves the mode as it is.
                switch (packet == null ? -1 : packet.getMessageType()) {
                    case 4:
                        longHeartbeat = true;
                        break;

                    case 5:
                        PushMessagePacket messagePacket = (PushMessagePacket) packet;

                        // check if message new
                        lastMessageNum = messagePacket.getMessageNum();
                        int type = messagePacket.getType();
                        String messageKey = PushMessagePacket.messageKey(type);
                        // A message is new only if its number is greater than the one stored for
                        // its type. Example: message_no_1 holds "41"; msg_num 42 stores "42" and
                        // is delivered, and a repeated 42 is acked but dropped. A missing msg_num
                        // reads as -1, which loses against the default 0.
                        if (lastMessageNum > Long.parseLong(PushPrefs.getString(messageKey, "0"))) {
                            // The number is saved before the listener runs, so the message counts
                            // as seen even if delivery fails.
                            PushPrefs.putString(messageKey, String.valueOf(lastMessageNum));

                            String messageId = messagePacket.getMessageId();
                            if (listener != null) {
                                listener.onMessage(messageId);
                            }
                        }
                        break;

                    default:
                        break;
                }

                // Reported after each handled packet, so PushService sets its wake-up alarm to the
                // current wait.
                long interval = longHeartbeat ? 300000 : 10000;
                if (listener != null) {
                    listener.onHeartbeatInterval(interval);
                }
            } catch (SocketTimeoutException e1) {
                // if timeout after short heartbeat, drop the connection and schedule to
                // next round
                if (longHeartbeat) {
                    try {
                        // Without a stored token no heartbeat is written, but the mode still
                        // switches to short. The next 10000 ms timeout then ends the session.
                        String token = PushPrefs.getString("token", null);
                        if (token == null) {
                            Log.w("PushClient", "connection.keepAlive() called without token");
                        } else {
                            HeartbeatPacket hb = new HeartbeatPacket(token);
                            hb.write(conn.outputStream);
                        }
                        longHeartbeat = false;
                    } catch (IOException e2) {
                        // A failed heartbeat write ends the session rather than retrying.
                        Log.w("PushClient", "write exception, exit.", e2);
                        break;
                    }
                } else {
                    Log.w("PushClient", "timeout after heartbeat, close connectoin");
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }

        // Reached after any break from the loop, including one caused by an interrupt.
        conn.close();
        notifyDisconnected();
    }

    /**
     * Does nothing once clearListener has run, so a thread stopped by PushService does not start
     * another disconnect handling.
     */
    private void notifyDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * stopKeepAlive calls this so that a thread being stopped no longer calls back into the
     * service.
     */
    public final void clearListener() {
        listener = null;
    }
}
