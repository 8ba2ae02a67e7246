package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeClickListener implements View.OnClickListener
{

 	final DialogBuilder buider;
     public NegativeClickListener(DialogBuilder builder){
        this.buider=builder;
    }
     @Override
     public final void onClick(View paramView)
    {
      this.buider.negativeListener.onClick(this.buider.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
