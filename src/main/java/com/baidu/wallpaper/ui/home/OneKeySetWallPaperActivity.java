/*
 * The shortcut leaves no screen behind: onCreate starts the service and finishes in the same call.
 */
package com.baidu.wallpaper.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.wallpaper.service.OneKeySetWallPaperService;

/**
 * Target of the home-screen shortcut: sets the next downloaded picture as wallpaper through
 * OneKeySetWallPaperService and closes at once.
 */
public class OneKeySetWallPaperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is started before finish(), while the activity is still a live context.
		startService(new Intent(this, OneKeySetWallPaperService.class));
		finish();
	}
}
