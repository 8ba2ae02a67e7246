/*
 * Handler that shows the fragment's title bar for any message, ignoring its what, arguments and
 * payload.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class TitleBarHandler extends Handler {
    final RecommendFragment fragment;

    TitleBarHandler(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        fragment.titleBar.setShown(true);
    }
}
