/*
 * Shows the no-result page for a search. Views are bound in onCreateView, onResume reads the
 * arguments, hides the tab bar and sets up the title bar, and onPause brings the tab bar back and
 * hides the icon button. The keyword is read by the more button's listener only when clicked, so a
 * keyword set in onResume is the one used. Back marks tab 1 as last, so the search page clears its
 * box on return.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;

/**
 * 搜索无结果页面
 * 
 */
public class ResultNothingFragment extends BaseFragment {
	
	private TitleBar titleBar;
	private TextView hintText;
	private Button moreButton;
	
	private View.OnClickListener moreClickListener;
	String keyword;
	
	/**
	 * Keyword starts empty, so without a keyword the more-link gets nothing appended.
	 */
	public ResultNothingFragment() {
		keyword = "";
		moreClickListener = new MoreClickListener( this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchresultnothingview, container, false);
		hintText = (TextView) view.findViewById(R.id.textViewSorryNotFound);
		moreButton = (Button) view.findViewById(R.id.btnserachmore);
		moreButton.setOnClickListener(moreClickListener);
		return view;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		Analytics.onEvent(getMainActivity(), "SearchNoResultOpen", "open");
		titleBar = getMainActivity().getTitleBar();
		backTarget = "";
		getMainActivity().setTabBarVisible(false);
		// The keyword stays as it was unless the arguments carry one; the title bar shows the title.
		if (getArguments().containsKey("keyword")) {
			keyword = getArguments().getString("keyword");
		}
		// Arguments must be set before resume; a "0" entry equal to "0" swaps in the weak-network
		// hint, otherwise the layout's hint text stays.
		if ("0".equals(getArguments().getString("0"))) {
			hintText.setText(R.string.weaknetwork);
		}
		titleBar.setTitle(getArguments().getString("title"));
		titleBar.setIconButtonVisible(true);
		titleBar.setIconButtonOnClicker(new BackClickListener(this));
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		Analytics.onEvent(getMainActivity(), "SearchNoResultClosed", "closed");
		// titleBar is assigned in onResume, so this relies on onResume having run first.
		titleBar.setIconButtonVisible(false);
		getMainActivity().setTabBarVisible(true);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Last tab 1 tells SearchFragment.onResume to clear the search text.
			getMainActivity().setLastTab(1);
		}
		return super.onKeyDown(keyCode, event);
	}
}
