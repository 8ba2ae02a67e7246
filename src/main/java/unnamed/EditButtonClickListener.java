/*
 * Edit-button handler installed by onResume; a click puts the download grid into delete mode
 * through enterDeleteMode.
 */
package unnamed;

import android.view.View;

final class EditButtonClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	EditButtonClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.enterDeleteMode();
	}

}
