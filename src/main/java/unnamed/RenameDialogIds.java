/*
 * Resource id constants, inlined at compile time into callers, which need recompiling whenever one
 * changes.
 */
package unnamed;

public final class RenameDialogIds
{
  public static final int RenameDialog = 2131230722;
  public static final int RenameDialogText = 2131230720;
  public static final int RenameDialogTitle = 2131230721;
}
