package unnamed;

import android.view.View;

import com.baidu.wallpaper.search.SearchBar;

public final class ClearClickListener implements View.OnClickListener {

	final SearchBar searchBar;
	
	public ClearClickListener(SearchBar searchbarr) {
		searchBar = searchbarr;
	}

	public final void onClick(View view) {
		// Hides the keyboard before emptying the search text.
		searchBar.setKeyboardVisible(false);
		SearchBar.searchEditOf(searchBar).setText("");
	}
}
