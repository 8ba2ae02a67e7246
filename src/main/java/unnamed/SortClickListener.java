/*
 * Forwards a click to BelleSelectBar.onButtonClick with the bar and the index fixed at
 * construction, so each button's listener reports its own index.
 */
package unnamed;

import android.view.View;

import com.baidu.common.ui.home.BelleSelectBar;

public final class SortClickListener implements View.OnClickListener {
    final BelleSelectBar bar;
    private final int index;

    public SortClickListener(BelleSelectBar bar, int index) {
        this.bar = bar;
        this.index = index;
    }

    public final void onClick(View view) {
        BelleSelectBar.onButtonClick(this.bar, Integer.valueOf(this.index));
    }
}
