/*
 * Layout resource ids as compile-time constants, inlined into any code that uses them.
 */
package unnamed;

public final class LayoutIds
{
  public static final int activity_download_dialog = 2130903041;
  public static final int dialog_layout = 2130903051;
  public static final int notification_layout = 2130903072;
}
