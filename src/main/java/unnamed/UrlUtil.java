/*
 * Static helpers only; the private constructor prevents instances.
 */
package unnamed;

import android.net.Uri;

/**
 * Helpers for the web addresses that come with a picture.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * The source shown in the viewer's info panel: the host of the page the picture was found on,
     * for example "www.example.com" for "http://www.example.com/a/b.html". An address without a
     * host is returned as it is; null gives "".
     */
    public static String getSource(String fromUrl) {
        if (fromUrl == null) {
            return "";
        }
        // Whitespace is trimmed first, so an address of only spaces gives "".
        String url = fromUrl.trim();
        if (url.length() == 0) {
            return "";
        }
        String host = Uri.parse(url.indexOf("://") < 0 ? "http://" + url : url).getHost();
        if (host == null || host.length() == 0) {
            return url;
        }
        return host;
    }
}
