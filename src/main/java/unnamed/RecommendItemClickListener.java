/*
 * Opens the large picture screen for the tapped grid cell.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendFragment fragment;

    RecommendItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // A touchColumn below 0 means no column was recorded, so the tap is ignored.
        if (fragment.touchColumn >= 0) {
            long currentTime = System.currentTimeMillis();
            // Taps that come closer together than refreshInterval are dropped.
            if (currentTime - fragment.lastRefreshTime >= fragment.refreshInterval) {
                fragment.lastRefreshTime = currentTime;
                // There are three cells per row, so column 2 in row 4 is item 14. An index past
                // the list, as in a short last row, does nothing.
                int clickedIndex = fragment.touchColumn + position * 3;
                if (clickedIndex < fragment.items.size()) {
                    // The keys are written into the fragment's own arguments bundle and passed on
                    // as extras.
                    Bundle bundle = fragment.getArguments();
                    bundle.putInt("position", clickedIndex);
                    bundle.putInt("dataSource", fragment.dataSource);
                    bundle.putString("id", "RecommendActivity");
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), LargePiclActivity.class);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
