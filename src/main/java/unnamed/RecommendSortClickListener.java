/*
 * Handles the title bar's sort button. With no load pending it starts refreshTask on a new thread,
 * empties the list and shows the progress bar exactly as refresh does, then requests the first
 * page in the order opposite to isSpecialMode, recolors the two order labels and swaps the button
 * drawable; with a load pending it only shows a toast. Unlike refresh it sends no analytics event
 * and passes the title and type from the fragment arguments.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.baidu.wallpaper.R;

/**
 * Sort toggle. Each click clears the list and reloads it in the other order, and isSpecialMode
 * flips on every click.
 */
final class RecommendSortClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    // Click Listener implementation - Sort button
    RecommendSortClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // As in refresh, hasPendingLoad is read before the task thread starts.
        if (fragment.hasPendingLoad) {
            AppUtils.showToast(fragment.getActivity(), R.string.recommendactivity_loading);
        } else {
            new Thread(fragment.refreshTask).start();
            if (fragment.adapter != null) {
                fragment.adapter.refresh();
            }
            fragment.footerLayout.setVisibility(View.GONE);
            // The list is emptied before the request, so old rows never sit beside rows in the new
            // order.
            fragment.items.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.scrollTo(0, RecommendFragment.dpToPx(fragment.getMainActivity(), 0.0f));
            fragment.progressBar.setVisibility(View.VISIBLE);
            // When isSpecialMode is false: request with code 100, highlight the "hotest" label and
            // show btntitlebarsort2. The else branch mirrors this with code 101, the "lastest"
            // label and btntitlebarsort1.
            if (!fragment.isSpecialMode) {
                // Title and type come from the fragment arguments, which must be non-null here.
                RecommendFragment.getLoader(fragment.dataSource).load(true, fragment.page, fragment.getArguments().getString("title"), fragment.getArguments().getInt("type"), fragment.messageHandler, 100);
                // #FF30a5ff marks the active order, and #ffffff marks the inactive one.
                fragment.titleBar.getTextViewHotest().setTextColor(Color.parseColor("#FF30a5ff"));
                fragment.titleBar.getTextViewLastest().setTextColor(Color.parseColor("#ffffff"));
                fragment.titleBar.getSortButton().setBackgroundDrawable(fragment.getMainActivity().getResources().getDrawable(R.drawable.btntitlebarsort2));
                // Code 100 has been sent, so the next click takes the else branch and sends 101.
                fragment.isSpecialMode = true;
            } else {
                // Same title and type as the other branch; only the code differs.
                RecommendFragment.getLoader(fragment.dataSource).load(true, fragment.page, fragment.getArguments().getString("title"), fragment.getArguments().getInt("type"), fragment.messageHandler, 101);
                fragment.titleBar.getTextViewLastest().setTextColor(Color.parseColor("#FF30a5ff"));
                fragment.titleBar.getTextViewHotest().setTextColor(Color.parseColor("#ffffff"));
                fragment.titleBar.getSortButton().setBackgroundDrawable(fragment.getMainActivity().getResources().getDrawable(R.drawable.btntitlebarsort1));
                // Back to false, so the next click sends 100 again; the two branches strictly
                // alternate.
                fragment.isSpecialMode = false;
            }
            // Dropped in both branches, once the new request is out.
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
