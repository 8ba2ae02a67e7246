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
 * Help page with six title and item pairs from string resources, plus a back button in the main
 * activity's title bar.
 */
public class HelpView extends BaseFragment{

    private TitleBar titleBar;
    private TextView helpTitle1;
    private TextView helpTitle2;
    private TextView helpTitle3;
    private TextView helpTitle4;
    private TextView helpTitle5;
    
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
        View view = layoutinflater.inflate(R.layout.helpview, viewgroup, false);
        // Each title T1 to T6 and item I1 to I6 gets the string resource with the same suffix.
        // Adding a pair needs a layout id, a string and a field.
        helpTitle1 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT1);
        String t1String=getResources().getString(R.string.app_titile_help_showTextT1);
        helpTitle1.setText(t1String);
        
        helpTitle2 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT2);
         String t2String=getResources().getString(R.string.app_titile_help_showTextT2);
        helpTitle2.setText(t2String);
        
        helpTitle3 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT3);
         String t3String=getResources().getString(R.string.app_titile_help_showTextT3);
        helpTitle3.setText(t3String);
        
        helpTitle4 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT4);
         String t4String=getResources().getString(R.string.app_titile_help_showTextT4);
        helpTitle4.setText(t4String);
        
        helpTitle5 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT5);
         String t5String=getResources().getString(R.string.app_titile_help_showTextT5);
        helpTitle5.setText(t5String);
        
        helpTitle6 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreT6);
        String t6String=getResources().getString(R.string.app_titile_help_showTextT6);
        helpTitle6.setText(t6String);        
        
        
        helpItem1 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI1);
        String Item1String=getResources().getString(R.string.app_titile_help_showTextI1);
        helpItem1.setText(Item1String);
        
        helpItem2 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI2);
        String Item2String=getResources().getString(R.string.app_titile_help_showTextI2);
        helpItem2.setText(Item2String);
        
        helpItem3 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI3);
        String Item3String=getResources().getString(R.string.app_titile_help_showTextI3);
        helpItem3.setText(Item3String);
        
        helpItem4 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI4);
        String Item4String=getResources().getString(R.string.app_titile_help_showTextI4);
        helpItem4.setText(Item4String);
        
        helpItem5 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI5);
        String Item5String=getResources().getString(R.string.app_titile_help_showTextI5);
        helpItem5.setText(Item5String);
        
        helpItem6 = (TextView)view.findViewById(R.id.textViewHelpAboutMoreI6);
        String Item6String=getResources().getString(R.string.app_titile_help_showTextI6);
        helpItem6.setText(Item6String);
        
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
        this.titleBar.setIconButtonOnClicker(backListener);
        // The tab bar stays hidden while help is shown, and onPause shows it again.
        getMainActivity().setTabBarVisible(false);
        // A non-null backTarget marks this view as one that returns through goBack.
        super.backTarget = "";
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        Analytics.onEvent(getMainActivity(), "HelpViewClosed", "closed");
        // Only the back icon is hidden, because this view never shows the confirm button.
        this.titleBar.setIconButtonVisible(false);
        getMainActivity().setTabBarVisible(true);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        // An empty menu means this view shows no options.
        menu.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Every menu selection is reported as handled.
        return true;
    }
}
