/*
 * Cancel-button handler set by enterDeleteMode; it sends a back key with a null event to
 * onKeyDown, which leaves delete mode.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class TitleBackClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	TitleBackClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

}
