/*
 * View resource ids as compile-time constants, inlined into callers at build time; a findViewById
 * or RemoteViews lookup with an id absent from the inflated layout finds no view.
 */
package unnamed;

public final class ViewIds
{
  public static final int cancel_button = 2131492878;
  public static final int content = 2131492930;
  public static final int dialog_message = 2131492873;
  public static final int dialog_progress = 2131492874;
  public static final int dialog_progress_number = 2131492876;
  public static final int dialog_progress_percent = 2131492875;
  public static final int hide_button = 2131492877;
  public static final int message = 2131492931;
  public static final int negativeButton = 2131492933;
  public static final int positiveButton = 2131492932;
  public static final int title = 2131492872;
  public static final int update_notification_fileName = 2131493081;
  public static final int update_notification_imageView = 2131493079;
  public static final int update_notification_progress = 2131493080;
  public static final int update_notification_rate = 2131493082;
}
