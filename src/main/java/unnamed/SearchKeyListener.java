package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按下回车键时开始搜索
 * 
 */
final class SearchKeyListener implements android.view.View.OnKeyListener {

	final SearchFragment fragment;
	
    SearchKeyListener( SearchFragment fragmentt) {
    	fragment = fragmentt;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
        // 66 is KEYCODE_ENTER; only the key-down starts a search, so one press searches once.
        if (66 == i && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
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
        // Returns false so the key still reaches the edit text.
        return flag;
    }
}
