/*
 * Builds the bind request that is sent as soon as the push socket opens. It is message type 1 and
 * carries the device, app, version and numeric token. It also carries the last message number
 * stored for each message type.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BindRequest extends PushMessage {
    public BindRequest(String deviceid, int appid, String version, String token) {
        super((short) 1);

        json = new JSONObject();

        try {
            json.put("deviceid", deviceid);
            json.put("appid", appid);
            json.put("version", version);
            // Long.parseLong throws NumberFormatException on a null or non-numeric token. Only
            // JSONException is caught here, so that exception reaches the caller.
            json.put("token", Long.parseLong(token));

            // Example: with message_no_1 stored as "42" and no message_no_0, status becomes [{type
            // 1, last 42}, {type 0, last 0}].
            JSONArray status = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("type", 1);
            object.put("last", Long.parseLong(PushPrefs.getString(PushMessagePacket.messageKey(1), "0")));
            status.put(object);

            object = new JSONObject();
            object.put("type", 0);
            object.put("last", Long.parseLong(PushPrefs.getString(PushMessagePacket.messageKey(0), "0")));
            status.put(object);

            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
