/*
 * Loads one banner poster bitmap on its own thread. It reads a cached file in external storage
 * first; otherwise it downloads the image, decodes it and writes it back to the cache as JPEG. The
 * result goes onto the BannerItem with its loading and loaded flags. The callback fires once a
 * bitmap exists and a gallery was given.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.common.ui.view.YoukuGallery;
import com.baidu.wallpaper.R;
import com.baidu.wallpaper.WallpaperApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class PosterLoadThread extends Thread {

	private PosterCallback callback;

	@Override
	public final void run() {

		this.item.loading = true;
		this.item.bitmap = loadPoster(this.item);
		this.item.loading = false;
		if (this.item.bitmap != null) {
			this.item.loaded = true;
		}
		// callback is called with no null check, so setCallback must be called before start
		// whenever a gallery is passed.
		if (this.gallery != null && this.item.loaded) {
			this.callback.onLoaded();
		}
	}

	public final void setCallback(PosterCallback callback) {
		this.callback = callback;
	}

	private YoukuGallery gallery;

	private BannerItem item;

	public PosterLoadThread(BannerItem item, YoukuGallery gallery) {
		this.item = item;
		this.gallery = gallery;
		this.setName("LoadPosterThread");
	}

	private Bitmap loadPoster(BannerItem item) {
		Bitmap bitmap = null;

		try {
			String strPath = this.gallery.getContext().getString(
					R.string.download_homedata_save_path);
			File file = FileStorage.getFile(this.gallery.getContext(),
					strPath + FileNameUtil.fileNameFromUrl(item.url));
			// A cached file under 10000 bytes is treated as incomplete and removed. A missing file
			// has length 0, so delete does nothing and exists() below is false.
			if (file.length() < 10000) {
				file.delete();
			}
			if (file.exists()) {
				// A file that fails to decode falls through to the network download.
				bitmap = BitmapDecoder.decodeFile(file.getPath());
				if (bitmap != null) {
					return bitmap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			ImageRequest imagereq = new ImageRequest(item.width, item.height,
					DisplayUtil.getCellWidth(WallpaperApp.getInstance()
							.getBaseContext()), DisplayUtil
							.getCellHeight(WallpaperApp.getInstance().getBaseContext()));

			URL url = new URL(BitmapDecoder.buildUrl(item.url));
			// The whole response is copied into memory through 8000-byte buffers before any
			// decoding.
			InputStream in = new BufferedInputStream(url.openStream(), 8 * 1000);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(baos, 8 * 1000);
			try {
				copyStream(in, out);
			} finally {
				in.close();
			}
			// flush pushes the BufferedOutputStream's remaining bytes into baos; without it, up to
			// the last 8000 bytes would be missing from the array.
			out.flush();
			byte[] bytes = baos.toByteArray();
			bitmap = BitmapDecoder.decodeBytes(bytes);
			String fileName = FileNameUtil.fileNameFromUrl(item.url);
			if (bitmap != null) {
				// The bitmap is written back only when external storage is available. Write
				// failures are logged and the bitmap is still returned.
				if (FileStorage.isExternalAvailable()) {
					try {
						String strPath = this.gallery.getContext().getString(
								R.string.download_homedata_save_path);
						File file = FileStorage.getFile(
								this.gallery.getContext(), strPath + fileName);
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						try {
							// Re-encoded as JPEG at quality 100, so the cache holds the decoded
							// image rather than the downloaded bytes.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();
						} finally {
							fos.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		// Reads up to 256 bytes per call until read returns -1; a 0-byte read just loops again.
		byte[] buffer = new byte[256];
		int bytesReaded;

		while (true) {
			bytesReaded = input.read(buffer);
			if (bytesReaded < 0) {
				break;
			}
			output.write(buffer, 0, bytesReaded);
		}
	}
}
