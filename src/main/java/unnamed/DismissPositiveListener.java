/*
 * A click dismisses builder.dialog as read at click time, ignoring both arguments it is given.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissPositiveListener implements DialogInterface.OnClickListener
{
    final DialogBuilder builder;
    DismissPositiveListener(DialogBuilder builder){
        this.builder=builder;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which){
        builder.dialog.dismiss();
    }
}
