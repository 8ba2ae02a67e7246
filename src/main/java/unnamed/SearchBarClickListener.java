/*
 * Click listener for the search bar's text field that only writes a debug log entry.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.search.SearchBar;

public final class SearchBarClickListener implements View.OnClickListener {

	final SearchBar searchBar;
	
	public SearchBarClickListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	public final void onClick(View view) {
		Logger.debug("SearchBar", "EditTextOnClick");
	}
}
