/*
 * Handles taps on hot-word views: only TextViews count, and the search starts from the trimmed
 * text read back from the search bar.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * 点击热词后，把它填入搜索框并开始搜索
 * 
 */
final class ResultClickListener implements View.OnClickListener {

	final SearchFragment fragment;

	ResultClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		if (view instanceof TextView) {
			String word = ((TextView) view).getText().toString();
			fragment.searchBar.setSearchEditText(word);
			Analytics.onEvent(fragment.getMainActivity(), "SearchConfirm", "Confirm");
			// While a search is running the box text is still replaced, but no second SearchThread
			// starts; an empty trimmed word starts none either.
			if (!fragment.searching) {
				String keyword = fragment.searchBar.getSearchEditText().trim();
				if (keyword.length() > 0) {
					// Resetting pendingMessage drops a code stored from an earlier search before
					// the new one begins.
					fragment.pendingMessage = 0;
					fragment.searching = true;
					fragment.keyword = keyword;
					new SearchThread(fragment, keyword).start();
				}
			}
		}
	}
}
