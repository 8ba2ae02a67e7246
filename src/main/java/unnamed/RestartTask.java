/*
 * Timer task whose run rotates the service's wallpaper.
 */
package unnamed;

import com.baidu.wallpaper.service.BaiduWallpaperService;

import java.util.TimerTask;

/**
 * 定时器
 */
public final class RestartTask extends TimerTask {

	final BaiduWallpaperService service;

	public RestartTask(BaiduWallpaperService service) {
		this.service = service;
	}

	public final void run() {
		// Any exception is dropped here; an exception escaping a TimerTask would end the Timer's
		// thread and cancel its later runs.
		try {
			service.rotateWallpaper();
		} catch (Exception e) {
		}
	}
}
