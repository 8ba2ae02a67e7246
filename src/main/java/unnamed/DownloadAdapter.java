/*
 * Binds the fragment's GridRow list to three ImageViews per list row and keeps two sets. selection
 * holds flat positions (row*3+column) toggled by the caller; deleted holds the sourceUids removed
 * by deleteSelected. getView and getItemList both skip empty and deleted cells, so after a delete
 * the visible cells and the item list agree until the fragment rebuilds the rows. deleteSelected
 * matches the selection against indices of getItemList.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.wallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The download grid: one list row per GridRow, three cells (imgGridLeft/Middle/Right) each tagged
 * with its row index, so a tap gives the flat position row*3+column. In edit mode the selected
 * cells are framed and dimmed. rows is the fragment's own list, kept by reference.
 */
public class DownloadAdapter extends ItemListAdapter {
    private static final int[] CELL_IDS = {R.id.imgGridLeft, R.id.imgGridMiddle, R.id.imgGridRight};
    /**
     * Flat cell positions; toggling adds or removes one, and while editMode is on getView frames
     * the cells found here.
     */
    private final HashSet<Integer> selection = new HashSet<Integer>();
    /** sourceUids deleted here; rows still holding them until the fragment regroups are skipped. */
    private final HashSet<String> deleted = new HashSet<String>();
    private boolean editMode;
    private final int cellWidth;
    private final int cellHeight;

    public DownloadAdapter(Activity activity, ArrayList rows) {
        super(activity, rows);
        // Three portrait cells across the screen.
        this.cellWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
        // Cells are three quarters as wide as they are tall: a 720 px screen gives 240×320.
        this.cellHeight = cellWidth * 4 / 3;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public int getSelectedCount() {
        return selection.size();
    }

    public boolean isSelected(int position) {
        return selection.contains(Integer.valueOf(position));
    }

    public void toggleSelection(int position) {
        Integer key = Integer.valueOf(position);
        // remove returns false when the position was absent, so one call both selects and
        // deselects.
        if (!selection.remove(key)) {
            selection.add(key);
        }
        // Redraws so the frame and the dimming appear at once.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selection.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A recycled row keeps the padding, colour filter, tag and listener from its last use,
            // so every branch below resets all of them.
            row = inflater.inflate(R.layout.downloadmanager_grid_row, parent, false);
        }
        GridRow gridRow = (GridRow) items.get(position);
        String[][] cells = cellsOf(gridRow);
        for (int column = 0; column < 3; column++) {
            ImageView cell = (ImageView) row.findViewById(CELL_IDS[column]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
            // Only the height is forced; the width is left as the row layout gives it.
            params.height = cellHeight;
            cell.setLayoutParams(params);
            String thumbHash = cells[column][3];
            // A deleted sourceUid hides its cell too, until the fragment regroups the rows without
            // it.
            if (AppUtils.isEmpty(thumbHash) || deleted.contains(cells[column][4])) {
                // The empty end of a short last row.
                cell.setVisibility(View.INVISIBLE);
                // Dropping the listener means a reused cell carries none over from an earlier row.
                cell.setOnClickListener(null);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            cell.setTag(Integer.valueOf(position));
            cell.setOnClickListener(clickListener);
            PictureLoader.showFile(cell, thumbnailPath(cells[column][2], thumbHash), cellWidth, cellHeight);
            if (editMode && isSelected(position * 3 + column)) {
                // The frame is 1/24 of the cell width, so 240 px cells get a 10 px blue border
                // that shows through the padding.
                int frame = cellWidth / 24;
                cell.setPadding(frame, frame, frame, frame);
                cell.setBackgroundColor(Color.parseColor("#2e8bef"));
                // Lays about 40% black over the picture's own pixels and leaves the blue padding
                // uncovered.
                cell.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
            } else {
                cell.setPadding(0, 0, 0, 0);
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.clearColorFilter();
            }
        }
        return row;
    }

    /**
     * The row's three cells, each {largePath, largeHash, thumbPath, thumbHash, sourcePath}.
     */
    private static String[][] cellsOf(GridRow row) {
        // The fifth entry holds the SourcePath fields, which getItemList and deleteSelected use as
        // the sourceUid.
        return new String[][]{
                {row.leftLargePath, row.leftLargeHash, row.leftThumbPath, row.leftThumbHash, row.leftSourcePath},
                {row.middleLargePath, row.middleLargeHash, row.middleThumbPath, row.middleThumbHash, row.middleSourcePath},
                {row.rightLargePath, row.rightLargeHash, row.rightThumbPath, row.rightThumbHash, row.rightSourcePath}};
    }

    /**
     * A thumbnail saved by an older version (example_wallpaper/&lt;thumbPath&gt;&lt;thumbUid&gt;),
     * else the downloaded picture itself (Pictures/&lt;thumbUid&gt;.jpg).
     */
    private static String thumbnailPath(String thumbPath, String thumbUid) {
        // getAppDir does not read its Context, so this static helper can pass null.
        File legacy = new File(FileStorage.getAppDir(null) + thumbPath + thumbUid);
        if (legacy.isFile()) {
            return legacy.getPath();
        }
        // Returned without checking that the file exists.
        return BitmapDecoder.getDownloadedFile(null, thumbUid).getPath();
    }

    /**
     * Every picture left in the grid, in order, as {largePath, largeUid, thumPath, thumUid,
     * sourceUid}. A missing value is "".
     */
    public ArrayList getItemList() {
        // Rows are walked left to right and top to bottom, so an index in this list is the
        // picture's order on screen, with empty and deleted cells dropped.
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            String[][] cells = cellsOf((GridRow) items.get(i));
            for (int column = 0; column < 3; column++) {
                if (AppUtils.isEmpty(cells[column][3]) || deleted.contains(cells[column][4])) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("largePath", valueOf(cells[column][0]));
                map.put("largeUid", valueOf(cells[column][1]));
                map.put("thumPath", valueOf(cells[column][2]));
                map.put("thumUid", valueOf(cells[column][3]));
                map.put("sourceUid", valueOf(cells[column][4]));
                list.add(map);
            }
        }
        return list;
    }

    private static String valueOf(String value) {
        // Keeps null fields out of the maps, so the path concatenations in deleteSelected never
        // contain "null" from a missing field.
        return value == null ? "" : value;
    }

    /**
     * Deletes the selected pictures: their records, their saved files and an older version's
     * thumbnail and large copies. They leave getItemList at once; the fragment then regroups the
     * rows from it (DownloadManagerFragment.refreshAfterDelete). The selection is cleared.
     */
    public void deleteSelected(DownloadDatabaseHelper dbHelper) {
        // The selection is compared against this list's indices, so i counts only the pictures
        // still shown.
        ArrayList all = getItemList();
        String legacyDir = FileStorage.getAppDir(context);
        for (int i = 0; i < all.size(); i++) {
            if (!isSelected(i)) {
                continue;
            }
            HashMap map = (HashMap) all.get(i);
            String sourceUid = (String) map.get("sourceUid");
            dbHelper.deleteRecord(sourceUid);
            BitmapDecoder.deleteFile(context, sourceUid);
            // An older version's copies sit directly under the app directory at path plus uid;
            // delete returns false when they are absent.
            new File(legacyDir + map.get("thumPath") + map.get("thumUid")).delete();
            new File(legacyDir + map.get("largePath") + map.get("largeUid")).delete();
            // Remembering the uid hides the cell at once, before the fragment regroups.
            deleted.add(sourceUid);
        }
        // No notifyDataSetChanged here, unlike toggleSelection and clearSelection.
        selection.clear();
    }
}
