/*
 * Forwards a title-bar back-button click on the download-address screen to
 * DownloadAddrFragment.goBack.
 */
package unnamed;

import android.view.View;

final class DownloadAddrBackListener implements View.OnClickListener
{
    final DownloadAddrFragment owner;

    DownloadAddrBackListener(DownloadAddrFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        this.owner.goBack();
    }
}
