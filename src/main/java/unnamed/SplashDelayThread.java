/*
 * Waits 1.5 seconds off the UI thread, then posts message 666 to the activity's handler to start
 * the update service. An interrupt skips the post.
 */
package unnamed;

import com.baidu.wallpaper.MainActivity;

public final class SplashDelayThread extends Thread
{
	final MainActivity activity;
	
	

	public SplashDelayThread(MainActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}
	
	
	@Override
	public final void run()
	{
		try
		{
			sleep(1500L);
			activity.handler.sendEmptyMessage(666);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	

}
