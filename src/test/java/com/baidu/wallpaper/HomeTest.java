/*
 * Robolectric tests of the home tab against the stub data. Each test starts the app with startApp
 * and polls with waitFor until HomeDataManager reports its data loaded. The checks then read
 * expected banners, links and counts from that same singleton the screen draws from, rather than
 * typing them in twice. Poster taps go through performItemClick on the YoukuGallery. The activity
 * each tap starts is taken from the activity shadow and built with Robolectric, to check what the
 * next screen shows.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.ui.view.YoukuGallery;
import com.baidu.wallpaper.ui.home.LargePiclActivity;
import com.baidu.wallpaper.ui.main.WebViews;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.BannerItem;
import unnamed.DisplayUtil;
import unnamed.HomeDataManager;
import unnamed.ImageData;

public class HomeTest extends AppTest {

    /**
     * Returns the bitmap an ImageView shows, or null when it has no drawable or its drawable is
     * not a BitmapDrawable; callers compare the result by reference with loaded or placeholder
     * bitmaps.
     */
    private static Bitmap shown(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    /** Home shows the stub's posters (bitmaps loaded into the gallery) and its 14 categories with their covers. */
    @Test
    public void homeShowsPostersAndCategories() {
        MainActivity activity = startApp();
        View home = activity.getCurrentFragment().getView();
        LinearLayout grid = home.findViewById(R.id.classfi_view);
        YoukuGallery gallery = home.findViewById(R.id.poster);
        HomeDataManager data = HomeDataManager.getInstance();
        waitFor("home data", data::isLoaded);
        assertEquals(5, data.bannerCount);
        assertEquals(14, data.getCategories().size());
        BannerItem first = data.getBanners().get(0);
        // The null check on the banner's bitmap matters, because shown() also returns null for an
        // empty view, and null == null would otherwise end the wait before any poster was loaded.
        waitFor("poster 0 shown", () -> first.bitmap != null
                && shown((ImageView) gallery.getSelectedView()) == first.bitmap);
        // Passes only once no row's left or right cover is still the placeholder bitmap, compared
        // by reference with DisplayUtil.getDefaultBitmap.
        waitFor("category covers", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (shown(grid.getChildAt(i).findViewById(R.id.image_left)) == DisplayUtil.getDefaultBitmap(activity)
                        || shown(grid.getChildAt(i).findViewById(R.id.image_right)) == DisplayUtil.getDefaultBitmap(activity)) {
                    return false;
                }
            }
            return true;
        });
        // The 14 categories sit two per row, left and right, so 14 / 2 = 7 rows; des1 of row 0 and
        // des2 of row 6 are the first and last label slots.
        assertEquals(7, grid.getChildCount());
        assertEquals("美女", ((TextView) grid.getChildAt(0).findViewById(R.id.des1)).getText().toString());
        assertEquals("军事", ((TextView) grid.getChildAt(6).findViewById(R.id.des2)).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.hot1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.scrollViewAll).getVisibility());
        LinearLayout dots = home.findViewById(R.id.point_container);
        // One dot per banner, 5 dots for 5 banners, so a dot's index matches the gallery position
        // it marks.
        assertEquals(5, dots.getChildCount());
        // After the automatic scroll to poster 1, only dot 1 has the selected background and dot 0
        // is back to normal; the shadow reports which drawable resource each background was made
        // from.
        waitFor("auto-scroll to poster 1", () -> gallery.getSelectedItemPosition() == 1);
        assertEquals(R.drawable.point_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.point_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        home.findViewById(R.id.home_feedback).performClick();
        waitFor("feedback shown", () -> "tag_feedback".equals(currentTag(activity)));
    }

    /** A picture poster after the web banner opens the viewer on that poster's picture. */
    @Test
    public void pictureTapOpensViewerOnIt() {
        MainActivity activity = startApp();
        HomeDataManager data = HomeDataManager.getInstance();
        waitFor("home data", data::isLoaded);
        YoukuGallery gallery = activity.getCurrentFragment().getView().findViewById(R.id.poster);
        // Position 3 is a picture poster after the web banner at index 2; the intent carries the
        // banner source id and the tapped position as dataSource.
        gallery.performItemClick(gallery.getSelectedView(), 3, 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LargePiclActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Banner", intent.getStringExtra("id"));
        assertEquals(3, intent.getIntExtra("dataSource", -1));
        // A copy is taken before the first viewer starts, so the second viewer is built from the
        // extras as the home screen sent them.
        Intent again = new Intent(intent);
        LargePiclActivity viewer = Robolectric.buildActivity(LargePiclActivity.class, intent).setup().get();
        // The viewer's own image list, read at its current position, must hold banner 3's picture
        // URL.
        ImageData shown = (ImageData) LargePiclActivity.getLocalImages(viewer).get(viewer.currentPosition);
        assertEquals(data.getBanners().get(3).objUrl, shown.getObjUrl());
        // Home data whose web banner is the last poster: the viewer leaves that one out.
        HomeDataManager.skipIndex = data.bannerCount - 1;
        viewer = Robolectric.buildActivity(LargePiclActivity.class, again).setup().get();
        // With skipIndex set to 4, the 5 banners give the viewer 5 - 1 = 4 images.
        assertEquals(data.bannerCount - 1, LargePiclActivity.getLocalImages(viewer).size());
    }

    /** The web banner opens WebViews on its link, not on its poster image. */
    @Test
    public void webBannerOpensItsLink() {
        MainActivity activity = startApp();
        HomeDataManager data = HomeDataManager.getInstance();
        waitFor("home data", data::isLoaded);
        BannerItem web = data.getBanners().get(2);
        // The test depends on banner 2 being the web banner in the stub data.
        assertTrue(web.webLink);
        YoukuGallery gallery = activity.getCurrentFragment().getView().findViewById(R.id.poster);
        // Position 7 is expected to land on banner 2, which matches 7 modulo the 5 banners (7 % 5
        // = 2).
        gallery.performItemClick(gallery.getSelectedView(), 7, 7);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViews.class.getName(), intent.getComponent().getClassName());
        assertEquals(web.link, intent.getStringExtra("url"));
        WebViews page = Robolectric.buildActivity(WebViews.class, intent).setup().get();
        // The WebView is the content view's third child, at index 2; the shadow records the last
        // URL loaded, which must be the banner link and not its poster image.
        WebView view = (WebView) ((ViewGroup) shadowOf(page).getContentView()).getChildAt(2);
        assertEquals(web.link, shadowOf(view).getLastLoadedUrl());
    }

    /** Started offline, home shows the offline page; back online, refresh loads the home data. */
    @Test
    public void offlinePageRefreshLoadsOnceOnline() {
        // The arguments are wifi up, mobile up and mobile network type, as the picture quality
        // test uses them; all off here, so the app starts with no connection.
        setNetwork(false, false, 0);
        MainActivity activity = startApp();
        View home = activity.getCurrentFragment().getView();
        waitFor("offline page", () -> home.findViewById(R.id.RelativeLayoutLogos).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.scrollViewAll).getVisibility());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wifi is switched off first, so the assertion after the click proves that the set-wifi
        // button turned it on; the connection the app sees is then switched on separately with
        // setNetwork before refresh.
        wifi.setWifiEnabled(false);
        home.findViewById(R.id.buttonSetWifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        setNetwork(true, false, 0);
        home.findViewById(R.id.buttonRefresh).performClick();
        waitFor("home data", HomeDataManager.getInstance()::isLoaded);
        assertEquals(View.VISIBLE, home.findViewById(R.id.scrollViewAll).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.RelativeLayoutLogos).getVisibility());
        LinearLayout grid = home.findViewById(R.id.classfi_view);
        // A tag on the first row's left cell is the sign that categories were bound to the rows.
        waitFor("categories", () -> grid.getChildAt(0).findViewById(R.id.left).getTag() != null);
        assertEquals(7, grid.getChildCount());
    }
}
