/*
 * Turns a view click into a call to the builder's positiveListener with builder.dialog and
 * BUTTON_POSITIVE, both read at click time; a null positiveListener throws.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class PositiveClickListener implements View.OnClickListener
{
	 final DialogBuilder builder;
     public PositiveClickListener(DialogBuilder builder){
        this.builder=builder;
    }
     @Override
     public final void onClick(View paramView)
    {
      this.builder.positiveListener.onClick(this.builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
