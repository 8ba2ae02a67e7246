/*
 * Send-button listener for FeedbackView. It logs an analytics event, copies the trimmed inputs
 * into content and contact, and hides the keyboard. It then warns if the feedback is empty, or
 * else starts a FeedbackTask.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.wallpaper.R;

final class SendClickListener implements View.OnClickListener {
    final FeedbackView feedbackView;

	SendClickListener(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	public final void onClick(View view) {
		Analytics.onEvent(feedbackView.getMainActivity(), "FeedbackSend",
				"Send");
		feedbackView.content = feedbackView.feedbackInput.getText()
				.toString();
		feedbackView.contact = feedbackView.contactInput.getText()
				.toString();
		feedbackView.content = feedbackView.content.trim();
		feedbackView.contact = feedbackView.contact.trim();
		feedbackView.hideKeyboard();
		feedbackView.feedbackInput.clearFocus();
		feedbackView.contactInput.clearFocus();
		// Feedback of only whitespace counts as empty after the trim. The contact may be empty and
		// is still sent.
		if (feedbackView.content.length() == 0) {
			Toast.makeText(feedbackView.getActivity().getBaseContext(),
					feedbackView.getResources().getString(
							R.string.app_titile_feedback_showText),
					Toast.LENGTH_SHORT).show();
		} else {
			// "feedback" is the command doInBackground checks.
			new FeedbackTask(feedbackView)
					.execute(new String[] { "feedback" });
		}
	}
}
