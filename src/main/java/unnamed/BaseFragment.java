package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.baidu.wallpaper.MainActivity;

/**
 * Base for the app's screens. It handles the back key itself whenever backTarget is non-null.
 */
public abstract class BaseFragment extends Fragment {
    protected String backTarget;
    public static boolean isActive = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        Logger.debug("BaseActivity", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.debug("BaseActivity", "onResume");
        super.onResume();
        getMainActivity().getTitleBar().setVisibility(View.VISIBLE);
    }

    /**
     * Navigation hides and shows screens instead of pausing them, so a screen redoes its title bar
     * and tab bar work (onPause / onResume) each time it is hidden or shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("BaseActivity", "onKeyDown");
        // Any non-null backTarget makes this fragment consume the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.backTarget != null)
        {
            goBack();
            return true;
        }
        return false;
    }

    protected final void goBack()
    {
        Logger.debug("BaseActivity", "goBack");
        try
        {
            // Forwards a back key with a null event. backTarget is cleared only when that call
            // does not throw.
            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
            backTarget = null;
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returning false leaves menu items unhandled here.
        return false;
    }

    protected final MainActivity getMainActivity() {
        return (MainActivity) AppUtils.castIfInstance(getActivity(), MainActivity.class);
    }
}
