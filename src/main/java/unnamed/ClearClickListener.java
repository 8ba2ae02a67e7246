/*
 * Clears the search bar on click: the keyboard is hidden first, then the search text is set to
 * empty.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.search.SearchBar;

public final class ClearClickListener implements View.OnClickListener {

	final SearchBar searchBar;
	
	public ClearClickListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	public final void onClick(View view) {
		searchBar.setKeyboardVisible(false);
		SearchBar.searchEditOf(searchBar).setText("");
	}
}
