/*
 * Runs one version check off the main thread and shows the update prompt when a newer build is
 * found. onPreExecute shows a progress dialog unless the owner is silent. doInBackground calls
 * UpdateChecker.checkOnlineVersion, which calls onVersionParsed on the worker thread to build the
 * prompt text and store the APK URL on the owner, and onPostExecute reads both on the main thread.
 * Silent checks skip the progress dialog and the up-to-date and error toasts, but they still show
 * the prompt.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckVersionTask extends AsyncTask
implements VersionParseCallback {
	/**
	 * Stays null in silent mode, so the cancel in onPostExecute only runs for visible checks.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Written by onVersionParsed on the worker thread and read in onPostExecute, and AsyncTask
	 * makes the write visible there.
	 */
	private String message = "";
	final UpdateChecker owner;

	@Override
	protected final Object doInBackground(Object[] params) {
		return UpdateChecker.checkOnlineVersion(
				owner.request.getAppName(), this);
	}

	@Override
	protected final void onPostExecute(Object value) {
		UpdateCheckResult result = (UpdateCheckResult)value;
		super.onPostExecute(result);
		if (!owner.silent) {
			if (result == UpdateCheckResult.ALREADY_UP_TO_DATE) {
				AppUtils.showToast(owner.context, owner.resources.getLatestVersionText());
			} else if (result == UpdateCheckResult.ERROR_CHECK_VERSION) {
				AppUtils.showToast(owner.context, owner.resources.getLoadingNetworkErrorText());
			}
			if (progressDialog != null) {
				progressDialog.cancel();
			}
		}
		if (result == UpdateCheckResult.NEWER_VERSION_FOUND) {
			// Downloads are keyed by the hash code of the URL. If one is already running for this
			// URL, a fixed toast replaces the prompt.
			if(DownloadNotifier.isDownloading(owner.apkUrl.hashCode())){
				AppUtils.showToast(owner.context, "已经在下载了");
				return;
			}
			// The dialog passed here is replaced below by one built with the theme's style.
			final DialogBuilder builder = new DialogBuilder(
					Objects.requireNonNull(new CustomDialog(owner.context)), 
					owner.context, owner.resources);
			builder.title = owner.resources.getDialogTitle();
			builder.message = message;
			String positiveText = owner.resources.getLeftButtonText();
			DownloadClickListener positiveListener = new DownloadClickListener(owner, owner.apkUrl);
			builder.positiveButtonText = positiveText;
			builder.positiveListener = positiveListener;
			String negativeText = owner.resources.getRightButtonText();
			NeverAskClickListener negativeListener = new NeverAskClickListener(owner);
			builder.negativeButtonText = negativeText;
			builder.negativeListener = negativeListener;

			// Inflate the prompt layout into a dialog styled by the theme
			LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			builder.dialog = new CustomDialog(builder.context, builder.config.getRenameDialogStyleId());
			// A layout id of -1 falls back to the theme's dialog layout.
			if (builder.layoutId == -1) {
				builder.layoutId = builder.config.getDialogLayoutId();
			}
			View view = inflater.inflate(builder.layoutId, null);
			builder.dialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The title and message views keep their layout text when the value is null or empty.
			if (builder.title != null && !builder.title.equals("")) {
				((TextView) view.findViewById(builder.config.getTitleId())).setText(builder.title);
			}
			if (builder.message != null && !builder.message.equals("")) {
				((TextView) view.findViewById(builder.config.getMessageId())).setText(builder.message);
			}
			// A null button text hides that button, and a click listener is attached only when
			// both the text and the listener are set.
			if (builder.positiveButtonText != null) {
				((Button) view.findViewById(builder.config.getPositiveButtonId())).setText(builder.positiveButtonText);
				if (builder.positiveListener != null) {
					((Button) view.findViewById(builder.config.getPositiveButtonId()))
							.setOnClickListener(new PositiveClickListener(builder));
				}
			} else {
				view.findViewById(builder.config.getPositiveButtonId()).setVisibility(View.GONE);
			}
			if (builder.negativeButtonText != null) {
				((Button) view.findViewById(builder.config.getNegativeButtonId())).setText(builder.negativeButtonText);
				if (builder.negativeListener != null) {
					((Button) view.findViewById(builder.config.getNegativeButtonId()))
							.setOnClickListener(new NegativeClickListener(builder));
				}
			} else {
				view.findViewById(builder.config.getNegativeButtonId()).setVisibility(View.GONE);
			}
			// A custom view replaces everything in the content container.
			if (builder.customView != null) {
				((LinearLayout) view.findViewById(builder.config.getContentId())).removeAllViews();
				((LinearLayout) view.findViewById(builder.config.getContentId())).addView(builder.customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			builder.dialog.setContentView(view);
			builder.dialog.show();
		}
	}

	CheckVersionTask(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (!owner.silent) {
			progressDialog = new ProgressDialog(owner.context);
			// Cancelling the dialog cancels the task, and AsyncTask then calls onCancelled instead
			// of onPostExecute, so no toast or prompt follows.
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			progressDialog.setMessage(owner.resources.getLoadingMessage());
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialog.setCancelable(true);
		}
	}

	/**
	 * Called only when the server's build id is higher than ours, and before the appurl emptiness
	 * check. It builds a welcome line, the release note, three line feeds, a version line and a
	 * size line. A missing key throws JSONException, which checkOnlineVersion turns into an error
	 * result.
	 */
	@Override
	public final void onVersionParsed(JSONObject json) throws JSONException {
		final String version = json.getString("version");
		final String lineFeed = owner.resources.getLineFeed();
		final StringBuilder message = new StringBuilder();
		message.append(
				String.format(owner.resources.getWelcomeText(), version) + lineFeed);
		message.append(
				json.getString("note"));
		message.append(lineFeed + lineFeed + lineFeed);
		message.append(
				String.format(owner.resources.getVersionText(), version) + lineFeed);
		owner.apkUrl = json.getString("appurl");
		// Makes a network call on the worker thread. An unknown or failed size gives 0, which
		// selects the default size text.
		final double size = getFileSizeMb(owner.apkUrl);
		if (Math.abs(size) < 0.001) {
			message.append(owner.resources.getDefaultSizeText() + lineFeed);
		} else {
			message.append(String.format(owner.resources.getSizeText(), size) + lineFeed);
		}
		this.message = message.toString();
	}

	/**
	 * A Content-Length of 5,242,880 bytes gives 5.00. An unknown length of -1 gives about
	 * -0.00000095, which rounds to 0.00, and any exception also returns 0.
	 */
	private static double getFileSizeMb(String urlString) {
		try {
			HttpURLConnection conn = (HttpURLConnection) HttpUtils.openConnection(urlString);
			double size = conn.getContentLength();
			conn.disconnect();
			return new BigDecimal(size / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) { }
		return 0;
	}
}
