/*
 * Feeds a YoukuGallery an endless run of ImageViews over a banner map keyed from 0, wrapping each
 * position onto that map. getView draws the banner's bitmap, or a default bitmap, and starts a
 * PosterLoadThread with itself as callback for any banner that is neither loaded nor loading.
 * onLoaded then posts refreshTask to the gallery, so notifyDataSetChanged runs on the gallery's
 * thread and the next getView picks up the new bitmap.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.baidu.common.ui.view.YoukuGallery;

import java.util.HashMap;

/**
 * Endless poster strip: position p shows banner p % count. A poster neither loaded nor loading
 * gets a PosterLoadThread, and its arrival redraws the strip.
 */
public final class PosterPagerAdapter extends BaseAdapter implements PosterCallback {
    private final Activity activity;
    private final YoukuGallery gallery;
    private HashMap<Integer, BannerItem> banners = new HashMap<Integer, BannerItem>();

    /**
     * One Runnable is reused for every posted refresh, so each onLoaded only posts it.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public PosterPagerAdapter(Activity activity, YoukuGallery gallery) {
        this.activity = activity;
        this.gallery = gallery;
    }

    /** The map is kept, not copied: HomeDataManager refills it in place. */
    public final void setBanners(HashMap<Integer, BannerItem> banners) {
        this.banners = banners;
    }

    @Override
    public final int getCount() {
        // The huge count lets the user keep swiping either way; getItem wraps every position back
        // onto the banners.
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object getItem(int position) {
        int count = banners.size();
        // With 3 banners, position 7 gives 7 % 3 = 1, which is banner 1; an empty map returns null
        // before the modulo, which would otherwise throw on division by zero.
        return count == 0 ? null : banners.get(Integer.valueOf(position % count));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView view;
        // A recycled view is reused only when it is an ImageView; otherwise a fresh, stretched,
        // full-size ImageView is built.
        if (convertView instanceof ImageView) {
            view = (ImageView) convertView;
        } else {
            view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        BannerItem item = (BannerItem) getItem(position);
        // While the banner or its bitmap is missing, the default bitmap stands in, so a recycled
        // view never keeps an old poster.
        if (item != null && item.bitmap != null) {
            view.setImageBitmap(item.bitmap);
        } else {
            view.setImageBitmap(DisplayUtil.getDefaultBitmap(activity));
        }
        if (item != null && !item.loaded && !item.loading) {
            // Marked here, before the thread runs, so a second getView starts no second load.
            item.loading = true;
            PosterLoadThread thread = new PosterLoadThread(item, gallery);
            thread.setCallback(this);
            thread.start();
        }
        return view;
    }

    /** Called on the loading thread; the redraw runs on the gallery's thread. */
    @Override
    public final void onLoaded() {
        gallery.post(refreshTask);
    }
}
