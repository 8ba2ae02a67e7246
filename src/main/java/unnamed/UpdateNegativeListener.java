/*
 * Only dismisses the dialog; updateContext is stored but never read here, and nothing is
 * downloaded.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closes the legacy update prompt without downloading.
 */
final class UpdateNegativeListener implements DialogInterface.OnClickListener {
    final UpdateContext updateContext;

    UpdateNegativeListener(UpdateContext updateContext) {
        this.updateContext = updateContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
