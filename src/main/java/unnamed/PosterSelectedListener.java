/*
 * Keeps the page dots in step with the poster gallery by moving the highlight to the dot of the
 * selected banner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.wallpaper.R;

final class PosterSelectedListener implements AdapterView.OnItemSelectedListener {
    final HomeFragment fragment;

    PosterSelectedListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("POSITION", String.valueOf(position));
        int pointCount;
        // The dot count follows the same rule as in onCreateView: bannerCount, or
        // defaultPointCount when bannerCount is 0.
        if (this.fragment.homeData.bannerCount == 0) {
            pointCount = HomeFragment.defaultPointCount;
        } else {
            pointCount = this.fragment.homeData.bannerCount;
        }

        try {
            this.fragment.pointViews[this.fragment.currentPosition].setBackgroundResource(R.drawable.point_normal);
            // Wraps the ever-growing gallery position: with 5 dots, position 7 lights dot 2. The
            // catch keeps an index outside pointViews from ending the callback.
            this.fragment.currentPosition = position % pointCount;
            this.fragment.pointViews[this.fragment.currentPosition].setBackgroundResource(R.drawable.point_selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
