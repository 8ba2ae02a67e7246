/*
 * A singleton that saves pictures to storage on a two-thread pool. download drops a request whose
 * contSign is already running. On the pool, save streams the body into a .part file, posts each
 * change of percent through the main-thread handler, and renames the file to the target. The
 * worker then clears the contSign from running, asks the media scanner to index a saved file, and
 * posts success or failure. Callers and workers share the running set, guarded by synchronizing on
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves a picture: GET its objUrl into Pictures/&lt;contSign&gt;.jpg. Progress, success and failure
 * reach the callback on the UI thread.
 */
public final class ImageDownloader {
    /**
     * While true (the preview covers the viewer), progress is not reported; success and failure
     * still are.
     */
    public static boolean refreshLocked = false;

    private static ImageDownloader instance;
    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** contSigns being downloaded; a second request for one of them is dropped. */
    private final Set<String> running = new HashSet<String>();

    /**
     * Receives one download's progress (0..100), its saved path, or its failure, on the UI thread.
     */
    public interface Callback {
        void onProgress(ImageData image, int percent);

        void onSuccess(ImageData image, String path);

        void onFailure(ImageData image);
    }

    private ImageDownloader() {
    }

    /**
     * Created lazily under the class lock; every call returns the same instance.
     */
    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    public void download(final Context context, final ImageData image, final Callback callback) {
        synchronized (running) {
            // add returns false for a contSign already running. That request is dropped and its
            // callback is never called.
            if (!running.add(image.contSign)) {
                return;
            }
        }
        // Only the application context is held by the queued task, not the caller's context.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = BitmapDecoder.getDownloadedFile(appContext, image.contSign);
                boolean saved = save(image, target, callback);
                // The contSign is removed before the result is posted, so a retry made from
                // onFailure is accepted.
                synchronized (running) {
                    running.remove(image.contSign);
                }
                if (saved) {
                    // The media scanner picks the picture up, so it shows in the phone's gallery.
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(target)));
                }
                final String path = saved ? target.getPath() : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path != null) {
                            callback.onSuccess(image, path);
                        } else {
                            callback.onFailure(image);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the body to a ".part" file first and renames it when complete, so a cut download never
     * passes for a saved picture.
     */
    private boolean save(final ImageData image, File target, final Callback callback) {
        // The part file sits beside the target. The finally block below deletes it whenever it is
        // left over.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            // The mkdirs result is not checked; a directory that can't be made shows up as an
            // IOException when the part file is opened.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) HttpUtils.openConnection(image.getObjUrl());
            connection.connect();
            // Any status other than 200 counts as failure, with nothing written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("ImageDownloader", "HTTP " + connection.getResponseCode() + " for "
                        + image.getObjUrl());
                return false;
            }
            // The length is -1 when the server sends none; then no progress is reported at all.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is a long, so done * 100 can't overflow. For example, 1048576 bytes
                        // done of 4194304 gives 25.
                        final int percent = (int) (done * 100 / total);
                        // One post per whole-percent change, so at most 101 posts. lastPercent
                        // moves only when a post is made, so after an unlock the next percent is
                        // reported.
                        if (percent != lastPercent && !refreshLocked) {
                            lastPercent = percent;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(image, percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // An older file of the same name is removed first so it can't stand in the rename's
            // way.
            if (target.exists()) {
                target.delete();
            }
            // The rename's result is the download's result; a failed rename reports failure.
            return part.renameTo(target);
        } catch (IOException e) {
            Logger.error("ImageDownloader", "download failed: " + image.getObjUrl() + " " + e);
            return false;
        } catch (RuntimeException e) {
            // A null or malformed objUrl.
            Logger.error("ImageDownloader", "download failed: " + image.getObjUrl() + " " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the part file no longer exists. After any failure, the
            // partial file is removed.
            if (part.exists()) {
                part.delete();
            }
        }
    }
}
