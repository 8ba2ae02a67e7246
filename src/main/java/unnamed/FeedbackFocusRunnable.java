package unnamed;

final class FeedbackFocusRunnable implements Runnable {
	final FeedbackView feedbackView;

	FeedbackFocusRunnable(FeedbackView fb1) {
		feedbackView = fb1;
	}

	/**
	 * Runs from the handler post in onResume, after the view has resumed.
	 */
	public final void run() {
		feedbackView.feedbackInput.requestFocus();
	}
}
