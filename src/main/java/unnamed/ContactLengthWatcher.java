package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallpaper.R;

final class ContactLengthWatcher implements TextWatcher {

    final FeedbackView feedbackView;
    private int selectionStart;
	private int selectionEnd;

	ContactLengthWatcher(FeedbackView fb1) {
		feedbackView = fb1;
	}

	public final void afterTextChanged(Editable editable) {
		try {
			selectionStart = feedbackView.contactInput.getSelectionStart();
			selectionEnd = feedbackView.contactInput.getSelectionEnd();
			// 50是最大
			if (selectionEnd >= 50) {
				feedbackView.toast.setText(feedbackView.getResources()
						.getString(R.string.feedbackview_zuiduo_shuru_second));
				feedbackView.toast.show();
				selectionStart = 50;
				editable.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				// Setting the text runs this watcher again. Any exception here is swallowed and
				// the edit is left as it stands.
				feedbackView.contactInput.setText(editable);
				feedbackView.contactInput.setSelection(tempSelection);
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
