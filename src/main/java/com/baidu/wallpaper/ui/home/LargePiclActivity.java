/*
 * Runs a full-screen image gallery in which the user pages through large wallpaper images and can
 * preview, download, share, delete or set the current one as the wallpaper. onCreate reads the
 * intent's "id" extra and picks one of three sources: a recommend or banner list, stored download
 * records, or a single pushed image. It fills the matching list and binds it to the gallery
 * through a RecommendAdapter or a ManagerAdapter. onResume wires the title-bar and button
 * listeners, registers a connectivity receiver that onPause unregisters, and reapplies the layout
 * for the current orientation. Tapping toggles the title and tab bars, and in portrait this swaps
 * between two set-wallpaper controls. In-flight downloads are tracked in downloadingImages so that
 * the same image is not fetched twice.
 */
package com.baidu.wallpaper.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.downloadmanage.LargePicPreActivity;
import com.baidu.wallpaper.ui.widget.ArcProgressView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Analytics;
import unnamed.AutoChangeScheduler;
import unnamed.BannerItem;
import unnamed.BitmapDecoder;
import unnamed.ImageData;
import unnamed.BaseFragment;
import unnamed.DetailButtonListener;
import unnamed.DownloadCallback;
import unnamed.DownloadDatabaseHelper;
import unnamed.DownloadItem;
import unnamed.DismissClickListener;
import unnamed.FileInfoClickListener;
import unnamed.FileInfoKeyListener;
import unnamed.FileNameUtil;
import unnamed.FileStorage;
import unnamed.GalleryScrollListener;
import unnamed.GallerySelectListener;
import unnamed.HomeButtonListener;
import unnamed.HomeDataManager;
import unnamed.HttpUtils;
import unnamed.IconButtonListener;
import unnamed.Logger;
import unnamed.ManagerAdapter;
import unnamed.NetworkMonitor;
import unnamed.NetworkReceiver;
import unnamed.NextPageTask;
import unnamed.PreviousPageTask;
import unnamed.PreviewClickListener;
import unnamed.ConfigStore;
import unnamed.PushDownloadCallback;
import unnamed.RecommendAdapter;
import unnamed.RecommendLoader;
import unnamed.RecoverCallback;
import unnamed.ScrollChangeListener;
import unnamed.SetButtonClickListener;
import unnamed.SetInnerClickListener;
import unnamed.SetUpClickListener;
import unnamed.SetWallpaperCallback;
import unnamed.SettingsStore;
import unnamed.ShareClickListener;
import unnamed.SourceType;
import unnamed.BackButtonListener;
import unnamed.AnimationEndListener;
import unnamed.ImageDownloader;
import unnamed.UiHandler;
import unnamed.UrlUtil;

/**
 * Implements OnTouchListener only to give the bottom icon-and-text pairs a pressed look; the touch
 * handler below returns false, so the layouts' own click listeners still run.
 */
public class LargePiclActivity extends Activity implements OnTouchListener {
	/**
	 * Set in onCreate and read by getInstance. A WeakReference does not keep the activity from
	 * being garbage collected, so readers must allow for null.
	 */
	private static WeakReference activityRef;
	/**
	 * Screen size in pixels, shared statically. onCreate and onConfigurationChanged rewrite it,
	 * and onResume rewrites it only when the device is in landscape.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Top of the window's visible display frame, measured once in onCreate.
	 */
	public static int statusBarHeight;
	static int initialMode = 1;
	/**
	 * The two mode values are plain public statics, not constants. currentMode holds one of them
	 * and is updated on every orientation change and in onResume.
	 */
	public static int MODE_PORTRAIT = 0;
	public static int MODE_LANDSCAPE = 1;
	public static int currentMode = LargePiclActivity.MODE_PORTRAIT;
	private TitleBar titleBar;
	private LinearLayout previewLayout;
	private LinearLayout shareLayout;
	private LinearLayout downloadLayout;
	private Button setButton;
	private LinearLayout setUpLayout;
	private TextView setUpText;
	private LinearLayout setInnerLayout;
	private LinearLayout deleteLayout;
	private TextView downloadNotifyText;
	private Timer hideTimer;
	private LinearLayout tabBarLayout;
	/**
	 * Stays null when the extras are absent or the "id" matches no source; the adapter setup then
	 * falls through to the manager branch with an empty list.
	 */
	private SourceType sourceType;
	private Toast toast;
	private ArcProgressView downloadProgressView;
	private LinearLayout progressLayout;
	public LargePicGallery gallery;
	ImageView setInnerIcon;
	TextView setInnerText;
	ImageView previewIcon;
	TextView previewText;
	ImageView downIcon;
	TextView downText;
	ImageView shareIcon;
	TextView shareText;
	ImageView deleteIcon;
	TextView deleteText;
	public View infoNotifyView;
	public NetworkReceiver networkReceiver;
	public ProgressBar loadingBar;
	/**
	 * Holds the incoming "id" for the recommend, banner and manager sources; the push branch
	 * leaves it null.
	 */
	public String sourceId = null;
	public boolean chromeVisible = true;
	/**
	 * Index of the shown image in whichever list backs the gallery. Most actions on the current
	 * image read it without a bounds check.
	 */
	public int currentPosition = 0;
	private Timer timer = null;
	private final int hideDelayMs;
	TimerTask hideTask;
	private int selectedIndex;
	/**
	 * Backs the gallery for the recommend and push sources. In push mode it holds exactly one
	 * image.
	 */
	public ArrayList recommendImages;
	private ArrayList managerImages;
	final int stateFailed;
	private final int stateLoaded;
	public boolean resumed;
	private DownloadDatabaseHelper localStore;
	public RecommendAdapter recommendAdapter;
	private ManagerAdapter managerAdapter;
	/**
	 * Images with a download in flight. startDownload and setAsWallpaper check it to avoid a
	 * second request, and removeDownloadingImage drops an entry by contSign.
	 */
	private ArrayList downloadingImages;
	private Set listeners;
	private Button dismissButton;
	private long touchDownTime;
	private long touchUpTime;
	private Toast edgeToast;
	/**
	 * Starts at -2 and is changed only through the static setter below.
	 */
	private int pendingState;
	private final int stateNone;
	private final int stateShown;
	/**
	 * Taken from the "dataSource" extra. The value 3 makes onCreate build the list from the home
	 * banners instead of asking RecommendLoader.
	 */
	private int dataSource;
	/**
	 * Durations in milliseconds, exposed only through the static getters; createAnimationSet uses
	 * its own fixed 350 ms.
	 */
	private long inDuration;
	private long outDuration;
	/**
	 * setChromeVisible sets these two fields as a pair with opposite values.
	 * onConfigurationChanged reads both to decide which set-wallpaper control to show in portrait.
	 */
	public boolean chromeShown;
	public boolean buttonBarHidden;
	/**
	 * A single worker thread, so the page-load tasks run one after another in order of submission.
	 * onDestroy shuts it down.
	 */
	private ExecutorService executor;
	public Handler handler;
	ScrollChangeListener scrollListener;
	/**
	 * Each flag is set to true just before its page task is submitted. This class never clears
	 * them, so paging stays blocked until some other code resets them to false.
	 */
	public boolean loadingPrevious;
	public boolean loadingNext;
	/**
	 * Only loadRecommendImages fills this list; it mirrors the banner entries that were added to
	 * recommendImages.
	 */
	private ArrayList localImages;

