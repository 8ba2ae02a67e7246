/*
 * Button listener that dismisses the builder's current dialog and ignores the dialog and button
 * index it is handed.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissNegativeListener
        implements DialogInterface.OnClickListener
{
    final DialogBuilder builder;
    DismissNegativeListener(DialogBuilder builder){
        this.builder=builder;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
       builder.dialog.dismiss();
    }
}
