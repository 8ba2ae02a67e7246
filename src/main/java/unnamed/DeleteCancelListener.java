/*
 * Negative-button handler for the dialog built by DeleteClickListener; its empty body leaves the
 * selection as it is while the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener
{
	final DeleteClickListener deleteClickListener;

	DeleteCancelListener(DeleteClickListener deleteClickListener)
	{
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}

}