	/**
	 * Sets every field's default. Each instance gets its own executor, UI handler and gallery
	 * scroll listener, and each of these is bound to this activity.
	 */
	public LargePiclActivity() {
		this.hideDelayMs = 5000;
		this.hideTask = null;
		this.selectedIndex = 0;
		this.recommendImages = null;
		this.managerImages = null;
		this.stateFailed = 0;
		this.stateLoaded = 4;
		this.resumed = false;
		this.localStore = null;
		this.recommendAdapter = null;
		this.managerAdapter = null;
		this.downloadingImages = null;
		this.listeners = null;
		this.dismissButton = null;
		this.touchDownTime = 0L;
		this.touchUpTime = 0L;
		this.edgeToast = null;
		this.pendingState = -2;
		this.stateNone = 0;
		this.stateShown = 1;
		this.dataSource = 0;
		this.inDuration = 500L;
		this.outDuration = 500L;
		this.chromeShown = true;
		this.buttonBarHidden = false;
		this.executor = Executors.newFixedThreadPool(1);
		this.handler = new UiHandler(this);
		this.scrollListener = new GalleryScrollListener(this);
		this.loadingPrevious = false;
		this.loadingNext = false;
		this.localImages = null;
	}

	/**
	 * The static accessors from here on take an activity argument and read or write its private
	 * fields directly, with no checks.
	 */
	public static TextView getDownloadNotifyText(LargePiclActivity activity) {
		return activity.downloadNotifyText;
	}

	public static int getSelectedIndex(LargePiclActivity activity) {
		return activity.selectedIndex;
	}

	public static ArrayList getManagerImages(LargePiclActivity activity) {
		return activity.managerImages;
	}

	public static ArrayList getDownloadingImages(LargePiclActivity activity) {
		return activity.downloadingImages;
	}

	public static void setTouchDownTime(LargePiclActivity activity, long time) {
		activity.touchDownTime = time;
	}

	public static long getTouchDownTime(LargePiclActivity activity) {
		return activity.touchDownTime;
	}

	public static void setTouchUpTime(LargePiclActivity activity, long time) {
		activity.touchUpTime = time;
	}

	public static long getTouchUpTime(LargePiclActivity activity) {
		return activity.touchUpTime;
	}

	public static void setPendingState(LargePiclActivity activity, int state) {
		activity.pendingState = state;
	}

	public static int getPendingState(LargePiclActivity activity) {
		return activity.pendingState;
	}

	public static SourceType getSourceType(LargePiclActivity activity) {
		return activity.sourceType;
	}

	public static int getDataSource(LargePiclActivity activity) {
		return activity.dataSource;
	}

	public static long getInDuration(LargePiclActivity activity) {
		return activity.inDuration;
	}

	public static long getOutDuration(LargePiclActivity activity) {
		return activity.outDuration;
	}

	public static Toast getToast(LargePiclActivity activity) {
		return activity.toast;
	}

	public static ArcProgressView getDownloadProgressView(LargePiclActivity activity) {
		return activity.downloadProgressView;
	}

	public static LinearLayout getProgressLayout(LargePiclActivity activity) {
		return activity.progressLayout;
	}

	/**
	 * Returns the instance most recently created, because each onCreate overwrites the reference.
	 * It returns null if no instance was ever created or the last one has been collected.
	 */
	public static LargePiclActivity getInstance() {
		if (LargePiclActivity.activityRef != null) {
			return (LargePiclActivity) LargePiclActivity.activityRef.get();
		} else
			return null;
	}

