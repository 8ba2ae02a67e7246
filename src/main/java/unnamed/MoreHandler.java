/*
 * Handler owned by a MoreFragment; its handleMessage ignores every message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class MoreHandler extends Handler
{
	final MoreFragment owner;

	MoreHandler(MoreFragment moreview)
	{
		owner = moreview;
	}

	@Override
	public final void handleMessage(Message message)
	{
	}
}
