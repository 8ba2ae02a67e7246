/*
 * Receives the messages sent by the push fetch thread on the handler's thread, so the receiver's
 * fields are written on that thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.wallpaper.push.VSPushReceiver;

/**
 * 把消息里的推送数据写入 VSPushReceiver，并在有 context 时交给它处理
 * 
 */
public final class PushHandler extends Handler {
	
	final VSPushReceiver receiver;
	
	public PushHandler(VSPushReceiver receiver) {
		this.receiver = receiver;
	}
	
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle bundle = message.getData();
		// Missing keys give null for the strings and 0 for the int sizes, following Bundle's
		// defaults.
		receiver.contSign = bundle.getString("contsign");
		receiver.objUrl = bundle.getString("objurl");
		receiver.smallImageUrl = bundle.getString("smallImageUrl");
		receiver.width = bundle.getInt("width");
		receiver.height = bundle.getInt("height");
		receiver.fromUrl = bundle.getString("fromurl");
		receiver.fileSize = bundle.getInt("filesize");
		// showNotification gets the same message whose data was just copied.
		if (VSPushReceiver.getContext(receiver) != null) {
			VSPushReceiver.showNotification(receiver,
					VSPushReceiver.getContext(receiver), message);
		}
	}
}
