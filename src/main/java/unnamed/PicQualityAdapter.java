/*
 * Adapter for the quality dialog's list. Each row is inflated fresh from the time-select item
 * layout and labeled from labels. A row is checked when its index equals the dialog's
 * selectedQuality, and it gets a PicQualityItemClickListener that moves the selection.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.wallpaper.R;

final class PicQualityAdapter extends SelectableAdapter {

	final PicQualityDialog owner;
	final String labels[];

	PicQualityAdapter(PicQualityDialog dialog) {
		owner = dialog;

		// Order is fixed: indexes 0, 1 and 2 are the values stored under pic_quality and matched
		// by MoreFragment.refreshPicQualityText.
		labels = (new String[] {
				dialog.context.getResources().getString(
						R.string.moreview_picquality_item_gaoqing),
				dialog.context.getString(
						R.string.moreview_picquality_item_biaozhun),
				dialog.context.getString(
						R.string.moreview_picquality_item_moren) });
	}

	@Override
	public final int getCount() {
		// Matches the three labels; getView indexes labels by position.
		return 3;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Resynced from the dialog on each call, so the dialog's selectedQuality drives the check
		// mark.
		super.setSelectedPosition(owner.selectedQuality);
		RelativeLayout layout = (RelativeLayout) owner.inflater.inflate(
				R.layout.auto_change_time_select_item, null);
		TextView textView = (TextView) layout.findViewById(R.id.time);
		textView.setText(labels[position]);
		ImageView imageView = (ImageView) layout.findViewById(R.id.image_check);
		if (position == selectedPosition) {
			imageView.setImageResource(
							R.drawable.image_more_radiobutton_checked);
		} else {
			imageView.setImageResource(
							R.drawable.image_more_radiobutton);
		}
		layout.setOnClickListener(new PicQualityItemClickListener(this, position));
		return layout;
	}

	@Override
	public final void setSelectedPosition(int position) {
		super.setSelectedPosition(position);
	}
}
