/*
 * Shows a paged list of recommended images, with a network error page, and drives paging through a
 * loader chosen by the dataSource field. onCreateView inflates the views and wires the list,
 * footer and adapter. onResume reads the fragment arguments, sets up the title bar and starts a
 * load; results come back through messageHandler. updateFooter and updateFooterOnError then copy
 * the loader's images into items and set the footer text. Touch, scroll and key callbacks show or
 * hide the title bar and select bar, static helpers let the handler and listener classes reach
 * private state, and the error page's switches toggle wifi and mobile data.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.ui.home.BelleSelectBar;
import com.baidu.common.ui.home.GridListView;
import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.SlipButton;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 显示推荐信息的主界面。
 */
public class RecommendFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnTouchListener, ValueChangeListener
{

	/**
	 * Error page switches; showErrorView looks the same views up again from mainLayout and wires
	 * those instances.
	 */
	SlipButton wifiSwitch = null;
	SlipButton gprsSwitch = null;
	TitleBar titleBar;
	public Button refreshButton;
	public Button backButton;
	RelativeLayout mainLayout;
	/**
	 * Target of the reflective get and set calls in isMobileDataEnabled and
	 * invokeConnectionSetter.
	 */
	private ConnectivityManager connectivityManager;
	WifiManager wifiManager;
	// 注册连接变化的过滤

	private RecommendNetworkStateReceiver connectivityReceiver;
	ListView listView;
	LinearLayout footerLayout; // 如果加载下一页时, 用于表示出错或者还能加载更多的标题栏

	PagedImageAdapter adapter = null; // 负责在ListView内显示图片的Adapter

	private BelleSelectBar selectBar = null;
	private Button selectBarButton;

	/**
	 * Full-window focusable popup that loadMoreThrottled shows while a further page is requested.
	 */
	PopupWindow loadMorePopup = null;
	ProgressBar progressBar;
	/**
	 * Cleared by onTouch on up or cancel; onScroll reads it to decide whether to consume a scroll.
	 */
	private boolean isLoading = false;

	/**
	 * Page number handed to the loader; startLoad sets it and every onResume resets it to 0.
	 */
	int page = 0;
	/**
	 * Stays -1 until onResume reads the "dataSource" argument; getLoader maps 0, 1 and 2 to
	 * loaders, and 2 also switches to title-based loading and the "no more" footer.
	 */
	int dataSource = -1;
	/**
	 * Snapshot of pageCount taken just before a further page is requested.
	 */
	int lastPageCount = 0;
	int pageCount = 0; // 已加载图片按每3张一组计算的组数
	private int loadedCount = 0; // 已经加载过是第多少张图片
	/**
	 * Set on each resume and cleared by the first touch once items exist.
	 */
	private boolean firstLoad = true;
	private int firstVisiblePosition = 0;

	String title = "";
	private int scrollOffset = 0;

	/**
	 * Time of the last accepted load-more; loadMoreThrottled needs refreshInterval * 4 ms since
	 * then, 2000 ms with the default 500.
	 */
	long lastRefreshTime = 0;
	/**
	 * 0 for a fresh load and 1 for a further page; passed to the loader, which gets 100 instead in
	 * special mode.
	 */
	int loadMode = 0;
	long refreshInterval = 500;
	private boolean needBackButton = false;
	private LayoutInflater inflater = null;
	/**
	 * Zero-based column under the latest touch, computed by onTouch from the column width.
	 */
	int touchColumn = -1;

	/**
	 * Same list instance the adapter shows, so changes appear after notifyDataSetChanged; filled
	 * by appendItems from the loader's images.
	 */
	ArrayList items = new ArrayList();

	boolean hasPendingLoad = false;

	boolean isSpecialMode = false;

	/**
	 * Receives the loader's results; every load call in this class passes this handler.
	 */
	public Handler messageHandler = new RecommendMessageHandler(this);
	Handler resultHandler = new TitleBarHandler(this);
	Runnable refreshTask = new LoadingFlagRunnable(this);

	private View.OnClickListener footerClickListener = new ClearBackgroundClickListener(this);

	/**
	 * -1 means no start point is recorded; onTouch records one on down or on the first move.
	 */
	private float touchStartY = -1;
	private float touchCurrentY = 0;

	Runnable scrollTask = new ReloadRunnable(this);
	Runnable retryTask = new ShowRunnable(this);

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment

