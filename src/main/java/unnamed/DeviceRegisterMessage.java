/*
 * Builds an outgoing type-0 message whose JSON body holds the device id, the app id and a fixed
 * version of 1, ready for PushMessage.write.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceRegisterMessage extends PushMessage {
    public DeviceRegisterMessage(String deviceId, int appId) {
        super((short) 0);
        this.json = new JSONObject();
        try {
            this.json.put("deviceid", deviceId);
            this.json.put("appid", appId);
            this.json.put("version", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
