/*
 * Receives a downloaded category bitmap and hands it to the fragment's handler, so the ImageView
 * is changed on the handler's thread and not on the loader thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class CategoryImageCallback implements BitmapCallback {
    final HomeFragment fragment;
    private final CategoryItem categoryItem;
    private final ImageView imageView;

    CategoryImageCallback(HomeFragment fragment, CategoryItem categoryItem, ImageView imageView) {
        this.fragment = fragment;
        this.categoryItem = categoryItem;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A posted Runnable is run directly by the handler and never reaches
        // HomeHandler.handleMessage.
        this.fragment.handler.post(new ImageSetTask(this, bitmap, categoryItem, imageView));
    }
}
