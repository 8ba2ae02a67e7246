package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallpaper.R;

final class FeedbackLengthWatcher implements TextWatcher {
    final FeedbackView feedbackView;

	FeedbackLengthWatcher(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	public final void afterTextChanged(Editable editable) {
		try {
			// 500是最大
			if (editable.length() > 500) {
				feedbackView.toast
						.setText(feedbackView
								.getResources()
								.getString(
										R.string.feedbackview_zuiduo_shuru));
				feedbackView.toast.show();
				// Cuts the text after 500 characters in place. The cursor keeps its place (or moves
				// to the new end), and the watcher runs once more with 500 characters.
				editable.delete(500, editable.length());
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
