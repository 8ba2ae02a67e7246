/*
 * Each load follows the same path: look for the cache file, download on a miss, decode with
 * decodeSampled, and write the raw bytes to the cache only when they decoded. loadImage serves
 * category covers at half the screen width and reports through a callback. decode produces square
 * thumbnails cached by contSign. decodeFile and decodeBytes bound only the longest side.
 * qualityLevel and channelId are static state shared by every request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;

import com.baidu.wallpaper.WallpaperApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads, caches and decodes pictures. Decoding is always sampled down, so a large picture
 * never reaches memory at full size.
 */
public final class BitmapDecoder {
    /** Picture quality asked of the server (percent); MainActivity sets it by network type. */
    public static int qualityLevel = 60;
    /** Channel sent with list requests; reset() reads it. */
    public static String channelId = "";
    /**
     * The longest side after sampling; a 4000x3000 picture is sampled by 2 to 2000x1500.
     */
    private static final int maxSide = 2048;

    private BitmapDecoder() {
    }

    /** Reads the channel again, so requests carry the installed channel. */
    public static void reset() {
        Context context = WallpaperApp.getInstance();
        if (context != null) {
            // The channel is read only once the application instance exists; before that the old
            // value stays.
            channelId = ChannelReader.getChannel(context);
        }
    }

    /**
     * Loads a category cover from the cache, or downloads and caches it, then hands it to the
     * callback (null on failure). The item is marked loading meanwhile; a failure clears the mark
     * so the cover is tried again next time.
     */
    public static void loadImage(String url, CategoryItem item, BitmapCallback callback) {
        if (item != null) {
            // The item is marked before any I/O starts.
            item.loading = true;
        }
        Bitmap bitmap = null;
        if (url != null) {
            // On a 720 px wide screen the target is 360x360.
            int side = DisplayUtil.getScreenWidth(WallpaperApp.getInstance()) / 2;
            File file = FileStorage.getCacheFile(FileNameUtil.fileNameFromUrl(url));
            if (file.exists()) {
                // A cached file that fails to decode falls through to the download, whose bytes
                // then overwrite the file.
                bitmap = decodeSampled(file.getPath(), null, side, side);
            }
            if (bitmap == null) {
                byte[] bytes = download(url);
                bitmap = decodeSampled(null, bytes, side, side);
                if (bitmap != null) {
                    // Bytes are cached only after they decode, so a body that is not a picture
                    // never reaches the cache.
                    writeBytes(bytes, file);
                }
            }
        }
        // On success loading stays true; only a failure clears it.
        if (bitmap == null && item != null) {
            item.loading = false;
        }
        if (callback != null) {
            // The callback runs on the calling thread and also receives null.
            callback.onBitmapLoaded(bitmap);
        }
    }

    /**
     * A list thumbnail exactly getThumbnailSize() square, from the cache file named by contSign or
     * else from smallImageUrl (objUrl when there is none); null when neither works.
     */
    public static Bitmap decodeBitmap(ImageData info) {
        return decode(info, DisplayUtil.getThumbnailSize(WallpaperApp.getInstance()));
    }

    /**
     * The picture of info cropped to its centre square and scaled to size x size.
     */
    public static Bitmap decode(ImageData info, int size) {
        if (info == null || size <= 0) {
            return null;
        }
        // Cached under contSign, not under a name taken from the URL as in loadImage.
        File file = FileStorage.getCacheFile(info.contSign);
        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = decodeSampled(file.getPath(), null, size, size);
            if (bitmap == null) {
                // An undecodable cache file is removed so the download below replaces it.
                file.delete();
            }
        }
        if (bitmap == null) {
            // objUrl is the fallback when there is no small image URL.
            String url = AppUtils.isEmpty(info.smallImageUrl) ? info.objUrl : info.smallImageUrl;
            byte[] bytes = download(url);
            bitmap = decodeSampled(null, bytes, size, size);
            if (bitmap != null) {
                writeBytes(bytes, file);
            }
        }
        if (bitmap == null) {
            return null;
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        // Centre crop example: a 300x200 decode gives side 200, left 50 and top 0, so the source
        // (50, 0, 250, 200) is scaled into size x size.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        new Canvas(square).drawBitmap(bitmap, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only the square leaves this method, so the sampled bitmap is recycled here.
        bitmap.recycle();
        return square;
    }

