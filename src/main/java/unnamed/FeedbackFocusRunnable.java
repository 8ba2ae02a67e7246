/*
 * Moves keyboard focus to the feedback view's input field when run, using the view it was created
 * with.
 */
package unnamed;

final class FeedbackFocusRunnable implements Runnable {
	final FeedbackView feedbackView;

	FeedbackFocusRunnable(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	/**
	 * Runs from the handler post in onResume, after the view has resumed.
	 */
	public final void run() {
		feedbackView.feedbackInput.requestFocus();
	}
}
