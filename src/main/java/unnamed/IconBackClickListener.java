/*
 * Title-bar icon handler set by enterDeleteMode; it sends a back key to onKeyDown, which leaves
 * delete mode while editMode is true.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class IconBackClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	IconBackClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

}
