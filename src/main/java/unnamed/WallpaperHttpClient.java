/*
 * Builds request URLs for the wallpaper service and performs its HTTP GETs. Static helpers open a
 * configured connection, read the whole body and parse it as JSON, and wrap list responses in
 * WallpaperList; fetchServerTime reads a plain number instead. Every request reads the shared
 * static state (timeouts, netEnv, uuid and the fixed endpoints); until netEnv and uuid are set,
 * URLs carry an empty netenv and the text null for uuid. Instances serve a separate path: connect
 * opens one URL and getInputStream then reads from that connection.
 */
package unnamed;

import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.wallpaper.WallpaperApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperHttpClient {
	public static String channel;

	private HttpURLConnection connection = null;

	/**
	 * Milliseconds, applied to both instance and static connections.
	 */
	public static int connectTimeout;
	public static int readTimeout;

	public static int retryCount;

	/**
	 * When a requested URL contains this text, connect sends it as the Referer header.
	 */
	private static String refererDomain;

	private boolean connected = false;

	private static String logTag = "HTTPWallPaperClient";
	private static String clientLogTag = "HTTPClient";

	public static String defaultListUrl;

	private static String buildTag;
	private static String product = "htc";
	private static String deviceInfo = "";
	private static String osVersion;

	public static String netEnv = "";
	public static String uuid = null;

	public static String versionUrl;
	public static String feedbackUrl;
	public static String helpUrl;
	public static String aboutUrl;
	public static String wallpaperListUrl;
	public static String timeUrl;
	public static String homeUrl;

	public static DisplayMetrics metrics = new DisplayMetrics();
    private static boolean enabled;

	static {
		buildTag = "1597b";
		connectTimeout = 5000;
		readTimeout = 30000;
		retryCount = 3;
		refererDomain = ".search.example";
		// Dots become underscores, so release 4.0.3 gives a_4_0_3.
		osVersion = "a_" + Build.VERSION.RELEASE.replace(".", "_");
		deviceInfo = Build.MODEL + "-" + Build.PRODUCT;

		product = Build.PRODUCT;
		channel = "";

		enabled = true;

		helpUrl = "http://www.search.example/help.xml";
		timeUrl = "http://app.image.search.example/time.php";
		homeUrl = "http://app.image.search.example/app?func=home&appname=wallpaper";
		aboutUrl = "http://www.search.example/about.xml";
		feedbackUrl = "http://app.image.search.example/feedback.php?appname=wallpaper";
		wallpaperListUrl = "http://image.search.example/i?ct=201326592&cl=2&lm=-1&tn=wallpaperxml&istype=2";
		defaultListUrl = "http://app.image.search.example/app?tag=ALL&startid=0&sesstime=20120903214853&reqno=40&netenv=wifi&devtype=5.100000&ie=utf-8&reqtype=latest&appname=belle&uuid=00000000-0000-0000-0000-000000000000";
		// Built once at class load, so WallpaperApp.getInstance() must already be available when
		// this class is first touched. Channel and version are fixed from then on.
		versionUrl = "http://app.image.search.example/getversion.php?appname=wallpaper&channel="
				+ ChannelReader.getChannel(WallpaperApp.getInstance().getBaseContext())
				+ "&version="
				+ VersionUtils.getVersionName(WallpaperApp.getInstance()
						.getBaseContext());
	}

	// Returns 1 for partial content, 0 for a full response, -1 otherwise.
	public final int connect(URL url) throws IOException {
		int ret = -1;

		// Each call replaces the stored connection, so getInputStream reads from the most recent
		// URL.
		connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setRequestMethod("GET");
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Accept-Language", "zh-CN");

		String ref = url.toString();
		// The Referer value is the domain text itself, not the full URL.
		if (ref.contains(refererDomain)) {
			connection.setRequestProperty("Referer", refererDomain);
		}

		connection.connect();

		// connected becomes true only for 200 or 206 and is left as it was for any other status.
		int response = connection.getResponseCode();
		if (response == HttpURLConnection.HTTP_PARTIAL) {
			connected = true;
			ret = 1;
		} else if (response == HttpURLConnection.HTTP_OK) {
			connected = true;
			ret = 0;
		}

		return ret;
	}

	private static URLConnection openJsonConnection(String url)
			throws IOException {
		Logger.info(clientLogTag, "getJSONHttpConnection");
		URL HttpUrl = new URL(url);

		// Returned unconnected, with redirects followed; callers must call connect or
		// getInputStream to send the request.
		HttpURLConnection conn = (HttpURLConnection) HttpUrl.openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setAllowUserInteraction(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestMethod("GET");
		Logger.info(clientLogTag, "JSONconnection OK");
		return conn;
	}

	public static WallpaperList fetchSearch(int startId, int color,
			String word, int tag, String sesstime, String reqtype, String mb)
			throws IOException, JSONException {
		JSONObject json;
		String requestListurl;
		WallpaperList wallpaperList;
		String strtag = "";
		// Only null, blank, latest and hot set a tag. Any other reqtype leaves strtag empty and
		// takes the else branch with an empty tag.
		if ((reqtype == null) || reqtype.trim().equals("")
				|| reqtype.equals("latest")) {

			strtag = "" + tag;
		} else if (reqtype.equals("hot")) {
			strtag = "" + tag;

		}

		// Tag 0 with latest or hot switches to the keyword search endpoint. word is URL-encoded
		// and the width is doubled, so a 720 screen sends width=1440, because multiplication binds
		// before concatenation.
		if (strtag.equals("0")) {
			requestListurl = "http://app.image.search.example/wallpaper/wwsearch_b.php?ct=201326592&tn=baiduimagejson&ie=utf-8&word="
					+ URLEncoder.encode(word, "utf-8")
					+ "&width="
					+ DisplayUtil.getScreenWidth(WallpaperApp.getInstance()
							.getBaseContext())
					* 2
					+ "&height="
					+ DisplayUtil.getScreenHeight(WallpaperApp.getInstance()
							.getBaseContext()) + "&pn=" + startId + "&rn=18&tag="
					+ 0 + "&mb=" + mb;
			Logger.debug(logTag, "requestTesturl: " + requestListurl);
			json = fetchJson(requestListurl);
			wallpaperList = new WallpaperList(json);
		} else {
			// Any other tag goes to the list endpoint, 18 items from startId. Spaces are removed
			// from the device model, so Nexus S is sent as NexusS.
			requestListurl = "http://app.image.search.example/app?tag=" + strtag
					+ "&reqtype=" + reqtype + "&channelid=" + BitmapDecoder.channelId
					+ "&startid=" + startId + "&width="
					+ DisplayUtil.getScreenWidth(WallpaperApp.getInstance().getBaseContext())
					* 2
					+ "&height="
					+ DisplayUtil.getScreenHeight(WallpaperApp.getInstance().getBaseContext())
					+ "&reqno=18&netenv=" + netEnv + "&sesstime=" + sesstime
					+ "&appname=wallpaper&color=" + color + "&func=list"
					+ "&devtype="
					+ android.os.Build.MODEL.replace(" ", "")+ "&ie=utf-8&"
					+ "uuid=" + uuid;
			Logger.debug(logTag, "requestTesturl: " + requestListurl);
			json = fetchJson(requestListurl);
			wallpaperList = new WallpaperList(json);
		}
		return wallpaperList;
	}

	/**
	 * Any exception is swallowed and null is returned, so null means failure. uuid and os are
	 * appended without encoding.
	 */
	public static JSONObject sendFeedback(String content, String contact) {
		JSONObject result = null;
		try {
			StringBuilder sb = new StringBuilder(feedbackUrl);
			sb.append("&content=" + URLEncoder.encode(content, "UTF-8"));
			sb.append("&uuid=" + uuid);
			sb.append("&appversion="
					+ VersionUtils
							.getVersionName(WallpaperApp.getInstance().getBaseContext()));
			sb.append("&os=" + osVersion);
			sb.append("&contact=" + URLEncoder.encode(contact, "UTF-8"));
			sb.append("&dev=" + URLEncoder.encode(deviceInfo, "UTF-8"));

			result = fetchJson(sb.toString());
		} catch (Exception e) {

		}
		return result;
	}

	public static JSONObject fetchJson(String url) throws IOException,
			JSONException {
		// Reads the body fully, then decodes it with the platform default charset.
		URLConnection conn = openJsonConnection(url);
		conn.connect();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];

		int read;
		try {
			while ((read = is.read(bytes)) >= 0) {
				baos.write(bytes, 0, read);
			}
		} finally {
			is.close();
		}

		String json = new String(baos.toByteArray());

		// A bare 0 body becomes an object with retcode 0 and empty detail, so callers get a
		// JSONObject instead of a parse error; org.json accepts the single-quoted form.
		if (json.equals("0")) {
			json = "{ 'retcode' : '0', 'detail' : '' }";
		}

		return new JSONObject(json);
	}

	public static Long fetchServerTime() throws IOException {

		URLConnection conn = openJsonConnection(timeUrl);
		conn.connect();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];

		int read;
		try {
			while ((read = is.read(bytes)) >= 0) {
				baos.write(bytes, 0, read);
			}
		} finally {
			is.close();
		}

		String json = new String(baos.toByteArray());

		// The body must be only digits with an optional sign. Whitespace or a newline makes
		// parseLong throw NumberFormatException, which is unchecked.
		return Long.parseLong(json);
	}

	/**
	 * Returns null until connect has been called on this instance.
	 */
	public final InputStream getInputStream() throws IOException {
		InputStream src = null;
		if (connection != null) {
			src = connection.getInputStream();
		}
		return src;
	}

	public static WallpaperList fetchWallpaperList(int tag, String sesstime,
			String reqtype) throws IOException, JSONException {

		String strtag = "";
		// Only null, blank or latest send the tag, and null or blank are normalised to latest.
		// Other types, such as recommend, keep their name and send an empty tag.
		if ((reqtype == null) || reqtype.trim().equals("")
				|| reqtype.equals("latest")) {
			reqtype = "latest";
			strtag = "" + tag;
		}

		// Always asks for the first 36 items (startid=0, reqno=36) with func=get and color 0; the
		// width is doubled as in fetchSearch.
		String requestListurl = "http://app.image.search.example/app?tag=" + strtag
				+ "&reqtype=" + reqtype + "&channelid=" + BitmapDecoder.channelId
				+ "&startid=0&width="
				+ DisplayUtil.getScreenWidth(WallpaperApp.getInstance().getBaseContext())
				* 2
				+ "&height="
				+ DisplayUtil.getScreenHeight(WallpaperApp.getInstance().getBaseContext())
				+ "&reqno=36&netenv=" + netEnv + "&sesstime=" + sesstime
				+ "&appname=wallpaper&color=0&func=get" + "&devtype="
				+ Build.MODEL.replace(" ", "")+"&ie=utf-8&uuid=" + uuid;

		Logger.debug(logTag, "requestListurl: " + requestListurl);
		JSONObject json = fetchJson(requestListurl);
		WallpaperList wallpaperList = new WallpaperList(json);
		return wallpaperList;

	}
}
