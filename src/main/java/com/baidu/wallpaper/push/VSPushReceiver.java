/*
 * Turns a push broadcast into a fetch and, later, a notification. onReceive parses the message
 * JSON into title, message and contSign, keeps the context, and starts a PushFetchThread with a
 * request URL that carries the URL-encoded contSign. The static accessors let code outside the
 * class read the handler, context and pending message and set the result fields. showNotification
 * builds the notification from the parsed title and message plus a Message's data. fetchJson is a
 * blocking GET-and-parse helper bounded by the two static timeouts.
 */
package com.baidu.wallpaper.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.PushHandler;
import unnamed.PushFetchThread;

public class VSPushReceiver extends BroadcastReceiver {
    /**
     * Milliseconds, read by every fetchJson call at connect time, so changing either static
     * affects all later requests in the process.
     */
    public static int connectTimeout = 5 * 1000; //5 secs
    public static int readTimeout = 30 * 1000; //30 secs

    private final String tag = VSPushReceiver.class.getName();
    /**
     * Must equal the action strings VSPushService passes to the push client, or onReceive matches
     * neither branch.
     */
    private final String messageAction = "androidwp.push_message";
    private final String tokenAction = "androidwp.push_token";
    
    String title, message;
    public String contSign;
    
    private PushHandler handler = new PushHandler(this);
    private Message pendingMessage = null;

    public int fileSize;
    public String objUrl, fromUrl, smallImageUrl;
    public int height;
    public int width;

    private Context context;
    private int retNo;
    private int resultTag;
    private int retType;
    
    public VSPushReceiver() {
        super();
    }

    public static void setRetNo(VSPushReceiver rcv, int retNo) {
        rcv.retNo = retNo;
    }
    
    public static void setResultTag(VSPushReceiver rcv, int resultTag) {
        rcv.resultTag = resultTag;
    }
    
    public static void setRetType(VSPushReceiver rcv, int retType) {
        rcv.retType = retType;
    }

    public static PushHandler getHandler(VSPushReceiver rcv) {
        return rcv.handler;
    }
    
    public static Message getPendingMessage(VSPushReceiver rcv) {
        return rcv.pendingMessage;
    }
    
    public static void setPendingMessage(VSPushReceiver rcv, Message msg) {
        rcv.pendingMessage = msg;
    }
    
    public static Context getContext(VSPushReceiver rcv) {
        return rcv.context;
    }
    
    /**
     * Must run after onReceive has parsed a message, because the title, text and contsign extras
     * come from this receiver's fields; without a parse they are null.
     */
    public static void showNotification(VSPushReceiver rcv, Context context, Message msg) {
        
        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // The Message's own data bundle is reused and extended, so the four keys added here
        // overwrite any entries of the same name already in it.
        Bundle b = msg.getData();
        b.putString("id", "push");
        b.putString("title", rcv.title);
        b.putString("Content", rcv.message);
        b.putString("constsign", rcv.contSign);
        intent.putExtras(b);
        intent.setClassName(context.getApplicationInfo().packageName, LargePiclActivity.class.getName());

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent whose extras are replaced by the newest message.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.icon = R.drawable.icon;

        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The flags end as auto-cancel, so tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, rcv.title, rcv.message, pending);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String notifyTag = "wallpapernotify";
        // Same tag and id 1 every time, so a new push replaces the shown notification instead of
        // adding another.
        notificationManager.notify(notifyTag, 1, notification);
    }

    /**
     * Handles push messages and push tokens.
     * @param context receiver context
     * @param intent    received intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("PUSH", "onreceive:" + intent.toURI());
        String action = intent.getAction();
        if (action.equals(messageAction)) {
            Bundle b = intent.getExtras();
            // JSON with "title", "message" and "contsign"
            String message = b.getString("message"); 
            try {
                    // Malformed JSON or a missing key throws before the thread starts; the catch
                    // below only prints it, so that push brings no fetch and no notification.
                    JSONObject detail = new JSONObject(message);
                    this.title = detail.getString("title");
                    this.message = detail.getString("message");
                    this.contSign = detail.getString("contsign");
                    
                    String urllink = " http://203.0.113.10:8080/wallpaper/wwgetinfo.php?tag=0&startid=0&sesstime=20120908232000&reqno=1&netenv=wifi&devtype=5.100000&ie=utf-8&reqtype=getsign&func=list&appname=wallpaper&uuid=64664542-80E9-4A5F-A0CE-B79C2B803B46&cont=" + URLEncoder.encode(contSign, "UTF-8");
                                         
                    // Stored before the thread starts so getContext returns it while the fetch is
                    // running.
                    this.context = context;
                    PushFetchThread t = new PushFetchThread(this, urllink);    
                    t.start();
                Logger.info("PUSH", "message:" + message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals(tokenAction)) {
            // The token is only logged; nothing is stored.
            String token = intent.getExtras().getString("token");
            Logger.info("PUSH", "token:" + token);
        } 
    }
    
    /**
    * Requests the url with GET and parses the response as JSON.
    * @param urlStr url
    * @return json object
    * @throws IOException
    * @throws JSONException
    */
    public static JSONObject fetchJson(String urlStr) 
    throws IOException, JSONException {
        Logger.debug("VSPush", "getJSONHttpConnection");
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        
        // The cast requires an http or https URL; other schemes fail here with ClassCastException.
        HttpURLConnection connection = (HttpURLConnection)conn;
        
        connection.setAllowUserInteraction(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("GET");
        
        Logger.debug("VSPush", "JSONconnection OK");

        connection.connect();
        
        
        // For a 4xx or 5xx status HttpURLConnection throws IOException here, so callers get an
        // exception rather than a body.
        InputStream    in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();                
        
        int size = 0;
        byte[] buf = new byte[1024];
        
      //读取网页数据
        try {
            // Copies until read returns -1; the finally closes the stream even if a read fails.
            while ((size = in.read(buf)) >= 0) {
                out.write(buf, 0, size);
            }
        } finally {
            in.close();
        }
        
        // Decoded with the platform default charset.
        String str = new String(out.toByteArray());
        
        //处理返回数据
        if(str.equals("0")){
        	// A bare "0" response becomes an object with retcode "0" and empty detail, so callers
        	// can read retcode the same way; org.json accepts the single quotes.
        	str = "{ 'retcode' : '0', 'detail' : '' }";
        }
        
        return new JSONObject(str);
    }
    
}
