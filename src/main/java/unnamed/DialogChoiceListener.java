package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.wallpaper.MainActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final SharedPreferences.Editor picQualityEditor;
	private final String[] qualityList;
	
	
	public DialogChoiceListener(MainActivity mainActivity,
			SharedPreferences.Editor editor,   String[] qualities)
	{
		super();
		activity = mainActivity;
	    picQualityEditor = editor;
	    qualityList = qualities;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		
		// The stored values are the quality picker's: item 0 stores 0 (high), item 1 stores 1
		// (standard) and item 2 stores 2 (default). Other indexes are ignored.
		switch (which)
		{
		case 0:
			picQualityEditor.putInt(MainActivity.picQualityKey, 0);
			picQualityEditor.commit();
			break;
		case 1:
			picQualityEditor.putInt(MainActivity.picQualityKey, 1);
			picQualityEditor.commit();
			break;
		case 2:
			picQualityEditor.putInt(MainActivity.picQualityKey, 2);
            picQualityEditor.commit();
            // Only the third choice shows a toast, using its label, so qualityList needs at least
            // three entries.
            Toast.makeText(activity.getApplicationContext(), qualityList[2], Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
