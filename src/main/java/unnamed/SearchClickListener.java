/*
 * Starts a search when the title bar's search button is clicked. The event is always counted, but
 * a SearchThread starts only when no search is running and the trimmed box text is not empty.
 */
package unnamed;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	final SearchFragment fragment;
	
	SearchClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		Logger.debug("SearchView", view.getClass().toString() + "onClick in");
		Analytics.onEvent(fragment.getMainActivity(), "SearchConfirm", "Confirm");
		if (!fragment.searching) {
			String s = fragment.searchBar.getSearchEditText().trim();
			if (s.length() > 0) {
				// Resetting pendingMessage keeps a code stored from an earlier search from being
				// replayed over this one.
				fragment.pendingMessage = 0;
				fragment.searching = true;
				fragment.keyword = s;
				(new SearchThread(fragment, s)).start();
			}
		}
		Logger.debug("SearchView", view.getClass().toString() + "onClick out");
	}
}
