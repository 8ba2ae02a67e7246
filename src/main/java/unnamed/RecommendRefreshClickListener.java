/*
 * On a refresh click with no load pending, starts refreshTask on a new thread, empties the
 * fragment's items and adapter, hides the footer, scrolls to the top, shows the progress bar and
 * asks the loader for a fresh first page answered to messageHandler. With a load pending the click
 * only shows a toast. The analytics event is sent for every click, accepted or not.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.R;

/**
 * Refresh button; clears the list and issues a new first request.
 */
final class RecommendRefreshClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendRefreshClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(fragment.getMainActivity(), "RecommendRefresh", "Refresh");
        // The flag is read before the task thread starts, so only a click within 5 s of an
        // accepted one gets the toast.
        if (fragment.hasPendingLoad) {
            AppUtils.showToast(fragment.getActivity(), R.string.recommendactivity_loading);
        } else {
            new Thread(fragment.refreshTask).start();
            if (fragment.adapter != null) {
                fragment.adapter.refresh();
            }
            fragment.footerLayout.setVisibility(View.GONE);
            // Emptied before the request, so the list stays blank under the progress bar until
            // messageHandler gets the loader's code.
            fragment.items.clear();
            fragment.adapter.notifyDataSetChanged();
            // dpToPx of 0 gives an offset of 0, the very top of the list.
            fragment.listView.scrollTo(0, RecommendFragment.dpToPx(fragment.getMainActivity(), 0.0f));
            fragment.progressBar.setVisibility(View.VISIBLE);
            // No title, type 0 and code 0. Sort clicks pass the arguments and code 100 or 101.
            RecommendFragment.getLoader(fragment.dataSource).load(true, fragment.page, null, 0, fragment.messageHandler, 0);
            // "notRetrived" is dropped once a fresh request is issued.
            fragment.getArguments().remove("notRetrived");
            if (fragment.adapter != null) {
                fragment.adapter.reset();
            }
            if (fragment.listView != null) {
                fragment.listView.invalidateViews();
            }
        }
    }
}
