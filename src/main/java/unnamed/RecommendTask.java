/*
 * Fetches the recommend list once on the loader's worker and queues thumbnail downloads for its
 * items. Unlike ListLoadTask it sets no loaded flag, and it does nothing when the network is down.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

final class RecommendTask implements Runnable {
	final WallpaperLoader owner;

	RecommendTask(WallpaperLoader owner) {
		this.owner = owner;
	}

	public final void run() {
		if (!DisplayUtil.isNetworkAvailable()) {
			return;
		} else {
			WallpaperList wallpaperlist = null;
			// Passed as the tag, but fetchWallpaperList drops it for any reqtype other than
			// latest, so this request carries an empty tag.
			int i = 0;
			try {
				// The offset is in seconds: an offset of 30 adds 30000 ms. "HH" is the 24-hour
				// clock, so 15:04:05 ends the string with 150405.
				Date now = new Date(
						(long) (System.currentTimeMillis() + 1000L
								* ServerConfig.getInstance().get(
										ServerConfig.timeOffsetKey)));
				String time = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(now);
				wallpaperlist = WallpaperHttpClient.fetchWallpaperList(i, time,
						"recommend");
				WallpaperLoader.enqueueItems(wallpaperlist);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();

			} catch (MalformedURLException e) {
				e.printStackTrace();

				e.printStackTrace();

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			return;
		}
	}
}
