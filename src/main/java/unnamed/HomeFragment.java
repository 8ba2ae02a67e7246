/*
 * Builds the home screen: a poster gallery with one dot per banner, a two-column category grid,
 * and wifi and mobile-data switches that show while offline. HomeDataManager holds the banners and
 * categories. requestData posts message 1001 to HomeHandler, which starts the load; later messages
 * make the handler refresh the posters and call loadCategories. Until categories exist,
 * showDefaultCategories fills the grid with fixed titles and placeholder images. Category images
 * load one at a time on a single-thread executor and are set back through the handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.ui.view.YoukuGallery;
import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.SlipButton;
import com.baidu.wallpaper.ui.main.WebViews;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * As the ValueChangeListener of both SlipButtons, it receives the names wifi and gprs in
 * onValueChanged.
 */
public class HomeFragment extends BaseFragment implements ValueChangeListener {
    private LinearLayout classifyLayout; // 分类axml的LinearLayout布局
    private NetworkStateReceiver networkReceiver; // 网络状态改变的监听器
    /**
     * Page dots under the poster gallery. There is one per banner, or defaultPointCount dots while
     * no banner count is known.
     */
    ImageView[] pointViews;
    private LinearLayout pointContainer;
    private Button refreshButton;
    private ScrollView scrollView;
    /**
     * HomeHandler made in the constructor. It receives the load messages and also runs the
     * image-setting tasks posted from the image thread.
     */
    Handler handler;
    private RelativeLayout bannerLayout;
    private LinearLayout logosLayout;
    private LinearLayout netButtonsLayout;
    private RelativeLayout feedbackLayout;
    HomeDataManager homeData;
    /**
     * Index in pointViews of the highlighted dot, kept up to date by PosterSelectedListener.
     */
    int currentPosition;
    private ConnectivityManager connectivityManager;
    /**
     * Single-thread executor made in each onCreateView, so category images download one after
     * another, away from the UI thread.
     */
    private ExecutorService imageExecutor;
    SlipButton wifiSwitch;
    SlipButton gprsSwitch;
    private YoukuGallery posterGallery;
    PosterPagerAdapter posterAdapter;
    ImageLoader imageLoader;
    WifiManager wifiManager;
    /**
     * Set once loadCategories has built the grid, so later calls do nothing. onCreateView clears
     * it for each new view.
     */
    private boolean categoriesShown;
    /**
     * Static, so every instance shares it. onCreateView puts it back to 5 when
     * HomeDataManager.shouldResetBannerCount returns true.
     */
    public static int defaultPointCount = 5;
    /**
     * Title strings for the 14 built-in categories that fill the grid before any data arrives.
     */
    int[] categoryTitleIds;

