/*
 * Starts the APK download and closes the prompt at once; the task reports back later through a
 * toast or the installer.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Downloads the APK the last version check stored and hands it to the installer.
 */
final class UpdatePositiveListener implements DialogInterface.OnClickListener {
    final UpdateContext updateContext;

    UpdatePositiveListener(UpdateContext updateContext) {
        this.updateContext = updateContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast throws ClassCastException if the context is not an Activity.
        UpgradeWrapper wrapper = new UpgradeWrapper((Activity) updateContext.context);
        // The address was read from ConfigStore when the wrapper was built; an empty one makes the
        // task end with its failure toast.
        new UpgradeDownloadTask(wrapper).execute(wrapper.downloadUrl);
        dialog.dismiss();
    }
}
