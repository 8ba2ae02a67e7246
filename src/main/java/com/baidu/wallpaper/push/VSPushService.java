/*
 * Starts the push client each time the service is started and stops it when the service is
 * destroyed. onCreate creates the PushServiceHolder, and onStartCommand passes app id 2, the
 * device UUID, the two broadcast actions VSPushReceiver matches, and the version name, returning
 * the client's result as the restart mode. The service cannot be bound.
 */
package com.baidu.wallpaper.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DeviceUtils;
import unnamed.PushServiceHolder;
import unnamed.VersionUtils;

/**
 * 视频push服务
 *
 */
public class VSPushService extends Service {

    private PushServiceHolder pushManager = null;
    private int appId = 2;
    private String messageAction = "androidwp.push_message";
    private String tokenAction = "androidwp.push_token";
    /**
     * create service
     */
    @Override
    public void onCreate() {
        super.onCreate();
        pushManager = new PushServiceHolder(this);
    }
    /**
     * start service
     * @param intent    start intent
     * @param flags flags
     * @param startId startid
     * @return return value
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs on every startService call, so repeated starts call start again with the same
        // arguments.
        return pushManager.service.start(appId,
                                DeviceUtils.getUuid(this), 
                                messageAction, 
                                tokenAction, 
                                VersionUtils.getVersionName(this));

    }
    
    /**
     *  on destroy
     */
    @Override
    public void onDestroy() {
        this.pushManager.service.stop();
        super.onDestroy();
    }
    
    /**
     * @param intent intent
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    

}
