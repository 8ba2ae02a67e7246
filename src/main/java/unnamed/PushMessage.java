/*
 * Frames JSON messages for a binary stream protocol: a fixed 36-byte little-endian header followed
 * by a JSON text body. write sends the type, version, fixed magic and status, and the body length,
 * then the body. read does the reverse: it picks a subclass from the type and returns null for
 * unknown types, short headers, negative lengths, early end of stream or bad JSON. isValid then
 * checks that the received magic and status match the values write sends.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    protected String key;
    protected int jsonLength;
    protected JSONObject json;
    protected short version = 1;
    protected int magic = 0;
    protected int status = -1;
    protected short messageType;

    public PushMessage(short messageType) {
        this.messageType = messageType;
    }

    public final void write(DataOutputStream stream)
            throws IOException {
        logMessage();
        // Header layout: 2-byte type, 2-byte version, 4 zero bytes, a 16-byte key field sent as
        // zeros, 4-byte magic, 4-byte status and 4-byte body length. That totals 2+2+4+16+4+4+4 =
        // 36.
        ByteBuffer buffer = ByteBuffer.allocate(36);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(this.messageType);
        buffer.putShort(this.version);
        buffer.putInt(0);
        buffer.put(new byte[16]);
        buffer.putInt(-76508268);
        buffer.putInt(1);
        byte[] body = this.json.toString().getBytes();
        // This is the byte count of the encoded body, which can differ from the character count
        // that logMessage prints.
        buffer.putInt(body.length);
        stream.write(buffer.array());
        stream.write(body);
    }

    private void logMessage() {
        if (!DebugConfig.enabled)
            return;
        Object message = null;
        try {
            message = "thread: " + Thread.currentThread().getName()
                    + ", id: " + this.messageType + ", version: " + this.version
                    + ", length: " + this.json.toString().length()
                    + ", json: " + this.json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("BaiduPush", message.toString());
    }

    public static PushMessage read(DataInputStream stream)
            throws IOException {
        byte[] header = new byte[36];
        // A read that returns fewer than 36 bytes, including end of stream, yields null.
        if (stream.read(header) != header.length)
            return null;
        ByteBuffer buffer = ByteBuffer.wrap(header);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        short type = buffer.getShort();
        PushMessage message;
        // Only types 0, 1, 4 and 5 map to subclasses. Types 2 and 3 and any other value are logged
        // and rejected.
        switch (type) {
            case 0:
                message = new AckMessage();
                break;
            case 1:
                message = new BindResponse();
                break;
            case 4:
                message = new HeartbeatAckPacket();
                break;
            case 5:
                message = new PushMessagePacket();
                break;
            case 2:
            case 3:
            default:
                Log.w("BaiduPush", "unrecognized id: " + type);
                return null;
        }

        message.version = buffer.getShort();
        // Skips the 4 bytes that write fills with zeros.
        buffer.getInt();
        byte[] keyBytes = new byte[16];
        buffer.get(keyBytes);
        // The 16 key bytes are decoded with the platform charset, and any trailing zero bytes stay
        // in the string.
        message.key = new String(keyBytes);
        message.magic = buffer.getInt();
        message.status = buffer.getInt();
        message.jsonLength = buffer.getInt();
        int remaining = message.jsonLength;
        // A negative length returns null. A length of 0 leaves an empty body, whose parse below
        // fails and also returns null.
        if (remaining < 0)
            return null;
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(remaining, chunk.length));
        // Reads in chunks of at most 8192 bytes until exactly jsonLength bytes arrive. For
        // example, 10000 takes at least one read of 8192 and then 1808.
        while (remaining > 0) {
            int n = stream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0)
                return null;
            out.write(chunk, 0, n);
            remaining -= n;
        }
        byte[] jsonBytes = out.toByteArray();
        try {
            message.json = new JSONObject(new String(jsonBytes));
        } catch (JSONException e) {
            Log.w("BaiduPush", "received invalid json(" + jsonBytes.length
                    + "): " + new String(jsonBytes, "UTF-8"));
            return null;
        }
        message.logMessage();
        return message;
    }

    public final boolean isValid() {
        // A locally built message keeps magic 0 and status -1, so only a message filled in by read
        // can pass.
        return (this.magic == -76508268) && (this.status == 1);
    }

    public final short getMessageType() {
        return this.messageType;
    }

    public final JSONObject getJson() {
        return this.json;
    }
}
