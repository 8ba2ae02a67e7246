/*
 * Drives the downloads tab through the real MainActivity under Robolectric. It checks the grid,
 * its delete mode and the import service against the download database and the picture files.
 * Pictures are seeded with download or putPicture, before or after startApp. records reads the
 * database back as source uids, and tests compare those lists in order. Most UI steps are followed
 * by idle, so that posted work runs before the assertions.
 */
package com.baidu.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.wallpaper.service.PicturesDBUpdateService;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DownloadDatabaseHelper;
import unnamed.DownloadItem;
import unnamed.DownloadManagerFragment;

/** The downloads tab, its delete mode, the download folder screen and the import of Pictures/. */
public class DownloadsTest extends AppTest {

    /**
     * Lies inside the external folder newProcess sets, so each test starts with it empty; mkdirs
     * lets putPicture copy before anything else has made it.
     */
    private static File pictures() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        return dir;
    }

    /**
     * REPLACE_EXISTING lets a test put the same name twice; the source path is relative to the
     * working folder.
     */
    private static void putPicture(String name) throws Exception {
        Files.copy(Paths.get("stubs/pictures/5/lake.png"), new File(pictures(), name).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Opens a new helper on each call and lists the records' source uids in the order
     * getDownloadRecords returns them, which the list assertions compare exactly.
     */
    private static List<String> records() {
        List<String> names = new ArrayList<>();
        for (Object item : new DownloadDatabaseHelper(RuntimeEnvironment.getApplication()).getDownloadRecords()) {
            names.add(((DownloadItem) item).sourceUid);
        }
        return names;
    }

    private static void idle() {
        // Runs only the work already due on the main looper, without moving its clock as waitFor
        // does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openDownloads(MainActivity main) {
        // Child 2 of the tab bar is the downloads tab; the assertion below stops the test if the
        // tap led elsewhere.
        main.getTabBar().getChildAt(2).performClick();
        idle();
        assertEquals("tag_downloaded", currentTag(main));
    }

    private static ListView grid(MainActivity main) {
        // Looks in the fragment on screen, so it works only while downloads is shown.
        return main.getCurrentFragment().getView().findViewById(R.id.manager_grid);
    }

    /** The cell (0 left, 1 middle, 2 right) of a grid row on screen. */
    private static View cell(MainActivity main, int row, int column) {
        int[] ids = {R.id.imgGridLeft, R.id.imgGridMiddle, R.id.imgGridRight};
        // row counts children on screen, not adapter positions, so it holds only while that row is
        // laid out.
        return grid(main).getChildAt(row).findViewById(ids[column]);
    }

    private static Button deleteButton(MainActivity main) {
        return main.getTitleBar().getDeleteButton();
    }

    /** The import service as the splash starts it, run to its end. */
    private static void runImport(Intent intent) {
        // startCommand passes flags 0 and start id 1. The wait ends when the service calls
        // stopSelf, and fails after 20 s if it never does.
        PicturesDBUpdateService service = Robolectric.buildService(PicturesDBUpdateService.class, intent)
                .create().startCommand(0, 1).get();
        waitFor("import done", () -> shadowOf(service).isStoppedBySelf());
    }

    /** Four downloads: rows of three; a tap on a cell opens the viewer on that picture. */
    @Test
    public void downloadsShowInRowsOfThreeAndTapOpensTheViewer() throws Exception {
        // Seeded before startApp, so the tab reads them on its first load.
        download("5_lake", "5_mountain", "5_sunset", "1_girl");
        MainActivity main = startApp();
        openDownloads(main);
        ListView grid = grid(main);
        // Four pictures in rows of three make ceil(4/3) = 2 rows.
        assertEquals(2 + 1, grid.getAdapter().getCount()); // two rows and the footer
        // Row 1 holds only the fourth picture, in its left cell; the empty middle cell is
        // INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, cell(main, 1, 0).getVisibility());
        assertEquals(View.INVISIBLE, cell(main, 1, 1).getVisibility());
        // The discover prompt stays hidden while any download exists.
        assertEquals(View.GONE, main.getCurrentFragment().getView().findViewById(R.id.discover).getVisibility());
        // Pulled down at the top, the list stretches by half the finger's travel; let go, it snaps back.
        long now = SystemClock.uptimeMillis();
        // All events share downTime now. The finger goes down at y 100 and then moves to 140, 180,
        // 220, 260 and 300, which is 200 px of travel; each event is stamped now plus y, so times
        // rise with y.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int y = 140; y <= 300; y += 40) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // Only the sign is checked, not the exact stretch.
        assertTrue(grid.getScrollY() < 0);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(0, grid.getScrollY());

        // Cell (0,1) is the second picture, 5_mountain in download order.
        cell(main, 0, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LargePiclActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer is told its pictures come from the download manager.
        assertEquals("Manager", intent.getStringExtra("id"));
        // Built from the captured intent, as the system would start it.
        LargePiclActivity viewer = Robolectric.buildActivity(LargePiclActivity.class, intent).setup().get();
        assertEquals("5_mountain",
                ((DownloadItem) LargePiclActivity.getManagerImages(viewer).get(viewer.currentPosition)).sourceUid);
    }

    /**
     * No downloads: the empty state's button opens discover. The import records each picture file
     * named like a contSign that has no record yet, and only on its first run.
     */
    @Test
    public void emptyStateOpensDiscoverAndImportRecordsPicturesOnce() throws Exception {
        MainActivity main = startApp();
        openDownloads(main);
        View discover = main.getCurrentFragment().getView().findViewById(R.id.discover);
        assertEquals(View.VISIBLE, discover.getVisibility());
        // Edit is disabled while there is nothing to delete.
        assertFalse(main.getTitleBar().getEditButton().isEnabled());
        discover.performClick();
        idle();
        assertEquals("tag_discover", currentTag(main));
        // Discover is tab 1, and the tab bar's focus follows the switch.
        assertEquals(1, main.getTabBar().getFocusedButtonIndex());

        // The import the splash starts: files named like a contSign ("," in the name, .jpg).
        download("111,222");
        // "111,222" already has a record, so the import must not add a second one. Of these three
        // files only 333,444.jpg is new and named like a contSign: holiday.jpg has no comma, and
        // 555,666.png is not .jpg.
        putPicture("333,444.jpg");
        putPicture("holiday.jpg");
        putPicture("555,666.png");
        // A one-slot array lets the lambda hand the intent out; each round rescans all started
        // services and keeps the last match.
        Intent[] started = new Intent[1];
        waitFor("import started", () -> {
            for (Intent intent : shadowOf(main).getAllStartedServices()) {
                if (PicturesDBUpdateService.class.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                }
            }
            return started[0] != null;
        });
        runImport(started[0]);
        List<String> after = records();
        assertEquals(List.of("111,222", "333,444"), after);
        putPicture("777,888.jpg");
        // Same intent again: 777,888.jpg fits the naming rule, yet the second run adds nothing.
        runImport(started[0]);
        assertEquals(after, records());
    }

    /** Delete mode: select all / cancel all, taps that select and deselect, delete after the dialog. */
    @Test
    public void deleteTwoOfThreeAfterConfirmation() throws Exception {
        download("5_lake", "5_mountain", "5_sunset");
        MainActivity main = startApp();
        openDownloads(main);
        main.getTitleBar().getEditButton().performClick();
        // deleteMode is a static field, read directly.
        assertTrue(DownloadManagerFragment.deleteMode);
        // The tab bar hides while in delete mode.
        assertEquals(View.GONE, main.getTabBar().getVisibility());
        assertFalse(deleteButton(main).isEnabled());
        shadowOf(main).clickMenuItem(R.id.SelectAll);
        // Select all marks all three, and the button's label ends with the count in parentheses.
        assertEquals("删除(3)", deleteButton(main).getText().toString());
        shadowOf(main).clickMenuItem(R.id.CancelSelAll);
        assertFalse(deleteButton(main).isEnabled());

        cell(main, 0, 0).performClick();
        cell(main, 0, 1).performClick();
        cell(main, 0, 2).performClick();
        // Taps on the left, middle and right cells select three; tapping the middle again
        // deselects it, which leaves 5_lake and 5_sunset and a count of 2.
        cell(main, 0, 1).performClick(); // deselected again
        assertEquals("删除(2)", deleteButton(main).getText().toString());
        // The delete button only opens the dialog; nothing is removed until the positive button.
        deleteButton(main).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Both the records and the files of the two selected pictures are gone; the unselected one
        // keeps both.
        assertEquals(List.of("5_mountain"), records());
        assertFalse(new File(pictures(), "5_lake.jpg").exists());
        assertFalse(new File(pictures(), "5_sunset.jpg").exists());
        assertTrue(new File(pictures(), "5_mountain.jpg").exists());
        assertFalse(DownloadManagerFragment.deleteMode);
        assertEquals(View.VISIBLE, main.getTabBar().getVisibility());
        assertEquals(View.GONE, deleteButton(main).getVisibility());
        // One picture is left, so there is 1 row plus the footer, and that row's middle cell is
        // empty.
        assertEquals(1 + 1, grid(main).getAdapter().getCount());
        assertEquals(View.INVISIBLE, cell(main, 0, 1).getVisibility());
    }

    /** The dialog's cancel, the title bar's cancel and back leave the pictures as they are. */
    @Test
    public void cancelAndBackDeleteNothing() throws Exception {
        download("5_lake", "5_mountain");
        MainActivity main = startApp();
        openDownloads(main);
        main.getTitleBar().getEditButton().performClick();
        cell(main, 0, 0).performClick();
        // A pause and resume between selecting and deleting must keep the mode and the button.
        controller.pause().resume(); // delete mode, and its delete button, stay over a resume
        deleteButton(main).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button keeps the selection and delete mode.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(DownloadManagerFragment.deleteMode);
        // The title bar's cancel leaves delete mode and brings the tab bar back.
        main.getTitleBar().getCancelButton().performClick();
        assertFalse(DownloadManagerFragment.deleteMode);
        assertEquals(View.VISIBLE, main.getTabBar().getVisibility());

        main.getTitleBar().getEditButton().performClick();
        cell(main, 0, 1).performClick();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // Back leaves delete mode instead of closing the activity.
        assertFalse(DownloadManagerFragment.deleteMode);
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.getTitleBar().getEditButton().getVisibility());
        assertEquals(List.of("5_lake", "5_mountain"), records());
        assertTrue(new File(pictures(), "5_lake.jpg").exists());

        // Exit from delete mode (menu), then a new start in the same process: the normal grid.
        main.getTitleBar().getEditButton().performClick();
        // Exit finishes the activity even from delete mode.
        shadowOf(main).clickMenuItem(R.id.exitapp);
        assertTrue(main.isFinishing());
        // The activity is destroyed and started again without newProcess, so the static deleteMode
        // must already be reset by the exit.
        controller.pause().stop().destroy();
        main = startApp();
        openDownloads(main);
        // Two pictures in normal mode: the middle cell shows the second one.
        assertEquals(View.VISIBLE, cell(main, 0, 1).getVisibility());
        assertEquals(View.VISIBLE, main.getTabBar().getVisibility());
        assertEquals(View.GONE, deleteButton(main).getVisibility());
    }

    /** The menu's feedback opens the feedback screen; More opens the download folder screen. */
    @Test
    public void menuFeedbackAndTheDownloadFolderScreen() {
        MainActivity main = startApp();
        openDownloads(main);
        // Feedback opens from the downloads tab's menu.
        shadowOf(main).clickMenuItem(R.id.feedback);
        idle();
        assertEquals("tag_feedback", currentTag(main));

        // Tab 3 is More.
        main.getTabBar().getChildAt(3).performClick();
        idle();
        main.getCurrentFragment().getView().findViewById(R.id.more_downloadaddr).performClick();
        idle();
        // The tag is asserted exactly as the app names it.
        assertEquals("tag_downoadaddr", currentTag(main));
        assertEquals(main.getString(R.string.more_item_downloadaddr), main.getTitleBar().getTitle());
        assertEquals(View.VISIBLE, main.getCurrentFragment().getView().findViewById(R.id.downloadAddr).getVisibility());
        // The title bar's icon button returns to the More screen.
        main.getTitleBar().getIconButton().performClick();
        idle();
        assertEquals("tag_more", currentTag(main));
    }
}
