package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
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

    public static Bitmap getCached(String key) {
        return key == null ? null : cache.get(key);
    }

    /**
     * The downloaded file of a picture: Pictures/&lt;contSign&gt;.jpg.
     */
    public static File getDownloadedFile(String contSign) {
        return new File(BitmapDecoder.getSavePath() + contSign + ".jpg");
    }

    /**
     * The file of a download record: Pictures/&lt;sourceUid&gt;.jpg, or for records of older versions
     * example_wallpaper/&lt;largeSavePath&gt;&lt;largeUid&gt;.
     */
    public static File getRecordFile(DownloadItem item) {
        File file = getDownloadedFile(item.sourceUid);
        if (!file.exists() && item.largeUid != null) {
            File legacy = new File(Environment.getExternalStorageDirectory() + "/example_wallpaper/"
                    + item.largeSavePath + item.largeUid);
            if (legacy.exists()) {
                return legacy;
            }
        }
        return file;
    }

    /**
     * Decodes a file, sub-sampled so that it is not much larger than reqWidth x reqHeight. Null when
     * the file is missing or not a picture.
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            cache.evictAll();
            return null;
        }
    }

    public static Bitmap decodeBytes(byte[] data, int reqWidth, int reqHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            cache.evictAll();
            return null;
        }
    }

    /**
     * The largest power of two that keeps both sides at least the requested size. For example a
     * 2000 x 3000 picture for a 720 x 1280 screen decodes at 1/2.
     */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0 || options.outWidth <= 0 || options.outHeight <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= reqWidth
                && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * A large picture for the viewer (blocking): the downloaded file first, then the network
     * (objUrl). Without either, the list's cache file of the picture (often only its thumbnail).
     * Cached in memory under its contSign, except for that stand-in.
     */
    public static Bitmap loadLarge(ImageData image, int width, int height) {
        Bitmap bitmap = getCached(image.contSign);
        if (bitmap != null) {
            return bitmap;
        }
        if (image.contSign != null) {
            bitmap = decodeFile(getDownloadedFile(image.contSign).getPath(), width, height);
        }
        if (bitmap == null && image.getObjUrl() != null) {
            bitmap = decodeBytes(fetch(image.getObjUrl()), width, height);
        }
        if (bitmap != null) {
            if (image.contSign != null) {
                cache.put(image.contSign, bitmap);
            }
            return bitmap;
        }
        if (image.contSign != null) {
            try {
                bitmap = decodeFile(FileStorage.getCacheFile(image.contSign).getPath(), width, height);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * GET url, the whole body; null on any failure.
     */
    static byte[] fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) HttpUtils.openConnection2(url);
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("PictureLoader", "fetch failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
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
        final String key = path + "@" + width + "x" + height;
        Bitmap cached = getCached(key);
        synchronized (wanted) {
            wanted.put(view, key);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeFile(path, width, height);
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (wanted) {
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
}
