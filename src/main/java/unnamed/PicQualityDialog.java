/*
 * Dialog listing the three picture quality choices. onCreate opens the pic_quality preferences,
 * loads the stored choice into selectedQuality and hands itself to PicQualityAdapter. The adapter,
 * row listeners and confirm listener read and write the package-visible fields. Until onCreate
 * runs, those object fields are null and selectedQuality is 0.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.wallpaper.R;

public final class PicQualityDialog extends Dialog {

	Context context;
	private LinearLayout bottomLayout;
	private ListView listView = null;
	private SelectableAdapter adapter = null;
	LayoutInflater inflater;
	int selectedQuality;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	PicQualityDialog self;

	public PicQualityDialog(Context context) {
		super(context, R.style.AutoSetDialog);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picqualitity_dialog);

		context = getContext();
		bottomLayout = (LinearLayout) findViewById(R.id.linearLayoutPicQualityBottom);
		prefs = context.getSharedPreferences(
				MoreFragment.picQualityAction,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		// Default 2 is the third label, the same default MoreFragment uses for its row.
		selectedQuality = prefs.getInt(MoreFragment.picQualityKey, 2);
		inflater = LayoutInflater.from(context);
		listView = (ListView) findViewById(R.id.listViewPicQuality);
		adapter = new PicQualityAdapter(this);
		listView.setAdapter(adapter);

		self = this;
		bottomLayout.setOnClickListener(new PicQualityConfirmListener(this));
	}
}
