/*
 * Dialog subclass whose second constructor passes a theme resource id through to Dialog unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class CustomDialog extends Dialog{
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
