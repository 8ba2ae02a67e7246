/*
 * Copies the request's app id and channel, plus the theme's texts and resource ids, into one
 * Serializable value that keeps no reference to either source. Every field is a String or an int,
 * so the whole object serializes.
 */
package unnamed;

import com.baidu.wallpaper.R;

import java.io.Serializable;

public final class UpdateParams implements Serializable {
	public final String appId;
	public final String channel;
	public final String notificationStartText;
	public final String networkErrorToast;
	public final String ioErrorToast;
	public final int    notificationImageId;
	public final int    notificationLayoutId;
	public final int    notificationFileNameId;
	public final int    notificationProgressId;
	public final int    notificationRateId;
	public final int    iconResId;
	public final int    downloadLayoutId;
	public final int    dialogProgressId;
	public final int    dialogProgressPercentId;
	public final int    dialogProgressNumberId;
	public final int    hideButtonId;
	public final int    cancelButtonId;
	public final int    dialogStyleId;
	public final int    dialogLayoutId;
	public final int    positiveButtonId;
	public final int    negativeButtonId;
	public final int    contentId;
	public final int    contentViewId;
	public final int    titleId;
	public final String  dialogTitle;
	public String fileName;     // the APK's file name in the save folder
	public String displayName;  // the name the notification shows



	/**
	 * Both arguments must be non-null. Values are read once, so later changes in the theme are not
	 * reflected.
	 */
	public UpdateParams(
	final UpdateRequest request,
	final DialogTheme resources) {
		// The channel is taken from the request, not from AppConstants.channel.
		this.appId = request.getAppId();
		this.channel = request.getChannel();
		this.notificationStartText   = resources.getNotificationStartText();
		this.networkErrorToast       = resources.getNetworkErrorText();
		this.ioErrorToast            = resources.getIoErrorText();
		this.notificationImageId     = resources.getNotificationImageId();
		this.notificationLayoutId    = resources.getNotificationLayoutId();
		this.notificationFileNameId  = resources.getNotificationFileNameId();
		this.notificationProgressId  = resources.getNotificationProgressId();
		this.notificationRateId      = resources.getNotificationRateId();
		// The icon comes from the application's own drawable resources, not from the theme.
		this.iconResId               = R.drawable.icon;
		this.downloadLayoutId        = resources.getDownloadLayoutId();
		this.dialogProgressId        = resources.getDialogProgressId();
		this.dialogProgressPercentId = resources.getDialogProgressPercentId();
		this.dialogProgressNumberId  = resources.getDialogProgressNumberId();
		this.hideButtonId            = resources.getHideButtonId();
		this.cancelButtonId          = resources.getCancelButtonId();
		// Takes the theme's rename dialog style.
		this.dialogStyleId           = resources.getRenameDialogStyleId();
		this.dialogLayoutId          = resources.getDialogLayoutId();
		this.positiveButtonId        = resources.getPositiveButtonId();
		this.negativeButtonId        = resources.getNegativeButtonId();
		this.contentId               = resources.getContentId();
		// contentViewId and contentId both hold the theme's content id.
		this.contentViewId           = resources.getContentId();
		this.titleId                 = resources.getTitleId();
		this.dialogTitle = resources.getDialogTitle();
	}
}
