/*
 * Shows the download-address screen. While it is resumed, the title bar shows its title and a back
 * button that calls goBack, and onPause hides the button again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;

public class DownloadAddrFragment extends BaseFragment
{
    private RelativeLayout addrLayout;
    private View.OnClickListener backClickListener = new DownloadAddrBackListener(this);

    private TitleBar titleBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View addrView = inflater.inflate(R.layout.downloadaddr, container, false);
        this.addrLayout = (RelativeLayout)addrView.findViewById(R.id.downloadAddr);
        return addrView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        this.titleBar = getMainActivity().getTitleBar();
        this.titleBar.setTitle(getResources().getString(R.string.more_item_downloadaddr));
        this.titleBar.setIconButtonVisible(true);
        // backTarget is never set here, so BaseFragment.onKeyDown leaves the back key alone and
        // only the title-bar button calls goBack; the tab bar is left as it is.
        this.titleBar.setIconButtonOnClicker(this.backClickListener);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        this.titleBar.setIconButtonVisible(false);
    }
}
