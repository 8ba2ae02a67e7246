/*
 * Drives the app under Robolectric the way a user would, checking the discover list, a category
 * list, search results and the empty search page. The app's HTTP calls are answered by
 * StubServers, which the tests stop and start to fake a dead network and whose recorded request
 * URIs they inspect. The helpers read the state directly: the pictures from RecommendLoader by
 * data source (0 discover, 1 category, 2 search), and the widgets from whatever fragment is
 * current. Most checks poll through waitFor, because loading runs off the test thread.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;
import unnamed.DisplayUtil;
import unnamed.HomeDataManager;
import unnamed.ImageData;
import unnamed.RecommendNetworkStateReceiver;
import unnamed.RecommendLoader;

/** The wallpaper lists (discover, category, search results) and the search screen, as a user reaches them. */
public class WallpaperListTest extends AppTest {

    /**
     * Looks only inside the fragment shown now, so after a tab or screen change the same id
     * resolves against the new fragment.
     */
    private static View view(MainActivity a, int id) {
        return a.getCurrentFragment().getView().findViewById(id);
    }

    private static ListView list(MainActivity a) {
        return (ListView) view(a, R.id.imagegridview);
    }

    /** The pictures list source ds holds, by contsign. */
    private static List<String> shown(int ds) {
        List<String> out = new ArrayList<>();
        // Reads the loader's data, not the adapter, so it counts every picture fetched, drawn or
        // not; an element that is not an ImageData would fail the cast.
        for (Object o : RecommendLoader.getInstance(ds).getImages()) {
            out.add(((ImageData) o).contSign);
        }
        return out;
    }

    /** Rows of the list, each of up to 3 pictures (the footer is not one). */
    private static int rows(MainActivity a) {
        // With three pictures a row, 18 pictures give 6 rows and 42 give 14, which are the counts
        // the tests wait for.
        return list(a).getAdapter().getCount() - list(a).getFooterViewsCount();
    }

    private static Button footer(MainActivity a) {
        return (Button) list(a).findViewById(R.id.buttonLoadmore);
    }

    /** The hour in the sesstime of each stub request whose URI holds part. */
    private static List<String> sesstimeHours(String part) {
        List<String> out = new ArrayList<>();
        for (String uri : StubServers.requests()) {
            if (uri.contains(part)) {
                // Keeps only the two digits that follow the eight date digits, so a sesstime of
                // eight digits then 15 gives "15"; a URI without sesstime is returned whole and
                // then fails the comparison.
                out.add(uri.replaceAll(".*sesstime=\\d{8}(\\d\\d).*", "$1"));
            }
        }
        return out;
    }

