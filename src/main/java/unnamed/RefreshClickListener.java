/*
 * Refresh button handler. It only asks the fragment to request data, and that request is skipped
 * while offline.
 */
package unnamed;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    RefreshClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.requestData();
    }
}
