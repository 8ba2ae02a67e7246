/*
 * Dismisses the time dialog when its bottom area is clicked, but only if onCreate has set
 * shownDialog and the dialog is showing.
 */
package unnamed;

import android.view.View;

final class TimeDialogCloseListener implements View.OnClickListener
{
    final AutoChangeTimeDialog owner;

    TimeDialogCloseListener(AutoChangeTimeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        if (this.owner.shownDialog != null && this.owner.shownDialog.isShowing())
        {
            this.owner.shownDialog.dismiss();
        }
    }
}
