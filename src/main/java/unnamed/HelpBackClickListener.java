/*
 * Back-button listener for the help screen that calls HelpView.goBack.
 */
package unnamed;

import android.view.View;

final class HelpBackClickListener implements View.OnClickListener {
    final HelpView helpView;

	HelpBackClickListener(HelpView helpView) {
		this.helpView = helpView;
	}

	public final void onClick(View view) {
		helpView.goBack();
	}
}
