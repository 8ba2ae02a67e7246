/*
 * Back-button listener for FeedbackView. It saves the trimmed feedback and contact text to
 * SettingsStore as drafts, then leaves the screen; onCreateView restores the drafts on the next
 * visit.
 */
package unnamed;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final FeedbackView feedbackView;

	SaveClickListener(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	public final void onClick(View view) {
		SettingsStore.getInstance().put(SettingsStore.FEEDBACK_KEY,
				feedbackView.feedbackInput.getText().toString().trim());
		SettingsStore.getInstance().put(SettingsStore.CONTACT_KEY,
				feedbackView.contactInput.getText().toString().trim());
		feedbackView.goBack();
	}
}
