/*
 * Handles a dialog button press by switching the main activity to the tab tagged "tag_downloaded"
 * and focusing tab index 2, whichever button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.wallpaper.MainActivity;

final class LocalScanListener implements DialogInterface.OnClickListener
{
	final MainHandler handler;
	
	
	LocalScanListener(MainHandler mainHandler)
	{
		super();
		handler = mainHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		MainActivity.showTabByTag(handler.activity, "tag_downloaded");
		handler.activity.setFocusedTab(2); 
	}
	
}
