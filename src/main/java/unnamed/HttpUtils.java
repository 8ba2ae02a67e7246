/*
 * Builds HTTP GET connections and reads small JSON replies. openConnection applies the shared
 * timeouts and is also used by DownloadTask. fetchVersionInfo composes a query on versionUrl and
 * parses the body through fetchJson, returning null on any failure. isNetworkAvailable checks only
 * the wifi and mobile network types.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtils {
	
	public static String baseUrl = "http://app.example";
	/**
	 * These URLs are concatenated once at class load, so changing baseUrl later does not change
	 * them.
	 */
	private static String feedbackUrl = baseUrl + "/feedback.php?"; // 用户反馈
	private static String versionUrl = baseUrl + "/getversion.php?"; // 获取版本信息
	private static final String themeUrl = baseUrl + "/theme/downloadTheme.php?"; // 获取资源文件包
	
	/**
	 * 取得版本信息JSONObject
	 * 
	 * @param appName
	 * @return version info
	 */
	public static JSONObject fetchVersionInfo(String appName) {
		JSONObject json = null;
		try {
			StringBuilder sb = new StringBuilder(versionUrl);
			// Single-argument URLEncoder.encode uses the platform default charset, so an appname
			// of My App becomes My+App; buildid and channel are appended unencoded.
			sb.append("appname=" + URLEncoder.encode(appName))
					.append("&version=" + URLEncoder.encode(AppConstants.versionName))
					.append("&buildid=" + AppConstants.versionCode)
					.append("&channel=" + AppConstants.channel)
					.append("&extension=" + Locale.getDefault().getLanguage());
			json = fetchJson(sb.toString());
		} catch (Exception ignore) {
		}
		return json;
	}
    
	/**
	 * 读取urlString的内容并转化为JSONObject
	 * 
	 * @param urlString
	 * @throws IOException
	 * @throws JSONException
	 */
    private static JSONObject fetchJson(String urlString) throws IOException, JSONException  {
    	URLConnection c = openConnection(urlString);
        c.connect();
        InputStream is = c.getInputStream();
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int bytes = is.read(buffer);
                if (bytes < 0) break;
                ba.write(buffer, 0, bytes);
            }
        } finally {
            is.close();
        }

        // Bytes are decoded with the default charset; a body of exactly 0 becomes a JSON object
        // with retcode 0 and empty detail, which org.json parses despite the single quotes.
        String ret = new String(ba.toByteArray());

        if (ret.equals("0")) // 返回0时使用默认JSON
            ret = "{ 'retcode' : '0', 'detail' : '' }";

        return new JSONObject(ret);
    }
    
    public static URLConnection openConnection(String url) throws IOException {
		URL u = new URL(url);
		// The cast throws ClassCastException for URLs that are not HTTP.
		HttpURLConnection c = (HttpURLConnection) u.openConnection();
		// A connect taking over 5 seconds or a read stalling over 30 throws
		// SocketTimeoutException, which DownloadTask reports as NETWORK_ERROR.
		c.setConnectTimeout(5000);
		c.setReadTimeout(30000);
		c.setAllowUserInteraction(false);
		c.setInstanceFollowRedirects(true);
		c.setRequestMethod("GET");
		return c;
	}
    
    /**
	 * 网络是否正常
	 * @return network status
	 */
	public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        
        try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 2G/3G
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wi-fi
			// Other network types, such as ethernet, count as unavailable, and any exception also
			// yields false.
			if ((wifi != null && wifi.isConnected())
					|| (mobile != null && mobile.isConnected())) {
				isNetworkAvailable = true;
			}
		}catch(Exception ignore){
		}
        
        return isNetworkAvailable;
    }
}
