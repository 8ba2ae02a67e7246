package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.wallpaper.search.SearchBar;

public final class SearchBarTouchListener implements View.OnTouchListener{
	
	final SearchBar searchBar;
	
	public SearchBarTouchListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		Logger.debug("SearchBar", "onTouch MotionEventAction:" + motionevent.getAction());
		// On release the cursor moves to the end of the text and the
		// keyboard is shown.
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			searchBar.runOnUiLater();
			SearchBar.searchEditOf(searchBar)
					.setSelection(SearchBar.searchEditOf(searchBar)
							.getText().length());
			searchBar.setKeyboardVisible(true);
		}
		// Returning false leaves the touch to the view's own handling.
		return false;
	}

}
