/*
 * Holds the server's answer to a heartbeat (type 4). isSuccess is true only for an integer "ret"
 * of 0, and KeepAliveThread only logs a failed ack.
 */
package unnamed;

import org.json.JSONException;

public final class HeartbeatAckPacket extends PushMessage {
    public HeartbeatAckPacket() {
        super((short) 4);
    }

    public final boolean isSuccess() {
        boolean ret = false;
        try {
            int result = json.getInt("ret");
            if (result == 0) {
                ret = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
