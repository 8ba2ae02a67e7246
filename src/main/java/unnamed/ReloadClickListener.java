/*
 * Calls reload on the given WebViews whenever the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.main.WebViews;

public final class ReloadClickListener implements View.OnClickListener
{
    final WebViews views;

    public ReloadClickListener(WebViews views)
    {
        this.views = views;
    }

    @Override
    public final void onClick(View view)
    {
        this.views.reload();
    }
}
