/*
 * Holds the auto-change setting in currentValue as one underscore-separated string. Its first
 * field is the on flag 1 or the off flag 0, and its second is the time label shown in the UI.
 * loadConfig reads the string from a file under FileStorage.getAppDir. saveConfig writes it back,
 * restarts or stops AutoChangeScheduler and reports the time to the registered TimeChangeCallback.
 * getInstance keeps one dialog per Context, and the dialog lists sixteen time labels through
 * TimeOptionsAdapter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.wallpaper.R;

import java.io.File;
import java.io.IOException;

public final class AutoChangeTimeDialog extends Dialog
{
    private final String dialogTag;

    public String currentValue;
    public final String onFlag;
    public final String offFlag;
    public final String separator;
    public final String defaultValue;
    public final String option10;
    public final String option20;
    public final String option30;
    public final String option60;
    public final String placeholder;
    private LinearLayout bottomLayout;
    private TimeChangeCallback timeCallback;
    Context context;
    LayoutInflater inflater;

    /**
     * The row of timeLabelIds shown as checked; onCreate sets it from the saved time and
     * TimeOptionClickListener sets it on a tap.
     */
    int selectedIndex;
    /**
     * Set to this in onCreate; the close and dismiss listeners test it for null before dismissing.
     */
    AutoChangeTimeDialog shownDialog;
    /**
     * Sixteen labels, matching TimeOptionsAdapter's fixed count; an option click stores the chosen
     * label's text as the second field.
     */
    int[] timeLabelIds;
    private String configPath;
    boolean dismissRequested;
    private ListView listView;
    private ListAdapter adapter;
    DialogInterface.OnDismissListener dismissListener;
    private static AutoChangeTimeDialog instance = null;
    private final Context owner;

    private AutoChangeTimeDialog(final Context context)
    {
        super(context, R.style.AutoSetDialog);
        this.owner = context;
        this.dialogTag = "ShowSelectDialog";
        this.currentValue = "";
        this.onFlag = "1";
        this.offFlag = "0";
        this.separator = "_";
        this.defaultValue = "0";
        this.option10 = "10";
        this.option20 = "20";
        this.option30 = "30";
        this.option60 = "60";
        this.placeholder = "x";
        this.selectedIndex = 0;
        this.shownDialog = null;
        this.timeCallback = null;
        this.timeLabelIds = new int[] { R.string.app_wallpaperchosser_autoset2, R.string.app_wallpaperchosser_autoset3, R.string.app_wallpaperchosser_autoset4, R.string.app_wallpaperchosser_autoset5, R.string.app_wallpaperchosser_autoset6, R.string.app_wallpaperchosser_autoset7, R.string.app_wallpaperchosser_autoset8, R.string.app_wallpaperchosser_autoset9, R.string.app_wallpaperchosser_autoset10, R.string.app_wallpaperchosser_autoset11, R.string.app_wallpaperchosser_autoset12, R.string.app_wallpaperchosser_autoset13, R.string.app_wallpaperchosser_autoset14, R.string.app_wallpaperchosser_autoset15, R.string.app_wallpaperchosser_autoset16, R.string.app_wallpaperchosser_autoset17 };
        this.listView = null;
        this.adapter = null;
        this.dismissListener = new TimeDialogDismissListener(this);
    }

    /**
     * Not synchronized. The dialog is made anew for another Context, such as a recreated activity,
     * so that it never shows in the window of one that is gone.
     */
    public static AutoChangeTimeDialog getInstance(final Context context)
    {
        if (AutoChangeTimeDialog.instance == null || AutoChangeTimeDialog.instance.owner != context)
        {
            AutoChangeTimeDialog.instance = new AutoChangeTimeDialog(context);
        }
        return AutoChangeTimeDialog.instance;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoset_dialog);
        // context and inflater are set before the adapter exists because
        // TimeOptionsAdapter.getView and TimeOptionClickListener read them from this dialog.
        this.context = getContext();
        this.inflater = LayoutInflater.from(this.context);
        this.listView = (ListView)this.findViewById(R.id.listViewAutoSet);
        this.adapter = new TimeOptionsAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.shownDialog = this;
        this.configPath = this.context.getResources().getString(R.string.more_config_path);
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.linearLayoutBottom);
        this.bottomLayout.setOnClickListener(new TimeDialogCloseListener(this));
        // Finds the row whose label text equals the saved time, and getSelectedTime re-reads the
        // file on each pass. If nothing matches, selectedIndex keeps its earlier value, which is 0
        // on a new instance.
        for (int i = 0; i < this.timeLabelIds.length; ++i)
        {
            if (this.getSelectedTime().equals(this.context.getResources().getString(this.timeLabelIds[i])))
            {
                this.selectedIndex = i;
                break;
            }
        }
    }

    public final void setTimeCallback(final TimeChangeCallback timeCallback)
    {
        this.timeCallback = timeCallback;
    }

    public final void loadConfig()
    {
        // loadConfig can run before onCreate, because AutoChangeFragment.onResume calls it, so
        // context falls back to the dialog's own.
        if (this.context == null)
        {
            this.context = this.getContext();
        }
        this.configPath = this.context.getResources().getString(R.string.more_config_path);
        final File f = new File(FileStorage.getAppDir(this.context) + this.configPath);
        try
        {
            // On IOException the error is logged and currentValue keeps whatever it held before.
            this.currentValue = FileStorage.readFile(f, 0);
        }
        catch (IOException e)
        {
            Logger.error("ShowSelectDialog", e.toString());
        }
        if (this.currentValue == null || this.currentValue.length() == 0)
        {
            // The default's first field is 0, so isEnabled returns false after it; the default is
            // not written to the file here.
            this.currentValue = "0_30\u5206\u949f_0_30";
            AutoChangeScheduler.start(this.context);
        }
    }

    public final void saveConfig()
    {
        final String rootPath = FileStorage.getAppDir(this.context);
        final File f = FileStorage.getFile(rootPath + this.configPath);
        FileStorage.writeFile(this.currentValue, f);
        // When enabled, the scheduler is stopped and then started, so every save restarts it with
        // the new value; when disabled it is only stopped.
        if (this.isEnabled())
        {
            AutoChangeScheduler.stop(this.context);
            AutoChangeScheduler.start(this.context);
        }
        else
        {
            AutoChangeScheduler.stop(this.context);
        }
        if (this.timeCallback != null)
        {
            this.timeCallback.onTimeChanged(this.getSelectedTime());
        }
    }

    public final void setEnabled(final boolean value)
    {
        // Only the first character is replaced. For example, 0_A_0_30 becomes 1_A_0_30, and an
        // empty value becomes just 1.
        String suffix = "";
        final int len = this.currentValue.length();
        if (len > 0)
        {
            suffix = this.currentValue.substring(1);
        }
        if (value)
        {
            this.currentValue = "1" + suffix;
        }
        else
        {
            this.currentValue = "0" + suffix;
        }
        this.saveConfig();
    }

    public final boolean isEnabled()
    {
        boolean result = false;
        // Parses currentValue as it stands, without reloading; an empty value splits into one
        // empty field and gives false.
        final String[] values = this.currentValue.split("_");
        if (values.length > 0)
        {
            result = values[0].equals("1");
        }
        return result;
    }

    public final String getSelectedTime()
    {
        // Reloading overwrites currentValue from the file, and on an empty file it applies the
        // default and calls AutoChangeScheduler.start. For example, 1_A_0_30 gives A, and a value
        // with one field gives an empty string.
        this.loadConfig();
        String result = "";
        final String[] values = this.currentValue.split("_");
        if (values.length > 0 && values.length > 1)
        {
            result = values[1];
        }
        return result;
    }

}
