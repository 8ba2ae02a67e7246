/*
 * Forwards a title-bar back-button click on the auto-change screen to AutoChangeFragment.goBack.
 */
package unnamed;

import android.view.View;

final class AutoChangeBackListener implements View.OnClickListener
{
    final AutoChangeFragment owner;

    AutoChangeBackListener(AutoChangeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        this.owner.goBack();
    }
}
