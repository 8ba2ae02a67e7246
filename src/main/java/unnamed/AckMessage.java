/*
 * Reads the reply fields of a type-0 message from the JSON body that PushMessage.read fills in.
 * Each getter prints the error and falls back to a default when its key is missing or not numeric.
 */
package unnamed;

import org.json.JSONException;

public final class AckMessage extends PushMessage {
    public AckMessage() {
        super((short) 0);
    }

    public final boolean isSuccess() {
        boolean ret = false;
        try {
            // Success needs ret equal to 0 and a token present. getToken returns -1 when the key
            // is absent, so a token that really is -1 also reads as failure.
            if (this.json.getInt("ret") == 0 && getToken() != -1L) {
                ret = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final long getToken() {
        long token = -1L;
        try {
            token = this.json.getLong("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    public final long getExpectMsgId() {
        long expectMsgId = 0L;
        try {
            expectMsgId = this.json.getLong("expect_msg_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expectMsgId;
    }
}