		Logger.debug("RecommendActivity", "Recommand = onCreate");

		super.onCreate(savedInstanceState);

		// Inflated with attachToRoot false; the fragment framework adds the returned view to the
		// container.
		final View view = inflater.inflate(R.layout.recommend, container, false);
		connectivityReceiver = new RecommendNetworkStateReceiver(this);
		wifiSwitch = (SlipButton) view.findViewById(R.id.buttonSetWifi);
		gprsSwitch = (SlipButton) view.findViewById(R.id.buttonSetGprs);
		titleBar = getMainActivity().getTitleBar();
		refreshButton = (Button) view.findViewById(R.id.buttonRefresh);
		backButton = (Button) view.findViewById(R.id.btnTitleBarLargePicBack);

		mainLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutMain);

		wifiManager = (WifiManager) getMainActivity().getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) getMainActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBarload);
		this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loadMore = this.inflater.inflate(R.layout.loadmorenotify, null, false);
		// Last argument makes the popup focusable, so it takes key input while shown.
		loadMorePopup = new PopupWindow(loadMore, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		footerLayout = (LinearLayout) this.inflater.inflate(R.layout.list_footer, null);

		listView = (ListView) view.findViewById(R.id.imagegridview);
		// The load-more draw listener is attached only when the list really is a GridListView.
		if (listView instanceof GridListView)
		{
			((GridListView) listView).setOnDrawListener(new LoadMoreScrollListener(this));
		}
		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));

		// The adapter shares items, and InvalidateRunnable gives it a way back into this fragment.
		adapter = new PagedImageAdapter(getActivity(), items, new InvalidateRunnable(this));
		footerLayout.setVisibility(View.GONE);
		footerLayout.setOnClickListener(footerClickListener);
		// The footer is added before setAdapter, since older Android releases reject addFooterView
		// once an adapter is set.
		listView.addFooterView(footerLayout, null, true);

		listView.setAdapter(adapter);
		Button buttonLoadmore = (Button) footerLayout.findViewById(R.id.buttonLoadmore);
		buttonLoadmore.setOnClickListener(new RecommendRetryClickListener(this));

		// The saved status key is named by the main activity's netStatus; "netunavail" shows the
		// error page, "netexcept" also toasts a load failure, and any other value does nothing.
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey(getMainActivity().netStatus))
			{
				String netError = savedInstanceState.getString(getMainActivity().netStatus);
				if (netError.equals("netunavail"))
				{ // 如果保存网络出错
					showErrorView(true, 1);
				} else if (netError.equals("netexcept"))
				{
					showErrorView(true, 1);
					Toast.makeText(getActivity(), getResources().getString(R.string.app_network_loadfailed), Toast.LENGTH_SHORT).show();
				}
			}
		}

		return view;
	}

	static RecommendLoader getLoader(int dataSource)
	{
		// Sources 0, 1 and 2 map to the same index; any other value, including the initial -1,
		// passes -1 to RecommendLoader.getInstance.
		int loaderIndex = -1;
		if (dataSource == 0)
		{
			loaderIndex = 0;
		} else if (dataSource == 1)
		{
			loaderIndex = 1;
		} else if (dataSource == 2)
		{
			loaderIndex = 2;
		}
		return RecommendLoader.getInstance(loaderIndex);
	}

	/**
	 * Rebuilds items from index 0 of the loader's images, then picks the footer state. The footer
	 * stays hidden when the list is empty or the view is gone; otherwise it reads "loading more"
	 * while the loader has more, or "no more" for dataSource 2 once complete. The button is made
	 * unclickable, so the footer works as a label.
	 */
	final void updateFooter()
	{
		footerLayout.setVisibility(View.GONE);
		appendItems(true);

		adapter.notifyDataSetChanged();

		if (items.size() == 0 || getView() == null)
		{
			return;
		}
		Button buttonLoadmore = (Button) footerLayout.findViewById(R.id.buttonLoadmore);
		buttonLoadmore.setClickable(false);
		if (!getLoader(dataSource).isLoadComplete())
		{
			footerLayout.setVisibility(View.VISIBLE);
			buttonLoadmore.setText(R.string.isloadingmore);
		} else if (2 == dataSource)
		{
			footerLayout.setVisibility(View.VISIBLE);
			buttonLoadmore.setText(R.string.recommendactivity_nomore);
		}
	}

	/**
	 * 根据当前的加载命令, 清空原有数据, 加载指定的新页面, 并显示等待动画
	 * 
	 * @param offset 要加载的页
	 */
	public final void startLoad(int offset)
	{
		page = offset;
		footerLayout.setVisibility(View.GONE);
		// Old items go before the loader refills them, so the list never mixes two result sets.
		items.clear();
		adapter.notifyDataSetChanged();
		loadMode = 0;
		progressBar.setVisibility(View.VISIBLE);

		// On the home title the type is always 0. Otherwise "type" is read from the arguments,
		// falling back to 0 when there are none.
		if (getMainActivity().getTitleBar().getTitle().equals(getString(R.string.app_tabbar_wallpaper_home)))
		{
			// The loader's own title is passed back unchanged; only the type differs between the
			// two branches.
			getLoader(dataSource).load(true, page, getLoader(dataSource).getTitle(),
					0, messageHandler, loadMode);
		} else
		{
			getLoader(dataSource).load(true, page, getLoader(dataSource).getTitle(),
					getArguments() != null ? getArguments().getInt("type", 0) : 0, messageHandler, loadMode);
		}
	}

	@Override
	public final void onResume()
	{
		Logger.debug("RecommendActivity", "Recommand - onResume");
		Logger.info("devlog","Recommand - onResume");
		super.onResume();
		Analytics.onEvent(getMainActivity(), "RecommendOpen", "open");

		// Paired with the unregister in onPause, so the receiver is live only while the fragment
		// is resumed.
		try
		{
			// Registered on every resume and unregistered on every pause. A failure is only printed,
			// and the resume carries on.
			getActivity()
					.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Paging state restarts on every resume; the sort colours below show the order kept.
		loadMode = 0;
		// Resets paging, so each resume starts again from page 0.
		page = 0;
		firstLoad = true;

		getMainActivity().otherTitleShown = false;
		getMainActivity().titleBarVisible = true;

		// isSpecialMode picks which sort label is highlighted blue, the "Hotest" one when true and
		// the "Lastest" one otherwise, together with the matching sort button drawable.
		titleBar.getTextViewLastest().setTextColor(Color.parseColor(isSpecialMode ? "#ffffff" : "#FF30a5ff"));
		titleBar.getTextViewHotest().setTextColor(Color.parseColor(isSpecialMode ? "#FF30a5ff" : "#ffffff"));
		titleBar.getSortButton().setBackgroundDrawable(
				getMainActivity().getResources().getDrawable(isSpecialMode ? R.drawable.btntitlebarsort2 : R.drawable.btntitlebarsort1));
		titleBar.setVisibility(View.VISIBLE);

		getMainActivity().setTabBarVisible(true);

		Bundle arguments = getArguments();

		// 如果参数中有数据源, 取出数据源; 已有数据源时写回参数
		if (arguments != null && arguments.containsKey("dataSource"))
		{
			// A dataSource already set wins over the argument and is written back, so later reads
			// of arguments.getInt("dataSource") agree with the field.
			if (dataSource == -1)
			{
				dataSource = arguments.getInt("dataSource");
			} else
			{
				arguments.putInt("dataSource", dataSource);
			}
		}

		if (arguments != null && arguments.containsKey("title"))
		{
			title = arguments.getString("title");
			titleBar.setTitle(title);

		} else
		{
			titleBar.setTitle(getString(R.string.app_tabbar_wallpaper_home));

		}
		// "notRetrived" forces a fresh load from page 0 with the progress bar, then is removed so
		// it acts once; dataSource 2 sends the title and other sources send an empty title.
		if (arguments != null && arguments.containsKey("notRetrived"))
		{
			showErrorView(false, 1);
			titleBar.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.GONE);
			items.clear();
			adapter.notifyDataSetChanged();
			// scrollOffset is 0 here, so dpToPx gives 0 and this scrolls to the top.
			listView.scrollTo(0, dpToPx(getActivity(), scrollOffset));
			progressBar.setVisibility(View.VISIBLE);
			if (dataSource == 2)
			{
				RecommendLoader loader = getLoader(dataSource);
				// Bundle.getInt returns 0 when "type" is absent.
				loader.load(true, 0, title, arguments
						.getInt("type"), messageHandler, loadMode);
			} else
			{
				RecommendLoader loader = getLoader(dataSource);
				loader.load(true, 0, "", arguments.getInt("type"),
						messageHandler, loadMode);
			}
			arguments.remove("notRetrived");
		} else
		{
			// 无已加载项目时: 无网络显示错误页, 有网络重新加载; 之后更新页脚
			if (items.size() == 0)
			{
				if (!HttpUtils.isNetworkAvailable(getActivity()))
				{
					showErrorView(true, 1);
				} else
				{
					// 有网络的情况下显示线程等待
					showErrorView(false, 1);
					// 设置progressBar显示
					progressBar.setVisibility(View.VISIBLE);
					// dataSource 2 loads with the first flag false and its title; other sources
					// pass true, and mode 100 when isSpecialMode is set.
					if (dataSource == 2)
					{
						RecommendLoader myLoader = getLoader(dataSource);
						myLoader.load(false, 0, title, arguments.getInt("type"), messageHandler, loadMode);
					} else
					{
						RecommendLoader myLoader = getLoader(dataSource);
						myLoader.load(true, 0, "", arguments.getInt("type"), messageHandler, isSpecialMode ? 100 : loadMode);
					}
				}

			}
			// Runs whether or not a load was started, so existing items are re-copied from the
			// loader and the footer refreshed.
			updateFooter();
		}

		if (arguments != null && arguments.containsKey("scrollToTop"))
		{
			listView.scrollTo(0, dpToPx(getActivity(), scrollOffset));
			arguments.remove("scrollToTop");
		}

		if (arguments != null && arguments.containsKey("position"))
		{
			// Only positions above 3 are restored, one row earlier; for example position 10
			// selects row 9.
			int position = arguments.getInt("position");
			Logger.debug("RecommendActivity", "bundle position:" + position);
			if (position > 3)
			{
				listView.setSelection(position - 1);
			}
			arguments.remove("position");
		}

		// Marks back navigation as "back" once, then removes the flag.
		if (arguments != null && arguments.containsKey("needBack"))
		{
			backTarget = "back";
			arguments.remove("needBack");
		}

		// The field stays true after the argument is removed, so later resumes keep the icon
		// button.
		if (arguments != null && arguments.containsKey("needBackButton"))
		{
			needBackButton = true;
			arguments.remove("needBackButton");
		}

		if (needBackButton)
		{
			titleBar.setIconButtonVisible(true);
			titleBar.setIconButtonOnClicker(new RecommendBackClickListener(this));
		}

        // Every source but 0 restarts the main activity's auto-hide timer; cancelling first keeps
        // just one timer pending.
        if (dataSource!=0)
        {
		  getMainActivity().cancelAutoHideTimer();
		  getMainActivity().scheduleAutoHide();
        }

		if (adapter != null)
		{
			adapter.reset();
		}

		if (listView != null)
		{
			listView.invalidateViews();
		}

		// The "chose" title gets a refresh button and no sort controls, dataSource 1 gets the sort
		// text, and any other source gets neither. The padding under the title bar applies only
		// when the error page's refresh button is hidden.
		if (getString(R.string.recommendactivity_chose).equals(arguments.getString("title")))
		{
			if (refreshButton.getVisibility() != View.VISIBLE)
			{
				mainLayout.setPadding(0, titleBar.getBottom(), 0, 0);
				titleBar.setVisibility(View.VISIBLE);
			}
			titleBar.setTitle(getString(R.string.recommendactivity_chose));
			titleBar.setRefreshButtonVisible(true);
			titleBar.setSortButtonVisible(false);
			titleBar.setSortTextVisible(false);
			titleBar.getRefreshButton().setOnClickListener(new RecommendRefreshClickListener(this));
		} else if (arguments.getInt("dataSource") == 1)
		{
			titleBar.setSortTextVisible(true);
			titleBar.setRefreshButtonVisible(false);
			titleBar.getTextViewSort().setOnClickListener(new RecommendSortClickListener(this));
		} else
		{
			titleBar.setRefreshButtonVisible(false);
			titleBar.setSortTextVisible(false);
		}

	}

	/**
	 * 显示与当前内容无关的错误页面.error type: 1 网络未能连接 2 普通错误 (非网络问题) 3 协议不兼容
	 * 
	 * @param show
	 *            显示或隐藏
	 * @param errorType
	 *            错误类型
	 */
	private void showErrorView(boolean show, int errorType)
	{
		// The title bar is hidden both when showing and when hiding the page; callers that need it
		// show it again, as onResume's notRetrived branch does.
		titleBar.setVisibility(View.GONE);
		mainLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
		// mainLayout is the layout's root, there already during onCreateView (getView() is not).
		final ImageView smile = (ImageView) mainLayout
				.findViewById(R.id.imgFailedSmile);
		final TextView loadfailed = (TextView) mainLayout
				.findViewById(R.id.textViewloadfailedRecomment);
		final TextView notifySetNetwork = (TextView) mainLayout
				.findViewById(R.id.textview_notify_set_network);
		final TextView notifyResetNetwork = (TextView) mainLayout
				.findViewById(R.id.textview_notify_reset_network);
		final SlipButton wifi = (SlipButton) mainLayout
				.findViewById(R.id.buttonSetWifi);
		final SlipButton gprs = (SlipButton) mainLayout
				.findViewById(R.id.buttonSetGprs);
		final TextView wifiTextView = (TextView) mainLayout
				.findViewById(R.id.TextViewWifi);
		final TextView gprsTextView = (TextView) mainLayout
				.findViewById(R.id.TextViewGprs);
		// Only densityDpi is read, to choose the fixed pixel sizes below.
		DisplayMetrics   dm   =   new   DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams para = smile.getLayoutParams();
		// 表示成功初始化SlipButton
		 wifi.setOnValueChangeListener("wifi", this);
		 gprs.setOnValueChangeListener("gprs",this);

		// The switches start from the current system state, so toggling one flips the real
		// setting.
		if (wifiManager.isWifiEnabled())
		{
			wifi.setChecked(true);
		} else
		{
			wifi.setChecked(false);
		}
		if (isMobileDataEnabled("getMobileDataEnabled"))
		{
			gprs.setChecked(true);
		} else
		{
			gprs.setChecked(false);
		}
		// Sizes are raw pixels: 198 px at 240 dpi and 132 px at 160 dpi are both 132 dp; other
		// densities keep the layout's size.
		if (240 == dm.densityDpi)
		// 适配240dpi的屏幕
		{
			para.height = 198;
			para.width = 198;
			smile.setLayoutParams(para);
		} else if (160 == dm.densityDpi)
		// 适配160dpi的屏幕
		{
			wifi.adjustForMediumDensity();
			gprs.adjustForMediumDensity();
			wifiTextView.setPadding(10, 0, 0, 11);
			gprsTextView.setPadding(5, 0, 0, 11);
			notifyResetNetwork.setPadding(10, 0, 0, 0);
			para.height = 132;
			para.width = 132;
			smile.setLayoutParams(para);
		}

		// Type 2 keeps the texts already set; type 3 also relabels the refresh button as retry.
		if (errorType == 1)
		{
			loadfailed.setText(R.string.load_mainpage_failed);
			notifySetNetwork.setText(R.string.check_network_retry);

			// The top padding is dropped only when showing a type 1 page, so the page can fill the
			// hidden title bar's space.
			if (show)
			{
				mainLayout.setPadding(0, 0, 0, 0);
			}
		} else if (errorType == 3)
		{
			loadfailed.setText(R.string.no_compatiable_data);
			notifySetNetwork.setText(R.string.retry_later);
			refreshButton.setText(R.string.retry);
		}

		if (show)
		{
			refreshButton.setVisibility(View.VISIBLE);
			smile.setVisibility(View.VISIBLE);
			if (errorType == 1)
			{
				notifySetNetwork.setVisibility(View.VISIBLE);
				notifyResetNetwork.setVisibility(View.VISIBLE);
			} else if (errorType == 2)
			{
				notifySetNetwork.setVisibility(View.GONE);
				notifyResetNetwork.setVisibility(View.GONE);
			} else if (errorType == 3)
			{
				notifySetNetwork.setVisibility(View.VISIBLE);
			}
			loadfailed.setVisibility(View.VISIBLE);
			wifi.setVisibility(View.VISIBLE);
			gprs.setVisibility(View.VISIBLE);
			wifiTextView.setVisibility(View.VISIBLE);
			gprsTextView.setVisibility(View.VISIBLE);
			// A new listener is set on each show, carrying this errorType and the two views it
			// hides.
			refreshButton.setOnClickListener(new HideViewsClickListener(this, errorType, smile, loadfailed));
		} else
		{
			refreshButton.setVisibility(View.GONE);
			smile.setVisibility(View.GONE);
			loadfailed.setVisibility(View.GONE);
			notifySetNetwork.setVisibility(View.GONE);
			notifyResetNetwork.setVisibility(View.GONE);
			wifi.setVisibility(View.GONE);
			gprs.setVisibility(View.GONE);
			wifiTextView.setVisibility(View.GONE);
			gprsTextView.setVisibility(View.GONE);
			mainLayout.setBackgroundColor(Color.TRANSPARENT);

		}
	}

	/**
	 * Static entry so the message handler and listeners can reach the private error page.
	 */
	static void showErrorView(RecommendFragment fragment, boolean show, int errorType)
	{
		// Lets code outside this class call the private method below with any errorType.
		fragment.showErrorView(show, errorType);
	}

	/**
	 * Static entry so RecommendNetworkStateReceiver can reach the private reflection helper.
	 */
	static boolean isMobileDataEnabled(RecommendFragment fragment, String methodName)
	{
		return fragment.isMobileDataEnabled(methodName);
	}

	/**
	 * True when the "title" argument is the "chose" list's title.
	 */
	final boolean isChoseTitle()
	{
		// Unlike the check in onResume, this one returns false when there are no arguments.
		return getArguments() != null
				&& getString(R.string.recommendactivity_chose).equals(getArguments().getString("title"));
	}

	// 判断3g连接是否开启
	private boolean isMobileDataEnabled(String str)
	{
		// Calls the named no-argument method on the connectivity manager by reflection; an
		// exception from the lookup, the call or the cast is printed, and the false default is
		// returned.
		Class cmClass = connectivityManager.getClass();
		Class[] argClasses = new Class[0];
		Object[] argObject = new Object[0];
		Boolean isOpen = false;
		try
		{

			Method method = cmClass.getMethod(str, argClasses); // 利用反射获取指定名称的方法。
			isOpen = (Boolean) method.invoke(connectivityManager, argObject);
		} catch (Exception e)
		{
			e.printStackTrace(); // 打印异常
		}
		return isOpen;
	}

	// 设置3g连接开启或者关闭
	private void invokeConnectionSetter(String string, boolean flag)
	{
		Class cmClass = connectivityManager.getClass();
		// Boolean.TYPE matches a primitive boolean parameter; flag is boxed when passed to invoke.
		Class[] argClasses = new Class[] { Boolean.TYPE };
		try
		{
			Method method = cmClass.getMethod(string, argClasses);
			method.invoke(connectivityManager, flag);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		// Counts whole column widths subtracted until x drops below -0.1; with width 240 and x
		// 500, x goes 260, 20, -220, so touchColumn ends at 2.
		touchColumn = -1;
		float touchX = motionevent.getX();
		while (touchX > -0.1F)
		{
			touchX -= DisplayUtil.getColumnWidth(getMainActivity().getBaseContext());
			touchColumn += 1;
		}

		if (firstLoad && items.size() > 0)
		{
			firstLoad = false;
		}

		final int action = motionevent.getAction();

		// Up and cancel end the gesture, so the next move records a fresh start point.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			touchStartY = -1;
			isLoading = false;
		}

		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchStartY = motionevent.getY();
		}
		if (motionevent.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (touchStartY == -1)
			{
				touchStartY = motionevent.getY();
			}
			touchCurrentY = motionevent.getY();
			// A drag of more than 20 px down shows the title bar and more than 20 px up hides it,
			// except for dataSource 0.
			if (touchCurrentY - touchStartY > 20.0F)
			{
				// 屏幕向下拉
				if (dataSource != 0)
					getMainActivity().setTitleBarVisible(true);
			} else if (touchCurrentY - touchStartY < -20.0F)
			{
				if (dataSource != 0)
					getMainActivity().setTitleBarVisible(false);
			}
		}

		// Returns false so the list still receives and scrolls with the event.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent motionevent)
	{
		touchStartY = motionevent.getY();
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Both branches return false; only the start-point reset has an effect.
		touchStartY = -1;
		if (e1 == null || e2 == null)
			return false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionevent)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Saved in the field as well as used for the checks below.
		firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		int count = listView.getCount();

		// While loading and away from both ends of the list, the scroll is consumed at once.
		boolean isMaybeLoadMore = (isLoading) && (firstVisiblePosition != 0)
				&& (lastVisiblePosition != (count - 1));
		// 非空闲状态
		if (isMaybeLoadMore)
		{
			return true;
		}

		final View firstChild = listView.getChildAt(firstVisiblePosition);
		boolean scrollingDown = (isLoading || (firstChild != null && ((!isLoading && firstVisiblePosition == 0)
				&& (firstChild.getTop() == 0) && (distanceY < 0))));
		boolean scrollingUp = ((lastVisiblePosition == count - 1) && (distanceY > 0));

		// Otherwise the scroll is consumed only when no load is running, and either the top row
		// sits at 0 with distanceY < 0, or the last row is visible with distanceY > 0.
		return !isLoading && (scrollingDown || scrollingUp);
	}

	@Override
	public void onShowPress(MotionEvent motionevent)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionevent)
	{
		return false;
	}

	@Override
	public final void onPause()
	{
		// Calls super first, then undoes what onResume set up.
		super.onPause();
		Analytics.onEvent(getMainActivity(), "RecommendClosed", "closed");
		try
		{
			// A failed unregister is only printed, and the pause carries on.
			getActivity().unregisterReceiver(connectivityReceiver);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		getMainActivity().getTitleBar().setIconButtonVisible(false);
		getMainActivity().showOtherTitleBar();

		// With tab index 1 focused, the error page is hidden as type 2, which also restores a
		// transparent background.
		if (getMainActivity().getTabBar().getFocusedButtonIndex() == 1)
			showErrorView(false, 2);

		isActive = false;
		// The adapter is refreshed on pause, and onResume later calls reset on it.
		if (adapter != null)
			adapter.refresh();
		titleBar.setRefreshButtonVisible(false);
		titleBar.setSortTextVisible(false);

	}

	@Override
	public final void onStop()
	{
		super.onStop();
		getMainActivity().getTitleBar().setIconButtonVisible(false);
		// Stops any running title bar animation, so it does not finish while the fragment is
		// stopped.
		getMainActivity().getTitleBar().clearAnimation();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Items not handled here return false, so other handlers can take them.
		boolean result = false;

		switch (item.getItemId())
		{
			case R.id.feedback:
				// FeedbackView is a fragment, shown by its tag.
				getMainActivity().showTag("tag_feedback");
				result = true;
				break;
			case R.id.exitapp:
				AppExitHelper.exit(getActivity());
				result = true;
				break;
		}
		return result;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 初始返回为false
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back with the select bar shown shrinks it toward its horizontal centre and a tenth
			// of its height while fading out over 300 ms, then consumes the key.
			if (selectBar != null && selectBar.isShown() && keyCode == KeyEvent.KEYCODE_BACK) {
				// 收缩式隐藏的选择条
				BelleSelectBar selectBarThis = selectBar;
				AnimationSet animate = new AnimationSet(false);
				ScaleAnimation scalAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.1f);
				AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
				animate.addAnimation(scalAnim);
				animate.addAnimation(alphaAnim);
				animate.setDuration(300);
				// 在动画结束后再隐藏selectBar
				if (selectBarThis != null)
				{
					animate.setAnimationListener(new HideOnAnimationEndListener(this, selectBarThis));
				}
				selectBar.startAnimation(animate);
				selectBarButton.setVisibility(View.GONE);
				result = true;
			} else if (dataSource == 2)
			{
				// Records tab 1 as the last tab, but result stays false, so super still handles
				// the key.
				getMainActivity().setLastTab(1);
			}
		}

		if (!result)
		{
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public static int dpToPx(Context ctx, float dp)
	{
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest; 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	// 距上次加载不足4倍刷新间隔时不再加载更多
	static void loadMoreThrottled(RecommendFragment fragment)
	{
		// With refreshInterval 500, a call 1500 ms after the last accepted one does nothing and a
		// call at 2000 ms passes.
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - fragment.lastRefreshTime >= fragment.refreshInterval * 4L)
		{
			// The time is stored before the loader is checked, so a finished loader still starts a
			// new throttle window.
			fragment.lastRefreshTime = currentTimeMillis;
			if (getLoader(fragment.dataSource) != null && !getLoader(fragment.dataSource).isLoadComplete())
			{
				fragment.lastPageCount = fragment.pageCount;
				View decorView = fragment.getActivity().getWindow().getDecorView();
				fragment.loadMode = 1;
				if (!getLoader(fragment.dataSource).isLoadComplete())
				{
					// Shows the load-more popup at x 0, y 650 over the window's decor view.
					fragment.loadMorePopup.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 650);
				}
				fragment.footerLayout.setVisibility(View.GONE);
				// Requests the current page with a null title and type 0 in mode 1.
				getLoader(fragment.dataSource).load(false, fragment.page, null, 0, fragment.messageHandler, fragment.loadMode);
			}
		}
	}
	
	
	/**
	 * Appends only images added since the last copy, then labels the footer by network state while
	 * more remain. A completed dataSource 2 shows the footer with whatever text it last had.
	 */
	protected final void updateFooterOnError()
    {
        footerLayout.setVisibility(View.GONE);
        appendItems(false);
        adapter.notifyDataSetChanged();

        if (items.size() != 0 && getView() != null)
        {
            Button buttonLoadmore = (Button)footerLayout.findViewById(R.id.buttonLoadmore);
            buttonLoadmore.setClickable(false);
            if (!getLoader(dataSource).isLoadComplete())
            {
                if (HttpUtils.isNetworkAvailable(getActivity())){
                    footerLayout.setVisibility(View.VISIBLE);
                    buttonLoadmore.setText(R.string.isloadingmore);
                }
                else{
                    footerLayout.setVisibility(View.VISIBLE);
                    buttonLoadmore.setText(R.string.networkerror);
                }
            }
            else if (dataSource == 2)
            {
                footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void appendItems(boolean flag)
    {
        if (flag)
        {
            // A rebuild restarts copying from index 0 and zeroes the counters.
            items.clear();
            loadedCount = 0;
            pageCount = 0;
        }
        ArrayList arraylist = getLoader(dataSource).getImages();
        // Copies from loadedCount onward, stamping each image with dataSource; if the loader's
        // list is shorter, nothing is added and loadedCount falls to its size.
        int i = loadedCount;
        int j = arraylist.size();
        for (; i < j; i++)
        {
            ImageData imagedata = (ImageData)arraylist.get(i);
            imagedata.setPosition(dataSource);
            items.add(imagedata);
        }

        loadedCount = j;
        // Rounds up to groups of 3: 7 images give 7 / 3 = 2, plus 1 for the remainder, so
        // pageCount 3.
        int k = loadedCount / 3;
        int l;
        if (0 == loadedCount % 3)
            l = 0;
        else
            l = 1;
        pageCount = k + l;
    }

	// 加载下一页
	static void loadNextPage(RecommendFragment fragment)
	{
		// Same request as loadMoreThrottled but without the throttle or the popup; page is not
		// advanced here.
		fragment.lastPageCount = fragment.pageCount;
		fragment.loadMode = 1;
		if (fragment.dataSource == 2)
		{
			getLoader(fragment.dataSource).load(false, fragment.page, fragment.title, 0, fragment.messageHandler, fragment.loadMode);
		} else if (fragment.isSpecialMode)
		{
			// Special mode always asks for page 0 with an empty title and mode 100.
			getLoader(fragment.dataSource).load(false, 0, "", 0, fragment.messageHandler, 100);
		} else
		{
			getLoader(fragment.dataSource).load(false, fragment.page, null, 0, fragment.messageHandler, fragment.loadMode);
		}
	}
	

	// wifi或移动数据开关切换时的回调
	@Override
	public final void onValueChanged(String strObj, boolean bCheckKey) {
		// Flips the current system state without reading bCheckKey; each toast announces the
		// requested change, which the system applies asynchronously.
		if ("wifi".equals(strObj)) {
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
				AppUtils.showToast(getActivity(), R.string.recommendactivity_closingwifi);
			} else {
				wifiManager.setWifiEnabled(true);
				AppUtils.showToast(getActivity(), R.string.recommendactivity_openingngwifi);
			}
		} else if ("gprs".equals(strObj)) {

			// Mobile data has no public toggle here, so its state is read and set by reflection on
			// the connectivity manager.
			if (isMobileDataEnabled("getMobileDataEnabled")) {
				invokeConnectionSetter("setMobileDataEnabled", false);
				AppUtils.showToast(getActivity(), R.string.recommendactivity_closingdataconnection);
			} else {
				invokeConnectionSetter("setMobileDataEnabled", true);
				AppUtils.showToast(getActivity(), R.string.recommendactivity_openingngdataconnection);
			}
		}
	}


}
