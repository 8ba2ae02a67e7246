/*
 * Handles a dialog button press by opening the system wireless settings screen from the handler's
 * activity, ignoring which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkSettingsListener implements DialogInterface.OnClickListener
{
	final MainHandler handler;
	
	
	NetworkSettingsListener(MainHandler mainHandler)
	{
		super();
		handler = mainHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		handler.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}
	
}
