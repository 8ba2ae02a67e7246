/*
 * Loads the latest wallpaper list for one page id on the loader's worker, queues thumbnail
 * downloads for its items, then marks that page done in the owner's loaded array. When the network
 * is down it returns at once and the flag stays false. A request that fails with one of the caught
 * exceptions is only logged, and the flag is still set.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

final class ListLoadTask implements Runnable {
	final WallpaperLoader owner;

	private final int[] ids;

	private final int index;

	ListLoadTask(WallpaperLoader owner, int[] ids, int index) {
		this.owner = owner;
		this.ids = ids;
		this.index = index;
	}

	public final void run() {
		if (!DisplayUtil.isNetworkAvailable()) {
			return;
		} else {
			WallpaperList wallpaperlist = null;
			// index picks both the page id sent as the tag and the slot in owner.loaded, so it
			// must be within ids.
			int i = ids[index];
			try {
				// Server offset in seconds plus local time, formatted with the same 24-hour
				// pattern as RecommendTask.
				Date now = new Date(
						(long) (System.currentTimeMillis() + 1000L
								* ServerConfig.getInstance().get(
										ServerConfig.timeOffsetKey)));

				String time = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(now);
				wallpaperlist = WallpaperHttpClient.fetchWallpaperList(i, time,
						"latest");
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

			owner.loaded[index] = true;
			return;
		}
	}

}
