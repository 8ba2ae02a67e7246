/*
 * Handles the delete button set by onResume when delete mode is restored. With a selection it asks
 * for confirmation in an AlertDialog whose buttons go to DeleteConfirmListener or
 * DeleteCancelListener. With no selection it runs the same delete, refresh and button reset
 * directly.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.wallpaper.R;

final class DeleteClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	DeleteClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View button)
	{
		int selectedCount = fragment.adapter.getSelectedCount();
		if (selectedCount > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setTitle(fragment.getString(R.string.delete));
			// The message is tip1, then the count, then tip2; with 4 selected it reads tip1 + "4"
			// + tip2.
			String msg = fragment.getString(R.string.downloadmanageact_deletedialogtip1) + selectedCount
					+ fragment.getString(R.string.downloadmanageact_deletedialogtip2);
			builder.setMessage(msg);
			builder.setPositiveButton(
					fragment.getString(R.string.downloadmanageact_confirm),
					new DeleteConfirmListener(this));
			builder.setNegativeButton(fragment.getString(R.string.downloadmanageact_cancelmenu),
					new DeleteCancelListener(this));
			builder.show();
		}
		else
		{

			// Reached only when getSelectedCount is 0 or less; the grid is still rebuilt, and the
			// delete button gets its plain label and is disabled.
			fragment.adapter.deleteSelected(fragment.dbHelper);
			DownloadManagerFragment.refreshAfterDelete(fragment);

			fragment.titleBar.setDeleteButtonText(fragment.getString(R.string.delete));
			fragment.titleBar.setButtonEnabled(
					fragment.titleBar.getDeleteButton(), false);

		}
	}

}
