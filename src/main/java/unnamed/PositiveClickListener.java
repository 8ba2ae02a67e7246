package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class PositiveClickListener implements View.OnClickListener
{
	 final DialogBuilder buider;
     public PositiveClickListener(DialogBuilder builder){
        this.buider=builder;
    }
     @Override
     public final void onClick(View paramView)
    {
      this.buider.positiveListener.onClick(this.buider.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
