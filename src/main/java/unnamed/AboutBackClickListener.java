/*
 * Forwards a title-bar back-button click to AboutFragment.goBack, which sends a back key to the
 * activity.
 */
package unnamed;

import android.view.View;

final class AboutBackClickListener implements View.OnClickListener
{
    final AboutFragment owner;

    AboutBackClickListener(AboutFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        this.owner.goBack();
    }
}
