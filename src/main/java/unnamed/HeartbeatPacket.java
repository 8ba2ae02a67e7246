/*
 * Heartbeat of type 4 that carries the stored token as a number. A non-numeric token throws
 * NumberFormatException, which is not caught here.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatPacket extends PushMessage {
    public HeartbeatPacket(String token) {
        super((short) 4);

        json = new JSONObject();
        try {
            json.put("token", Long.parseLong(token));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