	/**
	 * Returns true only when the download notice is visible and the stored ISFIRSTSHOWSUCCESSNOTE
	 * value is exactly "false". A missing key defaults to "false". For example, a visible notice
	 * with a stored value of "true" gives false.
	 */
	public static boolean isShowNote(LargePiclActivity activity) {
		boolean flag = activity.downloadNotifyText.getVisibility() == View.VISIBLE;
		String state = ConfigStore.getInstance().getString(
				"ISFIRSTSHOWSUCCESSNOTE", "false");
		if (!state.equals("false"))
			return false;
		return flag;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this instead of recreating the activity only for the configuration changes
		// the activity declares it handles.
		super.onConfigurationChanged(newConfig);
		// Clearing animations first stops a half-finished swap animation from carrying a stale
		// offset into the new layout.
		setUpLayout.clearAnimation();
		setButton.clearAnimation();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LargePiclActivity.currentMode = LargePiclActivity.MODE_LANDSCAPE;
			LargePiclActivity.screenWidth = this.getWindow()
					.getWindowManager().getDefaultDisplay().getWidth();
			LargePiclActivity.screenHeight = this.getWindow()
					.getWindowManager().getDefaultDisplay().getHeight();
			gallery.setMode(LargePiclActivity.MODE_LANDSCAPE);
			// In landscape only the inline set button inside the tab bar is shown, and both
			// portrait set controls are removed.
			setInnerLayout.setVisibility(View.VISIBLE);
			setButton.setVisibility(View.GONE);
			setUpLayout.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			LargePiclActivity.currentMode = LargePiclActivity.MODE_PORTRAIT;
			LargePiclActivity.screenWidth = this.getWindow()
					.getWindowManager().getDefaultDisplay().getWidth();
			LargePiclActivity.screenHeight = this.getWindow()
					.getWindowManager().getDefaultDisplay().getHeight();
			gallery.setMode(LargePiclActivity.MODE_PORTRAIT);
			setInnerLayout.setVisibility(View.GONE);
			// When both flags are false, which only the initial defaults prevent, neither branch
			// runs and the two controls keep their previous visibility. When buttonBarHidden is
			// true, the floating button wins.
			if (chromeShown) {
				setUpLayout.setVisibility(View.VISIBLE);
				setButton.setVisibility(View.GONE);
			}
			if (buttonBarHidden) {
				setButton.setVisibility(View.VISIBLE);
				setUpLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Finds every view, builds the data list for the source named in the intent, and attaches the
	 * matching adapter. The lists must exist before the adapters are built, because each adapter
	 * receives the list itself.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.largepic);
		gallery = (LargePicGallery) findViewById(R.id.img_gallery);
		gallery.setParentActivity(this);

		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		// Gap of 20 pixels between neighbouring gallery items.
		gallery.setSpacing(20);

		previewLayout = (LinearLayout) findViewById(R.id.Preview);

		shareLayout = (LinearLayout) findViewById(R.id.share);
		setButton = (Button) findViewById(R.id.WallPaperSet);
		setUpLayout = (LinearLayout) findViewById(R.id.WallPaperSetUp);
		setUpText = (TextView) findViewById(R.id.WallPaperSetUpText);
		setInnerLayout = (LinearLayout) findViewById(R.id.WallPaperSetInner);
		tabBarLayout = (LinearLayout) findViewById(R.id.Specialtabbar);
		downloadLayout = (LinearLayout) findViewById(R.id.down);
		deleteLayout = (LinearLayout) findViewById(R.id.delete);
		progressLayout = (LinearLayout) findViewById(R.id.progress);
		downloadProgressView = (ArcProgressView) findViewById(R.id.download_progress);
		setInnerIcon = (ImageView) findViewById(R.id.ImageViewWallPaperSetInner);
		setInnerText = (TextView) findViewById(R.id.TextViewWallPaperSetInner);
		previewIcon = (ImageView) findViewById(R.id.ImageViewPreview);
		previewText = (TextView) findViewById(R.id.TextViewPreview);
		downIcon = (ImageView) findViewById(R.id.ImageViewDown);
		downText = (TextView) findViewById(R.id.TextViewDown);
		shareIcon = (ImageView) findViewById(R.id.ImageViewShare);
		shareText = (TextView) findViewById(R.id.TextViewShare);
		deleteIcon = (ImageView) findViewById(R.id.ImageViewDelete);
		deleteText = (TextView) findViewById(R.id.TextViewDelete);
		downloadNotifyText = (TextView) findViewById(R.id.downloadnotify);
		infoNotifyView = findViewById(R.id.informationnotify);
		dismissButton = (Button) findViewById(R.id.dissmissbutton);
		loadingBar = (ProgressBar) findViewById(R.id.loading_large_pic);
		// A single shared toast created with empty text. Later code calls setText and show on it,
		// so a new message replaces the old one rather than queuing a second toast.
		toast = Toast.makeText(this.getApplicationContext(), "",
				Toast.LENGTH_SHORT);
		dismissButton.setOnClickListener(new DismissClickListener(this));
		LargePiclActivity.screenWidth = this.getWindowManager()
				.getDefaultDisplay().getWidth();
		LargePiclActivity.screenHeight = this.getWindowManager()
				.getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is where the window's content begins, so it is taken as the
		// status bar height.
		LargePiclActivity.statusBarHeight = frame.top;
		titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		titleBar.setTitle("");
		titleBar.setTitleIconVisible(false);
		titleBar.setIconButtonVisible(false);
		titleBar.setHomeButtonVisible(false);
		chromeVisible = true;
		titleBar.setVisibility(View.VISIBLE);
		cancelTimers();
		loadingBar.setVisibility(View.GONE);
		recommendImages = new ArrayList();
		managerImages = new ArrayList();
		// Published here so that getInstance can reach this instance from static code.
		LargePiclActivity.activityRef = new WeakReference(this);
		downloadingImages = new ArrayList();
		gallery.setOnItemSelectedListener(new GallerySelectListener(this));
		localStore = new DownloadDatabaseHelper(this);
		// A copy-on-write set, so it can be iterated while entries are being added or removed.
		listeners = new CopyOnWriteArraySet();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// "Banner" only changes the title; both "Banner" and "RecommendActivity" then take the
			// recommend path below.
			if (bundle.containsKey("id")
					&& bundle.getString("id").equalsIgnoreCase("Banner"))
				titleBar.setTitle(getString(R.string.largepiclactivity_recommend));
			if ((bundle.containsKey("id") && (bundle.getString("id")
					.equalsIgnoreCase("RecommendActivity") || bundle.getString(
					"id").equalsIgnoreCase("Banner")))) {
				dataSource = bundle.getInt("dataSource");
				sourceType = SourceType.mRecommand;
				// dataSource 3 builds the list from the home banners. Any other value takes the
				// list that RecommendLoader keeps for that dataSource.
				if (dataSource == 3)
					loadRecommendImages();
				else
					recommendImages = RecommendLoader.getInstance(dataSource).getImages();
				sourceId = bundle.getString("id");
				currentPosition = bundle.getInt("position");
				// A missing network only brings a warning toast; setup continues with whatever
				// list was obtained.
				if (!HttpUtils.isNetworkAvailable(this)) {
					Toast.makeText(
							getBaseContext(),
							this.getResources()
									.getString(
											R.string.mainactivity_networkconnectionfail),
							Toast.LENGTH_SHORT).show();
				}
			} else if (bundle.containsKey("id")
					&& bundle.getString("id").equalsIgnoreCase("Manager")) {
				sourceType = SourceType.mManager;
				sourceId = bundle.getString("id");
				currentPosition = bundle.getInt("position");
				// The manager list is read from the download database that localStore wraps.
				managerImages = localStore.getDownloadRecords();
			} else if (("push".equalsIgnoreCase(bundle.getString("id")))) {
				sourceType = SourceType.push;
				currentPosition = 0;

				String objUrl = bundle.getString("objurl");
				String fromUrl = bundle.getString("fromurl");
				// The key read here is "constsign", and its value becomes the image's contSign.
				String contSign = bundle.getString("constsign");

				int height = bundle.getInt("height");
				int width = bundle.getInt("width");

				ArrayList<ImageData> pushImages = new ArrayList<ImageData>();
				pushImages.clear();

				// The single pushed image replaces any earlier recommend contents, and
				// currentPosition is forced to 0 to point at it.
				if (recommendImages != null) {
					recommendImages.clear();
				} else {
					recommendImages = new ArrayList<ImageData>();
				}

				ImageData pushImage = new ImageData();
				pushImage.setObjUrl(objUrl);
				pushImage.setFromUrl(fromUrl);
				pushImage.contSign = contSign;
				pushImage.setHeight(height);
				pushImage.setWidth(width);

				recommendImages.add(pushImage);
				pushImages.add(pushImage);

			} else
				gallery.setSelection(currentPosition);
			// After this rewrite, any later read of this intent here sees "Default", which matches
			// none of the source branches above.
			this.getIntent().putExtra("id", "Default");
		}
		if (sourceType == SourceType.mRecommand) {
			recommendAdapter = new RecommendAdapter(this,
					LargePiclActivity.screenWidth,
					LargePiclActivity.screenHeight, recommendImages);
			gallery.setAdapter(recommendAdapter);
			gallery.setManagerView(false);
			// Preloads the neighbours of the start image. For currentPosition 5 this requests 6, 7
			// and 4; at 0 the third call passes -1 to the adapter.
			recommendAdapter.preload(currentPosition + 1);
			recommendAdapter.preload(currentPosition + 2);
			recommendAdapter.preload(currentPosition - 1);
			// openPreview sets this lock to true; each return to the gallery in recommend or push
			// mode sets it back to false.
			ImageDownloader.refreshLocked = false;
		} else if (sourceType == SourceType.push) {
			recommendAdapter = new RecommendAdapter(this,
					LargePiclActivity.screenWidth,
					LargePiclActivity.screenHeight, recommendImages);
			gallery.setAdapter(recommendAdapter);
			gallery.setManagerView(false);
			recommendAdapter.preload(currentPosition);
			ImageDownloader.refreshLocked = false;
		} else {
			managerAdapter = new ManagerAdapter(this,
					LargePiclActivity.screenWidth,
					LargePiclActivity.screenHeight, managerImages);
			gallery.setAdapter(managerAdapter);
			gallery.setManagerView(true);
		}
		// These touch listeners only change pressed states; click handling is attached separately
		// in onResume.
		setInnerLayout.setOnTouchListener(this);
		deleteLayout.setOnTouchListener(this);
		downloadLayout.setOnTouchListener(this);
		shareLayout.setOnTouchListener(this);
		previewLayout.setOnTouchListener(this);
	}

	/**
	 * Shows either the "already set" state or the "set" state on all three set-wallpaper controls.
	 * The choice depends on whether the applied-wallpaper string contains the current image's key
	 * as a substring. In the "already set" state the click listeners are removed, so tapping does
	 * nothing.
	 */
	public final void refreshSetButtons() {
		String appliedWallpaper = SettingsStore.getInstance(this)
				.getAppliedWallpaper();

		// In push mode neither branch assigns a value, so the key stays null and the controls
		// always offer "set".
		String contSign = null;
		if (sourceType == SourceType.mRecommand) {
			// The bounds check leaves the key null when currentPosition is beyond the list, which
			// also yields the "set" state.
			if (currentPosition < recommendImages.size())
				contSign = ((ImageData) recommendImages.get(currentPosition)).contSign;
		} else if (sourceType == SourceType.mManager) {
			if (currentPosition < managerImages.size())
				contSign = ((DownloadItem) managerImages.get(currentPosition)).sourceUid;
		}

		if ((appliedWallpaper != null) && (contSign != null)
				&& (appliedWallpaper.contains(contSign))) {
			setInnerLayout.setOnClickListener(null);
			setInnerText.setText(R.string.app_largepic_btn_title2_set);
			setUpText.setText(R.string.app_largepic_btn_title2_set);
			setUpLayout.setOnClickListener(null);
			setButton.setText(R.string.app_largepic_btn_title2_set);
			setButton.setOnClickListener(null);
		} else {
			setInnerLayout.setOnClickListener(new SetInnerClickListener(this));
			setInnerText.setText(R.string.app_largepic_btn_title_set);
			setUpText.setText(R.string.app_largepic_btn_title_set);
			setUpLayout.setOnClickListener(new SetUpClickListener(this));
			setButton.setText(R.string.app_largepic_btn_title_set);
			setButton.setOnClickListener(new SetButtonClickListener(this));
		}
	}

	@Override
	public void onResume() {
		// Rebinds the title bar, button listeners and network receiver on every resume. onPause
		// unregisters the receiver, so the two callbacks must stay paired.
		super.onResume();
		Analytics.onResume(this);
		infoNotifyView.setVisibility(View.INVISIBLE);
		Logger.d("moon", "LargePicActivity-onResume");
		resumed = false;
		// Push mode shows the home button and disables the detail button; every other source does
		// the reverse.
		if (sourceType == SourceType.push) {
			titleBar.setTitle(null);
			titleBar.setHomeButtonVisible(true);
			titleBar.setIconButtonVisible(false);
			titleBar.setDetailButtonVisible(false);
			titleBar.getDetailButton().setEnabled(false);
		} else {
			titleBar.setTitle(null);
			titleBar.setHomeButtonVisible(false);
			titleBar.setIconButtonVisible(true);
			titleBar.setDetailButtonVisible(true);
			titleBar.getDetailButton().setEnabled(true);
		}
		if ((sourceType == SourceType.mRecommand) && (recommendAdapter != null)) {
			ImageDownloader.refreshLocked = false;
		}
		// Restores the gallery to currentPosition, which may have changed while the activity was
		// paused.
		gallery.setSelection(currentPosition);
		titleBar.setIconButtonOnClicker(new IconButtonListener(this));
		titleBar.setIconHomeButtonOnClicker(new HomeButtonListener(this));
		gallery.setOnScrollChangeListener(scrollListener);
		// The icon button's click listener is set twice in this method; this second call, with
		// BackButtonListener, is the one applied last.
		titleBar.setIconButtonOnClicker(new BackButtonListener(this));
		titleBar.setDetailBtnOnClicker(new DetailButtonListener(this));

		if (chromeShown)
			titleBar.setVisibility(View.VISIBLE);
		else
			titleBar.setVisibility(View.GONE);

		previewLayout.setOnClickListener(new PreviewClickListener(this));

		shareLayout.setOnClickListener(new ShareClickListener(this));
		// Stored downloads can be deleted but not downloaded again, so the manager source shows
		// delete in place of download.
		if (sourceType == SourceType.mManager) {
			deleteLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
		} else {
			deleteLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		}
		downloadLayout.setOnClickListener(new LargePicDownloadClickListener(this));
		// Runs after the listeners above are attached, so the set controls reflect the image
		// selected at resume time.
		refreshSetButtons();
		deleteLayout.setOnClickListener(new LargePicDeleteClickListener(this));

		NetworkMonitor.getInstance(this).getNetworkType();
		// A registration error is swallowed, and the matching unregister in onPause catches the
		// error that follows.
		try {
			networkReceiver = new NetworkReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		} catch (Exception e) {
		}

		// The orientation is read again here because it may have changed while the activity was
		// paused.
		Configuration configuration = this.getResources().getConfiguration();

		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LargePiclActivity.currentMode = LargePiclActivity.MODE_LANDSCAPE;
			LargePiclActivity.screenWidth = this.getWindow()
					.getWindowManager().getDefaultDisplay().getWidth();
			LargePiclActivity.screenHeight = this.getWindow()
					.getWindowManager().getDefaultDisplay().getHeight();
			gallery.setMode(LargePiclActivity.MODE_LANDSCAPE);
			setInnerLayout.setVisibility(View.VISIBLE);
			setButton.setVisibility(View.GONE);
			setUpLayout.setVisibility(View.GONE);

		} else {
			LargePiclActivity.currentMode = LargePiclActivity.MODE_PORTRAIT;
			// In portrait only the screen mode is updated, and the floating set button and the
			// set-up layout are kept mutually exclusive.
			if (setButton.getVisibility() == View.VISIBLE)
				setUpLayout.setVisibility(View.GONE);
			else
				setUpLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slides and fades the title bar and tab bar in or out over 350 ms and swaps the two portrait
	 * set-wallpaper controls. The early return on an unchanged state prevents the same animation
	 * from replaying.
	 */
	public final void setChromeVisible(boolean visible) {
		if (chromeVisible == visible) {
			return;
		}

		AnimationSet titleBarAnimation;
		AnimationSet setButtonAnimation = null;
		AnimationSet tabBarAnimation;
		setUpLayout.clearAnimation();
		setButton.clearAnimation();

		if (visible) {
			// The bars are made visible before the animations start, otherwise the slide-in would
			// play on invisible views.
			titleBar.setVisibility(View.VISIBLE);
			tabBarLayout.setVisibility(View.VISIBLE);

			// The title bar starts one bar-height above its place; the tab bar starts one
			// bar-height below its place.
			titleBarAnimation = createAnimationSet(-titleBar.getHeight(), 0,
					0.0f, 1.0f, null, true);
			tabBarAnimation = createAnimationSet(
					tabBarLayout.getHeight(), 0, 0.0f, 1.0f, null, true);

			buttonBarHidden = false;
			chromeShown = true;

			if (currentMode == MODE_PORTRAIT) {
				setUpLayout.setVisibility(View.VISIBLE);
				setButton.setVisibility(View.INVISIBLE);
				// The set-up layout starts at the floating button's offset and slides to its own
				// top. For example, if setButton.getTop() is 900 and setUpLayout.getTop() is 700,
				// it starts 200 px lower and moves up.
				setButtonAnimation = createAnimationSet(setButton.getTop()
						- setUpLayout.getTop(), 0, 1.0f, 1.0f, null, true);
				setUpLayout.startAnimation(setButtonAnimation);
			} else {
				setButton.setVisibility(View.GONE);
				setUpLayout.setVisibility(View.GONE);
			}

		} else {
			// Hiding passes the bar layouts and false to the end listener, while showing passes no
			// listener at all.
			titleBarAnimation = createAnimationSet(0, -titleBar.getHeight(),
					1.0f, 0.0f, titleBar, false);
			tabBarAnimation = createAnimationSet(0,
					tabBarLayout.getHeight(), 1.0f, 0.0f, tabBarLayout, false);

			buttonBarHidden = true;
			chromeShown = false;

			if (currentMode == MODE_PORTRAIT) {
				setButton.setVisibility(View.VISIBLE);
				setUpLayout.setVisibility(View.INVISIBLE);
				// This mirrors the show case: the floating button starts at the set-up layout's
				// offset and slides to its own position.
				setButtonAnimation = createAnimationSet(
						setUpLayout.getTop() - setButton.getTop(), 0, 1.0f,
						1.0f, null, true);
				setButton.startAnimation(setButtonAnimation);
			} else {
				setButton.setVisibility(View.GONE);
				setUpLayout.setVisibility(View.GONE);
			}
		}
		titleBar.startAnimation(titleBarAnimation);
		tabBarLayout.startAnimation(tabBarAnimation);
		// The state is recorded only after the animations start. The early return above depends on
		// this field.
		chromeVisible = visible;
	}

	/**
	 * Builds a translate plus alpha animation of 350 ms. AnimationSet(false) lets each child keep
	 * its own interpolator. The end listener is attached only when a layout is passed.
	 */
	private AnimationSet createAnimationSet(int fromYDelta, int toYDelta,
			float fromAlpha, float toAlpha, LinearLayout linearLayout,
			boolean visible) {
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(new TranslateAnimation(0.0f, 0.0f, fromYDelta,
				toYDelta));
		animation.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		animation.setDuration(350L);
		if (linearLayout != null) {
			animation.setAnimationListener(new AnimationEndListener(this,
					linearLayout, visible));
		}

		return animation;
	}

	/**
	 * Cancels the task before the timer, then nulls both fields, so calling this again does
	 * nothing.
	 */
	private void cancelTimers() {
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onPause() {
		// Resets the title bar to a visible, button-free state, hides the download notice and its
		// dismiss button, and unregisters the connectivity receiver.
		super.onPause();
		Analytics.onPause(this);
		titleBar.setIconButtonVisible(false);
		titleBar.setHomeButtonVisible(false);
		titleBar.setDetailButtonVisible(false);
		titleBar.setVisibility(View.VISIBLE);

		if (hideTimer != null)
			hideTimer.cancel();

		downloadNotifyText.setVisibility(View.GONE);
		dismissButton.setVisibility(View.GONE);
		BaseFragment.isActive = false;
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example if registering in onResume failed. It is caught and printed.
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		titleBar.setIconButtonVisible(false);
		titleBar.setDetailButtonVisible(false);
		titleBar.setHomeButtonVisible(false);
		// Closes the database that onCreate opened through DownloadDatabaseHelper.
		localStore.close();
		// Clears any timer state before the activity stops.
		cancelTimers();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// shutdown lets an already submitted page task finish but rejects new submissions.
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Fills the info panel with a size line and a source line, shows the panel, and attaches its
	 * click and key listeners.
	 */
	public static void showFileInfo(LargePiclActivity activity) {
		// The size line uses the screen size, not the image size, for example "… 720 × 1280".
		String sizeText = new StringBuilder(activity
				.getString(R.string.largepiclactivity_size))
				.append(LargePiclActivity.screenWidth).append(" \u00d7 ")
				.append(LargePiclActivity.screenHeight).toString();
		String fromUrl = "";
		if (activity.sourceType == SourceType.mRecommand) {
			if (activity.currentPosition < activity.recommendImages.size())
				fromUrl = ((ImageData) activity.recommendImages
						.get(activity.currentPosition)).getFromUrl();
		} else if (activity.currentPosition < activity.managerImages.size()) {
			fromUrl = ((DownloadItem) activity.managerImages
					.get(activity.currentPosition)).objFromUrl;
		}
		String source = UrlUtil.getSource(fromUrl);
		((TextView) activity.infoNotifyView.findViewById(R.id.picsize))
				.setText(sizeText);
		((TextView) activity.infoNotifyView.findViewById(R.id.filefrom))
				.setText(source);
		activity.infoNotifyView.setVisibility(View.VISIBLE);
		activity.infoNotifyView.setOnClickListener(new FileInfoClickListener(
				activity));
		activity.infoNotifyView.setOnKeyListener(new FileInfoKeyListener(
				activity));
	}

	/**
	 * Opens LargePicPreActivity with the current position and image. "largepicstate" is 0 for the
	 * recommend and push sources and 1 for the manager source.
	 */
	public static void openPreview(LargePiclActivity activity) {
		Analytics.onEvent(activity, "LargePicPreView", "PreView");
		Bundle b = new Bundle();
		b.putInt("position", activity.currentPosition);
		if (activity.sourceType == SourceType.mRecommand
				|| activity.sourceType == SourceType.push) {
			// The download refresh is locked while the preview is open; onResume clears the lock
			// for the recommend source.
			if (activity.recommendAdapter != null)
				ImageDownloader.refreshLocked = true;
		}
		if (activity.sourceType == SourceType.mRecommand
				|| activity.sourceType == SourceType.push) {
			b.putInt("largepicstate", 0);
			b.putSerializable("Images",
					(ImageData) activity.recommendImages
							.get(activity.currentPosition));
		} else {
			b.putSerializable("Images",
					(DownloadItem) activity.managerImages
							.get(activity.currentPosition));
			b.putInt("largepicstate", 1);
		}
		Intent intent = new Intent();
		intent.setClass(activity, LargePicPreActivity.class);
		intent.putExtras(b);
		activity.startActivity(intent);
	}

	/**
	 * Restarts every download still listed as in flight, with a RecoverCallback, after a network
	 * recovery. It returns at once when nothing is pending. Entries stay in downloadingImages
	 * while they are retried.
	 */
	public final void refreshOrDownloadAgain() {
		if ((downloadingImages == null) || (downloadingImages.size() <= 0)) {
			return;
		}
		toast.setText(getString(R.string.largepiclactivity_networkrecover));
		toast.show();
		for (int i = 0; i < downloadingImages.size(); i++) {
			if (downloadingImages.get(i) != null) {
				ImageDownloader.getInstance().download(this,
						(ImageData) downloadingImages.get(i),
						new RecoverCallback(this));
			}
		}
	}

	/**
	 * Starts downloading the current recommend image unless it is already in flight or already
	 * stored. Each of the three cases shows its own feedback.
	 */
	public static void startDownload(LargePiclActivity activity) {
		Analytics.onEvent(activity, "LargePicDownload", "Download");
		ImageData image = (ImageData) activity.recommendImages
				.get(activity.currentPosition);
		String contSign = image.contSign;

		// Membership is tested with ImageData.equals.
		if (activity.downloadingImages.contains(image)) {
			activity.toast
					.setText(activity
							.getResources()
							.getString(
									R.string.downloadingnotify));
			activity.toast.show();
		} else if (FileStorage.exists(image.contSign)
				&& activity.localStore.hasRecord(contSign)) {
			activity.toast
					.setText(activity
							.getResources().getString(
									R.string.downloadednotify));
			activity.toast.show();
		} else {
			// The image is listed before the request starts, so a second tap during the download
			// hits the first branch.
			activity.downloadingImages.add(image);
			activity.downloadProgressView.setProgress(0);
			activity.progressLayout.setVisibility(View.VISIBLE);

			ImageDownloader.getInstance().download(activity,
					image, new DownloadCallback(activity));
		}
	}

	/**
	 * Records a finished download in the local database. The thumbnail, large and source ids are
	 * all set to contSign, so a later hasRecord(contSign) in startDownload finds this record.
	 */
	public final void addManagerImage(ImageData image) {
		DownloadItem item = new DownloadItem();
		item.thumbUid = image.contSign;
		item.thumbSavePath = getString(R.string.download_thum_save_path);
		item.largeUid = image.contSign;
		item.largeSavePath = getString(R.string.download_large_save_path);
		item.sourceUid = image.contSign;
		item.objFromUrl = image.getFromUrl();
		localStore.insertRecord(item);
	}

	/**
	 * Flips the chrome state; setChromeVisible animates the change.
	 */
	public final void toggleChrome() {
		if (chromeVisible) {
			setChromeVisible(false);
		} else {
			setChromeVisible(true);
		}
	}

	/**
	 * Both page loads share one guard, so only one of them can be pending at a time, in either
	 * direction.
	 */
	public final void loadPreviousPage() {
		if (loadingPrevious == true || loadingNext == true) {
			return;
		}
		loadingPrevious = true;
		executor.submit(new PreviousPageTask(this));
	}

	public final void loadNextPage() {
		if (loadingPrevious == true || loadingNext == true) {
			return;
		}
		loadingNext = true;
		executor.submit(new NextPageTask(this));
	}

	/**
	 * Passes the whole current recommendImages list to the adapter.
	 */
	public final void addRecommendImages() {
		recommendAdapter.addImages(recommendImages);
	}

	public final void removeRecommendImages() {
		recommendAdapter.removeImages(recommendImages);
	}

	/**
	 * Sets the current image as the wallpaper, first downloading it when it is not stored yet. A
	 * stored file is read from BitmapDecoder.getSavePath() + key + ".jpg".
	 */
	public final void setAsWallpaper() {
		Analytics.onEvent(this, "LargePicSetWallpaper", "SetWallpaper");
		String filename;

		if (sourceType == SourceType.mRecommand) {

			ImageData imageData = (ImageData) recommendImages
					.get(currentPosition);

			if (FileStorage.exists(imageData.contSign)) {
				filename = BitmapDecoder.getSavePath() + imageData.contSign
						+ ".jpg";
				applyWallpaper(filename);
			} else if (NetworkMonitor.getInstance(getBaseContext())
					.getNetworkType() == NetworkMonitor.NETWORK_NONE) {
				toast.setText(getResources().getString(
						R.string.mainactivity_networkconnectionfail));
				toast.show();
			} else if (!downloadingImages.contains(imageData)
					&& !FileStorage.exists(imageData.contSign)) {
				downloadProgressView.setProgress(0);
				progressLayout.setVisibility(View.VISIBLE);
				downloadingImages.add(imageData);
				// SetWallpaperCallback is used here instead of DownloadCallback, so the result of
				// the download goes to the wallpaper path.
				ImageDownloader.getInstance().download(this, imageData,
						new SetWallpaperCallback(this));
			}
		} else if (sourceType == SourceType.push) {

			ImageData imageData = (ImageData) recommendImages
					.get(currentPosition);

			if (FileStorage.exists(imageData.contSign)) {
				filename = BitmapDecoder.getSavePath() + imageData.contSign
						+ ".jpg";
				applyWallpaper(filename);
			} else if (NetworkMonitor.getInstance(getBaseContext())
					.getNetworkType() == NetworkMonitor.NETWORK_NONE) {
				toast.setText(getResources().getString(
						R.string.mainactivity_networkconnectionfail));
				toast.show();
			} else if (downloadingImages.contains(imageData)) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.downloadingnotify),
						Toast.LENGTH_SHORT).show();
			} else if (!FileStorage.exists(imageData.contSign)) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.setstartdownload),
						Toast.LENGTH_SHORT).show();
				downloadingImages.add(imageData);
				ImageDownloader.getInstance().download(this, imageData,
						new PushDownloadCallback(this));
			}
		} else {
			// Manager images are already on disk, so the path is built from sourceUid;
			// applyWallpaper itself checks that the file exists.
			DownloadItem item = (DownloadItem) managerImages
					.get(currentPosition);
			filename = BitmapDecoder.getSavePath() + item.sourceUid + ".jpg";
			applyWallpaper(filename);
		}
	}

	/**
	 * A static entry point to the private applyWallpaper; it returns the same success flag.
	 */
	public static boolean setWallpaperFromPath(LargePiclActivity activity,
			String filePath) {
		return activity.applyWallpaper(filePath);
	}

	/**
	 * Returns true only when the file exists and AutoChangeScheduler.setWallpaper reports success.
	 * On success the three set controls switch to the "already set" state, as in
	 * refreshSetButtons, without reading the settings again.
	 */
	private boolean applyWallpaper(String filename) {
		File file = new File(filename);
		boolean setDone;
		if (file.exists()) {
			setDone = AutoChangeScheduler.setWallpaper(this, file.getPath());
			if (setDone) {
				Toast.makeText(this,
						getString(R.string.app_wallpaperchosser_setsuccess),
						Toast.LENGTH_SHORT).show();
				setInnerLayout.setOnClickListener(null);
				setInnerText.setText(R.string.app_largepic_btn_title2_set);
				setUpText.setText(R.string.app_largepic_btn_title2_set);
				setUpLayout.setOnClickListener(null);
				setButton.setText(R.string.app_largepic_btn_title2_set);
				setButton.setOnClickListener(null);
			} else {
				Toast.makeText(this,
						getString(R.string.app_wallpaperchosser_setfailed),
						Toast.LENGTH_SHORT).show();
				return setDone;
			}
		} else {
			setDone = false;

			Toast.makeText(this,
					getString(R.string.app_wallpaperchosser_setfailed),
					Toast.LENGTH_SHORT).show();
			return setDone;
		}
		return setDone;
	}

	/**
	 * Removes the current download record and its file, then updates the list and the gallery
	 * selection. Both deletions read currentPosition before the list changes.
	 */
	public final void deleteCurrentImage() {
		localStore
				.deleteRecord(((DownloadItem) managerImages.get(currentPosition)).sourceUid);
		BitmapDecoder.deleteFile(this,
				((DownloadItem) managerImages.get(currentPosition)).sourceUid);
		// Three cases, for a list of 3. At index 2 the item is removed and the index steps back to
		// 1. At index 1 the item is removed and the index stays 1, which now shows the former
		// third image. When the only remaining item is deleted, the activity finishes.
		if (currentPosition >= managerImages.size() - 1) {
			if (currentPosition == 0) {
				finish();
				return;
			} else {
				managerImages.remove(currentPosition);
				currentPosition = (currentPosition - 1);
				managerAdapter.updateImages(managerImages);
				gallery.setSelection(currentPosition, true);
			}
		} else {
			managerImages.remove(currentPosition);
			managerAdapter.updateImages(managerImages);
			gallery.setSelection(currentPosition, true);
		}
	}

	/**
	 * Removes the first entry whose contSign matches without regard to case. It does nothing when
	 * there is no match.
	 */
	public final void removeDownloadingImage(String contSign) {
		int i = 0;
		for (i = 0; i < downloadingImages.size(); i++) {
			if (((ImageData) downloadingImages.get(i)).contSign
					.equalsIgnoreCase(contSign)) {
				downloadingImages.remove(i);
				return;
			}
		}
	}

	public static void iterateListeners(LargePiclActivity activity) {
		for (Object listener : activity.listeners) {
		}
	}

	/**
	 * Back closes the info panel if it is shown, otherwise it finishes the activity. Returning
	 * true for every key code means no key event reaches the default handling of Activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (infoNotifyView.isShown())
				infoNotifyView.setVisibility(View.GONE);
			else
				finish();
			return true;
		}

		return true;
	}

	/**
	 * Marks the adapter as selected only when the gallery's selected index equals currentPosition.
	 * Any exception here is swallowed.
	 */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		try {
			if (recommendAdapter != null) {
				if (index != currentPosition) {
					recommendAdapter.selected = false;
				} else
					recommendAdapter.selected = true;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Shows a "last image" toast when paging forward from the end, or a "first image" toast when
	 * paging back from index 0. One toast object is created lazily and reused.
	 */
	public final void showEdgeToast(boolean forward) {
		if (forward) {
			boolean atLast;
			if (sourceType == SourceType.mRecommand) {
				atLast = currentPosition == recommendImages.size() - 1;
			} else {
				// In push mode atLast is always false, so the "last image" toast is never shown
				// there.
				atLast = sourceType == SourceType.mManager
						&& currentPosition == managerImages.size() - 1;
			}
			if (atLast) {
				if (edgeToast == null) {
					edgeToast = Toast.makeText(this, getResources()
							.getString(R.string.lasttimage),
							Toast.LENGTH_SHORT);
				} else
					edgeToast.setText(R.string.lasttimage);
				edgeToast.show();
			}
		} else if (currentPosition == 0) {
			if (edgeToast == null) {
				edgeToast = Toast.makeText(this, getResources()
						.getString(R.string.firstimage), Toast.LENGTH_SHORT);
			} else
				edgeToast.setText(R.string.firstimage);
			edgeToast.show();
		}
	}

	public final void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingBar.setVisibility(View.VISIBLE);
			return;
		} else

			loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds recommendImages and localImages from the home banners. Hidden banners are left out,
	 * so list indexes can differ from banner keys. For example, with keys 0 to 2, skipIndex 1 and
	 * banner 2 hidden, only banner 0 is added.
	 */
	private void loadRecommendImages() {
		if (localImages == null) {
			localImages = new ArrayList();
		}
		if (localImages != null) {
			localImages.clear();
		}

		// The existing list is cleared in place, not replaced, so any holder of the same list
		// object sees the new contents.
		if (recommendImages != null) {
			recommendImages.clear();
		} else
			recommendImages = new ArrayList<ImageData>();
		HashMap<Integer, BannerItem> info;
		info = HomeDataManager.getInstance().getBanners();

		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				// skipIndex is stepped over, so that banner never enters either list, even as the
				// last one. The map is read by Integer keys counting from 0, not by iteration order.
				if (i == HomeDataManager.skipIndex)
					continue;

				// Each key from 0 to size-1 except skipIndex must be present, because its item is
				// read without a null check.
				BannerItem item = info.get(Integer.valueOf(i));
				if (!item.hidden) {
					ImageData imageData = new ImageData();

					// Both the image URL and the source URL are taken from the banner's objUrl.
					// contSign is derived from that same URL by FileNameUtil.
					imageData.setObjUrl(info.get(Integer
							.valueOf(i)).objUrl);
					imageData.setFromUrl(info.get(Integer
							.valueOf(i)).objUrl);
					imageData.contSign = FileNameUtil
							.fileNameFromUrl(info.get(i).objUrl);
					imageData.setHeight(item.height);
					imageData.setWidth(item.width);

					recommendImages.add(imageData);
					localImages.add(imageData);
				}

			}

		}

	}

	/**
	 * Returns null until loadRecommendImages has run, which happens only for dataSource 3.
	 */
	public static ArrayList getLocalImages(LargePiclActivity activity) {
		return activity.localImages;
	}

	/**
	 * Marks the touched layout's icon and text as pressed on every MotionEvent action, not just on
	 * the first touch. Returning false lets the layout continue its normal handling, including
	 * clicks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {

		switch (view.getId()) {
		case R.id.WallPaperSetInner:
			setInnerIcon.setPressed(true);
			setInnerText.setPressed(true);
			break;

		case R.id.Preview:
			previewIcon.setPressed(true);
			previewText.setPressed(true);
			break;
		case R.id.down:
			downIcon.setPressed(true);
			downText.setPressed(true);
			break;
		case R.id.share:
			shareIcon.setPressed(true);
			shareText.setPressed(true);
			break;
		case R.id.delete:
			deleteIcon.setPressed(true);
			deleteText.setPressed(true);
			break;

		default:
			break;
		}

		return false;
	}
}
