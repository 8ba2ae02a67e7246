/*
 * Plain holder for a dialog's text, listeners, view and theme; its two default listeners dismiss
 * whichever dialog sits in the dialog field when clicked.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class DialogBuilder
{
    public View customView;
    public CustomDialog dialog;
    final CustomDialog ownerDialog;
    public String message;
    public String title;
    public String positiveButtonText;
    public String negativeButtonText;
    public int layoutId;
    public DialogInterface.OnClickListener positiveListener;
    public final DialogInterface.OnClickListener defaultPositiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnClickListener defaultNegativeListener;
    public final Context context;
    public final DialogTheme config;
    public DialogBuilder(CustomDialog owner,Context context,DialogTheme theme){
        this.ownerDialog=owner;
        layoutId = -1;
        // Both default listeners read dialog at click time, so it must be assigned before any
        // button is pressed; they never touch ownerDialog.
        defaultPositiveListener = new DismissPositiveListener(this);
        defaultNegativeListener = new DismissNegativeListener(this);
        this.context=context;
        layoutId=-1;
        this.config=theme;
    }
}
