/*
 * Title-bar click handler that leaves the download grid's delete mode by calling the fragment's
 * exitDeleteMode.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	CancelClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.exitDeleteMode();
	}

}
