/*
 * Lists the dialog's sixteen time labels as radio rows, each with a TimeOptionClickListener for
 * its position; the checked row follows the dialog's selectedIndex.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.wallpaper.R;

final class TimeOptionsAdapter extends SelectableAdapter
{
    final AutoChangeTimeDialog owner;

    TimeOptionsAdapter(final AutoChangeTimeDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final int getCount()
    {
        // Fixed at 16, the length of timeLabelIds, because getView indexes that array by position.
        return 16;
    }

    @Override
    public final Object getItem(final int position)
    {
        // No item objects or ids are used; rows are built from timeLabelIds by position.
        return null;
    }

    @Override
    public final long getItemId(final int position)
    {
        return 0L;
    }

    @Override
    public final void setSelectedPosition(final int index)
    {
        super.setSelectedPosition(index);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // A new row is inflated on every call, and convertView is not reused.
        final RelativeLayout layout = (RelativeLayout)this.owner.inflater.inflate(R.layout.auto_change_time_select_item, null);
        ((TextView)layout.findViewById(R.id.time)).setText(this.owner.timeLabelIds[position]);
        // Re-syncs the adapter selection from the dialog on each call before selectedPosition is
        // compared.
        super.setSelectedPosition(this.owner.selectedIndex);
        final ImageView check = (ImageView)layout.findViewById(R.id.image_check);
        // Exactly one row shows the checked image while selectedIndex is between 0 and 15.
        if (position == this.selectedPosition)
        {
            check.setImageResource(R.drawable.image_more_radiobutton_checked);
        }
        else
        {
            check.setImageResource(R.drawable.image_more_radiobutton);
        }
        // Each row gets its own listener bound to its position.
        layout.setOnClickListener(new TimeOptionClickListener(this, position));
        return layout;
    }
}
