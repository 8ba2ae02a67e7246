/*
 * Handles a tap on one time row by saving that time with the on flag, moving the check mark and
 * closing the dialog.
 */
package unnamed;

import android.view.View;

final class TimeOptionClickListener implements View.OnClickListener
{
    final TimeOptionsAdapter owner;
    private final int position;

    TimeOptionClickListener(TimeOptionsAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View view)
    {
        // Replaces the whole value with two fields, so picking a time also turns auto-change on;
        // row 0 gives 1_ followed by the text of app_wallpaperchosser_autoset2.
        this.owner.owner.currentValue = this.owner.owner.onFlag + "_" + this.owner.owner.context.getResources().getString(this.owner.owner.timeLabelIds[this.position]);
        this.owner.owner.selectedIndex = this.position;
        this.owner.setSelectedPosition(this.owner.owner.selectedIndex);
        this.owner.notifyDataSetChanged();
        // Writes the file, restarts AutoChangeScheduler and reports the time to the fragment
        // before the dialog closes.
        this.owner.owner.saveConfig();
        if (this.owner.owner.shownDialog != null && this.owner.owner.shownDialog.isShowing())
        {
            this.owner.owner.shownDialog.dismiss();
        }
    }
}
