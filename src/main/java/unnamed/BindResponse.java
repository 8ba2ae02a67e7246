/*
 * Holds the server's reply to a bind request (type 1). isSuccess is true only when "ret" is the
 * integer 0, and a missing or non-integer "ret" counts as failure.
 */
package unnamed;

import org.json.JSONException;

public final class BindResponse extends PushMessage {
    public BindResponse() {
        super((short) 1);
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
