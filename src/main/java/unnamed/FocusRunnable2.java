package unnamed;

final class FocusRunnable2 implements Runnable {
	final FeedbackView feedbackView;

	FocusRunnable2(FeedbackView fb1) {
		feedbackView = fb1;
	}

	/**
	 * Runs from the handler post in onResume, after the view has resumed.
	 */
	public final void run() {
		feedbackView.feedbackInput.requestFocus();
	}
}
