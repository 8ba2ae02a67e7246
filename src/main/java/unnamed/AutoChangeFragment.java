/*
 * Shows the auto-change settings screen and keeps its widgets in step with AutoChangeTimeDialog's
 * saved config. onCreateView finds the views, takes the dialog shared per Context and registers
 * this fragment's time callback. onResume reloads the config and sets the checkbox, state text,
 * arrow and time row from it. It also switches auto-change off when no download record exists. The
 * click, time and back handlers are made once in the constructor and reach back into the
 * package-private fields, and onPause stores the shown time text in shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;

import java.util.ArrayList;

public class AutoChangeFragment extends BaseFragment
{
    /**
     * Package-private so that AutoChangeClickListener and AutoChangeTimeListener can update these
     * widgets directly.
     */
    CheckBox enableCheckBox;
    private RelativeLayout dividerLayout;
    TextView enableLabel;
    ImageView arrowIcon;
    TextView settingLabel;
    TextView settingValue;
    private TitleBar titleBar;
    /**
     * The static block sets this to autochange_time, the same name used for the preferences opened
     * in onCreateView and onPause.
     */
    public static String PREF_NAME;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String savedTime;
    private String lastTimeText;
    RelativeLayout timeSettingLayout;
    TextView stateText;
    RelativeLayout switchLayout;
    /**
     * Null until onCreateView; onResume and the click handlers rely on it having been set.
     */
    AutoChangeTimeDialog timeDialog;
    private TimeChangeCallback timeCallback;
    private View.OnClickListener timeClickListener;
    private View.OnClickListener backClickListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View autochangeView = null;
        autochangeView = inflater.inflate(R.layout.autochange, container, false);
        // The dialog instance is shared while the activity stays the same, so this replaces any
        // callback set by an earlier fragment and sends updates to this fragment's settingValue.
        this.timeDialog = AutoChangeTimeDialog.getInstance(getActivity());
        this.timeDialog.setTimeCallback(this.timeCallback);
        this.enableCheckBox = (CheckBox)autochangeView.findViewById(R.id.checkBoxAutoChangeEnable);



        this.settingLabel = (TextView)autochangeView.findViewById(R.id.textViewAutoChangeSetting);
        this.settingValue = (TextView)autochangeView.findViewById(R.id.textViewAutoChangeSettingValue);
        this.arrowIcon = (ImageView)autochangeView.findViewById(R.id.imageViewAutoChangeSetting);
        this.enableLabel = (TextView)autochangeView.findViewById(R.id.textViewAutoChangeEnable);
        this.dividerLayout = (RelativeLayout)autochangeView.findViewById(R.id.relativeLayoutdivider);
        this.stateText = (TextView)autochangeView.findViewById(R.id.state);
        this.switchLayout = (RelativeLayout)autochangeView.findViewById(R.id.auto_change_switch);
        this.timeSettingLayout = (RelativeLayout)autochangeView.findViewById(R.id.auto_change_time_setting);
        // Both rows share one listener, which tells them apart by comparing view identity.
        this.timeSettingLayout.setOnClickListener(this.timeClickListener);
        this.switchLayout.setOnClickListener(this.timeClickListener);


        this.prefs = getMainActivity().getSharedPreferences("autochange_time", Context.MODE_PRIVATE);
        // Falls back to the text saved by the last onPause call, which is null until onPause first runs.
        this.savedTime = this.prefs.getString("autochangetime", this.lastTimeText);


        return autochangeView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Analytics.onEvent(getMainActivity(), "AutoChangeOpen", "open");
        this.titleBar = getMainActivity().getTitleBar();
        this.titleBar.setTitle(getResources().getString(R.string.app_titile_more_autochange));
        this.titleBar.setIconButtonVisible(true);
        this.titleBar.setIconButtonOnClicker(this.backClickListener);
        // Unlike AboutFragment, this screen keeps the tab bar visible.
        getMainActivity().setTabBarVisible(true);
        // Non-null, so BaseFragment.onKeyDown turns the back key into goBack while this screen is
        // shown.
        this.backTarget = "";
        // Must run before the isEnabled calls below, which only parse the in-memory value;
        // loadConfig also fills in a default when the file is empty.
        this.timeDialog.loadConfig();
        this.enableCheckBox.setChecked(this.timeDialog.isEnabled());
        if (this.timeDialog.isEnabled())
        {
            this.stateText.setText(getResources().getString(R.string.autochangeview_kaiqi));
        }
        else
        {
            this.stateText.setText(getResources().getString(R.string.autochangeview_guanbi));
        }
        this.settingValue.setEnabled(this.timeDialog.isEnabled());
        this.settingLabel.setEnabled(this.timeDialog.isEnabled());
        if (this.timeDialog.isEnabled())
        {
            this.arrowIcon.setImageResource(R.drawable.arrow_dropdown_blue);
            this.timeSettingLayout.setEnabled(true);
        }
        else
        {
            this.arrowIcon.setImageResource(R.drawable.arrow_dropdown_grey);
            this.timeSettingLayout.setEnabled(false);
        }
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On mdpi screens the divider is forced to exactly 1 pixel high.
        if (DisplayMetrics.DENSITY_MEDIUM == dm.densityDpi)
        {
            final ViewGroup.LayoutParams linearParams = this.dividerLayout.getLayoutParams();
            linearParams.height = 1;
            this.dividerLayout.setLayoutParams(linearParams);
        }
        // If the feature is enabled but there is no download record, it is switched off:
        // timeDialog.setEnabled(false) saves flag 0 and stops AutoChangeScheduler.
        if (this.enableCheckBox.isChecked() && !this.hasCachedPictures())
        {
            this.enableCheckBox.setChecked(false);
            this.stateText.setText(getResources().getString(R.string.autochangeview_guanbi));
            this.timeSettingLayout.setEnabled(false);
            this.settingLabel.setEnabled(false);
            this.timeDialog.setEnabled(false);
            this.settingValue.setText(this.timeDialog.getSelectedTime());
            this.settingValue.setEnabled(false);
            this.arrowIcon.setImageResource(R.drawable.arrow_dropdown_grey);
        }
        // Runs whether or not the block above ran, so the text reflects the file after any change
        // that block made.
        this.settingValue.setText(this.timeDialog.getSelectedTime());
    }

    @Override
    public final void onPause()
    {
        // Saves the displayed time text before super.onPause(). commit() writes synchronously.
        this.prefsEditor = getMainActivity().getSharedPreferences("autochange_time", Context.MODE_PRIVATE).edit();
        this.lastTimeText = this.settingValue.getText().toString();
        this.prefsEditor.putString("autochangetime", this.lastTimeText);
        this.prefsEditor.commit();
        super.onPause();
        Analytics.onEvent(getMainActivity(), "AutoChangeClosed", "closed");
        // Relies on titleBar having been set in onResume; the tab bar is not changed here.
        this.titleBar.setIconButtonVisible(false);
    }

    /**
     * Opens a DownloadDatabaseHelper for one query and then closes it; a null or empty record list
     * counts as no cached pictures.
     */
    final boolean hasCachedPictures()
    {
        final DownloadDatabaseHelper dbhelper = new DownloadDatabaseHelper(getActivity());
        final ArrayList items = dbhelper.getDownloadRecords();
        dbhelper.close();
        return items != null && items.size() > 0;
    }

    /**
     * The handlers are built once per fragment and hold it as their owner, so they exist before
     * onCreateView registers them.
     */
    public AutoChangeFragment()
    {
        this.timeDialog = null;
        this.stateText = null;
        this.switchLayout = null;
        this.timeSettingLayout = null;
        this.timeClickListener = new AutoChangeClickListener(this);
        this.timeCallback = new AutoChangeTimeListener(this);
        this.backClickListener = new AutoChangeBackListener(this);
    }

    static
    {
        AutoChangeFragment.PREF_NAME = "autochange_time";
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu)
    {
        menu.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        return true;
    }
}
