/*
 * Owns the socket for one push session. connect first registers for a token if PushPrefs has none.
 * It then opens a fresh socket, sends a bind request and reads the bind response. After that,
 * KeepAliveThread reads and writes directly on the package-visible socket and streams. register
 * uses a short-lived socket of its own, and close shuts the session socket and ignores errors.
 */
package unnamed;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class PushConnection {
    private String deviceId;
    private int appId;
    private String version;
    private PushTokenListener tokenListener;

    /**
     * Package-visible so KeepAliveThread can set read timeouts and use the streams. These stay
     * null until connect gets past registration.
     */
    Socket socket;
    DataInputStream inputStream;
    DataOutputStream outputStream;

    public PushConnection(String deviceid, int appid, String version, PushTokenListener listener) {
        this.deviceId = deviceid;
        this.appId = appid;
        this.version = version;
        tokenListener = listener;
    }

    public final boolean connect() {
        // Without a stored token the client must register first, and a failed registration fails
        // the whole connect.
        if (!PushPrefs.contains("token")) {
            if (!register()) {
                return false;
            }
        }

        // A socket left from an earlier connect on this object is closed before a new one replaces
        // it.
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            socket = new Socket();
            // The 10000 ms limit bounds only the connect attempt.
            socket.connect(new InetSocketAddress("push-server.example", 8900), 10000);
            inputStream = new DataInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());

            // run as keep alive connection
            String token = PushPrefs.getString("token", null);
            BindRequest request = new BindRequest(deviceId, appId, version, token);
            request.write(outputStream);
            BindResponse res = (BindResponse) PushMessage.read(inputStream);
            // A rejected bind drops the stored token, so the next connect registers again.
            if (res == null || !res.isSuccess()) {
                PushPrefs.remove("token");
                return false;
            }
        } catch (SocketTimeoutException e1) {
            Log.w("PushClient", "connection.connect() timeout, rescheduled.");
            return false;
        } catch (Exception e2) {
            // This broad catch also covers a NumberFormatException from a bad token in BindRequest
            // and a ClassCastException from a reply that is not a BindResponse. Each of these just
            // fails the connect.
            Log.e("PushClient", "connection.connect(): ", e2);
            return false;
        }

        return true;
    }

    /**
     * Registers on its own socket, which finally closes whatever happens. On success it first
     * hands the token to the listener, then stores it. It also stores the expected message id as
     * the last-seen number for type 1, which BindRequest later reports.
     */
    private boolean register() {
        // register for push token
        DeviceRegisterMessage msg = new DeviceRegisterMessage(deviceId, appId);
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("push-server.example", 8900), 10000);
            OutputStream os = socket.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            msg.write(dos);

            InputStream is = socket.getInputStream();
            DataInputStream dis = new DataInputStream(is);

            AckMessage ackmsg = (AckMessage) PushMessage.read(dis);
            if (ackmsg == null || !ackmsg.isSuccess()) {
                return false;
            }

            if (tokenListener != null) {
                tokenListener.onToken(String.valueOf(ackmsg.getToken()));
            }

            PushPrefs.putString("token", String.valueOf(ackmsg.getToken()));
            PushPrefs.putString(PushMessagePacket.messageKey(1), String.valueOf(ackmsg.getExpectMsgId()));
        } catch (SocketTimeoutException e1) {
            Log.w("PushClient", "connection.register() timeout, rescheduled.");
            return false;
        } catch (IOException e2) {
            Log.e("PushClient", "connection.register(): ", e2);
            return false;
        } finally {
            if (!socket.isClosed()) {
                try {
                    socket.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Can be called more than once or before connect, since it checks for a missing or closed
     * socket; close errors are ignored.
     */
    public final void close() {
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }
}
