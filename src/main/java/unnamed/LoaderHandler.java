/*
 * Handles controller messages on its thread: 1 turns loading off if it is on, 2 reloads then
 * refreshes the content, and others go to Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class LoaderHandler extends Handler {
	
	final LoadController owner;
	
	LoaderHandler(LoadController controller) {
		owner = controller;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.loading)
				owner.setLoading(false);
			break;
		case 2:
			owner.reload();
			owner.content.refresh();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
