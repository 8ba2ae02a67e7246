/*
 * Footer click handler set in onCreateView; a tap makes the list footer's background transparent
 * and has no other effect.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

final class FooterClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	FooterClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.footer.setBackgroundColor(Color.TRANSPARENT);

	}

}
