/*
 * Edit-button handler installed by exitDeleteMode; like EditButtonClickListener, a click calls the
 * fragment's enterDeleteMode.
 */
package unnamed;

import android.view.View;

final class EditClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	EditClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.enterDeleteMode();
	}

}
