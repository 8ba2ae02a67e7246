/*
 * Acknowledges a received push message. It is type 5 with "ret" 0, and echoes the message's own
 * number and type.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageAckPacket extends PushMessage {
    public MessageAckPacket(long msgNum, int type) {
        super((short) 5);
        json = new JSONObject();

        try {
            json.put("ret", 0);
            json.put("msg_num", msgNum);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
