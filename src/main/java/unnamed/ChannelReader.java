/*
 * Reads the channel from the first line of the "channel" asset once per process and caches it. Any
 * failure, a missing asset or an empty first line gives the fixed default value.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelReader {

    /**
     * The first call fixes the value, and later calls return the cache and ignore their context.
     */
    public static String getChannel(Context context) {
        if (cachedChannel == null) {
            synchronized(ChannelReader.class) {
                if (cachedChannel == null) {
                    cachedChannel = readChannel(context);
                }
            }
        }
        return cachedChannel;
    }

    private static String cachedChannel = null;
    private static String readChannel(Context context) {
        String channel = "8xXx8";
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            stream = context.getAssets().open("channel");
            if (stream != null) {
                reader = new BufferedReader(new InputStreamReader(stream));
                // readLine returns null for an empty asset, which isEmpty treats as empty, so the
                // default is used.
                channel = reader.readLine();
                if (AppUtils.isEmpty(channel)) {
                    channel = "8xXx8";
                }
            }
        }
        catch (Exception ex) {
            channel = "8xXx8";
            ex.printStackTrace();
            Log.e(logTag, "Error reading channel ID: " + ex.getMessage());
        }
        finally {
            // Closing the reader also closes the wrapped stream, and close failures are only
            // printed.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return channel;
    }

    private static final String logTag = AppUtils.tagOf(ChannelReader.class);
}
