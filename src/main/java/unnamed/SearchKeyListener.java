/*
 * Listens on the search text field for Enter and starts a search with the same checks as the
 * search button.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按下回车键时开始搜索
 * 
 */
final class SearchKeyListener implements android.view.View.OnKeyListener {

	final SearchFragment fragment;
	
    SearchKeyListener(SearchFragment fragment) {
    	this.fragment = fragment;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean flag = false;
        // Both down and up match, and the searching flag keeps the second from starting another
        // search.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            Analytics.onEvent(fragment.getMainActivity(), "SearchConfirm", "Confirm");
            if (!fragment.searching) {
                String s = fragment.searchBar.getSearchEditText().trim();
                if (s.length() > 0) {
                    fragment.pendingMessage = 0;
                    fragment.searching = true;
                    fragment.keyword = s;
                    (new SearchThread(fragment, s)).start();
                }
            }
        }
        // Always false, so the key event is never consumed and the field still receives it.
        return flag;
    }
}
