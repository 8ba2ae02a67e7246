/*
 * Runs on the fragment's single-thread image executor and hands the url, the category item and the
 * callback to BitmapDecoder.loadImage.
 */
package unnamed;

final class ImageLoadTask implements Runnable {
    final HomeFragment fragment;
    private final CategoryItem item;
    private final BitmapCallback callback;
    private final String url;

    ImageLoadTask(HomeFragment fragment, String url, CategoryItem item, BitmapCallback callback) {
        this.fragment = fragment;
        this.url = url;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
      BitmapDecoder.loadImage(url, item, callback);
    }
}
