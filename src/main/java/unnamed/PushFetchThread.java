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

	public PushFetchThread(VSPushReceiver pushreceiver, String s) {
		receiver = pushreceiver;
		url = s;
	}

	/**
	 * Any exception, including a missing required key, is printed and ends the whole fetch; items
	 * already sent stay sent.
	 */
	public final void run() {
		try {
			JSONObject jsonobject = VSPushReceiver.fetchJson(url);
			if (jsonobject != null) {
				// These three top-level ints are required, since getInt throws when a key is
				// absent.
				VSPushReceiver.setRetNo(receiver, jsonobject.getInt("retno"));
				VSPushReceiver.setResultTag(receiver, jsonobject.getInt("tag"));
				VSPushReceiver.setRetType(receiver,
						jsonobject.getInt("retType"));
				JSONArray jsonarray = jsonobject.optJSONArray("data");
				if (jsonarray != null) {
					for (int i = 0; i < jsonarray.length(); i++) {
						// A new Message is stored for every entry, but only entries that are JSON
						// objects get data and are sent.
						VSPushReceiver.setPendingMessage(receiver, new Message());
						Bundle bundle = new Bundle();
						JSONObject jsonobject1 = jsonarray.optJSONObject(i);
						// Non-object entries are skipped; each object must carry all seven keys,
						// or the fetch stops here.
						if (jsonobject1 != null) {
							bundle.putString("contsign", jsonobject1
									.getString("contsign"));
							bundle.putString("objurl", jsonobject1
									.getString("objurl"));
							bundle.putString("smallImageUrl", jsonobject1
									.getString("smallImageUrl"));
							bundle.putString("fromurl", jsonobject1
									.getString("fromurl"));
							bundle.putInt("width", jsonobject1
									.getInt("width"));
							bundle.putInt("height", jsonobject1
									.getInt("height"));
							bundle.putInt("filesize", jsonobject1
									.getInt("filesize"));
							VSPushReceiver.getPendingMessage(receiver).setData(
									bundle);
							VSPushReceiver.getHelper(receiver).sendMessage(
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
