/*
 * Runs the search page: onCreateView shuffles and shows hot words and wires the listeners, and
 * onResume sets up the title bar and replays a result that arrived while paused. A search is
 * started by the button, the Enter key or a hot word. Each of these sets searching and keyword and
 * starts a SearchThread. The thread posts a result code to handler, which opens the result or
 * no-result page and clears searching. The fields searching, pendingMessage, resumed and keyword
 * are the state shared with those listeners and the handler.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;
import com.baidu.wallpaper.search.SearchBar;
import com.baidu.wallpaper.ui.home.KeywordsFlow;

import java.util.ArrayList;
import java.util.Random;

public class SearchFragment extends BaseFragment {

	SearchBar searchBar = null;
	private KeywordsFlow keywordsFlow;
	/**
	 * True from a search's start until the handler has acted on its result; listeners start no new
	 * search while it is set.
	 */
	boolean searching = false;
	/**
	 * Result code held while paused, 0 for none; onResume sends it again.
	 */
	int pendingMessage = 0;
	/**
	 * True only between onResume and onPause; while false the handler stores result codes instead
	 * of navigating.
	 */
	boolean resumed = false;
	private TitleBar titleBar;
	private HomeDataManager hotWordsHelper;

	public SearchFragment() {
		
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchview, container, false);
		Logger.debug("SearchView", "onCreate in");
		searchBar = (SearchBar) view.findViewById(R.id.searchbar);
		keywordsFlow = (KeywordsFlow) view.findViewById(R.id.hotword_area);
		hotWordsHelper = HomeDataManager.getInstance();
		ArrayList arraylist = hotWordsHelper.getHotWords();
		if (arraylist != null) {
			int i = arraylist.size();
			Object aobj[] = new Object[arraylist.size()];
			for (int j = 0; j < i; j++) {
				aobj[j] = arraylist.get(j);
			}
			// Shuffles by i random swaps, each with a generator reseeded from the clock plus k.
			// One draw is discarded, then two draws pick the indices: with 5 words and draws 0.42
			// and 0.91, entries 2 and 4 swap. An empty list does nothing.
			Random random = new Random();
			for (int k = 0; k < i; k++) {
				random.setSeed(System.currentTimeMillis() + k);
				random.nextDouble();
				int i1 = (int) (random.nextDouble() * i);
				int j1 = (int) (random.nextDouble() * i);
				Object obj1 = aobj[i1];
				aobj[i1] = aobj[j1];
				aobj[j1] = obj1;
			}

			// The shuffled order is written back into the list that getHotWords returned.
			for (int l = 0; l < i; l++) {
				arraylist.set(l, aobj[l]);
			}
		}
		if (hotWordsHelper.hasHotWords()) {
			keywordsFlow.setHotTopics(hotWordsHelper.getHotWords());
		}
		keywordsFlow.setDuration(800L);
		keywordsFlow.setOnItemClickListener(resultClickListener);
		keywordsFlow.setOnFlingListener(flingListener);
		searchBar.getEditText().addTextChangedListener(textWatcher);
		searchBar.getEditText().clearFocus();
		// The window pans for the keyboard instead of resizing.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Logger.debug("SearchView", "onCreate out");
		return view;
	}

	@Override
	public final void onResume() {
		Logger.debug("SearchView", "onResume in");
		super.onResume();
		Analytics.onEvent(getMainActivity(), "SearchViewOpen", "open");
		searchBar.setKeyboardVisible(false);
		searchBar.getSearchEdit().setOnKeyListener(keyListener);
		resumed = true;
		titleBar = getMainActivity().getTitleBar();
		titleBar.setVisibility(View.VISIBLE);
		titleBar.getSearchButton().setOnClickListener(searchClickListener);
		titleBar.setTitle(getString(R.string.titlebar_search));
		titleBar.setBackVisible(false);
		titleBar.setMenuVisible(false);
		titleBar.setSearchBoxVisible(true);
		// The button state follows the current text, so text kept from earlier shows the right
		// state on return.
		updateSearchButton(searchBar.getSearchEditText());
		titleBar.setButtonEnabled(titleBar.getCancelButton(), false);
		// Last tab 1 is set by the no-result page's Back, so returning from there clears the box;
		// resetting it to 0 keeps later resumes from clearing it.
		if (getMainActivity().getLastTab() == 1) {
			searchBar.getEditText().setText("");
		}
		getMainActivity().setLastTab(0);
		titleBar.setIconButtonVisible(false);
		// resumed is already true here, so the handler acts on the replayed code instead of
		// storing it again.
		if (pendingMessage != 0) {
			handler.sendEmptyMessage(pendingMessage);
		}
		Logger.debug("SearchView", "onResume out");
		titleBar.setBackgroundColor(Color.TRANSPARENT);
	}

	private View.OnClickListener resultClickListener = new ResultClickListener(this);
	
	private OnFlingListener flingListener = new FlingListener(this);

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the app; returning true consumes every key, so none reaches the default
		// handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			AppExitHelper.exit(getActivity());
		}
		return true;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.mainmenu, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuitem) {
		boolean flag = true;
		// Items not listed return false, leaving them for other handlers.
		switch (menuitem.getItemId()) {
		default:
			flag = false;
			break;
		case R.id.feedback:
			getMainActivity().showTag("tag_feedback");
			break;
		case R.id.exitapp:
			AppExitHelper.exit(getActivity());
			break;
		}
		return flag;
	}

	@Override
	public final void onPause() {
		Logger.debug("SearchView", "onPause in");
		super.onPause();
		Analytics.onEvent(getMainActivity(), "SearchViewClosed", "closed");
		titleBar.setIconButtonVisible(false);
		// From here the handler stores result codes in pendingMessage instead of opening pages.
		resumed = false;
		isActive = false;
		searchBar.setKeyboardVisible(false);
		searchBar.getEditText().clearFocus();
		titleBar.setMenuVisible(false);
		titleBar.setLeftButtonVisible(false);
		titleBar.setSearchBoxVisible(false);
		titleBar.setBackgroundColor(Color.TRANSPARENT);
		titleBar.setButtonEnabled(titleBar.getSearchButton(), true);
		titleBar.setButtonEnabled(titleBar.getCancelButton(), true);
		Logger.debug("SearchView", "onPause out");
	}

	private View.OnClickListener searchClickListener = new SearchClickListener(this);

	/**
	 * 输入变化时更新搜索按钮的状态
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	private View.OnKeyListener keyListener = new SearchKeyListener(this);
	
	Handler handler = new SearchMessageHandler(this);

	/**
	 * Whitespace-only text, such as three spaces, trims to empty and disables the button; any
	 * other text enables it and hides the menu.
	 */
	void updateSearchButton(String s) {
		if (s.length() == 0 || s.trim().equals("")) {
			titleBar.setButtonEnabled(titleBar.getSearchButton(), false);
		} else {
			titleBar.setMenuVisible(false);
			titleBar.setButtonEnabled(titleBar.getSearchButton(), true);
		}
	}

	/**
	 * Trimmed text of the latest search started; the handler puts it in the bundle for the next
	 * page.
	 */
	String keyword;

}
