/*
 * Hosts the main screen. A splash shows at start, then fragments are switched by tag through a
 * TabController, under a title bar and a tab bar that share one event listener. Startup records
 * the device id and display metrics and clears stored image data. It then either queues the
 * offline message, or starts the update check, the home data load and auto-change scheduling. Each
 * resume reads the Wi-Fi or mobile network type and the picture-quality preference, then writes
 * the shared BitmapDecoder.qualityLevel and WallpaperHttpClient.netEnv. Back walks a per-tab
 * history of fragments before exiting, and the title bar slides in and out with a five-second
 * auto-hide timer.
 */
package com.baidu.wallpaper;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.baidu.common.ui.main.TabBar;
import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.ui.main.Splash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnimatedLayout;
import unnamed.AppExitHelper;
import unnamed.AboutFragment;
import unnamed.AutoChangeFragment;
import unnamed.AutoChangeScheduler;
import unnamed.AutoHideTask;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BitmapDecoder;
import unnamed.ConfigStore;
import unnamed.DeviceUtils;
import unnamed.DialogChoiceListener;
import unnamed.DialogOkListener;
import unnamed.DownloadAddrFragment;
import unnamed.DownloadDatabaseHelper;
import unnamed.DownloadManagerFragment;
import unnamed.FeedbackView;
import unnamed.HelpView;
import unnamed.HomeDataManager;
import unnamed.HomeFragment;
import unnamed.Analytics;
import unnamed.Logger;
import unnamed.MainEventListener;
import unnamed.MainHandler;
import unnamed.MoreFragment;
import unnamed.OneKeySetFragment;
import unnamed.RecommendFragment;
import unnamed.ResultNothingFragment;
import unnamed.SearchFragment;
import unnamed.SplashDelayThread;
import unnamed.TabController;
import unnamed.UpdateCallback;
import unnamed.UpdateChecker;
import unnamed.UpdateResources;
import unnamed.VersionUtils;
import unnamed.VisibilityAnimationListener;
import unnamed.WallpaperHttpClient;

public class MainActivity extends BaseActivity {
    /**
     * Static so other classes can read them. onCreate writes both from the default display.
     */
    public static int screenWidth; // 画面の幅。
    public static int screenHeight; // 画面の高さ。
    public static String picQualityPrefsName = "pic_quality";
    public static String picQualityKey = "pic_quality";
    public static String picQualityChangeAction = "com.baidu.wallpaper.picQualityManuChange"; // 画質の手動変更を通知するアクション。
    private TabBar tabBar;
    private TitleBar titleBar;
    private Splash splash;
    private MainEventListener eventListener;
    private IntentFilter connectivityFilter;
    private IntentFilter picQualityFilter;
    public NetworkSettingsReceiver connectivityReceiver;
    public NetworkSettingsReceiver picQualityReceiver;
    /**
     * Five lists, one for each tab index from 0 to 4, created in the constructor. onKeyDown pops
     * from the list of the tab bar's focused index.
     */
    private final ArrayList backStacks = new ArrayList(); // タブごとの Fragment 履歴。
    public boolean titleBarVisible = true;
    private final int homeTabIndex = 0;
    private final int discoverTabIndex = 1;
    private final int dbUpdateMessage = 666;
    private final int downloadedTabIndex = 2;
    private final int moreTabIndex = 3;
    private final int searchTabIndex = 4;
    public final int otherTabIndex = 5;
    private final int netUnavailMessage = 6;
    private final int autoHideDelayMillis = 5 * 1000; // タイトルバーを自動で隠すまでの 5000 ミリ秒 ( = 5 秒 )。
    /**
     * onCreate sets this to "netunavail" when offline. dismissSplash checks it for "netunavail"
     * and "netexcept".
     */
    public String netStatus = "";
    /**
     * idleTimer and idleTask are null whenever no auto-hide is pending, and cancelAutoHideTimer
     * restores that state.
     */
    Timer idleTimer = null;
    TimerTask idleTask = null;
    public boolean otherTitleShown = false;
    private int lastTab = 0;
    private boolean pendingRestart = false;
    /**
     * Created during field initialization, before the constructor body runs, so it already exists
     * when onCreate sends its first messages.
     */
    public Handler handler = new MainHandler(this);
    Thread startupThread = new SplashDelayThread(this);
    private ConnectivityManager connectivityManager = null;
    private TelephonyManager telephonyManager = null;
    String pendingTag = "";
    private final TabController tabController;

