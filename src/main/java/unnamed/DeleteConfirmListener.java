/*
 * Positive-button handler of DeleteClickListener's dialog: it deletes the selected items through
 * the adapter and the database helper, rebuilds the grid, then gives the delete button its plain
 * label and disables it.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.wallpaper.R;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final DeleteClickListener deleteClickListener;

	DeleteConfirmListener(DeleteClickListener deleteClickListener)
	{
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		deleteClickListener.fragment.adapter
				.deleteSelected(deleteClickListener.fragment.dbHelper);
		// Runs after deleteSelected because refreshAfterDelete rebuilds the rows from the
		// adapter's remaining item list.
		DownloadManagerFragment.refreshAfterDelete(deleteClickListener.fragment);

		deleteClickListener.fragment.titleBar.setDeleteButtonText(
				deleteClickListener.fragment.getString(R.string.delete));
		deleteClickListener.fragment.titleBar.setButtonEnabled(
				deleteClickListener.fragment.titleBar.getDeleteButton(), false);
	}

}
