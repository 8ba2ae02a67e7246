/*
 * Click handler for the discover button shown on an empty grid; it asks the main activity to
 * select tab index 1.
 */
package unnamed;

import android.view.View;

final class DiscoverClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	DiscoverClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.getMainActivity().selectTabIndex(1);
	}

}
