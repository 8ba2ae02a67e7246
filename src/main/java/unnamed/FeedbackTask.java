/*
 * Runs the feedback send off the UI thread for a FeedbackView. onPreExecute shows the progress bar
 * and info text, and it disables both inputs and the confirm button. doInBackground calls
 * submitFeedback when its first argument is "feedback". onPostExecute turns the controls back on
 * and picks a toast from the "ok" or "fail" result. On success it also clears the inputs and the
 * saved drafts before going back. The task reads the content and contact fields, which
 * SendClickListener sets before calling execute.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.baidu.wallpaper.R;

final class FeedbackTask extends AsyncTask {

    final FeedbackView feedbackView;

	FeedbackTask(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	protected final Object doInBackground(Object aobj[])
    {
        // The caller must pass a String array with at least one element; an empty array throws
        // here.
        String as[] = (String[])aobj;
        if(as[0].equals("feedback"))
            return feedbackView.submitFeedback();
        else
            return "";
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The controls stay disabled until onPostExecute, so the user can't edit or send again
        // while a request runs.
        feedbackView.progressBar.setVisibility(View.VISIBLE);
        feedbackView.infoText.setVisibility(View.VISIBLE);
        feedbackView.feedbackInput.setClickable(false);
        feedbackView.contactInput.setClickable(false);
        feedbackView.titleBar.setConfirmButtonEnale(false);
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        super.onPostExecute(s);
        try {
        feedbackView.feedbackInput.setClickable(true);
        feedbackView.contactInput.setClickable(true);
        feedbackView.titleBar.setConfirmButtonEnale(true);
        feedbackView.progressBar.setVisibility(View.GONE);
        feedbackView.infoText.setVisibility(View.GONE);
       
        // Any other result, such as the empty string from an unknown command, only turns the
        // controls back on.
        if(s.equals("fail"))
        {
            // A failed send shows a network message when no network is available and a generic
            // failure message otherwise.
            if(!feedbackView.getMainActivity().isNetworkAvailable())
                Toast.makeText(feedbackView.getActivity().getBaseContext(),  feedbackView.getResources().getString(R.string.app_more_feedback_infortext5), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(feedbackView.getActivity().getBaseContext(),  feedbackView.getResources().getString(R.string.feedbackview_tijiao_shibai), Toast.LENGTH_SHORT).show();
        } else
        if(s.equals("ok"))
        {
            Toast.makeText(feedbackView.getActivity().getBaseContext(),  feedbackView.getResources().getString(R.string.app_more_feedback_infortext3), Toast.LENGTH_SHORT).show();
            feedbackView.feedbackInput.setText("");
            feedbackView.contactInput.setText("");
            // The inputs were cleared just above, so these writes store empty strings and the next
            // onCreateView starts blank.
            SettingsStore.getInstance().put(SettingsStore.FEEDBACK_KEY, feedbackView.feedbackInput.getText().toString().trim());
			SettingsStore.getInstance().put(SettingsStore.CONTACT_KEY,feedbackView.contactInput.getText().toString().trim());
			feedbackView.goBack();
        }
        } catch (Exception e)

		{
		
		}
    }

}
