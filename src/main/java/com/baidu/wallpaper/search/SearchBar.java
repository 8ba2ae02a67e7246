/*
 * Compound search field that inflates R.layout.searchbar into itself and attaches the clear button
 * and the edit text to listeners built with this bar. Both constructors run initView, so
 * searchEdit is set before any other method; the setters, getters and keyboard helper all work on
 * that one edit text. runOnUiLater hands a FocusRunnable for this bar to AppUtils.runOnUiThread.
 */
package com.baidu.wallpaper.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.wallpaper.R;

import unnamed.AppUtils;
import unnamed.ClearClickListener;
import unnamed.FocusRunnable;
import unnamed.Logger;
import unnamed.SearchBarClickListener;
import unnamed.SearchBarTouchListener;

public class SearchBar extends LinearLayout {
	private Context context = null;
	
	private Button searchButton = null;
	private Button clearButton = null;
	private AutoCompleteTextView searchEdit = null;
	
	private String searchText="";

	public SearchBar(Context context) {
		super(context);
		this.context = context;
		
		initView(); // init view
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initView(); // init view
	}

	/**
	 * Static route to the same edit text that getEditText and getSearchEdit return.
	 */
	public static AutoCompleteTextView searchEditOf(SearchBar bar) {
		return bar.searchEdit;
	}

	public AutoCompleteTextView getEditText(){
		return searchEdit;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.verbose("SearchBar","dispatchKeyEvent in");
		event.getKeyCode();
		Logger.verbose("SearchBar","dispatchKeyEvent out");
		// Only logs; the event goes on to the superclass unchanged.
		return super.dispatchKeyEvent(event);
	}

	private void initView() {
		Logger.verbose("SearchBar","init in");
		
		
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes the inflated views children of this layout, which is why
		// findViewById below finds them.
		layoutInflater.inflate(R.layout.searchbar, this, true);

		Logger.verbose("SearchBar","initClearButton in");
		this.clearButton = (Button)findViewById(R.id.buttonClearEditText);
		this.clearButton.setOnClickListener(new ClearClickListener(this));
		Logger.verbose("SearchBar","initClearButton out");
		
		this.searchEdit = (AutoCompleteTextView)findViewById(R.id.editTextSearch);
		this.searchEdit.setOnClickListener(new SearchBarClickListener(this));
		this.searchEdit.setOnTouchListener(new SearchBarTouchListener(this));
		
		Logger.verbose("SearchBar","init out");
	}

	public final void runOnUiLater() {
		AppUtils.runOnUiThread(new FocusRunnable(this));
	}

	public void setSearchEditText(String text) {
		this.searchEdit.setText(text);
	}
	
	public String getSearchEditText() {
		return this.searchEdit.getText().toString();
	}
	
	public AutoCompleteTextView getSearchEdit() {
		return this.searchEdit;
	}

	public void setSearchBarEnabled(boolean enabled) {
		// The bar's layout has no search button of its own (the title bar holds it).
		if (this.searchButton != null) {
			this.searchButton.setEnabled(enabled);
		}
		// A disabled edit text no longer delivers clicks or touches to the listeners set in
		// initView.
		this.searchEdit.setEnabled(enabled);
	}
	
	public final void setKeyboardVisible(boolean showOrHide) {
		InputMethodManager imm = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (showOrHide) {
	        imm.showSoftInput(searchEdit, 0);
	    } else {
	        // Hiding needs the window token, which the edit text has only while attached to a
	        // window.
	        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	    }
	}
}
