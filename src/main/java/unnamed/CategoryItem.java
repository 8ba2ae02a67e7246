/*
 * A data holder for a category. loading is volatile because BitmapDecoder.loadImage sets and
 * clears it off the main thread.
 */
package unnamed;

/**
 * One home-screen category: id is sent as the list tag, url is the cover image.
 */
public final class CategoryItem {
    public int id;
    public String title;
    public String url;
    public boolean hot;
    public volatile boolean loading;
}