    /** What the screen would draw now; drawing is what tells the list where it stands. */
    private static void drawFrame(MainActivity a) {
        View decor = a.getWindow().getDecorView();
        // createBitmap needs a nonzero width and height, so this works only once the window has
        // been laid out.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger tap on the list at column col of the row shown as its child child; returns the picture's index. */
    private static int tapCell(ListView list, int child, int col) {
        View r = list.getChildAt(child);
        // Aims 20 pixels inside the cell: with a column 240 wide, col 2 gives x = 500.
        float x = col * DisplayUtil.getColumnWidth(list.getContext()) + 20, y = r.getTop() + 20;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart, with no move between them, so the list treats
        // it as a tap rather than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Uses the same three-per-row layout as rows(): first visible row 0, child 1, col 2 gives
        // picture 5.
        return (list.getFirstVisiblePosition() + child) * 3 + col;
    }

    private static void drag(ListView list, float dy) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        // A negative dy moves the finger up the screen by that many pixels.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    /**
     * Discover (tab 1) with the server down shows the error page; its retry loads the featured list,
     * 18 pictures, whose refresh button shows; scrolling to the end pages 18 + 18 + 6; a tap opens the
     * viewer on the tapped picture.
     */
    @Test
    public void discoverListLoadsPagesAndOpensTheTappedPicture() throws Exception {
        MainActivity a = startApp();
        // The home data must arrive before the servers stop, so that only the discover fetch
        // fails.
        waitFor("home data", HomeDataManager.getInstance()::isLoaded);
        StubServers.stop();
        a.getTabBar().getChildAt(1).performClick();
        waitFor("error page", () -> view(a, R.id.buttonRefresh).getVisibility() == View.VISIBLE);
        // Restarting also clears the stub's recorded requests and feedback.
        StubServers.start();
        view(a, R.id.buttonRefresh).performClick();
        ListView list = list(a);
        // More than two children ensures that child 1, which tapCell uses, is on screen.
        waitFor("first page", () -> rows(a) == 6 && list.getChildCount() > 2);
        assertEquals(18, shown(0).size());
        assertEquals(View.GONE, view(a, R.id.buttonRefresh).getVisibility());
        TitleBar bar = a.getTitleBar();
        assertEquals("精选", bar.getTitle());
        assertEquals(View.VISIBLE, bar.getRefreshButton().getVisibility());
        assertEquals("正在加载更多…", footer(a).getText().toString());

        // Taps the third picture of the second visible row and remembers which index that should
        // be.
        int tapped = tapCell(list, 1, 2);
        waitFor("viewer started", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(LargePiclActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("RecommendActivity", viewer.getStringExtra("id"));
        assertEquals(0, viewer.getIntExtra("dataSource", -1));
        assertEquals(tapped, viewer.getIntExtra("position", -1));
        // The viewer shown and closed twice: the list's network receiver stays registered once.
        controller.pause().resume().pause().resume();
        assertEquals(1, shadowOf(a.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof RecommendNetworkStateReceiver).count());

        waitFor("all pages", () -> {
            // Each poll jumps to the last row and draws, because drawing is what makes the list
            // notice it reached the end and ask for the next page, until there are 18 + 18 + 6
            // pictures.
            list.setSelection(list.getCount() - 1);
            drawFrame(a);
            return shown(0).size() == 42 && rows(a) == 14;
        });
        assertTrue(RecommendLoader.getInstance(0).isLoadComplete());
        assertEquals(View.GONE, ((View) footer(a).getParent()).getVisibility());

        // Refresh goes back to a single first page of 18.
        bar.getRefreshButton().performClick();
        waitFor("refreshed", () -> rows(a) == 6);
        assertEquals(18, shown(0).size());
    }

    /**
     * A category shows its pictures newest first; the sort toggle reorders them by popularity, which
     * the list and the sort label keep over a pause; a drag hides and shows the title bar; the next
     * category opens a list of its own. With the server's clock at 15:00, the lists fetched for home
     * and the category send that hour.
     */
    @Test
    public void categoryListSortsLatestAndHot() {
        Calendar threePm = Calendar.getInstance();
        threePm.set(Calendar.HOUR_OF_DAY, 15);
        threePm.set(Calendar.MINUTE, 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("server_config", Context.MODE_PRIVATE).edit()
                .putLong("time_offset", (threePm.getTimeInMillis() - System.currentTimeMillis()) / 1000).commit();
        MainActivity a = startApp();
        waitFor("home data", HomeDataManager.getInstance()::isLoaded);
        LinearLayout grid = (LinearLayout) view(a, R.id.classfi_view);
        // A tag on the left cell means the category grid has been filled.
        waitFor("categories", () -> grid.getChildAt(0).findViewById(R.id.left).getTag() != null);
        grid.getChildAt(0).findViewById(R.id.left).performClick();
        waitFor("category list", () -> "tag_discover".equals(currentTag(a)) && rows(a) == 1);
        List<String> latest = shown(1);
        // Home fetches nine lists with func=get, and each must carry hour 15 from the offset.
        waitFor("home's 9 lists", () -> sesstimeHours("func=get").size() == 9);
        assertEquals(Collections.nCopies(9, "15"), sesstimeHours("func=get"));
        // The first func=list request is the category list just opened.
        assertEquals("15", sesstimeHours("func=list").get(0));
        TitleBar bar = a.getTitleBar();
        assertEquals("美女", bar.getTitle());
        assertEquals(View.VISIBLE, bar.getTextViewSort().getVisibility());

        bar.getTextViewSort().performClick();
        // The stub sorts hot pictures by the CRC32 of their contsign, highest first; these are
        // folder 1's three pictures in that order.
        List<String> hot = Arrays.asList("1_smile", "1_girl", "1_portrait");
        waitFor("hot order", () -> hot.equals(shown(1)) && rows(a) == 1);
        // Guards against a toggle that left the list unchanged passing the check.
        assertFalse(hot.equals(latest));
        controller.pause().resume();
        waitFor("resumed", () -> true);
        assertEquals(hot, shown(1));
        assertEquals(0xFF30A5FF, bar.getTextViewHotest().getCurrentTextColor());

        // Dragging up 60 pixels hides the title bar; dragging back down shows it.
        drag(list(a), -60);
        assertFalse(a.titleBarVisible);
        drag(list(a), 60);
        assertTrue(a.titleBarVisible);

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("home again", () -> "tag_home".equals(currentTag(a)));
        // The right cell of the first grid row is category 2, whose contsigns start with "2_".
        grid.getChildAt(0).findViewById(R.id.right).performClick();
        waitFor("second category", () -> "tag_discover".equals(currentTag(a)) && shown(1).size() == 3
                && shown(1).get(0).startsWith("2_"));
        assertEquals("创意", a.getTitleBar().getTitle());
    }

    /** The words the hot-word cloud offers (those moving out take no taps). */
    private static List<String> words(ViewGroup cloud) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < cloud.getChildCount(); i++) {
            // Words on their way out are not clickable, so they are left out of the count.
            if (cloud.getChildAt(i).isClickable()) {
                out.add(((TextView) cloud.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    /**
     * The search screen shows hot words from the home data; a fling brings the next ones; a hot
     * word tapped searches it and opens its results (source 2).
     */
    @Test
    public void searchWithHitsOpensTheResults() {
        MainActivity a = startApp();
        a.getTabBar().getChildAt(4).performClick();
        waitFor("search", () -> "tag_search".equals(currentTag(a)));
        ViewGroup cloud = (ViewGroup) view(a, R.id.hotword_area);
        // A full cloud offers ten words at once.
        waitFor("hot words", () -> words(cloud).size() == 10);
        List<String> first = words(cloud);
        assertTrue(HomeDataManager.getInstance().getHotWords().containsAll(first));
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Five events 15 ms apart move the finger from x 250 to 50, a leftward fling of 200
            // pixels in 60 ms.
            cloud.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 15, action, 250 - i * 50, 150, 0));
        }
        List<String> next = words(cloud);
        assertEquals(10, next.size());
        // The next page of words must share no word with the first.
        assertTrue(Collections.disjoint(first, next));
        // The last child is one of the newly added words, as the next line checks.
        TextView word = (TextView) cloud.getChildAt(cloud.getChildCount() - 1);
        String w = word.getText().toString();
        assertTrue(next.contains(w));
        word.performClick();
        waitFor("results", () -> "tag_discover".equals(currentTag(a)) && rows(a) > 0);
        // Source 2 is the search results, the same index that shown(2) reads.
        assertEquals(2, a.getCurrentFragment().getArguments().getInt("dataSource"));
        assertEquals(w, a.getTitleBar().getTitle());
        assertTrue(shown(2).size() > 0);
        // The word is a picture name from the home data, so every hit's contsign, which is the
        // folder and name, must contain it.
        for (String c : shown(2)) {
            assertTrue(c, c.contains(w));
        }
        // All the hits fit in the first page, so the footer says there are no more.
        assertEquals("没有更多了", footer(a).getText().toString());
    }

    /**
     * An empty query does nothing; Enter on a word with no pictures opens the empty page, whose
     * "search more" searches the web for that word and whose back returns to search; with the server
     * down the empty page tells of a weak network.
     */
    @Test
    public void searchWithNoneOpensTheEmptyPage() throws Exception {
        MainActivity a = startApp();
        a.getTabBar().getChildAt(4).performClick();
        waitFor("search", () -> "tag_search".equals(currentTag(a)));
        EditText box = (EditText) view(a, R.id.editTextSearch);
        box.setText("   ");
        a.getTitleBar().getSearchButton().performClick();
        // Tries both the search button and Enter; after a pause the screen must still be the
        // search screen.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Thread.sleep(300);
        waitFor("idle", () -> true);
        assertEquals("tag_search", currentTag(a));

        box.setText("xyzzy");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter is sent as a down and an up, as a keyboard would send it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("empty page", () -> "tag_searchnothing".equals(currentTag(a)));
        assertEquals("搜索结果", a.getTitleBar().getTitle());
        assertEquals("抱歉，没有找到相关壁纸", ((TextView) view(a, R.id.textViewSorryNotFound)).getText().toString());
        view(a, R.id.btnserachmore).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web search has to carry the word that found nothing.
        assertTrue(web.getDataString(), web.getDataString().endsWith("xyzzy"));

        a.getTitleBar().getIconButton().performClick();
        waitFor("back to search", () -> "tag_search".equals(currentTag(a)));
        // Going back clears the box.
        assertEquals("", box.getText().toString());

        // With the servers stopped, a failed search shows the weak-network text instead of the
        // not-found text.
        StubServers.stop();
        box.setText("sunset");
        a.getTitleBar().getSearchButton().performClick();
        waitFor("weak network page", () -> "tag_searchnothing".equals(currentTag(a)));
        assertEquals("网络信号较弱，请稍后再试", ((TextView) view(a, R.id.textViewSorryNotFound)).getText().toString());
    }
}
