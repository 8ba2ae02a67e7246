/*
 * Turns a SearchThread result code into navigation on the handler's thread. While the fragment is
 * not resumed, the code is only stored for onResume to resend. Otherwise 1 opens the discover tag
 * with the keyword as title, 2 opens the no-result page, and 3 opens that page with the
 * weak-network marker.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.wallpaper.R;

final class SearchMessageHandler extends Handler {
	
	final SearchFragment fragment;
	
	SearchMessageHandler(SearchFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message message) {
		if (!fragment.resumed) {
			// searching stays true, so no new search starts until the stored code is handled.
			fragment.pendingMessage = message.what;
		} else {
			Bundle bundle = new Bundle();
			switch (message.what) {
			case 1:
				fragment.getMainActivity().setLastTab(0);
				bundle.putInt("dataSource", 2);
				bundle.putString("title", fragment.keyword);
				bundle.putBoolean("needBack", true);
				bundle.putBoolean("needBackButton", true);
				bundle.putBoolean("setBackType", true);
				bundle.putBoolean("scrollToTop", true);
				bundle.putBoolean("resetColor", true);
				fragment.getMainActivity().showTagWithBundle("tag_discover", bundle);
				break;
			case 2:
				bundle.putString("title", fragment.getString(R.string.titlebar_search_result));
				bundle.putString("keyword", fragment.keyword);
				fragment.getMainActivity().showTagWithBundle("tag_searchnothing", bundle);
				break;
			case 3:
				bundle.putString("title", fragment.getString(R.string.titlebar_search_result));
				bundle.putString("keyword", fragment.keyword);
				bundle.putString("0", "0");
				fragment.getMainActivity().showTagWithBundle("tag_searchnothing", bundle);
				break;
			}
			// Clearing both ends the search; an unknown code also ends it without navigating.
			fragment.pendingMessage = 0;
			fragment.searching = false;
		}
	}

}
