/*
 * Screen that offers a home-screen shortcut to the one-key wallpaper activity. onCreateView builds
 * a MAIN intent aimed at OneKeySetWallPaperActivity in this app's package and gives the row a
 * ShortcutClickListener, which calls createShortcut. createShortcut wraps that intent in a
 * launcher INSTALL_SHORTCUT broadcast. onResume shows the title bar's back icon and onPause hides
 * it again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.OneKeySetWallPaperActivity;

public class OneKeySetFragment extends BaseFragment
{

	private RelativeLayout oneKeyLayout = null;
	private ComponentName launchComponent = null;
	private Intent launchIntent = null;
	private String launchClassName = null;
	Context context;
	private TitleBar titleBar;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.onekey_set_wallpaper, container, false);
		oneKeyLayout = (RelativeLayout) view.findViewById(R.id.one_key_set);
		context = getActivity();
		launchClassName = OneKeySetWallPaperActivity.class.getName();
		launchComponent = new ComponentName(context.getPackageName(), launchClassName);
		// An explicit component, so the shortcut resolves straight to that activity.
		launchIntent = new Intent("android.intent.action.MAIN").setComponent(launchComponent);
		oneKeyLayout.setOnClickListener(new ShortcutClickListener(this));
		return view;
	}

	// 创建快捷方式的方法
	public final void createShortcut(Context context)
	{
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context,
				R.drawable.onekey_icon);

		// The launcher's duplicate flag; false asks it not to add another copy of an existing
		// shortcut.
		shortcut.putExtra("duplicate", false);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getResources().getString(
						R.string.app_titile_more_onekey_set_wallpaper_title));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// Sets the flags on the launchIntent built in onCreateView, replacing any earlier ones, so
		// createShortcut needs onCreateView to have run first.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		context.sendBroadcast(shortcut);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		Analytics.onEvent(getMainActivity(), "SetWallPaperOpen",
				"open");
		titleBar = getMainActivity().getTitleBar();
		titleBar.setTitle(getResources().
				getString(R.string.app_titile_more_onekey_set_wallpaper));
		titleBar.setIconButtonVisible(true);
		titleBar.setIconButtonOnClicker(titleClickListener);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// titleBar is assigned in onResume, which always comes before onPause.
		titleBar.setIconButtonVisible(false);
		Analytics.onEvent(getMainActivity(), "SetWallPaperClosed",
				"closed");
	}

	private View.OnClickListener titleClickListener = new OneKeySetTitleClickListener(
			this);
}
