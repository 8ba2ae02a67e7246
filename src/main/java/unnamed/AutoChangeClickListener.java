/*
 * Handles clicks on the auto-change screen and picks a branch by comparing the clicked view with
 * the fragment's views. Three branches toggle auto-change: the label and the switch row flip the
 * checkbox themselves, while a checkbox click arrives already flipped. Turning it on requires
 * hasCachedPictures, and without a download record the box is reset and a toast is shown.
 * Otherwise the state text, time row, arrow icon and AutoChangeTimeDialog are set to match, and
 * the dialog's setEnabled saves the flag. The time row, the setting label and the setting value
 * each open the time dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.wallpaper.R;

final class AutoChangeClickListener implements View.OnClickListener
{
    final AutoChangeFragment owner;

    AutoChangeClickListener(AutoChangeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        // A click on the label does not reach the checkbox, so the checkbox is flipped here before
        // its new state is read.
        if (view == this.owner.enableLabel)
        {
            this.owner.enableCheckBox.setChecked(!this.owner.enableCheckBox.isChecked());
            if (this.owner.enableCheckBox.isChecked())
            {
                // The new state is kept only when at least one download record exists; otherwise
                // it is reverted at once and the dialog's saved flag is left untouched.
                if (!this.owner.hasCachedPictures())
                {
                    this.owner.enableCheckBox.setChecked(false);
                    Toast.makeText(this.owner.getMainActivity().getBaseContext(), this.owner.getResources().getString(R.string.app_more_autochange_haventpicdata), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    this.owner.stateText.setText(this.owner.getResources().getString(R.string.autochangeview_kaiqi));
                    // The row stays clickable only while enabled, because Android delivers no
                    // clicks to a disabled view; this is what gates the timeSettingLayout branch
                    // below.
                    this.owner.timeSettingLayout.setEnabled(true);
                    this.owner.settingLabel.setEnabled(true);
                    // Sets the first field of the config to 1, saves it to the file and restarts
                    // AutoChangeScheduler; it also reports the time through the fragment's
                    // callback.
                    this.owner.timeDialog.setEnabled(true);
                    // Read after setEnabled, so the text shown comes from the file that was just
                    // written.
                    this.owner.settingValue.setText(this.owner.timeDialog.getSelectedTime());
                    this.owner.settingValue.setEnabled(true);
                    this.owner.arrowIcon.setImageResource(R.drawable.arrow_dropdown_blue);
                }
            }
            else
            {
                this.owner.stateText.setText(this.owner.getResources().getString(R.string.autochangeview_guanbi));
                this.owner.timeSettingLayout.setEnabled(false);
                this.owner.settingLabel.setEnabled(false);
                // Writes flag 0 and stops AutoChangeScheduler; the chosen time is kept in the rest
                // of the config string.
                this.owner.timeDialog.setEnabled(false);
                this.owner.settingValue.setText(this.owner.timeDialog.getSelectedTime());
                this.owner.settingValue.setEnabled(false);
                this.owner.arrowIcon.setImageResource(R.drawable.arrow_dropdown_grey);
            }
        }
        else if (view == this.owner.enableCheckBox)
        {
            // A CheckBox flips its own state before its click listener runs, so this branch reads
            // the new state without toggling.
            if (this.owner.enableCheckBox.isChecked())
            {
                if (!this.owner.hasCachedPictures())
                {
                    this.owner.enableCheckBox.setChecked(false);
                    Toast.makeText(this.owner.getMainActivity().getBaseContext(), this.owner.getResources().getString(R.string.app_more_autochange_haventpicdata), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    this.owner.stateText.setText(this.owner.getResources().getString(R.string.autochangeview_kaiqi));
                    this.owner.timeSettingLayout.setEnabled(true);
                    this.owner.settingLabel.setEnabled(true);
                    this.owner.timeDialog.setEnabled(true);
                    this.owner.settingValue.setText(this.owner.timeDialog.getSelectedTime());
                    this.owner.settingValue.setEnabled(true);
                    this.owner.arrowIcon.setImageResource(R.drawable.arrow_dropdown_blue);
                }
            }
            else
            {
                this.owner.stateText.setText(this.owner.getResources().getString(R.string.autochangeview_guanbi));
                this.owner.timeSettingLayout.setEnabled(false);
                this.owner.settingLabel.setEnabled(false);
                this.owner.timeDialog.setEnabled(false);
                this.owner.settingValue.setText(this.owner.timeDialog.getSelectedTime());
                this.owner.settingValue.setEnabled(false);
                this.owner.arrowIcon.setImageResource(R.drawable.arrow_dropdown_grey);
            }
        }
        else if (view == this.owner.settingLabel || view == this.owner.settingValue)
        {
            // Opens the time dialog; the dialog itself saves the chosen option and reports it
            // back.
            this.owner.timeDialog.show();
        }
        else if (view == this.owner.switchLayout)
        {
            // A tap anywhere on the switch row logs an analytics event, then toggles the same way
            // the label does.
            Analytics.onEvent(this.owner.getMainActivity(), "AutoChangeSwitch", "Switch");
            this.owner.enableCheckBox.setChecked(!this.owner.enableCheckBox.isChecked());
            if (this.owner.enableCheckBox.isChecked())
            {
                if (!this.owner.hasCachedPictures())
                {
                    this.owner.enableCheckBox.setChecked(false);
                    Toast.makeText(this.owner.getMainActivity().getBaseContext(), this.owner.getResources().getString(R.string.app_more_autochange_haventpicdata), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    this.owner.stateText.setText(this.owner.getResources().getString(R.string.autochangeview_kaiqi));
                    this.owner.timeSettingLayout.setEnabled(true);
                    this.owner.settingLabel.setEnabled(true);
                    this.owner.timeDialog.setEnabled(true);
                    this.owner.settingValue.setText(this.owner.timeDialog.getSelectedTime());
                    this.owner.settingValue.setEnabled(true);
                    this.owner.arrowIcon.setImageResource(R.drawable.arrow_dropdown_blue);
                }
            }
            else
            {
                this.owner.stateText.setText(this.owner.getResources().getString(R.string.autochangeview_guanbi));
                this.owner.timeSettingLayout.setEnabled(false);
                this.owner.settingLabel.setEnabled(false);
                this.owner.timeDialog.setEnabled(false);
                this.owner.settingValue.setText(this.owner.timeDialog.getSelectedTime());
                this.owner.settingValue.setEnabled(false);
                this.owner.arrowIcon.setImageResource(R.drawable.arrow_dropdown_grey);
            }
        }
        else if (view == this.owner.timeSettingLayout)
        {
            // Reached only while enabled, since the row is disabled otherwise; the arrow turns
            // blue before the dialog opens.
            Analytics.onEvent(this.owner.getMainActivity(), "AutoChangeChooseTime", "ChooseTime");
            this.owner.arrowIcon.setImageResource(R.drawable.arrow_dropdown_blue);
            this.owner.timeDialog.show();
        }
    }
}
