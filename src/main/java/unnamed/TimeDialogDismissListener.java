/*
 * When the time dialog is dismissed, this dismisses it once more if dismissRequested is set and
 * the dialog still reports showing, then always clears dismissRequested.
 */
package unnamed;

import android.content.DialogInterface;

final class TimeDialogDismissListener implements DialogInterface.OnDismissListener
{
    final AutoChangeTimeDialog owner;

    TimeDialogDismissListener(AutoChangeTimeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog)
    {
        if (this.owner.dismissRequested && this.owner.shownDialog != null && this.owner.shownDialog.isShowing())
        {
            this.owner.shownDialog.dismiss();
        }
        this.owner.dismissRequested = false;
    }
}
