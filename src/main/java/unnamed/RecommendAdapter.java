/*
 * Backs the viewer's gallery with a private copy of an ImageData list. getView takes a view from
 * PictureLoader.galleryView, tags it with the picture's contSign and shows the cached bitmap; on a
 * miss, load starts one PictureLoader.loadLargeAsync per contSign, and its callback calls show,
 * which finds the tagged children of the last parent and sets the bitmap in place. preload starts
 * the same load ahead of a swipe. addImages and removeImages swap in a fresh copy and notify, so
 * the count changes only when the caller asks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The viewer's gallery over ImageData pictures (recommend lists, banners, a push): one
 * screen-sized picture each, loaded in the background (saved file, list cache, or objUrl).
 * It keeps its own copy of the list, so the count only changes on the UI thread.
 */
public class RecommendAdapter extends BaseAdapter {
    /**
     * True while the gallery has a picture selected (LargePiclActivity.setSelectedIndex); with no
     * selection nothing is loaded ahead.
     */
    public boolean selected = true;
    private final Context context;
    private final int width;
    private final int height;
    /**
     * Replaced, never changed in place; the copy keeps later edits to the caller's list from
     * altering getCount between notifications.
     */
    private ArrayList images;
    /**
     * contSigns whose loads are in flight; add returning false is what stops a second load of the
     * same picture.
     */
    private final HashSet<String> loading = new HashSet<String>();
    /**
     * Weak, so a pending load callback does not keep a discarded gallery alive; refreshed on every
     * getView.
     */
    private WeakReference<ViewGroup> parentRef;

    public RecommendAdapter(Context context, int width, int height, ArrayList images) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.images = new ArrayList(images);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        parentRef = new WeakReference<ViewGroup>(parent);
        ImageView view = PictureLoader.galleryView(context, convertView);
        ImageData image = (ImageData) images.get(position);
        // The tag is how show matches a finished load to the views still displaying this picture;
        // a recycled view gets its new tag at once, so a late result for its old picture is not
        // written into it.
        view.setTag(image.contSign);
        Bitmap bitmap = PictureLoader.getCached(image.contSign);
        // A null bitmap here also clears whatever the recycled view showed before.
        view.setImageBitmap(bitmap);
        if (bitmap == null) {
            load(image);
        }
        return view;
    }

    /**
     * Loads the picture at position ahead, so it shows at once when swiped to. Positions outside
     * the list (-1 before the first) are ignored.
     */
    public void preload(int position) {
        if (!selected || position < 0 || position >= images.size()) {
            return;
        }
        ImageData image = (ImageData) images.get(position);
        if (PictureLoader.getCached(image.contSign) == null) {
            load(image);
        }
    }

    private void load(ImageData image) {
        // A picture without a contSign cannot be cached or matched to a view, so it is never
        // loaded.
        if (image.contSign == null || !loading.add(image.contSign)) {
            return;
        }
        PictureLoader.loadLargeAsync(image, width, height, new PictureLoader.Callback() {
            @Override
            public void onLoaded(String key, Bitmap bitmap) {
                // Removed before the null check, so a failed load can be started again by a later
                // getView or preload.
                loading.remove(key);
                if (bitmap != null) {
                    show(key, bitmap);
                }
            }
        });
    }

    /**
     * Puts a loaded picture into the gallery's views that show it; no relayout, so a swipe in
     * progress is not disturbed.
     */
    private void show(String contSign, Bitmap bitmap) {
        ViewGroup parent = parentRef == null ? null : parentRef.get();
        if (parent == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ImageView && contSign.equals(child.getTag())) {
                ((ImageView) child).setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The list has grown (a page was appended): the gallery takes it.
     */
    public void addImages(ArrayList images) {
        this.images = new ArrayList(images);
        notifyDataSetChanged();
    }

    /**
     * The list has been taken again and may be shorter: the gallery takes it.
     */
    public void removeImages(ArrayList images) {
        this.images = new ArrayList(images);
        notifyDataSetChanged();
    }
}
