/*
 * Turns a click on the title bar icon into a Back key press on the no-result fragment, passing a
 * null event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final ResultNothingFragment fragment;
	
	BackClickListener(ResultNothingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		fragment.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