    public MainActivity() {
        tabController = new TabController(this);
        // Each tag is tied to a tab index. Several tags share otherTabIndex, and the search tab
        // shares its index with the no-results screen.
        tabController.register(homeTabIndex, "tag_home", HomeFragment.class);
        tabController.register(discoverTabIndex, "tag_discover", RecommendFragment.class);
        tabController.register(downloadedTabIndex, "tag_downloaded", DownloadManagerFragment.class);
        tabController.register(searchTabIndex, "tag_search", SearchFragment.class);
        tabController.register(moreTabIndex, "tag_more", MoreFragment.class);
        tabController.register(otherTabIndex, "tag_about", AboutFragment.class);
        tabController.register(otherTabIndex, "tag_autochage", AutoChangeFragment.class);
        tabController.register(otherTabIndex, "tag_onekey_setWallpaper", OneKeySetFragment.class);
        tabController.register(otherTabIndex, "tag_feedback", FeedbackView.class);
        tabController.register(otherTabIndex, "tag_helpview", HelpView.class);
        tabController.register(otherTabIndex, "tag_downoadaddr", DownloadAddrFragment.class);
        tabController.register(searchTabIndex, "tag_searchnothing", ResultNothingFragment.class);

        for (int i = 0; i < 5; i++) { // タブごとの履歴リストを用意する。
            backStacks.add(new ArrayList());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the current fragment's tag; during the splash no fragment is showing yet.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            bundle.putString("tab_tag", currentFragment.getTag());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A screen that handles back itself (drafts, delete mode, its own history) gets it first.
        // A null event is the back a screen forwards from goBack, so it is not offered again.
        Fragment shownFragment = getCurrentFragment();
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && shownFragment instanceof BaseFragment
                && ((BaseFragment) shownFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        // The search key always jumps to the discover tab, with the same arguments as tapping that
        // tab.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            showTabAt(discoverTabIndex);
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Fragment currentFragment = getCurrentFragment();
            // On the downloads screen, back never pops history. Delete mode is left first, and in
            // normal mode the app exits.
            if (currentFragment instanceof DownloadManagerFragment) {
                DownloadManagerFragment downloadFragment = (DownloadManagerFragment) currentFragment;
                if (!downloadFragment.normalMode) {
                    downloadFragment.exitDeleteMode();
                } else {
                    AppExitHelper.exit(this);
                }
                result = true;
            } else {
                // 現在のタブの履歴から一つ前の Fragment に戻す。
                FragmentManager fragmentManager = tabController.activity.getSupportFragmentManager();
                // The history used belongs to the tab bar's focused button, not to the tab the
                // fragment was registered under.
                int index = tabController.activity.getTabBar().getFocusedButtonIndex();
                ArrayList backStack = (ArrayList) tabController.activity.backStacks.get(index);
                boolean popped;

                // The current fragment is hidden and the last one pushed becomes current for this
                // tab. It is shown or added depending on isHidden().
                if (backStack.size() > 0) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    if (!(tabController.state.currentFragment == null || tabController.state.currentFragment.isHidden())) {
                        ft.hide(tabController.state.currentFragment);
                    }
                    // The last pushed fragment is taken first, so each tab's history is last in,
                    // first out.
                    Fragment pop = (Fragment) backStack.remove(backStack.size() - 1);
                    if (pop.isHidden()) {
                        ft.show(pop);
                    } else {
                        ft.add(R.id.mainContent, pop, pop.getTag());
                    }
                    // The controller state and currentTag are both updated, so getCurrentFragment,
                    // which looks up currentTag, returns the popped fragment.
                    tabController.state.currentFragment = pop;
                    tabController.state.currentIndex = index;
                    tabController.currentTag = pop.getTag();
                    ft.commit();
                    // Runs the transaction now rather than later, so the fragment manager already
                    // reflects the change when this method returns.
                    fragmentManager.executePendingTransactions();
                    popped = true;
                } else {
                    popped = false;
                }

                // An empty history for the tab means back exits the app. Every back press is
                // consumed here, so the system's default back handling never runs.
                if (!popped) {
                    AppExitHelper.exit(this);
                }
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
            int i = newConfig.hardKeyboardHidden;
        }
    }

    public final void selectTabIndex(int index) {
        showTabAt(index);
    }

    public static ArrayList getBackStacks(MainActivity activity) {
        return activity.backStacks;
    }

    public static void showTabByTag(MainActivity activity, String tag) {
        // Always passes downloadedTabIndex as the index, whatever tag is given.
        activity.selectTab(tag, activity.downloadedTabIndex, false, null);
    }

    private void selectTab(String tag, int index, boolean fromTabBar, Bundle bundle) {
        tabController.selectTab(tag, index, fromTabBar, bundle);
    }

    public final void showTagWithBundle(String tag, Bundle bundle) {
        // These pass -1 as the index and false for fromTabBar. showTabAt instead passes the tab's
        // own index and true.
        tabController.selectTab(tag, -1, false, bundle);
    }

    public final void showTag(String tag) {
        tabController.selectTab(tag, -1, false, null);
    }

    public final void showDiscover(Bundle bundle) {
        tabController.selectTab("tag_discover", -1, false, bundle);
    }

    public final Fragment getCurrentFragment() {
        // Returns null when no fragment with the current tag has been added, as during the splash.
        return getSupportFragmentManager().findFragmentByTag(tabController.currentTag);
    }

    public static Splash getSplash(MainActivity activity) {
        return activity.splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.main);

        // WindowManager.LayoutParams.FLAG_FULLSCREEN = 通知バーを隠す
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ispush の値は読むだけで使用しない。
        getIntent().getBooleanExtra("ispush", false);

        // Both values go into static fields of WallpaperHttpClient, which the rest of the program
        // shares.
        WallpaperHttpClient.uuid = DeviceUtils.getUuid(this.getBaseContext());
        this.getWindowManager().getDefaultDisplay().getMetrics(WallpaperHttpClient.metrics);
        this.eventListener = new MainEventListener(this);

        // タブバーとタイトルバーを取得し、リスナーを設定する。
        this.tabBar = (TabBar) this.findViewById(R.id.mainTabBar);
        // The tab bar, title bar and splash all report to this single listener.
        this.tabBar.setListener(this.eventListener);
        this.titleBar = (TitleBar) this.findViewById(R.id.mainTitleBar);
        this.titleBar.setListener(this.eventListener);
        this.titleBar.setTitle(this.getString(R.string.app_tabbar_wallpaper_home));
        this.titleBar.setButtonVisible(false);

        // スプラッシュを表示する。
        this.splash = (Splash) this.findViewById(R.id.mainSplash);
        this.splash.setListener(this.eventListener);
        this.splash.setVisibility(View.VISIBLE);

        DownloadDatabaseHelper databaseHelper = new DownloadDatabaseHelper(this);
        // Image data from earlier runs is cleared on every start, and the helper is closed at
        // once.
        databaseHelper.clearAllImageDatas();
        databaseHelper.close();

        this.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // ネットワークの接続・非接続時の動作
        this.connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // 画質の手動変更
        this.picQualityFilter = new IntentFilter(MainActivity.picQualityChangeAction);

        // Two separate instances of one class, one for each filter. Both are registered in
        // onResume and unregistered in onPause.
        this.connectivityReceiver = new NetworkSettingsReceiver(this);

        this.picQualityReceiver = new NetworkSettingsReceiver(this);

        // _ACTIVE_TIME is written only once. The literal string "null" is the default that marks
        // it absent, so an existing value is kept. The format is year-month-day, an underscore,
        // then 24-hour time.
        if ((HomeDataManager.isFirstRun() && HomeDataManager.isUpgrade()) || HomeDataManager.isDeviceNew()) {
            if (ConfigStore.getInstance().getString("_ACTIVE_TIME", "null").equals("null")) {
                ConfigStore.getInstance().putString("_ACTIVE_TIME", new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date()));
            }
        }

