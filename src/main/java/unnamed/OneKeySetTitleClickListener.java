/*
 * Click listener for the title bar's icon button; it calls goBack on its OneKeySetFragment.
 */
package unnamed;

import android.view.View;

final class OneKeySetTitleClickListener implements View.OnClickListener
{

	final OneKeySetFragment owner;

	OneKeySetTitleClickListener(OneKeySetFragment onekeysetfragment)
	{
		owner = onekeysetfragment;
	}

	@Override
	public final void onClick(View view)
	{
		owner.goBack();
	}
}
