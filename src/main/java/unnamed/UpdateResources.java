/*
 * Supplies the update flow's texts and resource ids from one shared context. Text getters resolve
 * string resources on every call, so they follow the context's current configuration. Id getters
 * return constants from the LayoutIds, ViewIds and RenameDialogIds holders.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.SoftReference;

public final class UpdateResources implements DialogTheme {
	/**
	 * Holds whatever context the first caller passed, for as long as the instance lives.
	 */
	public final Context appContext;

	private UpdateResources(Context context) {
		this.appContext = context;
	}

	public static SoftReference instanceRef = null;
	/**
	 * Later callers get the cached instance and their context is ignored, until the garbage
	 * collector clears the reference.
	 */
	public static UpdateResources getInstance(Context context) {
		UpdateResources instance = instanceRef == null ? null :
				(UpdateResources)(instanceRef.get());
		if (instance == null) {
			instance = new UpdateResources(context);
			instanceRef = new SoftReference(instance);
		}
		return instance;
	}

	@Override
	public final String getDialogTitle() {
		return appContext.getString(StringIds.settings_update_dialogTitle);
	}

	/**
	 * Text for the prompt's positive button, which starts the download.
	 */
	@Override
	public final String getLeftButtonText() {
		return appContext.getString(StringIds.settings_update_newVersion_leftButton);
	}

	/**
	 * Text for the negative button, which declines the update.
	 */
	@Override
	public final String getRightButtonText() {
		return appContext.getString(StringIds.settings_update_newVersion_rightButton);
	}

	@Override
	public final String getNetworkErrorText() {
		return appContext.getString(StringIds.settings_update_downloading_toast_error_network);
	}

	@Override
	public final String getIoErrorText() {
		return appContext.getString(StringIds.settings_update_downloading_toast_error_io);
	}

	@Override
	public final String getLoadingMessage() {
		return appContext.getString(StringIds.settings_update_loading_message);
	}

	@Override
	public final String getLatestVersionText() {
		return appContext.getString(StringIds.settings_update_loading_toast_newest);
	}

	@Override
	public final String getLoadingNetworkErrorText() {
		return appContext.getString(StringIds.settings_update_loading_toast_error_network);
	}

	/**
	 * Used as the line separator inside the prompt message.
	 */
	@Override
	public final String getLineFeed() {
		return appContext.getString(StringIds.line_feed);
	}

	/**
	 * A format string that takes the version name as its single argument.
	 */
	@Override
	public final String getWelcomeText() {
		return appContext.getString(StringIds.settings_update_newVersion_apk_welcome);
	}

	@Override
	public final String getVersionText() {
		return appContext.getString(StringIds.settings_update_newVersion_apk_version);
	}

	/**
	 * Shown in place of the size line when the size is unknown or rounds to zero.
	 */
	@Override
	public final String getDefaultSizeText() {
		return appContext.getString(StringIds.settings_update_newVersion_apk_size_default);
	}

	/**
	 * A format string that takes the size in megabytes as a double.
	 */
	@Override
	public final String getSizeText() {
		return appContext.getString(StringIds.settings_update_newVersion_apk_size);
	}

	@Override
	public final String getNotificationStartText() {
		return appContext.getString(StringIds.update_notification_start);
	}

	/**
	 * Ids for the download notification, copied into UpdateParams.
	 */
	@Override
	public final int getNotificationLayoutId() { return LayoutIds.notification_layout; }
	@Override
	public final int getNotificationImageId() { return ViewIds.update_notification_imageView; }
	@Override
	public final int getNotificationFileNameId() { return ViewIds.update_notification_fileName; }
	@Override
	public final int getNotificationProgressId() { return ViewIds.update_notification_progress; }
	@Override
	public final int getNotificationRateId() { return ViewIds.update_notification_rate; }

	/**
	 * Ids for the download progress dialog, also copied into UpdateParams.
	 */
	@Override
	public final int getDownloadLayoutId() { return LayoutIds.activity_download_dialog; }
	@Override
	public final int getDialogProgressId() { return ViewIds.dialog_progress; }
	@Override
	public final int getDialogProgressPercentId() { return ViewIds.dialog_progress_percent; }
	@Override
	public final int getDialogProgressNumberId() { return ViewIds.dialog_progress_number; }
	@Override
	public final int getHideButtonId() { return ViewIds.hide_button; }
	@Override
	public final int getCancelButtonId() { return ViewIds.cancel_button; }

	/**
	 * Style and view ids of the update prompt built in CheckVersionTask.
	 */
	@Override
	public final int getRenameDialogStyleId() { return RenameDialogIds.RenameDialog; }
	@Override
	public final int getDialogLayoutId() { return LayoutIds.dialog_layout; }
	@Override
	public final int getPositiveButtonId() { return ViewIds.positiveButton; }
	@Override
	public final int getNegativeButtonId() { return ViewIds.negativeButton; }
	@Override
	public final int getContentId() { return ViewIds.content; }
	@Override
	public final int getTitleId() { return ViewIds.title; }
	@Override
	public final int getMessageId() { return ViewIds.message; }
}
