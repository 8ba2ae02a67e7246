/*
 * Keeps the search button in step with the text: after each edit the whole new text goes to
 * updateSearchButton, and the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	
	final SearchFragment fragment;
	
	SearchTextWatcher(SearchFragment fragment) {
		this.fragment = fragment;
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public final void afterTextChanged(Editable editable) {
		Logger.debug(" ResizableLayout", "afterTextChanged");
		fragment.updateSearchButton(editable.toString());
	}
}
