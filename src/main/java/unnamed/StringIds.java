/*
 * String resource ids held as static final int constants; being compile-time constants, their
 * values are copied into every class that reads them, so those classes must be recompiled whenever
 * a value here changes.
 */
package unnamed;

public final class StringIds
{
  public static final int default_dialog_title = 2131165206;
  public static final int line_feed = 2131165184;
  public static final int settings_update_dialogTitle = 2131165191;
  /**
   * Each value is only the id of a string resource, so the displayed text lives in the resources,
   * not here.
   */
  public static final int settings_update_downloading_leftButton = 2131165188;
  public static final int settings_update_downloading_message = 2131165190;
  public static final int settings_update_downloading_rightButton = 2131165189;
  public static final int settings_update_downloading_toast_error_io = 2131165200;
  public static final int settings_update_downloading_toast_error_network = 2131165199;
  public static final int settings_update_downloading_toast_hide = 2131165201;
  public static final int settings_update_loading_message = 2131165192;
  public static final int settings_update_loading_toast_error_network = 2131165194;
  public static final int settings_update_loading_toast_newest = 2131165193;
  public static final int settings_update_newVersion_apk_size = 2131165198;
  public static final int settings_update_newVersion_apk_size_default = 2131165197;
  public static final int settings_update_newVersion_apk_version = 2131165196;
  public static final int settings_update_newVersion_apk_welcome = 2131165195;
  public static final int settings_update_newVersion_leftButton = 2131165186;
  public static final int settings_update_newVersion_rightButton = 2131165187;
  public static final int settings_update_title = 2131165185;
  public static final int update_dialog_cancelButton = 2131165204;
  public static final int update_dialog_hideButton = 2131165203;
  public static final int update_dialog_message = 2131165202;
  public static final int update_notification_start = 2131165205;
}