        // When offline, message 6 is queued at once and none of the network work starts. When
        // online, the update check, home data load and auto-change scheduling start, and message 0
        // follows after one second.
        if (!this.isNetworkAvailable()) {
            this.netStatus = "netunavail";
            this.handler.sendEmptyMessage(netUnavailMessage);
        } else {
            UpdateChecker.checkUpdateIfDue(this, new UpdateCallback(this), UpdateResources.getInstance(this));
            HomeDataManager.getInstance().load(null, this);
            AutoChangeScheduler.start(this.getBaseContext());
            this.handler.sendEmptyMessageDelayed(0, 1000L);
        }

        // screenWidth and screenHeight take the default display's size in pixels at creation.
        screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // Started last, after the splash, listeners and first handler messages are in place.
        this.startupThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("moon", "MainActivity.OnResume");
        Analytics.onResume(this);
        // Recomputed on each resume because the receivers are unregistered while paused, so
        // network changes made during that time are not heard.
        this.updateNetworkQuality();
        BitmapDecoder.reset();

        try {
            // Registered here and unregistered in onPause. An exception is printed and ignored,
            // and a failure in the first call skips the second.
            this.registerReceiver(this.connectivityReceiver, this.connectivityFilter);
            this.registerReceiver(this.picQualityReceiver, this.picQualityFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        tabController.pauseHiddenScreens();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending auto-hide so that AutoHideTask cannot run after the activity is gone.
        this.cancelAutoHideTimer();

        Logger.log("moon", "MainActivityOnDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(this);

        try {
            this.unregisterReceiver(this.connectivityReceiver);
            this.unregisterReceiver(this.picQualityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setFocusedTab(int index) {
        tabBar.setFocusedButton(index);
    }

    private void showTabAt(int index) {
        // Each case maps an index to its tag. Discover gets a fresh bundle for data source 0 with
        // its title, home gets an empty bundle, and the rest get none.
        switch (index) {
            case homeTabIndex:
                this.selectTab("tag_home", index, true, new Bundle());
                break;
            case discoverTabIndex:
                Bundle bundle = new Bundle();
                bundle.putInt("dataSource", 0);
                bundle.putString("title", this.getString(R.string.mainactivity_discover));
                bundle.putBoolean("notRetrived", true);
                bundle.putBoolean("resetColor", true);
                this.selectTab("tag_discover", index, true, bundle);
                break;
            case downloadedTabIndex:
                this.selectTab("tag_downloaded", index, true, null);
                break;
            case moreTabIndex:
                this.selectTab("tag_more", index, true, null);
                break;
            case searchTabIndex:
                this.selectTab("tag_search", index, true, null);
        }

        // Runs for any index, so an index not in the switch moves the tab bar focus without
        // selecting a screen.
        this.setFocusedTab(index);
    }

    public final void setTabBarVisible(boolean visible) {
        this.tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void dismissSplash() {
        this.splash.setVisibility(View.GONE);
        // Adding FORCE_NOT_FULLSCREEN and clearing FULLSCREEN brings the status bar back once the
        // splash is gone.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VersionUtils.getInstance().init(this);
        Bundle bundle = new Bundle();
        bundle.putInt("dataSource", 0);
        bundle.putString("title", this.getString(R.string.app_tabbar_wallpaper_home));

        if (this.netStatus.equals("netunavail")) {
            bundle.putString(this.netStatus, "netunavail");
        } else if (this.netStatus.equals("netexcept")) {
            bundle.putString(this.netStatus, "netexcept");
        }

        // The home tab is selected as if tapped, and then its button gets the focus.
        this.selectTab("tag_home", homeTabIndex, true, null);
        this.setFocusedTab(homeTabIndex);
    }

    private AnimationSet createTitleAnimation(int fromY, int toY, float fromAlpha, float toAlpha, AnimatedLayout animatedView, boolean visibleAfter) {
        // With false, the translate and alpha keep their own interpolators; both run for 700 ms.
        // For a title bar 80 pixels tall, hiding slides from 0 to -80 and fades from 1 to 0.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(new TranslateAnimation(0.0F, 0.0F, fromY, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(700L);
        // Only the hiding path passes a view, so only it gets a listener, with visibleAfter false.
        // Showing makes the bar visible before the animation starts.
        if (animatedView != null) {
            set.setAnimationListener(new VisibilityAnimationListener(this, animatedView, visibleAfter));
        }

        return set;
    }

    public final void showOtherTitleBar() {
        // Shows the bar at once with no slide and cancels the auto-hide, so the bar stays up.
        // While otherTitleShown is true, setTitleBarVisible stops animating outside delete mode.
        this.titleBar.clearAnimation();
        this.otherTitleShown = true;
        Logger.log("showOtherTitle", "mbIsOtherTitleShow is true");
        this.cancelAutoHideTimer();

        if (!this.titleBarVisible) {
            this.titleBar.setVisibility(View.VISIBLE);
            this.titleBarVisible = true;
        }

    }

    public final void setTitleBarVisible(boolean visible) {
        // Does nothing when the state already matches, so repeated calls do not restart the slide
        // or the timer.
        if (this.titleBarVisible != visible) {
            this.titleBarVisible = visible;
            this.titleBar.clearAnimation();

            // In this case only the flag changes; the view's visibility and animation are left as
            // they are.
            if (this.otherTitleShown && !DownloadManagerFragment.deleteMode) {
                Logger.log("doAnimOnTitleBar", "mbIsOtherTitleShow is true");
            } else {
                AnimationSet set;
                if (visible) {
                    this.titleBar.setVisibility(View.VISIBLE);
                    set = this.createTitleAnimation(-this.titleBar.getHeight(), 0, 0.0F, 1.0F, null, true);
                } else {
                    set = this.createTitleAnimation(0, -this.titleBar.getHeight(), 1.0F, 0.0F, this.titleBar, false);
                }

                this.titleBar.startAnimation(set);
            }

            // Hiding cancels the timer, while showing restarts it, so the bar hides again five
            // seconds after each show.
            if (!visible) {
                this.cancelAutoHideTimer();
            } else {
                this.cancelAutoHideTimer();
                this.scheduleAutoHide();
            }
        }

    }

    public final void cancelAutoHideTimer() {
        // Does nothing when no auto-hide is pending. Both fields are nulled because a cancelled
        // Timer cannot schedule again, so scheduleAutoHide must create a new one.
        if (this.idleTask != null) {
            this.idleTask.cancel();
            this.idleTask = null;
        }

        if (this.idleTimer != null) {
            this.idleTimer.purge();
            this.idleTimer.cancel();
            this.idleTimer = null;
        }

    }

    public final void scheduleAutoHide() {
        // Each call makes a new Timer with its own thread, so callers cancel the previous one
        // first, as setTitleBarVisible does. AutoHideTask runs on the timer's thread after 5000
        // ms.
        this.idleTimer = new Timer();
        this.idleTask = new AutoHideTask(this);
        this.idleTimer.schedule(this.idleTask, this.autoHideDelayMillis);
    }

    /**
     * Called before showDiscover; nothing to drop, as showDiscover's arguments already make the
     * discover screen anew (TabController.selectTab).
     */
    public final void resetNavigation() {
    }

    /** Shows the title bar again at once, without the slide. */
    public final void restoreTitleBar() {
        // Unlike setTitleBarVisible, this neither starts nor cancels the auto-hide timer.
        this.titleBar.clearAnimation();
        this.titleBar.setVisibility(View.VISIBLE);
        this.titleBarVisible = true;
    }

    public final TitleBar getTitleBar() {
        return this.titleBar;
    }

    public final TabBar getTabBar() {
        return this.tabBar;
    }

    /**
     * Wi-Fi is checked first, and any exception counts as offline.
     */
    public final boolean isNetworkAvailable() {
        try {
            if (this.connectivityManager == null) {
                // Fetched here if onCreate has not set it yet.
                this.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            }

            NetworkInfo mobileInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                return true;
            }

            if (mobileInfo != null && mobileInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final int getLastTab() {
        return this.lastTab;
    }

    public final void setLastTab(int tab) {
        this.lastTab = tab;
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager manager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be empty (the system may hide other tasks), so the top task is read only when
        // there is one.
        List tasks = manager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) tasks.get(0);
            String className = info.topActivity.getClassName();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.pendingRestart) {
            this.pendingRestart = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 returning RESULT_OK hides the splash.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            try {
                this.splash.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Overwrites the level the caller just set instead of capping it. The preference is the quality
     * picker's value: 0 (high) always gives 60; 1 (standard) gives 60, 40 or 30 for screen 1, 2 or
     * anything else. For example, network type 0 sets 30, then standard with screen 2 raises it to
     * 40. 2 (default) or any other preference leaves the caller's level.
     */
    private static void applyQualityLimit(int pref, int screen) {
        switch (pref) {
            case 0:
                BitmapDecoder.qualityLevel = 60;
                break;
            case 1:
                if (screen == 1) {
                    BitmapDecoder.qualityLevel = 60;
                } else if (screen == 2) {
                    BitmapDecoder.qualityLevel = 40;
                } else {
                    BitmapDecoder.qualityLevel = 30;
                }
        }

    }

    public static void refreshNetworkSettings(MainActivity activity) {
        activity.updateNetworkQuality();
    }

    private void updateNetworkQuality() {
        // The preference defaults to 2, which keeps the level chosen for the network type.
        int quality = this.getSharedPreferences(MoreFragment.picQualityAction, Context.MODE_PRIVATE).getInt(MoreFragment.picQualityKey, 2);
        NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            // On Wi-Fi the base is 60, and the screen 1 limit can only give 60, so every
            // preference ends at 60.
            BitmapDecoder.qualityLevel = 60;
            applyQualityLimit(quality, 1);
            WallpaperHttpClient.netEnv = "wifi";
        } else {
            // When neither network is both connected and available, the level and netEnv keep
            // their previous values.
            networkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                // A type not listed gets level 30 and leaves netEnv unchanged.
                switch (this.telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        BitmapDecoder.qualityLevel = 30;
                        applyQualityLimit(quality, 2);
                        WallpaperHttpClient.netEnv = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        BitmapDecoder.qualityLevel = 20;
                        applyQualityLimit(quality, 0);
                        WallpaperHttpClient.netEnv = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        BitmapDecoder.qualityLevel = 40;
                        WallpaperHttpClient.netEnv = "3g";
                        applyQualityLimit(quality, 2);
                        break;
                    default:
                        BitmapDecoder.qualityLevel = 30;
                        applyQualityLimit(quality, 2);
                }

            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Item order must match showType and the quality picker's values: item 0 is stored value 0
        // (high), item 1 is value 1 (standard), and item 2 covers 2 (default) and any other value.
        final String[] items = new String[]{this.getResources().getString(R.string.moreview_picquality_item_gaoqing), this.getResources().getString(R.string.moreview_picquality_item_biaozhun), this.getResources().getString(R.string.moreview_picquality_item_moren)};

        // The picker reads from the picQualityPrefsName file. Its editor goes to the choice
        // listener, which stores the pick.
        SharedPreferences preferences = this.getSharedPreferences(MainActivity.picQualityPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A missing value reads as 2, which selects the third item.
        int quality = preferences.getInt(MoreFragment.picQualityKey, 2);

        switch (id) {
            // 888 is the picture-quality picker; any other id is left to Activity's default
            // handling.
            case 888:
                final int showType;
                switch (quality) {
                    case 0:
                        showType = 0;
                        break;
                    case 1:
                        showType = 1;
                        break;
                    default:
                        showType = 2;
                        break;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getResources().getString(R.string.moreview_tupian_xuanze_zhiliang));
                // showType sets the item that is checked when the picker opens.
                builder.setSingleChoiceItems(items, showType, new DialogChoiceListener(this, editor, items)).setPositiveButton(this.getResources().getString(R.string.moreview_queding), new DialogOkListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }
}
