/*
 * Discover-button handler set by exitDeleteMode when no items remain; it asks the main activity to
 * select tab 1.
 */
package unnamed;

import android.view.View;

final class ManagerBackClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	ManagerBackClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.getMainActivity().selectTabIndex(1);
	}

}
