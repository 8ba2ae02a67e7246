/*
 * A plain data holder with public fields. The three volatile fields are written by the loader
 * thread and read on other threads, so each write is seen at once.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One home-screen poster. url is the poster image, link the page a web banner opens. objUrl,
 * width and height describe the full picture the viewer shows. loading, loaded and bitmap belong
 * to PosterLoadThread.
 */
public final class BannerItem {
    public String url;
    public String link;
    public String objUrl;
    public int width;
    public int height;
    public boolean webLink;
    /** 1 opens url with ACTION_VIEW. */
    public int kind;
    public boolean hidden;
    public volatile boolean loading;
    public volatile boolean loaded;
    public volatile Bitmap bitmap;
}
