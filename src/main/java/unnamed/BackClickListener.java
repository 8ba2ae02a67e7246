package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final ResultNothingFragment fragment;
	
	BackClickListener(ResultNothingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		// Code 4 is KEYCODE_BACK, so a tap acts like the back key.
		fragment.onKeyDown(4, (KeyEvent) null);
	}
}
