/*
 * Negative-button handler for TitleDeleteClickListener's confirmation dialog; its empty body
 * leaves delete mode and the current selection untouched.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteDialogCancelListener implements DialogInterface.OnClickListener
{
	final TitleDeleteClickListener titleDeleteListener;

	DeleteDialogCancelListener(TitleDeleteClickListener titleDeleteListener)
	{
		this.titleDeleteListener = titleDeleteListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}

}
