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

/**
 * Shows the app version. While visible, it hides the tab bar and takes over back handling.
 */
public class AboutFragment extends BaseFragment
{
    private View.OnClickListener backClickListener = new AboutBackClickListener(this);

    private TitleBar titleBar = null;
    private TextView versionText;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View aboutView = inflater.inflate(R.layout.aboutview, container, false);
        versionText = (TextView)aboutView.findViewById(R.id.textViewAppVersion);
        String appName = f().getString(R.string.aboutview_banben);
        // The text is the localized label followed by the package version name.
        this.versionText.setText(appName + DisplayUtil.getVersionName(getMainActivity().getBaseContext()));
        return aboutView;
    }

    @Override
    public final void q()
    {
        super.q();
        Analytics.onEvent(getMainActivity(), "AboutViewOpen", "open");
        this.titleBar = getMainActivity().getTitleBar();
        // The title bar is shared by every screen, so each visit resets the title, back icon and
        // click listener.
        this.titleBar.setTitle(f().getString(R.string.app_titile_more_about));
        this.titleBar.setIconButtonVisible(true);
        this.titleBar.setIconButtonOnClicker(this.backClickListener);
        getMainActivity().setTabBarVisible(false);
        // A non-null value makes BaseFragment route the back key to goBack.
        this.backTarget = "";
    }

    @Override
    public final void r()
    {
        super.r();
        Analytics.onEvent(getMainActivity(), "AboutViewClosed", "closed");
        // Restores the shared title bar and tab bar for the next screen.
        this.titleBar.setIconButtonVisible(false);
        getMainActivity().setTabBarVisible(true);
    }

    @Override
    public final void a(final Menu menu)
    {
        menu.clear();
    }

    @Override
    public final boolean a(final MenuItem item)
    {
        return true;
    }
}
