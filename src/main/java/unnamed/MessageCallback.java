/*
 * Runs on the main looper for PushService's handler and turns its messages into broadcasts limited
 * to this app's package. what 1 sends a message id in the "message" extra with messageAction. what
 * 2 sends a token in the "token" extra with tokenAction. Any other code returns false, which lets
 * Handler fall back to its own handleMessage.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MessageCallback implements Handler.Callback {
    final PushService service;

    MessageCallback(PushService pushService) {
        service = pushService;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Intent broadcast;
        boolean ret = true;
        switch (message.what) {
            case 1: {
                broadcast = new Intent();
                Log.d("PushClient", "send broadcast: " + message.obj);
                broadcast.setAction(service.messageAction);
                broadcast.setPackage(service.context.getPackageName());

                broadcast.putExtra("message", (String) message.obj);
                service.context.sendBroadcast(broadcast);
                break;
            }
            case 2: {
                broadcast = new Intent();
                broadcast.setAction(service.tokenAction);
                broadcast.setPackage(service.context.getPackageName());
                broadcast.putExtra("token", (String) message.obj);
                service.context.sendBroadcast(broadcast);
                break;
            }
            default:
                ret = false;
        }

        return ret;
    }
}
