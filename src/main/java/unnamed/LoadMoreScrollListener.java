/*
 * On each scroll, passes the list's visible range to the adapter and asks the fragment to load
 * more once the end is close.
 */
package unnamed;

final class LoadMoreScrollListener implements ScrollListener {
    final RecommendFragment fragment;

    LoadMoreScrollListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled() {
        if (fragment.listView != null) {
            int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
            int lastVisiblePosition = fragment.listView.getLastVisiblePosition();
            int listViewCount = fragment.listView.getCount();
            if (fragment.adapter != null) {
                fragment.adapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition, listViewCount);
            }
            // A load starts when fewer than about three screens remain below. Positions 10 to 16
            // give 6*3+16 = 34, so a count of 30 loads and 40 does not. The loader must also exist
            // and be incomplete, and the network must be up.
            if ((lastVisiblePosition - firstVisiblePosition) * 3 + lastVisiblePosition > listViewCount 
                    && RecommendFragment.getLoader(fragment.dataSource) != null 
                    && !RecommendFragment.getLoader(fragment.dataSource).isLoadComplete() 
                    && HttpUtils.isNetworkAvailable(fragment.getActivity())) {
                RecommendFragment.loadMoreThrottled(fragment);
            }
        }
    }
}
