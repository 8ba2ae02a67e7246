/*
 * Handles taps on the three image cells of a grid row. The view's tag gives the row index and the
 * view id gives the column, so the item index is row * 3 plus 0, 1 or 2. In delete mode a tap
 * toggles that item's selection and updates the delete button's label and enabled state. Outside
 * delete mode it opens LargePiclActivity with that index and the source name Manager.
 */
package unnamed;

import android.os.Bundle;
import android.content.Intent;
import android.view.View;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

final class GridClickListener implements View.OnClickListener
{
	final DownloadManagerFragment fragment;

	GridClickListener(DownloadManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View image)
	{
		// A missing tag counts as row 0; a tag whose text is not an integer makes Integer.valueOf
		// throw NumberFormatException.
		int tag = 0;
		if (image.getTag() != null)
		{
			tag = Integer.valueOf(image.getTag().toString());
		}

		// The left cell needs no bounds check, because fillGrid only creates a row when it fills
		// the row's left slot.
		if (R.id.imgGridLeft == image.getId())
		{
			if (fragment.editMode == true)
			{
				// Row 2's left cell is item 6.
				fragment.adapter.toggleSelection(tag * 3);
				if (0 != fragment.adapter.getSelectedCount())
				{
					// With 2 selected the label reads the delete string followed by (2); at 0
					// selected it falls back to the plain string and the button is disabled.
					fragment.titleBar.setDeleteButtonText(new StringBuilder(fragment.getString(R.string.delete))
							.append("(").append(fragment.adapter.getSelectedCount()).append(")").toString());
					fragment.titleBar.setButtonEnabled(
							fragment.titleBar.getDeleteButton(), true);
				}
				else
				{
					fragment.titleBar.setDeleteButtonText(fragment.getString(R.string.delete));
					fragment.titleBar.setButtonEnabled(
							fragment.titleBar.getDeleteButton(), false);
				}
			}
			else
			{
				Bundle bundle;
				Intent intent;
				bundle = new Bundle();
				// LargePiclActivity receives the flat item index as position and Manager as id.
				bundle.putInt("position", tag * 3);
				bundle.putString("id", "Manager");
				intent = new Intent();
				intent.setClass(fragment.getActivity(), LargePiclActivity.class);
				intent.putExtras(bundle);
				fragment.startActivity(intent);
			}
		}
		else
		{
			if (R.id.imgGridMiddle == image.getId())
			{
				// Skips the empty middle slot of a short last row: with itemCount 7, the middle
				// cell of row 2 is index 7, past the last index 6, so the tap is ignored.
				if (tag * 3 + 1 <= fragment.itemCount - 1)
				{
					if (fragment.editMode == true)
					{
						fragment.adapter.toggleSelection(tag
								* 3 + 1);
						if (0 != fragment.adapter.getSelectedCount())
						{
							fragment.titleBar.setDeleteButtonText(new StringBuilder(fragment.getString(R.string.delete))
									.append("(").append(fragment.adapter.getSelectedCount()).append(")")
									.toString());
							fragment.titleBar.setButtonEnabled(
									fragment.titleBar
											.getDeleteButton(), true);
						}
						else
						{
							fragment.titleBar.setDeleteButtonText(fragment.getString(R.string.delete));
							fragment.titleBar.setButtonEnabled(
									fragment.titleBar
											.getDeleteButton(), false);
						}

					}
					else
					{
						Bundle bundle;
						Intent intent;
						bundle = new Bundle();
						bundle.putInt("position", tag * 3 + 1);
						bundle.putString("id", "Manager");
						intent = new Intent();
						intent.setClass(fragment.getActivity(), LargePiclActivity.class);
						intent.putExtras(bundle);
						fragment.startActivity(intent);
					}
				}
			}
			else if (R.id.imgGridRight == image.getId())
			{
				// The same check for the right cell: with 8 items, the right cell of row 2 is
				// index 8, so the tap is ignored.
				if (tag * 3 + 2 <= fragment.itemCount - 1)
				{
					if (fragment.editMode == true)
					{
						fragment.adapter.toggleSelection(tag
								* 3 + 2);
						if (0 != fragment.adapter.getSelectedCount())
						{
							fragment.titleBar.setDeleteButtonText(new StringBuilder(fragment.getString(R.string.delete))
									.append("(").append(fragment.adapter.getSelectedCount()).append(")")
									.toString());
							fragment.titleBar.setButtonEnabled(
									fragment.titleBar
											.getDeleteButton(), true);
						}
						else
						{
							fragment.titleBar.setDeleteButtonText(fragment.getString(R.string.delete));
							fragment.titleBar.setButtonEnabled(
									fragment.titleBar
											.getDeleteButton(), false);
						}

					}
					else
					{
						Bundle bundle;
						Intent intent;
						bundle = new Bundle();
						bundle.putInt("position", tag * 3 + 2);
						bundle.putString("id", "Manager");
						intent = new Intent();
						intent.setClass(fragment.getActivity(), LargePiclActivity.class);
						intent.putExtras(bundle);
						fragment.startActivity(intent);
					}
				}
			}
		}
	}

}
