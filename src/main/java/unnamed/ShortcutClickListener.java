/*
 * Click listener on the one-key row. It logs an analytics event, then asks its fragment to
 * broadcast a home-screen shortcut request.
 */
package unnamed;

import android.view.View;

final class ShortcutClickListener
	implements android.view.View.OnClickListener
{

	final OneKeySetFragment owner;

	ShortcutClickListener(OneKeySetFragment onekeysetfragment)
	{
		owner = onekeysetfragment;
	}

	@Override
	public final void onClick(View view)
	{
		Analytics.onEvent(owner.getMainActivity(), "OneKeySetShortcut", "Shortcut");
		owner.createShortcut(owner.context);
	}
}
