package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.wallpaper.R;

final class MoreClickListener implements View.OnClickListener {
	
	final ResultNothingFragment fragment;
	
	MoreClickListener(ResultNothingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		String url = fragment.getResources().getString(R.string.app_search_more_url);
		// The keyword is URL-encoded, appended to the configured base URL and opened with a VIEW
		// intent.
		String fullUrl = url + Uri.encode(fragment.keyword);
		Uri uri = Uri.parse(fullUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		fragment.startActivity(intent);
	}
}
