/*
 * Fragment that shows a static help page of six title and body pairs. onCreateView inflates the
 * layout and fills each TextView from its string resource. onResume puts a back button on the
 * shared title bar, hides the tab bar and sets backTarget to an empty string. onPause removes the
 * button and shows the tab bar again. The options menu is emptied, and every item selection is
 * reported as handled.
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

public class HelpView extends BaseFragment{

    /**
     * Fetched from the main activity in onResume, so onPause relies on onResume having run first.
     */
    private TitleBar titleBar;
    private TextView helpTitle1;
    private TextView helpTitle2;
    private TextView helpTitle3;
    private TextView helpTitle4;
    private TextView helpTitle5;
    
    /**
     * Body texts, paired with the titles by their number suffix.
     */
    private TextView helpItem1;
    private TextView helpItem2;
    private TextView helpItem3;
    private TextView helpItem4;
    private TextView helpItem5;
    
	private TextView helpTitle6;
	private TextView helpItem6;
    
    
    private View.OnClickListener backListener = new HelpBackClickListener(this);

    @Override
    public final View  onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to viewgroup
        // itself.
        View view = layoutinflater.inflate(R.layout.helpview, viewgroup, false);
        helpTitle1 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT1);
        // Every text is set in code from its resource, which replaces any text the layout gives
        // it.
        helpTitle1.setText(getResources().getString(R.string.app_titile_help_showTextT1));
        
        helpTitle2 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT2);
        helpTitle2.setText(getResources().getString(R.string.app_titile_help_showTextT2));
        
        helpTitle3 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT3);
        helpTitle3.setText(getResources().getString(R.string.app_titile_help_showTextT3));
        
        helpTitle4 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT4);
        helpTitle4.setText(getResources().getString(R.string.app_titile_help_showTextT4));
        
        helpTitle5 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT5);
        helpTitle5.setText(getResources().getString(R.string.app_titile_help_showTextT5));
        
        helpTitle6 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT6);
        helpTitle6.setText(getResources().getString(R.string.app_titile_help_showTextT6));        
        
        
        // The bodies follow the same lookup-and-set pattern as the titles.
        helpItem1 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI1);
        helpItem1.setText(getResources().getString(R.string.app_titile_help_showTextI1));
        
        helpItem2 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI2);
        helpItem2.setText(getResources().getString(R.string.app_titile_help_showTextI2));
        
        helpItem3 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI3);
        helpItem3.setText(getResources().getString(R.string.app_titile_help_showTextI3));
        
        helpItem4 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI4);
        helpItem4.setText(getResources().getString(R.string.app_titile_help_showTextI4));
        
        helpItem5 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI5);
        helpItem5.setText(getResources().getString(R.string.app_titile_help_showTextI5));
        
        helpItem6 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI6);
        helpItem6.setText(getResources().getString(R.string.app_titile_help_showTextI6));
        
        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Analytics.onEvent(getMainActivity(), "HelpViewOpen", "open");
        this.titleBar = getMainActivity().getTitleBar();
        this.titleBar.setTitle(getResources().getString(R.string.app_titile_more_help));
        this.titleBar.setIconButtonVisible(true);
        // The icon button becomes a back button; onPause hides it again.
        this.titleBar.setIconButtonOnClicker(backListener);
        // The tab bar stays hidden while help is shown, and onPause shows it again.
        getMainActivity().setTabBarVisible(false);
        super.backTarget = "";
    }

    @Override
    public final void onPause()
    {
        // super.onPause runs first here, whereas FeedbackView resets the title bar before calling
        // it.
        super.onPause();
        Analytics.onEvent(getMainActivity(), "HelpViewClosed", "closed");
        this.titleBar.setIconButtonVisible(false);
        getMainActivity().setTabBarVisible(true);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        // Clearing the menu each time it is prepared keeps other screens' items off the help page.
        menu.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Every item selection is reported as handled, so no default handling runs.
        return true;
    }
}
