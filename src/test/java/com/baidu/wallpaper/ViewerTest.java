/*
 * Tests the picture viewer LargePiclActivity as the app starts it. Helpers open discover, tap a
 * grid cell, and build the viewer from the intent the main activity started, then wait until its
 * gallery shows a drawable. Gestures are built as MotionEvents, and the gallery's self-reposting
 * slide is run frame by frame on the main looper while the clock advances. Results are read from
 * the shadow WallpaperManager, the downloads database, files under Pictures on external storage,
 * toasts and started intents. The stub servers are stopped and started to simulate a lost network.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.ui.downloadmanage.LargePicPreActivity;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;
import unnamed.ConfigStore;
import unnamed.DownloadDatabaseHelper;
import unnamed.ImageData;

/** The picture viewer, opened as the app opens it: from the discover list or the downloads tab. */
public class ViewerTest extends AppTest {

    /** Starts the app, opens discover and taps its picture number index; returns the viewer. */
    private LargePiclActivity openViewer(int index) {
        MainActivity main = startApp();
        main.getTabBar().getChildAt(1).performClick();
        ListView list = main.findViewById(R.id.imagegridview);
        // Rows must be laid out and the adapter must hold more than one row before a cell can be
        // tapped.
        waitFor("discover list", () -> list.getChildCount() > 0 && list.getAdapter().getCount() > 1);
        // The list takes the column from the touch, the row from the item click.
        float x = (index % 3 * 2 + 1) * list.getWidth() / 6f;
        long now = SystemClock.uptimeMillis();
        // DOWN then CANCEL records the touch position without completing a click; the click comes
        // from performItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, 10, 0));
        // The row is index / 3.
        list.performItemClick(null, index / 3, 0);
        return viewer(main).get();
    }

    /** The viewer main started, set up as Android would, once its picture shows. */
    private ActivityController<LargePiclActivity> viewer(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LargePiclActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        ActivityController<LargePiclActivity> viewer = Robolectric.buildActivity(LargePiclActivity.class, intent).setup();
        waitFor("picture shown", () -> shown(viewer.get()) != null);
        return viewer;
    }

    /** The picture the viewer shows now, null until it is loaded. */
    private static Object shown(LargePiclActivity viewer) {
        // The gallery's selected view is an ImageView whose drawable is null until the picture
        // loads.
        ImageView view = (ImageView) viewer.gallery.getSelectedView();
        return view == null ? null : view.getDrawable();
    }

    private static ImageData current(LargePiclActivity viewer) {
        // recommendImages is indexed by currentPosition, so this is the picture on screen.
        return (ImageData) viewer.recommendImages.get(viewer.currentPosition);
    }

