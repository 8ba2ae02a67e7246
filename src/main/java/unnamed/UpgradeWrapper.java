/*
 * Built fresh for each tap, so downloadUrl holds the value last stored; the empty default leads
 * the task to its failure toast.
 */
package unnamed;

import android.app.Activity;

import java.io.File;

/**
 * One upgrade from the More screen's prompt: the host activity, the APK address stored by the last
 * version check, and where the APK is saved.
 */
public final class UpgradeWrapper {
	final Activity activity;
	public String downloadUrl;
	final File apkFile;

	public UpgradeWrapper(Activity activity) {
		this.activity = activity;
		this.downloadUrl = ConfigStore.getInstance().getString(ConfigStore.KEY_APP_URL, "");
		this.apkFile = FileStorage.getFile(activity, "wallpaper.apk");
	}
}
