/*
 * Confirms a title-bar delete: it removes the selected items, takes the adapter out of edit mode,
 * rebuilds the grid and leaves delete mode. It then broadcasts a media-mounted intent for the
 * Pictures folder on external storage.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

final class DeleteDialogConfirmListener implements DialogInterface.OnClickListener
{
	final TitleDeleteClickListener titleDeleteListener;

	DeleteDialogConfirmListener(TitleDeleteClickListener titleDeleteListener)
	{
		this.titleDeleteListener = titleDeleteListener;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		titleDeleteListener.fragment.adapter
				.deleteSelected(titleDeleteListener.fragment.dbHelper);
		titleDeleteListener.fragment.adapter.setEditMode(false);
		titleDeleteListener.fragment.adapter.notifyDataSetChanged();
		DownloadManagerFragment.refreshAfterDelete(titleDeleteListener.fragment);

		// The listener set here has an empty body; exitDeleteMode on the next line replaces it
		// with EditClickListener.
		titleDeleteListener.fragment.titleBar.setEditButtonListener(new EmptyClickListener(this));
		titleDeleteListener.fragment.exitDeleteMode();
		Uri file = Uri.parse("file:///" + Environment.getExternalStorageDirectory().toString()
				+ "/Pictures");
		titleDeleteListener.fragment.getMainActivity().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_MOUNTED, file));
		Logger.debug("moon", "change to view mode");
	}

}
