/*
 * Settings screen of the app. onCreateView inflates the rows and sends every row click to onClick
 * and push switch changes to onValueChanged. It also registers a receiver that relabels the
 * picture quality row, and builds one progress dialog that ClearCacheTask shows while it works off
 * the main thread. onResume refreshes the title bar, the new-version badge and the quality label,
 * and thins the dividers on mdpi screens. checkUpdate and clearCache report back as short status
 * strings, which onPostExecute turns into toasts or the upgrade dialog. onDestroyView unregisters
 * the receiver and dismisses the dialog that onCreateView set up.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.SlipButton;

import java.util.List;

import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener,
		ValueChangeListener{
	/**
	 * Key of the stored quality int inside the preferences file named by picQualityAction.
	 * PicQualityDialog and PicQualityConfirmListener read and write the same key and file pair.
	 */
	public static String picQualityKey = "pic_quality";
	/**
	 * Used both as the broadcast action PicQualityReceiver listens for and as the name of the
	 * preferences file.
	 */
	public static String picQualityAction = "pic_quality";

	private ImageView lineOne, lineTwo, lineThree, lineFour, lineFive, lineSix;
	private RelativeLayout autoPlayItem, feedbackItem, picQualityItem,
			oneKeyItem, updateItem, helpItem, aboutItem, downloadAddrItem,
			clearCacheItem;

	private TextView picQualityText;
	private SettingsStore pushPrefs;
	private SlipButton pushSwitch;
	/**
	 * Created once in onCreateView and reused by every ClearCacheTask and by KeyCancelListener, so
	 * it must exist before either of them runs.
	 */
	ProgressDialog progressDialog;
	/**
	 * Picks the progress message in ClearCacheTask.onPreExecute: 0 gives the update-check text and
	 * any other value gives the clear-cache text.
	 */
	int taskMode;
	/**
	 * Class name that isServiceRunning looks for before the push service is started.
	 */
	public final String pushServiceName = "com.baidu.wallpaper.push.VSPushService";
	/**
	 * Newest task started from onClick, which KeyCancelListener cancels on back; it is null until
	 * the clear-cache row is first clicked.
	 */
	ClearCacheTask clearCacheTask;
	public IntentFilter picQualityFilter;
	ImageView newBadge;
	private AutoChangeTimeDialog autoChangeDialog = null;

	/**
	 * Rebuilt by each showUpgradeDialog call. ExitDialogClickListener dismisses whatever this
	 * field holds, so it acts on the most recent dialog.
	 */
	public AlertDialog exitDialog;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.moreview, container, false);
		pushPrefs = SettingsStore.getInstance(getMainActivity());
		newBadge = (ImageView) view.findViewById(R.id.newimage);

		autoPlayItem = (RelativeLayout) view.findViewById(R.id.more_autoplay);
		feedbackItem = (RelativeLayout) view.findViewById(R.id.more_feedback);
		picQualityItem = (RelativeLayout) view
				.findViewById(R.id.more_picQuality);
		oneKeyItem = (RelativeLayout) view
				.findViewById(R.id.OneKeySetWallPaper);
		updateItem = (RelativeLayout) view.findViewById(R.id.more_update);
		downloadAddrItem = (RelativeLayout) view
				.findViewById(R.id.more_downloadaddr);
		helpItem = (RelativeLayout) view.findViewById(R.id.more_help);
		aboutItem = (RelativeLayout) view.findViewById(R.id.more_about);
		clearCacheItem = (RelativeLayout) view
				.findViewById(R.id.more_clearcache);

		picQualityText = (TextView) view.findViewById(R.id.textViewPicQuality);
		pushSwitch = (SlipButton) view.findViewById(R.id.setpush);
		// The switch starts from the stored push flag, and onValueChanged keeps that flag in step
		// with later toggles.
		pushSwitch.setChecked(pushPrefs.isPushEnabled());

		// onValueChanged acts only on this key.
		pushSwitch.setOnValueChangeListener("pushMsg", this);
		autoChangeDialog = AutoChangeTimeDialog.getInstance(getActivity());
		picQualityFilter = new IntentFilter(picQualityAction);
		// Paired with unregisterReceiver in onDestroyView; unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the two calls must stay in matching
		// lifecycle methods.
		getActivity().registerReceiver(picQualityReceiver, picQualityFilter);

		lineOne = (ImageView) view.findViewById(R.id.ImageViewLineOne);
		lineTwo = (ImageView) view.findViewById(R.id.ImageViewLineTwo);
		lineThree = (ImageView) view.findViewById(R.id.ImageViewLineThree);
		lineFour = (ImageView) view.findViewById(R.id.ImageViewLineFour);
		lineFive = (ImageView) view.findViewById(R.id.ImageViewLineFive);
		lineSix = (ImageView) view.findViewById(R.id.ImageViewLineSix);

		autoPlayItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		picQualityItem.setOnClickListener(this);
		oneKeyItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		downloadAddrItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);

		clearCacheItem.setOnClickListener(this);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().
				getString(R.string.moreview_checkinguploading));
		progressDialog.setIndeterminate(false);
		// Back cannot cancel it on its own; KeyCancelListener hides the dialog on back itself and
		// consumes every key.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new KeyCancelListener(this));
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(picQualityReceiver);
		progressDialog.dismiss();
	}

	/**
	 * Created with the fragment; DelayedMessageThread sends it message 0 on each onResume.
	 */
	Handler handler = new MoreHandler(this);

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		// Channel 124p hides the update row and its divider. This runs before super.onResume and
		// needs the views from onCreateView.
		if (ChannelReader.getChannel(getMainActivity()).equals("124p")) {
			updateItem.setVisibility(View.GONE);
			lineThree.setVisibility(View.GONE);
		}

		Logger.debug("moon", "MoreView.onResume");
		super.onResume();
		Analytics.onEvent(getMainActivity(), "MoreViewOpen", "open");
		getMainActivity().getTitleBar().setTitle(getResources().
				getString(R.string.app_titile_more));
		getMainActivity().getTitleBar().setIconButtonVisible(false);

		getMainActivity().setTabBarVisible(true);
		getMainActivity().getTitleBar().getIconButton()
				.setClickable(false);
		// Compared part by part as numbers: "2.1" against "2.0" shows the badge, and so does "1.10"
		// against "1.9".
		if (VersionUtils.compare(ConfigStore.getInstance().getNewestVersion(), VersionUtils.getVersionName(getMainActivity().getBaseContext())) > 0) {
			newBadge.setVisibility(View.VISIBLE);
		} else {
			newBadge.setVisibility(View.GONE);
		}

		// A new thread is started on every resume just to post message 0 to handler.
		new DelayedMessageThread(this).start();

		autoChangeDialog.loadConfig();
		refreshPicQualityText();

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		if (DisplayMetrics.DENSITY_MEDIUM == metrics.densityDpi) {
			// thin divider lines on mdpi screens
			ViewGroup.LayoutParams lp = lineOne.getLayoutParams();
			// lp is lineOne's own params object and is then handed to all six dividers, so each
			// gets a height of 1 pixel, which equals 1 dp at mdpi density.
			lp.height = 1;
			lineOne.setLayoutParams(lp);
			lineTwo.setLayoutParams(lp);
			lineThree.setLayoutParams(lp);
			lineFour.setLayoutParams(lp);
			lineFive.setLayoutParams(lp);
			lineSix.setLayoutParams(lp);

			pushSwitch.adjustForMediumDensity();

		} else if (DisplayMetrics.DENSITY_XHIGH == metrics.densityDpi) {
			pushSwitch.adjustForXhighDensity();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		Analytics.onEvent(getMainActivity(), "MoreViewClosed", "closed");
		Logger.debug("moon", "Moreview.onPause");
		// isActive is a BaseFragment field that is cleared whenever this screen pauses.
		isActive = false;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		// Leaves this screen with no option items; onOptionsItemSelected consumes any selection.
		menu.clear();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Builds and shows a fresh upgrade dialog from the values checkUpdate stored in ConfigStore.
	 * Button one starts the download; button two exits the app when the force flag is set,
	 * otherwise it dismisses. Any exception, such as getResources failing after the fragment
	 * detaches, is swallowed and then no dialog appears.
	 */
	public final void showUpgradeDialog() {
		try {
			// Only the exact string "1" means forced; a missing value defaults to "0", which means
			// optional.
			boolean isForce = ConfigStore
					.getInstance()
					.getString(ConfigStore.KEY_IS_FORCE,
							"0").equals("1");
			String title;
			title = isForce ? getResources().
					getString(R.string.moreview_exit)
					: getResources().getString(
							R.string.moreview_yihouzaishuo);
			exitDialog = new AlertDialog.Builder(
					getActivity()).create();

			exitDialog.setButton(
					getResources().getString(R.string.moreview_upgrade),
					new UpgradeClickListener(this));

			exitDialog.setButton2(title, new ExitDialogClickListener(this,
					isForce));

			exitDialog.setTitle(getResources().
					getString(R.string.moreview_therehasnew));
			TextView et = new TextView(getActivity());
			et.setPadding(13, 10, 10, 10);
			et.setTextColor(Color.WHITE);
			et.setTextSize(16);
			// Release note from the last check, or a placeholder string when none was stored.
			et.setText(ConfigStore
					.getInstance()
					.getString(ConfigStore.KEY_NOTE,
							getResources().getString(
									R.string.moreview_zhanwugengxinshuoming)));
			exitDialog.setView(et);
			exitDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_autoplay:
			Analytics.onEvent(getMainActivity(), "MoreAutoChange",
					"AutoChange");
			getMainActivity().showTag("tag_autochage");
			break;
		case R.id.OneKeySetWallPaper:
			Analytics.onEvent(getMainActivity(),
					"MoreOneKeySet", "OneKeySet");
			getMainActivity().showTag(
					"tag_onekey_setWallpaper");
			break;
		case R.id.more_picQuality:
			Analytics.onEvent(getMainActivity(), "MorePicQuality",
					"PicQuality");
			new PicQualityDialog(getActivity()).show();
			break;
		case R.id.more_clearcache:
			Analytics.onEvent(getMainActivity(), "MoreClearCache",
					"ClearCache");
			// Must be set before execute, because execute runs onPreExecute right away on this
			// thread and that reads taskMode.
			taskMode = 1;
			// A new task per click, since an AsyncTask can run only once; the field then points at
			// the newest task.
			clearCacheTask = new ClearCacheTask();
			clearCacheTask.execute("clear");
			break;

		case R.id.more_update:
			UpdateCallback request = new UpdateCallback(
					getMainActivity());
			UpdateResources resources = UpdateResources.getInstance(getMainActivity());

			new UpdateChecker(getMainActivity(),
					request, resources).startUpdateCheck();
			break;

		case R.id.more_downloadaddr:
			Analytics.onEvent(getMainActivity(), "DownloadAddr",
					"DownloadAddr");
			getMainActivity().showTag("tag_downoadaddr");
			break;

		case R.id.more_help:
			Analytics.onEvent(getMainActivity(), "MoreHelp", "Help");
			getMainActivity().showTag("tag_helpview");
			break;

		case R.id.more_feedback:
			Analytics.onEvent(getMainActivity(), "MoreFeedback",
					"Feedback");
			getMainActivity().showTag("tag_feedback");
			break;

		case R.id.more_about:
			Analytics.onEvent(getMainActivity(), "MoreAbout", "About");
			getMainActivity().showTag("tag_about");
			break;

		}
	}

	/**
	 * Created with the fragment, so the same instance is registered in onCreateView and
	 * unregistered in onDestroyView.
	 */
	public BroadcastReceiver picQualityReceiver = new PicQualityReceiver(this);

	public final void refreshPicQualityText() {
		SharedPreferences prefs = getActivity().getSharedPreferences(
				picQualityAction, Context.MODE_PRIVATE);
		// Defaults to 2 when nothing is stored. Value 0 gives the first label and 1 the second;
		// any other value, 2 included, gives the default-quality label.
		int quality = prefs.getInt(picQualityKey, 2);
		if (quality == 0) {
			picQualityText.setText(getResources().
					getString(R.string.moreview_picquality_item_gaoqing_text));
		} else if (1 == quality) {
			picQualityText.setText(getResources().
					getString(R.string.moreview_picquality_item_biaozhun_text));
		} else {
			picQualityText.setText(getResources().
					getString(R.string.moreview_picquality_item_moren_text));
		}
	}

	/**
	 * Runs checkUpdate or clearCache off the main thread, chosen by the first parameter.
	 * onPreExecute and onPostExecute run on the main thread around it and drive progressDialog.
	 * Being an inner class, it reads the fragment's fields directly.
	 */
	final class ClearCacheTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// An unknown mode returns "", which matches no branch in onPostExecute, so the only
			// effect is that the dialog is hidden.
			String str = "";
			if (params[0].equals("checkupdate")) {
				str = checkUpdate();
			} else if (params[0].equals("clear")) {
				str = MoreFragment.clearCache();
			}
			return str;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (taskMode == 0) {
				progressDialog.setMessage(getResources().
						getString(R.string.moreview_zhengzai_jiancha_gengxin));
			} else {
				progressDialog.setMessage(getResources().
						getString(R.string.moreview_zhengzai_qingchu_huancun));
			}
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// hide keeps the dialog object for later tasks; onDestroyView dismisses it for good.
			progressDialog.hide();
			if (result.equals("update_no")) {
				Toast.makeText(getActivity(),
						getResources().getString(
								R.string.moreview_yijing_shi_zuixin_banben),
						Toast.LENGTH_SHORT).show();
			} else if (result.equals("update_fail")) {
				// Tells a missing network apart from a failed request when choosing the failure
				// toast.
				if (NetworkMonitor
						.getInstance(getActivity()).getNetworkType() == NetworkMonitor.NETWORK_NONE) {
					Toast.makeText(
							getActivity(),
							getResources()
									.getString(
											R.string.moreview_jiancha_wangluo_shezhi),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							getActivity(),
							getResources()
									.getString(
											R.string.moreview_jiancha_wangluo_qingqiu_shibai),
							Toast.LENGTH_SHORT).show();
				}
			} else if (result.equals("update_yes")) {
				showUpgradeDialog();
				if (VersionUtils.compare(ConfigStore.getInstance().getNewestVersion(), VersionUtils.getVersionName(getMainActivity().getBaseContext())) > 0) {
					newBadge.setVisibility(View.VISIBLE);
				} else {
					newBadge.setVisibility(View.GONE);
				}
			} else if (result.equals("clear_yes")) {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.moreview_qingchu_huancun_chenggong),
						Toast.LENGTH_SHORT).show();
			} else if (result.equals("clear_fail")) {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.moreview_qingchu_huancun_shibai),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Runs on the worker thread. Fetches the version JSON and stores version, time, note, isforce
	 * and, when present, appurl in ConfigStore, then compares the fetched version with the
	 * installed one. Any exception, from the network or a missing key, leaves the result at
	 * update_fail, and keys written before the failing one stay written.
	 */
	public final String checkUpdate() {
		String str = "update_fail";
		try {
			JSONObject json = WallpaperHttpClient.fetchJson(WallpaperHttpClient.versionUrl);
			String newestVersion = json.getString("version");

			ConfigStore
					.getInstance()
					.putString(ConfigStore.KEY_VERSION,
							newestVersion);

			ConfigStore
					.getInstance()
					.putString(ConfigStore.KEY_TIME, json.getString("time"));
			ConfigStore
					.getInstance()
					.putString(ConfigStore.KEY_NOTE,
							json.getString("note"));
			ConfigStore
					.getInstance()
					.putString(ConfigStore.KEY_IS_FORCE,
							json.getString("isforce"));
			// isNull is true both for a missing key and for JSON null; in either case the stored
			// URL is left as it was.
			if (!json.isNull("appurl")) {
				ConfigStore
						.getInstance()
						.putString(ConfigStore.KEY_APP_URL,
								json.getString("appurl"));
			}

			// Same comparison as the badge: "3.0" over "2.9", and "1.10" over "1.9", give
			// update_yes.
			if (VersionUtils.compare(newestVersion, VersionUtils
					.getVersionName(getMainActivity().getBaseContext())) > 0) {
				str = "update_yes";
			} else {
				str = "update_no";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return str;
	}

	/**
	 * Static and free of UI calls so it can run on the worker thread; any exception from
	 * FileStorage.clearAll gives clear_fail.
	 */
	public static String clearCache() {
		String str = "clear_fail";

		try {
			FileStorage.clearAll();
			str = "clear_yes";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public final void onValueChanged(String key, boolean value) {
		if ("pushMsg".equals(key)) {
			if (value) {
				// Start only when the service is not running. The flag is stored either way.
				if (!isServiceRunning(getMainActivity(), pushServiceName)) {

					Logger.debug("PUSH", "startPushService");
					Intent intent = new Intent(
							"com.baidu.vs.video.push.intent.START_SERVICE");
					// The id extra carries UuidStore's device parameters to the service.
					intent.putExtra("id",
									UuidStore.getDeviceParams(getMainActivity()));
					// Named by package too: an action-only service intent is refused from API 21 on.
					getMainActivity().startService(intent.setPackage(getMainActivity().getPackageName()));
				}
				pushPrefs.setPushEnabled(true);
			} else {
				// Stopped and stored even when the service is not listed as running (the list may
				// leave it out), so "off" sticks. Built the same way as the start intent so that it
				// names the same service to stop.
				Intent intent = new Intent(
						"com.baidu.vs.video.push.intent.START_SERVICE");
				intent.putExtra("id",
								UuidStore.getDeviceParams(getMainActivity()));
				getMainActivity().stopService(intent.setPackage(getMainActivity().getPackageName()));
				pushPrefs.setPushEnabled(false);
			}
		}
	}

	/**
	 * Scans at most 100 running services for one whose class name equals name exactly; an empty
	 * list gives false.
	 */
	private static boolean isServiceRunning(Context context, String name) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> tasks = am.getRunningServices(100);
		if (tasks.size() > 0) {
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).service.getClassName().equals(name)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