    public HomeFragment() {
        super();
        imageExecutor = null;
        categoriesShown = false;
        imageLoader = null;
        categoryTitleIds = new int[] { R.string.beauty, R.string.creative, R.string.cartoon,
                R.string.love, R.string.landscape, R.string.animation, R.string.star,
                R.string.plant, R.string.art, R.string.animal, R.string.colorful, R.string.car,
                R.string.sport, R.string.military };
        currentPosition = 0;
        handler = new HomeHandler(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View localView = inflater.inflate(R.layout.home_activity, container, false);
        // A new executor is made for each view, and loadItemImage submits its work to this one.
        imageExecutor = Executors.newSingleThreadExecutor();
        homeData = HomeDataManager.getInstance();
        imageLoader = new ImageLoader();
        posterGallery = (YoukuGallery) localView.findViewById(R.id.poster);
        logosLayout = (LinearLayout) localView.findViewById(R.id.LinearLayoutLogos);
        netButtonsLayout = (LinearLayout) localView.findViewById(R.id.LinearLayoutSetNetButtons);
        refreshButton = (Button) localView.findViewById(R.id.buttonRefresh);
        wifiSwitch = (SlipButton) localView.findViewById(R.id.buttonSetWifi);
        gprsSwitch = (SlipButton) localView.findViewById(R.id.buttonSetGprs);
        scrollView = (ScrollView) localView.findViewById(R.id.scrollViewAll);
        // Both system services are used later by onValueChanged, the reflection helpers and
        // NetworkStateReceiver.
        wifiManager = (WifiManager) getMainActivity().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getMainActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        bannerLayout = (RelativeLayout) localView.findViewById(R.id.RelativeLayoutLogos);
        // The name given here is the switchName that onValueChanged compares against.
        wifiSwitch.setOnValueChangeListener("wifi", this);
        gprsSwitch.setOnValueChangeListener("gprs", this);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        posterAdapter = new PosterPagerAdapter(getActivity(), posterGallery);
        posterGallery.setAdapter(posterAdapter);
        feedbackLayout = (RelativeLayout) localView.findViewById(R.id.home_feedback);
        classifyLayout = (LinearLayout) localView.findViewById(R.id.classfi_view);
        categoriesShown = false;
        // Created here, but registered only in onResume and only while the data is not loaded.
        networkReceiver = new NetworkStateReceiver(this);
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        int bannerCount;
        if (HomeDataManager.shouldResetBannerCount(getActivity())) {
            defaultPointCount = 5;
        }
        // A known banner count wins; otherwise the static default is used. For example,
        // bannerCount 3 gives three dots, and bannerCount 0 gives defaultPointCount dots (5 after
        // a reset).
        if (this.homeData.bannerCount != 0) {
            bannerCount = this.homeData.bannerCount;
        } else {
            bannerCount = defaultPointCount;
        }
        pointViews = new ImageView[bannerCount];
        pointContainer = ((LinearLayout) localView.findViewById(R.id.point_container));
        for (int i = 0; i < bannerCount; i++) {
            this.pointViews[i] = new ImageView(getActivity());
            this.pointViews[i].setBackgroundResource(R.drawable.point_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so neighbouring dots sit 20 px apart.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            this.pointViews[i].setLayoutParams(layoutParams);
            this.pointContainer.addView(this.pointViews[i]);
        }
        // Clears whichever dot was highlighted before and marks the first one, to match the
        // gallery's selection of item 0 below. The catch keeps a bad index from stopping view
        // creation.
        try {
            if (this.pointViews[0] != null) {
                this.pointViews[this.currentPosition]
                        .setBackgroundResource(R.drawable.point_normal);
                this.currentPosition = 0;
                this.pointViews[0].setBackgroundResource(R.drawable.point_selected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.posterGallery.setOnItemSelectedListener(new PosterSelectedListener(this));
        this.posterGallery.setOnItemClickListener(new PosterItemClickListener(this));
        // Shows whatever banners HomeDataManager already holds, which may be none before the first
        // load.
        if (this.posterAdapter != null) {
            this.posterAdapter.setBanners(this.homeData.getBanners());
            this.posterGallery.setSelection(0);
            this.posterAdapter.notifyDataSetChanged();
        }
        // With no categories yet, the grid gets placeholders and a load is started. Otherwise the
        // grid is built at once from the stored categories.
        if (this.homeData.getCategories().size() == 0) {
            showDefaultCategories();
            requestData();
            return localView;
        }
        loadCategories();
        return localView;
    }

    /**
     * With true it shows the offline block (banner, logos and network switches) and hides the
     * scroll view; with false it does the reverse. The three layouts and the scroll view are
     * therefore never shown together.
     */
    final void setLogosVisible(Boolean bool) {
        if (bool) {
            this.bannerLayout.setVisibility(View.VISIBLE);
            this.logosLayout.setVisibility(View.VISIBLE);
            this.netButtonsLayout.setVisibility(View.VISIBLE);
            this.scrollView.setVisibility(View.INVISIBLE);
            return;
        }
        this.bannerLayout.setVisibility(View.INVISIBLE);
        this.logosLayout.setVisibility(View.INVISIBLE);
        this.netButtonsLayout.setVisibility(View.INVISIBLE);
        this.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the auto scroll started in onResume and unregisters the network receiver.
     * unregisterReceiver throws when the receiver was never registered, which is the case whenever
     * onResume found the data already loaded; the catch absorbs that.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Analytics.onEvent(this.getMainActivity(), "HomeActivityClosed", "closed");
        if (this.posterAdapter != null) {
            this.posterGallery.stopAutoScroll();
        }
        try {
            getActivity().unregisterReceiver(this.networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Analytics.onEvent(this.getMainActivity(), "HomeActivityOpen", "open");
        final DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // The switches are resized for 160 dpi and 320 dpi screens. At 240 dpi and at any other
        // density they keep their default size.
        if (240 != localDisplayMetrics.densityDpi) {
            if (160 == localDisplayMetrics.densityDpi) {
                this.wifiSwitch.adjustForMediumDensity();
                this.gprsSwitch.adjustForMediumDensity();
            } else if (320 == localDisplayMetrics.densityDpi) {
                this.wifiSwitch.adjustForXhighDensity();
                this.gprsSwitch.adjustForXhighDensity();
            }
        }
        getMainActivity().getTitleBar().setVisibility(View.VISIBLE);
        // The title bar is shared by every screen, so home puts its own title back.
        getMainActivity().getTitleBar().setTitle(getString(R.string.app_tabbar_wallpaper_home));
        // Loaded data goes straight to the grid. Otherwise a load is requested when the network is
        // up, or message 1111 makes HomeHandler show the network switches. In both of those cases
        // the receiver is then registered, so connectivity changes update the switches.
        if (this.homeData.isLoaded()) {
            setLogosVisible(false);
            loadCategories();
        } else {
            if (HttpUtils.isNetworkAvailable(getActivity())) {
                this.requestData();
                setLogosVisible(false);
            } else {
                this.handler.sendEmptyMessage(1111);
            }

            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getActivity().registerReceiver(this.networkReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Auto scroll runs only while the fragment is resumed; onPause stops it.
        if (this.posterAdapter != null) {
            this.posterGallery.startAutoScroll();
        }
    }

    /**
     * Opens the url in the app's WebViews activity, passed as the extra named url. Any failure to
     * start that activity is ignored.
     */
    public final void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViews.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Seven rows of two cells cover all 14 categoryTitleIds. Row i shows indexes 2(i-1) and
     * 2(i-1)+1, so row 1 uses 0 and 1 and row 7 uses 12 and 13. Only the first row's left cell
     * gets the hot marker. These cells carry no CategoryItem tag, so each one gets its own
     * listener that holds the row number.
     */
    private void showDefaultCategories() {
        classifyLayout.removeAllViews();
        // i runs from 1 to 7 and is the row number handed to the listeners.
        for (int i = 1; i < 8; i++) {
            LinearLayout classifyLine = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.classfi_line, null);
            ImageView imageLeft = (ImageView) classifyLine.findViewById(R.id.image_left);
            ImageView imageRight = (ImageView) classifyLine.findViewById(R.id.image_right);
            ImageView hotLeft = (ImageView) classifyLine.findViewById(R.id.hot1);
            if (hotLeft != null && i == 1) {
                hotLeft.setVisibility(View.VISIBLE);
            }

            TextView titleLeft = (TextView) classifyLine.findViewById(R.id.des1);
            if (titleLeft != null) {
                titleLeft.setText(categoryTitleIds[(i - 1) * 2]);
            }

            TextView titleRight = (TextView) classifyLine.findViewById(R.id.des2);
            if (titleRight != null) {
                titleRight.setText(categoryTitleIds[1 + (i - 1) * 2]);
            }

            if (imageLeft != null) {
                imageLeft.setImageBitmap(DisplayUtil.getDefaultBitmap(getMainActivity().getBaseContext()));
            }

            if (imageRight != null) {
                imageRight.setImageBitmap(DisplayUtil.getDefaultBitmap(getMainActivity().getBaseContext()));
            }

            FrameLayout viewLeft = (FrameLayout) classifyLine.findViewById(R.id.left);
            if (viewLeft != null) {
                viewLeft.setOnClickListener(new LeftCategoryClickListener(this, i));
            }

            FrameLayout viewRight = (FrameLayout) classifyLine.findViewById(R.id.right);
            if (viewRight != null) {
                viewRight.setOnClickListener(new RightCategoryClickListener(this, i));
            }

            classifyLayout.addView(classifyLine);
        }
    }

    /**
     * Builds one row for each pair of categories and fills in titles, hot markers, the shared
     * click listener with its tag, and a placeholder image that loadItemImage then replaces.
     * Because of categoriesShown it runs at most once per view.
     */
    final void loadCategories() {
        int i;
        if (!categoriesShown) {
            classifyLayout.removeAllViews();
            // There are size / 2 rows, so 9 categories give 4 rows, covering items 0 to 7.
            for (i = 0; i < homeData.getCategories().size() / 2; i++) {
                LinearLayout classifyLine = (LinearLayout) getActivity().getLayoutInflater().inflate(
                        R.layout.classfi_line, null);
                CategoryItem leftItem = homeData.getCategories().get(i * 2);
                CategoryItem rightItem = homeData.getCategories().get(1 + i * 2);

                ImageView imageLeft = (ImageView) classifyLine.findViewById(R.id.image_left);
                ImageView imageRight = (ImageView) classifyLine.findViewById(R.id.image_right);

                loadItemImage(imageLeft, leftItem);
                loadItemImage(imageRight, rightItem);

                ImageView hotLeft = (ImageView) classifyLine.findViewById(R.id.hot1);
                if (hotLeft != null && leftItem.hot) {
                    hotLeft.setVisibility(View.VISIBLE);
                }

                ImageView hotRight = (ImageView) classifyLine.findViewById(R.id.hot2);
                if (hotRight != null && rightItem.hot) {
                    hotRight.setVisibility(View.VISIBLE);
                }

                TextView titleLeft = (TextView) classifyLine.findViewById(R.id.des1);
                if (titleLeft != null) {
                    titleLeft.setText(leftItem.title);
                }

                TextView titleRight = (TextView) classifyLine.findViewById(R.id.des2);
                if (titleRight != null) {
                    titleRight.setText(rightItem.title);
                }

                FrameLayout viewLeft = (FrameLayout) classifyLine.findViewById(R.id.left);
                if (viewLeft != null) {
                    // One listener serves every cell. The tag set on the next line is what tells
                    // it which category was tapped.
                    viewLeft.setOnClickListener(categoryClickListener);
                    viewLeft.setTag(leftItem);
                }

                FrameLayout viewRight = (FrameLayout) classifyLine.findViewById(R.id.right);
                if (viewRight != null) {
                    viewRight.setOnClickListener(categoryClickListener);
                    viewRight.setTag(rightItem);
                }

                classifyLayout.addView(classifyLine);
            }

            // Passes the ids of at most the first 8 categories to WallpaperLoader: 14 categories
            // give 8 ids, and 5 give 5.
            int categoryCount = Math.min(8, homeData.getCategories().size());
            int[] categoryIds = new int[categoryCount];
            for (i = 0; i < categoryCount; i++) {
                categoryIds[i] = homeData.getCategories().get(i).id;
            }
            WallpaperLoader.getInstance().startLoading(categoryIds);
            categoriesShown = true;
            return;
        }
    }

    /**
     * Does nothing while offline. Removing any queued 1001 first keeps repeated calls, such as
     * refresh taps or HomeHandler re-posting while a load runs, down to one pending message.
     */
    final void requestData() {
        if (HttpUtils.isNetworkAvailable(getActivity())) {
            this.handler.removeMessages(1001);
            this.handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Skips a missing view, a missing item, or an item whose loading flag is set. The placeholder
     * shows at once. ImageLoadTask then fetches item.url on imageExecutor, and
     * CategoryImageCallback posts the bitmap back through the handler.
     */
    private void loadItemImage(ImageView imageView, CategoryItem item) {
        if (imageView == null || item == null || item.loading) {
            return;
        }
        imageView.setImageBitmap(DisplayUtil.getDefaultBitmap(this.getMainActivity().getBaseContext()));
        final CategoryImageCallback callback = new CategoryImageCallback(this,
                item, imageView);
        imageExecutor.execute(new ImageLoadTask(this, item.url,
                item, callback));
    }

    /**
     * The switch's checked value is not read; the current system state decides the toggle. Wifi
     * that is on is turned off and the other way round, with a toast naming the action. Mobile
     * data is read and set through ConnectivityManager methods found by name.
     */
    @Override
    public final void onValueChanged(String switchName, boolean checked) {
        if ("wifi".equals(switchName)) {
            if (this.wifiManager.isWifiEnabled()) {
                this.wifiManager.setWifiEnabled(false);
                Toast.makeText(
                        this.getMainActivity(),
                        this.getString(R.string.recommendactivity_closingwifi),
                        Toast.LENGTH_SHORT).show();
            } else {
                this.wifiManager.setWifiEnabled(true);
                Toast.makeText(this.getMainActivity(),
                        this.getString(R.string.recommendactivity_openingngwifi),
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("gprs".equals(switchName)) {
            if (this.callBooleanMethod("getMobileDataEnabled")) {
                this.setBooleanMethod("setMobileDataEnabled", false);
                Toast.makeText(this.getMainActivity(),
                        this.getString(R.string.recommendactivity_closingdataconnection),
                        Toast.LENGTH_SHORT).show();
            } else {
                this.setBooleanMethod("setMobileDataEnabled", true);
                Toast.makeText(this.getMainActivity(),
                        this.getString(R.string.recommendactivity_openingngdataconnection),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gives static access to the private reflective getter; NetworkStateReceiver uses it.
     */
    static boolean queryConnectivity(HomeFragment fragment, String methodName) {
        return fragment.callBooleanMethod(methodName);
    }

    // Calls a no-argument boolean method of ConnectivityManager by reflection.
    private boolean callBooleanMethod(String methodName) {
        // Stays false if the lookup or the call throws, so any failure returns false.
        Object obj = false;

        Class<?> localClass = this.connectivityManager.getClass();
        try {
            Method enableMethod = localClass.getMethod(methodName, new Class[0]);
            obj = enableMethod.invoke(this.connectivityManager, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (Boolean) obj;
    }

    /**
     * Looks up methodName taking one primitive boolean on the runtime class of the
     * ConnectivityManager and calls it with isEnabled. Failures are only printed, so the toast in
     * onValueChanged still shows.
     */
    private void setBooleanMethod(String methodName, boolean isEnabled) {
        Class<?> localClass = this.connectivityManager.getClass();
        Class<?>[] arrayOfClass = new Class[1];
        // Boolean.TYPE is the class of the primitive boolean. Boolean.class would not match a
        // method whose parameter is a primitive boolean.
        arrayOfClass[0] = Boolean.TYPE;
        try {
            Method enableMethod = localClass.getMethod(methodName, arrayOfClass);
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = Boolean.valueOf(isEnabled);
            enableMethod.invoke(this.connectivityManager, arrayOfObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run during construction, so this listener exists before any view is
     * built. All category cells share it.
     */
    private View.OnClickListener categoryClickListener = new CategoryClickListener(this);
}
