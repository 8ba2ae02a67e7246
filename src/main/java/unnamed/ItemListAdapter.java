/*
 * Base list adapter that serves rows from the given ArrayList. The field holds the caller's list
 * object, so changes to that list show on the next getCount or getItem. Subclasses supply getView
 * and can use the stored inflater, context and click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter extends BaseAdapter {
    protected int itemType;
    protected Context context;
    protected ArrayList items;
    protected LayoutInflater inflater;
    protected View.OnClickListener clickListener;

    public ItemListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row id is the position, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置监听
     */
    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
