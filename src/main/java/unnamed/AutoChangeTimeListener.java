/*
 * Puts the time text reported by AutoChangeTimeDialog.saveConfig into the fragment's settingValue
 * view.
 */
package unnamed;

final class AutoChangeTimeListener implements TimeChangeCallback
{
    final AutoChangeFragment owner;

    AutoChangeTimeListener(AutoChangeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onTimeChanged(final String s)
    {
        this.owner.settingValue.setText(s);
    }
}
