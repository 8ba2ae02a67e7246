/*
 * Gives focus to the search bar's text field when run, as a Runnable that can be posted to run
 * later.
 */
package unnamed;

import com.baidu.wallpaper.search.SearchBar;

public final class FocusRunnable implements Runnable {

	final SearchBar searchBar;
	
	public FocusRunnable(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	public final void run() {
		SearchBar.searchEditOf(searchBar).requestFocus();
	}
}
