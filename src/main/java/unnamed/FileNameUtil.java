/*
 * Hashes a trimmed URL to a lowercase hex name.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * Turns a URL into a file name that is safe on any file system and the same on every call.
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    /**
     * The MD5 of the URL in hex, so two URLs ending in the same name never share a file. A null
     * URL gives "null".
     */
    public static String fileNameFromUrl(String url) {
        if (url == null) {
            return "null";
        }
        try {
            // Trimming first maps URLs that differ only by surrounding spaces to one file; MD5
            // gives 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.trim().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x prints two digits and not
                // a negative value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the shorter String hash is used instead, and it can
            // collide.
            return Integer.toHexString(url.trim().hashCode());
        }
    }
}
