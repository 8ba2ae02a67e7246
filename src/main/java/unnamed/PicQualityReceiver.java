/*
 * Receiver that MoreFragment registers for the pic_quality action; each broadcast makes it reread
 * the stored quality and relabel its row.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PicQualityReceiver extends BroadcastReceiver {
    final MoreFragment owner;

    PicQualityReceiver(MoreFragment moreFragment) {
        owner = moreFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.refreshPicQualityText();
    }
}
