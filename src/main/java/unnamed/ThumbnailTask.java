/*
 * Makes sure a cached small image exists for one list entry. When no cache file for its contSign
 * is present and the network is up, it downloads the small image and saves it to that file.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.wallpaper.WallpaperApp;

import java.io.File;
import java.util.ArrayList;

final class ThumbnailTask implements Runnable {
	private final ArrayList items;

	private final int position;

	ThumbnailTask(ArrayList list, int index) {
		items = list;
		position = index;
	}

	public final void run() {
		File file = FileStorage
				.getCacheFile(((ImageData) items.get(position)).contSign);
		if (!file.exists() && DisplayUtil.isNetworkAvailable()) {
			// The height keeps the aspect ratio at width 400: an 800x1200 image gives 1200*400/800
			// = 600.
			new ImageRequest(400.0F, (int) ((float) (((ImageData) items
					.get(position)).getHeight() * 400) / ((ImageData) items
					.get(position)).getWidth()),
					DisplayUtil.getGridWidth(WallpaperApp.getInstance()
							.getBaseContext()), DisplayUtil
							.getGridHeight(WallpaperApp.getInstance()
									.getBaseContext()));
			Bitmap bitmap = BitmapDecoder
					.downloadBitmap(((ImageData) items.get(position))
							.getSmallImageUrl());
			BitmapDecoder.saveToFile(bitmap, file);

		}
	}

}
