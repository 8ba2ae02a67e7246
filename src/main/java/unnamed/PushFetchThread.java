/*
 * Fetches a JSON push response off the main thread and stores its retno, tag and retType on the
 * receiver. Each object in the data array then becomes a Message whose Bundle carries the image
 * fields, and that Message is sent to the receiver's handler. Every message passes through the
 * receiver's pending-message slot, which is overwritten per item.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.baidu.wallpaper.push.VSPushReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取线程
 * 
 */
public final class PushFetchThread extends Thread {

	final VSPushReceiver receiver;
	String url;

	public PushFetchThread(VSPushReceiver receiver, String url) {
		this.receiver = receiver;
		this.url = url;
	}

	public final void run() {
		try {
			// Any JSON error, such as a missing key, is caught below: the remaining items are
			// skipped and no further message is sent.
			JSONObject response = VSPushReceiver.fetchJson(url);
			if (response != null) {
				VSPushReceiver.setRetNo(receiver, response.getInt("retno"));
				VSPushReceiver.setResultTag(receiver, response.getInt("tag"));
				VSPushReceiver.setRetType(receiver,
						response.getInt("retType"));
				JSONArray items = response.optJSONArray("data");
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						// A new Message is stored before the item is checked, so a null item
						// leaves an unsent message in the pending slot and sends nothing.
						VSPushReceiver.setPendingMessage(receiver, new Message());
						Bundle bundle = new Bundle();
						JSONObject item = items.optJSONObject(i);
						if (item != null) {
							bundle.putString("contsign", item
									.getString("contsign"));
							bundle.putString("objurl", item
									.getString("objurl"));
							bundle.putString("smallImageUrl", item
									.getString("smallImageUrl"));
							bundle.putString("fromurl", item
									.getString("fromurl"));
							bundle.putInt("width", item
									.getInt("width"));
							bundle.putInt("height", item
									.getInt("height"));
							bundle.putInt("filesize", item
									.getInt("filesize"));
							VSPushReceiver.getPendingMessage(receiver).setData(
									bundle);
							VSPushReceiver.getHandler(receiver).sendMessage(
							VSPushReceiver.getPendingMessage(receiver));
						}
					}

				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
