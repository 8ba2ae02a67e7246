/*
 * Drives the home data load from messages. Code 1001 starts HomeDataManager's load or waits for
 * it, 1111 switches to the offline view, and any other code refreshes the posters.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {
    final HomeFragment fragment;

    HomeHandler(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A load can end after the fragment has left its activity; nothing is left to update.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // Once the data is loaded, 1001 falls through to loadCategories, the same as the other
        // codes.
        if (msg.what == 1001) {
            this.fragment.setLogosVisible(false);
            if (!this.fragment.homeData.isLoaded()) {
                if (!this.fragment.homeData.isLoading()) {
                    this.fragment.homeData.load(this.fragment.handler, this.fragment.getActivity());
                    return;
                } else {
                    // While a load is running, requestData posts 1001 again when the network is
                    // up, so this check repeats until loading stops.
                    this.fragment.requestData();
                    return;
                }
            }
        } else {
            if (msg.what == 1111) {
                this.fragment.setLogosVisible(true);
                return;
            } else {
                // Codes other than 1001 and 1111 also end in loadCategories, which does nothing
                // once the grid is built.
                if (this.fragment.posterAdapter != null) {
                    this.fragment.posterAdapter.notifyDataSetChanged();
                }
            }

        }
        this.fragment.loadCategories();
    }
}
