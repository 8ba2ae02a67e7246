/*
 * Turns a view click into a call to the builder's negativeListener with builder.dialog and
 * BUTTON_NEGATIVE, both read at click time; a null negativeListener throws.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeClickListener implements View.OnClickListener
{

 	final DialogBuilder builder;
     public NegativeClickListener(DialogBuilder builder){
        this.builder=builder;
    }
     @Override
     public final void onClick(View paramView)
    {
      this.builder.negativeListener.onClick(this.builder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
