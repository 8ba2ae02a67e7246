/*
 * Streams the address into wrapper.apkFile on a background thread and returns that file, or null
 * for an empty address or any exception. onPostExecute then runs on the UI thread. It turns null
 * into a toast and a file into an ACTION_VIEW intent typed as an Android package.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Downloads the new APK off the UI thread, then hands it to the package installer. A failed
 * download shows the request-failed toast.
 */
public final class UpgradeDownloadTask extends AsyncTask<String, Void, File> {
	private final UpgradeWrapper wrapper;

	public UpgradeDownloadTask(UpgradeWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	protected File doInBackground(String... params) {
		// Only the first address is used.
		String url = params[0];
		// Null and empty addresses return null without connecting, which onPostExecute shows as
		// the failure toast.
		if (url == null || url.length() == 0) {
			return null;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			File file = wrapper.apkFile;
			URLConnection conn = HttpUtils.openConnection(url);
			conn.connect();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
			return file;
		} catch (Exception e) {
			Logger.error("UpgradeDownloadTask", e.toString());
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file == null) {
			Toast.makeText(wrapper.activity,
					wrapper.activity.getString(R.string.moreview_jiancha_wangluo_qingqiu_shibai),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file Uri and the package MIME type route the intent to the system's package
		// installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		wrapper.activity.startActivity(intent);
	}
}