    /** Downloads and decodes a picture; null on failure. */
    public static Bitmap downloadBitmap(String url) {
        return decodeBytes(download(url));
    }

    /** Writes the bitmap as JPEG; a null bitmap or a failure writes nothing. */
    public static void saveToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90, buffered in memory and then written in one go.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        writeBytes(jpeg.toByteArray(), file);
    }

    public static Bitmap decodeFile(String path) {
        return decodeSampled(path, null, maxSide, maxSide);
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        return decodeSampled(null, bytes, maxSide, maxSide);
    }

    /** The URL with the wanted quality added as a query value. */
    public static String buildUrl(String url) {
        if (url == null) {
            return null;
        }
        // "x.jpg" becomes "x.jpg?quality=60", and "x.jpg?a=1" becomes "x.jpg?a=1&quality=60".
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "quality=" + qualityLevel;
    }

    /** Where downloaded pictures go: <external>/Pictures/. */
    public static String getSavePath() {
        return Environment.getExternalStorageDirectory() + "/Pictures/";
    }

    /** The downloaded picture of contSign. */
    public static File getDownloadedFile(Context context, String contSign) {
        return new File(getSavePath() + contSign + ".jpg");
    }

    /** Removes the downloaded picture of contSign; true when it is gone. */
    public static boolean deleteFile(Context context, String contSign) {
        File file = getDownloadedFile(context, contSign);
        // Also true when the file never existed.
        return file.delete() || !file.exists();
    }

    /** Address pinged after a wallpaper is set. */
    public static String getUpdateUrl() {
        return WallpaperHttpClient.versionUrl;
    }

    /**
     * Decodes a file (path) or bytes so that the sides stay at least width and height where the
     * picture allows, and the longer side at most maxSide. Null for a missing file or no picture.
     */
    static Bitmap decodeSampled(String path, byte[] bytes, int width, int height) {
        // A path takes precedence over bytes; a missing file, or no path and no bytes, gives null.
        if (path == null ? bytes == null : !new File(path).exists()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(path, bytes, options);
            int w = options.outWidth;
            int h = options.outHeight;
            // Non-positive dimensions mean the data is not a picture.
            if (w <= 0 || h <= 0) {
                return null;
            }
            int sample = 1;
            // With a target of 0 the first test would always hold, and the loop would never end.
            width = Math.max(1, width);
            height = Math.max(1, height);
            // For 3000x2000 with a 360x360 target, sample 1 gives 1500/1000, both at least 360, so
            // the sample becomes 2. Then 750/500 passes, so it becomes 4. Then 375/250 fails, and
            // 3000/4 = 750 is within maxSide, so the decode is 750x500. The second test samples
            // even a small target down until the longest side fits 2048.
            while ((w / (sample * 2) >= width && h / (sample * 2) >= height)
                    || Math.max(w, h) / sample > maxSide) {
                sample *= 2;
            }
            // New options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return decode(path, bytes, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decode(String path, byte[] bytes, BitmapFactory.Options options) {
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        // Reached only with non-null bytes, which decodeSampled has checked.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** The body of a GET, or null on any failure. */
    static byte[] download(String url) {
        if (AppUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) HttpUtils.openConnection(url.trim());
            // Any status other than 200 returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8 KB at a time until read returns −1 at the end of the stream.
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure returns null; finally still closes the stream and disconnects.
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void writeBytes(byte[] bytes, File file) {
        OutputStream out = null;
        try {
            FileStorage.getFile(file.getPath());
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write deletes the file so no truncated picture stays in the cache.
            file.delete();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // An error while closing is ignored.
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
