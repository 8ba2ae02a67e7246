/*
 * Runs the search off the UI thread and posts a result code to the fragment's handler.
 */
package unnamed;

final class SearchThread extends Thread {

	final SearchFragment fragment;
	private final String keyword;
	
	SearchThread(SearchFragment fragment, String keyword) {
		this.fragment = fragment;
		this.keyword = keyword;
	}

	public final void run() {
		int i = RecommendLoader.getInstance(2).search(keyword);
		// A result of 0 or less with the network up gives 3 for -22 and 2 otherwise; any positive
		// result, or no network, gives 1.
		if (i <= 0 && fragment.getMainActivity().isNetworkAvailable()) {
			if (-22 == i) {
				fragment.handler.sendEmptyMessage(3);
			} else {
				fragment.handler.sendEmptyMessage(2);
			}
		} else {
			fragment.handler.sendEmptyMessage(1);
		}
	}
	
}
