/*
 * Shows the about screen, whose version line is a string resource followed by the app's version
 * name. While resumed it sets the title bar's title and back button and hides the tab bar. It also
 * gives backTarget a non-null value, so BaseFragment.onKeyDown turns the back key into goBack.
 * onPause undoes the button and tab bar changes, and the options menu stays empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;

public class AboutFragment extends BaseFragment
{
    private View.OnClickListener backClickListener = new AboutBackClickListener(this);

    private TitleBar titleBar = null;
    private TextView versionText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View aboutView = inflater.inflate(R.layout.aboutview, container, false);
        versionText = (TextView)aboutView.findViewById(R.id.textViewAppVersion);
        String appName = getResources().getString(R.string.aboutview_banben);
        // Concatenates with no separator, so any spacing must be part of the aboutview_banben
        // string itself.
        this.versionText.setText(appName + VersionUtils.getVersionName(getMainActivity().getBaseContext()));
        return aboutView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Analytics.onEvent(getMainActivity(), "AboutViewOpen", "open");
        this.titleBar = getMainActivity().getTitleBar();
        this.titleBar.setTitle(getResources().getString(R.string.app_titile_more_about));
        this.titleBar.setIconButtonVisible(true);
        this.titleBar.setIconButtonOnClicker(this.backClickListener);
        getMainActivity().setTabBarVisible(false);
        this.backTarget = "";
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        Analytics.onEvent(getMainActivity(), "AboutViewClosed", "closed");
        // Uses the title bar fetched in onResume, so it relies on onResume having run first.
        this.titleBar.setIconButtonVisible(false);
        getMainActivity().setTabBarVisible(true);
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu)
    {
        // Empties the menu each time it is prepared, so this screen shows no option items.
        menu.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        return true;
    }
}
