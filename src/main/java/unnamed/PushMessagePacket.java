/*
 * Holds a pushed message (type 5) read from the server. Its getters fall back to -1 for the
 * number, 1 for the type and null for the id when the JSON field is missing.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public final class PushMessagePacket extends PushMessage {
    public PushMessagePacket() {
        super((short) 5);
    }

    public final long getMessageNum() {
        long messageNo = -1L;
        try {
            messageNo = json.getLong("msg_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageNo;
    }

    public final int getType() {
        int type = 1;
        try {
            type = json.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    public final String getMessageId() {
        String msgid = null;
        try {
            String data = json.getString("data");
            // Turns each char back into one byte and decodes the bytes as UTF-8. This gives the
            // right text when each char held one raw UTF-8 byte; for example, chars 0xC3 0xA9
            // become é.
            msgid = new String(data.getBytes("ISO-8859-1"), "UTF-8");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return msgid;
    }

    /**
     * Builds the prefs key for the last message number seen for a type; for example, type 1 gives
     * "message_no_1".
     */
    public static String messageKey(int type) {
        return "message_no_" + type;
    }
}
