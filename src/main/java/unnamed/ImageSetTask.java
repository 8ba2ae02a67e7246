/*
 * Runs on the thread of the fragment's handler and puts a downloaded bitmap into its category
 * ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageSetTask implements Runnable {
    final CategoryImageCallback callback;
    private final Bitmap bitmap;
    private final ImageView imageView;
    private final CategoryItem categoryItem;

    ImageSetTask(CategoryImageCallback callback, Bitmap bitmap, CategoryItem categoryItem, ImageView imageView) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.categoryItem = categoryItem;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // A null bitmap leaves the placeholder in place and the item's loading flag unchanged. A
        // real bitmap clears the flag, so loadItemImage will accept that item again.
        if (this.bitmap != null) {
            this.categoryItem.loading = false;
            this.imageView.setImageBitmap(this.bitmap);
        }
    }
}
