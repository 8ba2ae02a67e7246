/*
 * Hides the soft keyboard when a fling is reported, using the text field from the fragment's
 * search bar.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FlingListener implements OnFlingListener {
	
	final SearchFragment fragment;

	FlingListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFling() {
		EditText edittext = fragment.searchBar.getEditText();
		if (edittext != null) {
			InputMethodManager inputmethodmanager = (InputMethodManager) fragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding happens only while the input method is active for this field; a null field or
			// manager leaves the keyboard as it is.
			if (inputmethodmanager != null
					&& inputmethodmanager.isActive(edittext)) {
				inputmethodmanager.hideSoftInputFromWindow(
						edittext.getWindowToken(), 0);
			}
		}
	}

}
