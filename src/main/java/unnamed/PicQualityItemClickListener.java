/*
 * Click listener for one row of the quality list. It stores its row index as the dialog's
 * selection and redraws the list so the check mark moves.
 */
package unnamed;

import android.view.View;

final class PicQualityItemClickListener implements View.OnClickListener {
	private final int position;
	final PicQualityAdapter owner;

	PicQualityItemClickListener(PicQualityAdapter picqualityadapter,
			int position) {
		owner = picqualityadapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		owner.owner.selectedQuality = position;
		owner.setSelectedPosition(position);
		owner.notifyDataSetChanged();
	}
}
