/*
 * Click handler with an empty body; DeleteDialogConfirmListener sets it on the edit button, where
 * it ignores clicks.
 */
package unnamed;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
	final DeleteDialogConfirmListener dialogConfirmListener;

	EmptyClickListener(DeleteDialogConfirmListener dialogConfirmListener)
	{
		this.dialogConfirmListener = dialogConfirmListener;
	}

	@Override
	public final void onClick(View v)
	{

	}

}
