/*
 * Receives the newly saved time label from AutoChangeTimeDialog.saveConfig after each save.
 */
package unnamed;

public interface TimeChangeCallback
{
    void onTimeChanged(String time);
}
