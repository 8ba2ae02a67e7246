/*
 * Delete-button handler set by enterDeleteMode. With a selection it asks for confirmation and
 * routes the answer to DeleteDialogConfirmListener or DeleteDialogCancelListener. With no
 * selection it deletes and refreshes directly, then puts the title bar and tab bar back into view
 * mode.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.wallpaper.R;

final class TitleDeleteClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	TitleDeleteClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View delete)
	{
		// The analytics event is logged on every tap, before the count is checked, so it is logged
		// even if the dialog is later cancelled.
		Analytics.onEvent(this.fragment.getMainActivity(),"DownloadTitleConfirm", "TitleConfirm");
		int selectedCount = fragment.adapter.getSelectedCount();
		if (selectedCount > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setTitle(fragment.getString(R.string.downloadmanageact_deletepic));
			String msg = fragment.getString(R.string.downloadmanageact_deletedialogtip1) + selectedCount
					+ fragment.getString(R.string.downloadmanageact_deletedialogtip2);
			builder.setMessage(msg);
			builder.setPositiveButton(
					fragment.getString(R.string.downloadmanageact_confirm),
					new DeleteDialogConfirmListener(this));
			builder.setNegativeButton(fragment.getString(R.string.downloadmanageact_cancelmenu),
					new DeleteDialogCancelListener(this));
			builder.show();
		}
		else
		{

			// Unlike the confirm path, this branch does not call exitDeleteMode or clear isActive.
			// It resets editMode, the static deleteMode and the title bar itself, and sets
			// AfterDeleteEditClickListener on the edit button.
			fragment.adapter.deleteSelected(fragment.dbHelper);
			DownloadManagerFragment.refreshAfterDelete(fragment);

			fragment.titleBar.setEditButtonListener(new AfterDeleteEditClickListener(this));
			fragment.titleBar.setEditButtonVisible(true);
			fragment.titleBar.setIconButtonHighlighted(false);
			fragment.titleBar.setDeleteButtonVisible(false);
			fragment.editMode = false;
			DownloadManagerFragment.deleteMode = false;
			fragment.getMainActivity().setTabBarVisible(true);
		}
	}

}
