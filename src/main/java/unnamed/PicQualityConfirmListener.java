/*
 * Handles the confirm area of the quality dialog. It announces a quality change; then, while the
 * dialog is showing, it saves and logs the chosen quality, closes the dialog and broadcasts
 * pic_quality so MoreFragment relabels its row.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.wallpaper.MainActivity;

final class PicQualityConfirmListener implements View.OnClickListener {
	final PicQualityDialog owner;

	PicQualityConfirmListener(PicQualityDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Sent before the new value is committed, even when the dialog is not showing; only the
		// last broadcast follows the save.
		Intent intent = new Intent(MainActivity.picQualityChangeAction);
		owner.context.sendBroadcast(intent);
		if (owner.self != null && owner.self.isShowing()) {
			owner.editor.putInt(
					MoreFragment.picQualityKey,
					owner.selectedQuality);
			switch (owner.selectedQuality) {
			case 0:
				Analytics.onEvent(v.getContext(),
						"PicHighQuality", "HighQuality");
				break;
			case 1:
				Analytics.onEvent(v.getContext(),
						"PicStandardQuality",
						"StandardQuality");
				break;
			case 2:
				Analytics.onEvent(v.getContext(),
						"PicAutoQuality", "AutoQuality");
			}
			owner.editor.commit();
			owner.self.dismiss();
			Intent picQualityIntent = new Intent(MoreFragment.picQualityAction);
			owner.context.sendBroadcast(picQualityIntent);
		}
	}
}
