/*
 * Static loader that decodes pictures off the UI thread on a two-thread pool and keeps them in a
 * LruCache limited by bytes. loadLargeAsync runs loadLarge, which tries memory, then the
 * downloaded file, then the network, then the list's cache file, and posts the bitmap to a
 * callback. showFile binds a sized file decode to an ImageView and uses the wanted map to drop
 * results for views rebound in the meantime. getRecordFile and galleryView serve the download-list
 * gallery.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the pictures the viewer, its preview and the download grid show: decoded no larger than
 * needed, in the background, kept in a small memory cache keyed by path or contSign.
 */
public final class PictureLoader {
    /** An eighth of the heap: a large picture is about a screen, so a few of them and the grid's thumbnails. */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        // Entries are counted in bytes, like the limit. For example, a 1080x1920 ARGB_8888 bitmap
        // takes 4320 * 1920 = 8294400 bytes, so a 256 MB heap's 32 MB cache holds about three.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /**
     * At most two decodes run at once; the rest queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The key each ImageView waits for; a late result for a recycled view is dropped. */
    private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    private PictureLoader() {
    }

    /**
     * Called on the UI thread once a picture is loaded; bitmap is null when it could not be had.
     */
    public interface Callback {
        void onLoaded(String key, Bitmap bitmap);
    }

    /**
     * A null key is answered here, since LruCache.get throws on null.
     */
    public static Bitmap getCached(String key) {
        return key == null ? null : cache.get(key);
    }

    /**
     * The file of a download record: Pictures/&lt;sourceUid&gt;.jpg, or for records of older versions
     * example_wallpaper/&lt;largeSavePath&gt;&lt;largeUid&gt;.
     */
    public static File getRecordFile(DownloadItem item) {
        // The current Pictures file wins. The legacy path is tried only when that file is missing
        // and largeUid is set. When neither exists, the missing current file is returned.
        File file = BitmapDecoder.getDownloadedFile(null, item.sourceUid);
        if (!file.exists() && item.largeUid != null) {
            File legacy = new File(FileStorage.getAppDir(null) + item.largeSavePath + item.largeUid);
            if (legacy.exists()) {
                return legacy;
            }
        }
        return file;
    }

    /**
     * A large picture for the viewer (blocking), decoded no smaller than width x height where it
     * allows: the downloaded file first, then the network (objUrl). Without either, the list's
     * cache file of the picture (often only its thumbnail). Cached in memory under its contSign,
     * except for that stand-in.
     */
    private static Bitmap loadLarge(ImageData image, int width, int height) {
        // Memory is checked first, under the contSign.
        Bitmap bitmap = getCached(image.contSign);
        if (bitmap != null) {
            return bitmap;
        }
        if (image.contSign != null) {
            bitmap = BitmapDecoder.decodeSampled(
                    BitmapDecoder.getDownloadedFile(null, image.contSign).getPath(), null, width, height);
        }
        // The network is tried only when there was no contSign or the downloaded file could not be
        // decoded.
        if (bitmap == null) {
            bitmap = BitmapDecoder.decodeSampled(null, BitmapDecoder.download(image.getObjUrl()),
                    width, height);
        }
        if (bitmap != null) {
            if (image.contSign != null) {
                cache.put(image.contSign, bitmap);
            }
            return bitmap;
        }
        // This fallback is returned without caching, so a later call tries the file and the
        // network again.
        if (image.contSign != null) {
            bitmap = BitmapDecoder.decodeSampled(FileStorage.getCacheFile(image.contSign).getPath(),
                    null, width, height);
        }
        return bitmap;
    }

    /**
     * Loads a large picture in the background and hands it to callback on the UI thread.
     */
    public static void loadLargeAsync(final ImageData image, final int width, final int height,
                                      final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadLarge(image, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The key handed over is the contSign, which may be null. The bitmap is
                        // null when every source failed.
                        callback.onLoaded(image.contSign, bitmap);
                    }
                });
            }
        });
    }

    /**
     * Shows the file at path in view, decoded in the background to width x height and cached under
     * the path and that size. The view shows nothing until then; a view bound to another file
     * meanwhile keeps that one.
     */
    public static void showFile(final ImageView view, final String path, final int width,
                                final int height) {
        // Path and size together form the key, so one file at two sizes is cached twice, e.g.
        // "p.jpg@720x1280" and "p.jpg@360x640".
        final String key = path + "@" + width + "x" + height;
        Bitmap cached = getCached(key);
        // The view's key is recorded before the cache check. That way a cache hit also replaces an
        // older pending key, and a late decode for the view's previous file can't overwrite the
        // picture.
        synchronized (wanted) {
            wanted.put(view, key);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Clears a recycled view's old picture while the decode runs.
        view.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapDecoder.decodeSampled(path, null, width, height);
                if (bitmap != null) {
                    // Cached even if the view has moved on, so scrolling back is served from
                    // memory.
                    cache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (wanted) {
                            // A view rebound to another key keeps its own picture. A failed decode
                            // for the current key sets a null bitmap.
                            if (!key.equals(wanted.get(view))) {
                                return;
                            }
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /** A gallery page: convertView again, or a new full-size black ImageView fitting its picture. */
    static ImageView galleryView(Context context, View convertView) {
        // A recycled ImageView is returned as it is, keeping its earlier layout and background.
        if (convertView instanceof ImageView) {
            return (ImageView) convertView;
        }
        ImageView view = new ImageView(context);
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
