/*
 * Fragment screen where the user writes feedback and contact text and sends it. onCreateView
 * builds the inputs, attaches the length watchers and fills the inputs with drafts from
 * SettingsStore. onResume sets up the shared title bar with back and send buttons, and onPause
 * undoes that. Leaving by the back key or the back button first saves both trimmed drafts. Sending
 * goes through SendClickListener, which copies the text into content and contact, and then through
 * FeedbackTask, which calls submitFeedback on a background thread.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;

public class FeedbackView extends BaseFragment {
	Toast toast;
	EditText feedbackInput;
	EditText contactInput;
	TextView infoText;
	TitleBar titleBar;
	ProgressBar progressBar;
	/**
	 * Built during field setup, so it posts to the looper of the thread that creates the fragment.
	 * onResume uses it to run FeedbackFocusRunnable after onResume has returned.
	 */
	private Handler handler = new FeedbackHandler(this);
	private View.OnClickListener sendListener = new SendClickListener(this);
	private View.OnClickListener backListener = new SaveClickListener(this);
	/**
	 * Trimmed texts captured when the user sends. submitFeedback reads these, not the live inputs,
	 * so edits made during a request don't change it.
	 */
	String content;
	String contact;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.feedbackview, container,
				false);
		toast = Toast.makeText(getActivity().getApplicationContext(), "",
				Toast.LENGTH_SHORT);
		feedbackInput = (EditText) rootView
				.findViewById(R.id.editTextFeedbackAboutMore);
		contactInput = (EditText) rootView
				.findViewById(R.id.editTextFeedbackContact);
		infoText = (TextView) rootView
				.findViewById(R.id.textViewInforFeedBackAboutMore1);
		infoText.setVisibility(View.GONE);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.progressBarFeedBackAboutMore);
		progressBar.setVisibility(View.GONE);

		// The watchers are attached before the drafts are restored, so a saved draft over the
		// limit is cut and a toast is shown.
		feedbackInput.addTextChangedListener(new FeedbackLengthWatcher(this));
		contactInput.addTextChangedListener(new ContactLengthWatcher(this));
		try {
			feedbackInput
					.setText(SettingsStore.getInstance().get(
							SettingsStore.FEEDBACK_KEY, ""));
			contactInput.setText(SettingsStore.getInstance().get(
					SettingsStore.CONTACT_KEY, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		Analytics.onEvent(getMainActivity(), "FeedbackViewOpen", "open");
		titleBar = getMainActivity().getTitleBar();
		titleBar.setTitle(getResources().getString(
				R.string.app_titile_more_feedback));
		titleBar.setIconButtonVisible(true);
		titleBar.setIconButtonOnClicker(this.backListener);
		titleBar.setConfirmButtonVisible(true);
		titleBar.setConfirmButtonEnale(true);
		titleBar.setConfirmButton(
				getResources().getString(R.string.feedbackview_fasong),
				this.sendListener);
		// The tab bar stays hidden while this view is shown, and onPause shows it again.
		getMainActivity().setTabBarVisible(false);
		// onKeyDown saves drafts and goes back only while backTarget is non-null.
		super.backTarget = "";
		handler.post(new FeedbackFocusRunnable(this));
		((InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public final void onPause() {
		// titleBar is set in onResume, so this depends on onResume having run first.
		titleBar.setIconButtonVisible(false);
		titleBar.setConfirmButtonVisible(false);
		hideKeyboard();
		feedbackInput.clearFocus();
		contactInput.clearFocus();
		getMainActivity().setTabBarVisible(true);
		super.onPause();
		Analytics.onEvent(getMainActivity(), "FeedbackViewClosed", "closed");
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("FeedbackView", "onKeyDown");
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a null backTarget, flag stays false and the back key is reported as not
			// handled.
			if (backTarget != null) {
				SettingsStore.getInstance().put(SettingsStore.FEEDBACK_KEY,
						feedbackInput.getText().toString().trim());
				SettingsStore.getInstance().put(SettingsStore.CONTACT_KEY,
						contactInput.getText().toString().trim());
				goBack();
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Returns true only when the decor view exists, has a window token and the input method
	 * manager reports that it hid the keyboard. Otherwise it returns false without calling the
	 * manager.
	 */
	final boolean hideKeyboard() {
		boolean flag = false;
		Window window = getActivity().getWindow();
		View view = window.peekDecorView();
		if (view != null && view.getWindowToken() != null) {
			flag = ((InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return flag;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		// Emptying the menu each time it is prepared keeps other screens' items off this one.
		menu.clear();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every item selection is reported as handled, so no default handling runs.
		return true;
	}

	public final String submitFeedback() {
		// Stays "fail" unless the reply's retcode is the string "0". A send error, a missing key
		// or a null reply all end in the catch and also return "fail".
		String result = "fail";
		try {
			JSONObject json = WallpaperHttpClient.sendFeedback(content,
					contact);
			if (json.getString("retcode").equals("0"))
				result = "ok";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
