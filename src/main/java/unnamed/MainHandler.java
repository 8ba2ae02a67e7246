/*
 * Turns integer message codes into UI actions on the main activity, running on the looper of the
 * thread that created it (the no-argument Handler constructor binds to the current thread's
 * looper). Codes 0, 2 and 6 hide the splash, 1 advances splash progress, 3 toasts a load failure
 * and 4 hides the title bar. Code 5 checks for a newer app version over Wi-Fi and offers an update
 * dialog. Code 6 offers local browsing or network settings after a connection failure, and 666
 * starts the picture database update service. Unknown codes do nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.wallpaper.MainActivity;
import com.baidu.wallpaper.R;
import com.baidu.wallpaper.service.PicturesDBUpdateService;
import com.baidu.wallpaper.ui.main.Splash;

public final class MainHandler extends Handler
{
	final MainActivity activity;
	
	public MainHandler(MainActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		
			// Hide the splash
		case 0:
			

			MainActivity.getSplash(activity).hide();

			break;

		// Splash progress
		case 1:
			Splash.updateProgress();
			break;

		case 2:

			MainActivity.getSplash(activity).hide();

			break;

		case 3:
			Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.app_network_loadfailed),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			activity.setTitleBarVisible(false);
			break;
		case 5:
			// The activity, not the application context: the prompt below is a window of its own.
			UpdateContext updateContext = new UpdateContext(activity);
			ConnectivityManager manager = (ConnectivityManager) updateContext.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// The update check runs only on a connected Wi-Fi network; on mobile data or offline
			// the message is dropped without any dialog.
			if (wifi != null && wifi.isConnected()) {
				VersionUtils.getInstance();
				String strlocalVersion = VersionUtils.getVersionName(updateContext.context);
				// Falls back to an empty string when RecommendLoader holds no latest version, so
				// the comparison below never receives null.
				String strNewVersion = "";
				if (RecommendLoader.latestVersion != null) {
					strNewVersion = RecommendLoader.latestVersion;
				}
			
				Logger.log("Update", "LatestVersion" + RecommendLoader.latestVersion);
				// When the update context asks for it, a latest version of exactly "1.00" becomes
				// "1.0"; any other value passes unchanged.
				if(updateContext.trimVersionSuffix){
					if(strNewVersion.equals("1.00")){
						strNewVersion="1.0";
					}
				}
				Logger.log("Update", "LatestVersion version" + strNewVersion);
				// Compared part by part as numbers, so "1.10" is newer than "1.9". An empty latest
				// version never compares greater, so no dialog appears.
				boolean verDifferent = VersionUtils.compare(strNewVersion, strlocalVersion)>0?true:false;
				if (verDifferent) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(updateContext.context);
					String checkupdate = updateContext.context.getResources().getString(R.string.app_update_dialogTitel);

					String dialogInfor = updateContext.context.getResources().getString(R.string.app_update_dialogInfor);
					String dialogOkButton = updateContext.context.getResources().getString(R.string.app_update_dialogOkButton);
					String dialogCancelButton = updateContext.context.getResources().getString(
							R.string.app_update_dialogCancelButton);

					alertDialog.setTitle(checkupdate);
					alertDialog.setMessage(dialogInfor);
					alertDialog.setPositiveButton(dialogOkButton, new UpdatePositiveListener(updateContext));
					alertDialog.setNegativeButton(dialogCancelButton, new UpdateNegativeListener(updateContext));
					alertDialog.show();
				}
			}
			break;
		case 6:
			MainActivity.getSplash(activity).hide();
			// A two-button prompt built on the activity: the first button jumps to the downloaded
			// tab, the second opens the wireless settings screen.
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setButton(activity.getString(R.string.mainactivity_localscan), new LocalScanListener(MainHandler.this));
			dialog.setButton2(activity.getString(R.string.mainactivity_networksettings),
				new NetworkSettingsListener(MainHandler.this));
			dialog.setTitle(activity.getString(R.string.mainactivity_networkconnectionfail));
			dialog.show();
			break;
		case 666:
			// SplashDelayThread posts this code about 1.5 seconds after it starts.
			Intent intentDBupdateService = new Intent(activity, PicturesDBUpdateService.class);
			activity.startService(intentDBupdateService);
			break;
		default:
			break;
		}
	}
	
}
