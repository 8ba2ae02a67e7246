package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallpaper.R;

final class FeedbackLengthWatcher implements TextWatcher {
    final FeedbackView feedbackView;
    private int selectionEnd;
	private int selectionStart;

	FeedbackLengthWatcher(FeedbackView fb1) {
		feedbackView = fb1;
	}

	public final void afterTextChanged(Editable editable) {
		try {
			selectionStart = feedbackView.feedbackInput
					.getSelectionStart();
			selectionEnd = feedbackView.feedbackInput.getSelectionEnd();
			// 500是最大
			if (selectionEnd >= 500) {
				feedbackView.toast
						.setText(feedbackView
								.getResources()
								.getString(
										R.string.feedbackview_zuiduo_shuru));
				feedbackView.toast.show();
				selectionStart = 500;
				editable.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				// Setting the text runs this watcher again. Any exception here is swallowed and
				// the edit is left as it stands.
				feedbackView.feedbackInput.setText(editable);
				feedbackView.feedbackInput.setSelection(tempSelection);
			}
		} catch (Exception e) {
			return;
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