    private static String setText(LargePiclActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.WallPaperSetUpText)).getText().toString();
    }

    private static boolean recorded(String contSign) {
        return new DownloadDatabaseHelper(RuntimeEnvironment.getApplication()).hasRecord(contSign);
    }

    private static File saved(String contSign) {
        // Where a downloaded picture is saved: Pictures/<contsign>.jpg under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Pictures/" + contSign + ".jpg");
    }

    /** The confirm button of the dialog on screen. */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, so the deletion's effects are visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger swept across the picture, to the left (forward) or to the right. */
    private static void swipe(LargePiclActivity viewer, boolean forward) {
        int w = viewer.gallery.getWidth();
        // Starts at 80% of the width going forward and 20% going back; ten steps of 6% move the
        // finger 60% of the width. On a 480-pixel gallery a forward swipe goes from 384 to 96 in
        // steps of -28.8.
        float from = forward ? w * 0.8f : w * 0.2f, step = (forward ? -w : w) * 0.06f;
        long down = SystemClock.uptimeMillis();
        viewer.gallery.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // The tenth event lifts the finger; events 10 ms apart let the gallery measure a
            // velocity.
            int action = i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            viewer.gallery.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, from + i * step, 300, 0));
        }
        // The gallery slides by re-posting itself at once: run it frame by frame (16 ms), as
        // idle() would run it forever at one instant.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Capped at 500 frames, 8 s of clock, in case the slide never settles.
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /**
     * A swipe goes to the next picture and back; past the first one the viewer says so; a tap
     * hides the bars (the set button drops to the screen's foot) and another shows them again.
     */
    @Test
    public void swipeMovesBetweenPicturesAndTapTogglesTheBars() {
        LargePiclActivity viewer = openViewer(0);
        // Discover's first page holds 18 pictures.
        assertEquals(18, viewer.gallery.getCount());
        swipe(viewer, true);
        assertEquals(1, viewer.gallery.getSelectedItemPosition());
        assertEquals(1, viewer.currentPosition);
        swipe(viewer, false);
        assertEquals(0, viewer.currentPosition);
        // A backward swipe at position 0 stays put and shows the first-image toast.
        swipe(viewer, false);
        assertEquals(viewer.getString(R.string.firstimage), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 2; i++) {
            // Two separate taps, each a DOWN and an UP 50 ms apart at one spot, with the second
            // starting 500 ms later.
            long now = SystemClock.uptimeMillis() + i * 500;
            viewer.gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            viewer.gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
            // The first tap makes WallPaperSet visible and the second makes it invisible.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, viewer.findViewById(R.id.WallPaperSet).getVisibility());
        }
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.WallPaperSetUp).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.mainTitleBar).getVisibility());
    }

    /** Past the last picture of the list's first page the next page is loaded, and a swipe goes on. */
    @Test
    public void swipePastTheLastPictureLoadsTheNextPage() {
        // Index 17 is the last of the first page's 18, so the next swipe needs the second page,
        // which brings the gallery to 36.
        LargePiclActivity viewer = openViewer(17);
        assertEquals(17, viewer.currentPosition);
        swipe(viewer, true);
        waitFor("next page", () -> viewer.gallery.getCount() == 36);
        swipe(viewer, true);
        assertEquals(18, viewer.currentPosition);
    }

    /**
     * Set as wallpaper downloads the picture, then the system wallpaper is the stub's picture and
     * the button says "already set", also when the user comes back to that picture.
     */
    @Test
    public void setAsWallpaperSetsTheSystemWallpaperAndThenSaysAlreadySet() {
        LargePiclActivity viewer = openViewer(0);
        ImageData image = current(viewer);
        // The label the set button shows after the picture is set.
        String already = viewer.getString(R.string.app_largepic_btn_title2_set);
        assertEquals(viewer.getString(R.string.app_largepic_btn_title_set), setText(viewer));
        viewer.findViewById(R.id.WallPaperSetUp).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        // Setting downloads first, so the wait polls the shadow's system wallpaper bitmap.
        waitFor("wallpaper set", () -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper has the image's own width and height.
        assertEquals(image.getWidth(), wallpaper.getWidth());
        assertEquals(image.getHeight(), wallpaper.getHeight());
        // Setting also saves the picture's file.
        assertTrue(saved(image.contSign).exists());
        assertEquals(already, setText(viewer));

        swipe(viewer, true);
        // The label belongs to each picture: the next one shows the plain set text, and going back
        // shows already-set again.
        assertEquals(viewer.getString(R.string.app_largepic_btn_title_set), setText(viewer));
        swipe(viewer, false);
        assertEquals(already, setText(viewer));
    }

    /**
     * Download saves Pictures/&lt;contsign&gt;.jpg and its record, shows the note once (dismissed for
     * good); a download cut by a lost network goes on when the network is back.
     */
    @Test
    public void downloadSavesTheFileAndTheRecord() throws Exception {
        LargePiclActivity viewer = openViewer(0);
        String first = current(viewer).contSign;
        viewer.findViewById(R.id.down).performClick();
        // The progress bar shows while downloading and is gone once the record exists.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.progress).getVisibility());
        waitFor("download recorded", () -> recorded(first));
        assertTrue(saved(first).exists());
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.downloadnotify).getVisibility());
        // Dismissing stores ISFIRSTSHOWSUCCESSNOTE as true in ConfigStore, which keeps the note
        // hidden on later downloads.
        viewer.findViewById(R.id.dissmissbutton).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.downloadnotify).getVisibility());
        assertEquals("true", ConfigStore.getInstance().getString("ISFIRSTSHOWSUCCESSNOTE", "false"));
        // A second tap on an already-recorded picture only toasts.
        viewer.findViewById(R.id.down).performClick();
        assertEquals(viewer.getString(R.string.downloadednotify), ShadowToast.getTextOfLatestToast());

        swipe(viewer, true);
        String second = current(viewer).contSign;
        ConnectivityManager cm = (ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored afterwards.
        NetworkInfo network = cm.getActiveNetworkInfo();
        StubServers.stop();
        // Server down and no active network; the broadcast makes the app notice it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        viewer.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        viewer.findViewById(R.id.down).performClick();
        // Failure shows as the progress bar hiding with no file saved.
        waitFor("download failed", () -> viewer.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertFalse(saved(second).exists());
        StubServers.start();
        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network and broadcasting again resumes the pending download without
        // another tap.
        viewer.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("download resumed", () -> recorded(second));
        assertTrue(saved(second).exists());
        // The note stays hidden because its dismissal was stored.
        assertEquals(View.GONE, viewer.findViewById(R.id.downloadnotify).getVisibility());
    }

    /** Share sends the picture on screen (not downloaded) as a JPEG stream. */
    @Test
    public void shareSendsThePicture() {
        LargePiclActivity viewer = openViewer(0);
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream points at a non-empty file made from the picture on screen, although it was
        // never downloaded.
        assertTrue(new File(picture.getPath()).length() > 0);
    }

    /**
     * Preview opens LargePicPreActivity, which shows the picture; the info panel shows the source's
     * host, and back closes the panel, not the viewer.
     */
    @Test
    public void previewOpensAndInfoShowsTheSource() {
        LargePiclActivity viewer = openViewer(0);
        viewer.findViewById(R.id.Preview).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(LargePicPreActivity.class.getName(), intent.getComponent().getClassName());
        LargePicPreActivity preview = Robolectric.buildActivity(LargePicPreActivity.class, intent).setup().get();
        // The preview's first content child is a group whose first child is the picture's
        // ImageView.
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        waitFor("preview picture", () -> ((ImageView) root.getChildAt(0)).getDrawable() != null);

        ((TitleBar) viewer.findViewById(R.id.mainTitleBar)).getDetailButton().performClick();
        View info = viewer.findViewById(R.id.informationnotify);
        assertEquals(View.VISIBLE, info.getVisibility());
        // The source field shows only the host of the picture's source URL.
        assertEquals("app.image.search.example", ((TextView) info.findViewById(R.id.filefrom)).getText().toString());
        // Back while the panel is open only closes the panel, so the viewer does not finish.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, info.getVisibility());
        assertFalse(viewer.isFinishing());
    }

    /**
     * From the downloads tab the viewer sets the saved file as the wallpaper at once, and deletes
     * the picture after a confirmation: file and record go, the other picture shows; deleting the
     * last one closes the viewer, and the tab shows it has none left.
     */
    @Test
    public void deleteFromTheDownloadsRemovesFileAndRecord() throws Exception {
        // Two pictures are downloaded, with their records, before the app starts.
        download("5_lake", "5_sunset");
        MainActivity main = startApp();
        // The third tab holds the downloads grid.
        main.getTabBar().getChildAt(2).performClick();
        ListView grid = main.findViewById(R.id.manager_grid);
        waitFor("downloads", () -> grid != null && grid.getChildCount() > 0);
        // The left cell of the first grid row opens the viewer on the first download.
        grid.getChildAt(0).findViewById(R.id.imgGridLeft).performClick();
        // Paused while the viewer is in front and resumed after it closes, as the lifecycle would
        // run.
        controller.pause();
        ActivityController<LargePiclActivity> opened = viewer(main);
        LargePiclActivity viewer = opened.get();
        // Opened from downloads, the viewer offers delete and hides download.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.down).getVisibility());
        // A downloaded picture is set from its file at once.
        viewer.findViewById(R.id.WallPaperSetUp).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(viewer.getString(R.string.app_largepic_btn_title2_set), setText(viewer));

        viewer.findViewById(R.id.delete).performClick();
        // Confirms the deletion and lets the main looper finish it.
        confirm();
        assertFalse(saved("5_lake").exists());
        assertFalse(recorded("5_lake"));
        // One picture is left in the gallery, and the other record is untouched.
        assertEquals(1, viewer.gallery.getCount());
        assertTrue(recorded("5_sunset"));

        viewer.findViewById(R.id.delete).performClick();
        confirm();
        assertFalse(saved("5_sunset").exists());
        // Deleting the last picture finishes the viewer.
        assertTrue(viewer.isFinishing());
        opened.pause().stop().destroy();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on main with no downloads left, the discover view is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.discover).getVisibility());

        // Extras that name no source (no id) open the viewer on the downloads' adapter, empty here.
        viewer = Robolectric.buildActivity(LargePiclActivity.class, new Intent().putExtra("position", 0)).setup().get();
        assertEquals(0, viewer.gallery.getCount());
    }
}
