package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

public final class KeyCancelListener implements DialogInterface.OnKeyListener
{
	final MoreFragment owner;

	public KeyCancelListener(MoreFragment moreview)
	{
		owner = moreview;
	}

	// the back key hides the progress dialog and cancels a running task
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
		// Exceptions are swallowed, for example when no clear task has been created yet.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			try
			{
				owner.progressDialog.hide();
				if (owner.clearCacheTask.getStatus() == AsyncTask.Status.RUNNING)
					owner.clearCacheTask.cancel(true);
			}
			catch (Exception exception) { }
		}
		// Returning true consumes every key, including key-up events, for this dialog.
		return true;
	}
}
