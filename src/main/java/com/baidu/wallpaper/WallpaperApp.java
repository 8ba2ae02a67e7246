/*
 * Sets up the base application with MainActivity as its activity class, a five-minute interval,
 * and the name "Wallpaper".
 */
package com.baidu.wallpaper;

import unnamed.BaseApplication;

public class WallpaperApp extends BaseApplication {

    public WallpaperApp() {
        this.activityClass = MainActivity.class;

        // 5 * 60 * 1000L ( = 5 分 )
        this.intervalMillis = 5 * 60 * 1000L;
    }

    @Override
    public final String getAppName() {
        return "Wallpaper";
    }
}
