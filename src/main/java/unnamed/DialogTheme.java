/*
 * Supplies through one interface every text and view id the update flow needs, so a single
 * implementation sets the look of the dialogs and the notification. The String getters give
 * displayed text, including error messages and a line separator. The int getters give layout, view
 * and style resource ids that callers inflate or look up.
 */
package unnamed;

/**
 * Texts and resource ids of the update dialogs and the download notification.
 */
public interface DialogTheme {
    String getDialogTitle();
    String getLeftButtonText();
    String getRightButtonText();
    String getNetworkErrorText();
    String getIoErrorText();
    String getLoadingMessage();
    String getLatestVersionText();
    String getLoadingNetworkErrorText();
    String getLineFeed();
    String getWelcomeText();
    String getVersionText();
    String getDefaultSizeText();
    String getSizeText();
    String getNotificationStartText();
    int getNotificationLayoutId();
    int getNotificationImageId();
    int getNotificationFileNameId();
    int getNotificationProgressId();
    int getNotificationRateId();
    int getDownloadLayoutId();
    int getDialogProgressId();
    int getDialogProgressPercentId();
    int getDialogProgressNumberId();
    int getHideButtonId();
    int getCancelButtonId();
    int getRenameDialogStyleId();
    int getDialogLayoutId();
    int getPositiveButtonId();
    int getNegativeButtonId();
    int getContentId();
    int getTitleId();
    int getMessageId();
}
