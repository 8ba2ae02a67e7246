/*
 * BaseAdapter base that stores one selected row index, starting at 0; setSelectedPosition only
 * stores it, with no range check or redraw.
 */
package unnamed;

import android.widget.BaseAdapter;

/**
 * A list adapter that marks one row as selected.
 */
public abstract class SelectableAdapter extends BaseAdapter {
    protected int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
