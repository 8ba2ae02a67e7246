/*
 * Builds every path from getAppDir, which creates the directory on each call, and creates parent
 * directories whenever it hands out a File, so callers can open streams directly. readFile and
 * writeFile move text as UTF-8, and clearAll recursively deletes the contents of the cache and
 * home-poster directories. getAppDir does not read its Context, so the null passed by getCacheFile
 * and clearAll works.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.WallpaperApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on external storage. Everything the app keeps for itself sits in one directory,
 * getAppDir(); pictures the user downloaded sit in BitmapDecoder.getSavePath().
 */
public final class FileStorage {
    private static final String appDirName = "example_wallpaper";
    private static final String cacheDirName = "cache";

    private FileStorage() {
    }

    /** The app's directory on external storage, with a trailing "/". */
    public static String getAppDir(Context context) {
        String dir = Environment.getExternalStorageDirectory() + "/" + appDirName + "/";
        // mkdirs returns false both when the directory exists and when it cannot be made; in
        // either case the path is still returned.
        new File(dir).mkdirs();
        return dir;
    }

    /** relPath under getAppDir(); parent directories are created. */
    public static File getFile(Context context, String relPath) {
        return getFile(getAppDir(context) + relPath);
    }

    /** absPath as a File; parent directories are created. */
    public static File getFile(String absPath) {
        File file = new File(absPath);
        File parent = file.getParentFile();
        if (parent != null) {
            // A bare name has no parent, hence the null check.
            parent.mkdirs();
        }
        return file;
    }

    /** The thumbnail cache file of one picture, named by its contSign. */
    public static File getCacheFile(String contSign) {
        return getFile(getAppDir(null) + cacheDirName + "/" + contSign);
    }

    /** True when the user downloaded the picture with this contSign. */
    public static boolean exists(String contSign) {
        // This is the file BitmapDecoder writes for a download, so the answer reflects downloads
        // and not the thumbnail cache.
        return BitmapDecoder.getDownloadedFile(null, contSign).exists();
    }

    public static boolean isExternalAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The whole file as UTF-8 text, less its first skip characters.
     */
    public static String readFile(File file, int skip) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // All bytes are read before decoding, so a multi-byte character split across two
            // 1024-byte reads is still decoded whole.
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            String text = new String(out.toByteArray(), "UTF-8");
            // skip counts characters of the decoded text, not bytes: skip 2 on "abcd" gives "cd",
            // and a skip past the end gives "".
            return skip > 0 ? text.substring(Math.min(skip, text.length())) : text;
        } finally {
            in.close();
        }
    }

    /** Replaces the file's content with text; a failure is only printed. */
    public static void writeFile(String text, File file) {
        OutputStream out = null;
        try {
            // Called for its side effect of creating parent directories.
            getFile(file.getPath());
            out = new FileOutputStream(file);
            // Null text writes an empty file.
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Empties the picture cache: list thumbnails and home posters. Downloads and settings stay.
     * Throws when a file cannot be deleted.
     */
    public static void clearAll() throws Exception {
        String dir = getAppDir(null);
        // The cache directory holds the thumbnails written through getCacheFile.
        deleteChildren(new File(dir + cacheDirName));
        Context context = WallpaperApp.getInstance();
        // Without an application instance the poster directory name cannot be read, so only the
        // cache is cleared.
        if (context != null) {
            deleteChildren(new File(dir + context.getString(R.string.download_homedata_save_path)));
        }
    }

    private static void deleteChildren(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first, because delete only succeeds on an empty directory.
                deleteChildren(f);
            }
            // A failed delete throws only when the file is still there, so a file removed in the
            // meantime is not an error; the first real failure stops the walk and leaves the
            // remaining files.
            if (!f.delete() && f.exists()) {
                throw new IOException("cannot delete " + f);
            }
        }
    }
}
