/*
 * Opens the discover screen for the right cell of a default category row, deriving the type and
 * title from the row number, which starts at 1.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

final class RightCategoryClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    private final int position;

    RightCategoryClickListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View category) {
        final Bundle bundle = new Bundle();
        // Right cells take even types and odd title indexes. For example, row 3 gives type 6 and
        // categoryTitleIds[5], the animation string.
        bundle.putInt("type", 2 * (this.position - 1) + 2);
        bundle.putString("title", this.fragment.getResources().getString(
                fragment.categoryTitleIds[1 + 2 * (this.position - 1)]));
        bundle.putInt("dataSource", 1);
        bundle.putBoolean("notRetrived", true);
        bundle.putBoolean("needBack", true);
        bundle.putBoolean("needBackButton", true);
        bundle.putBoolean("resetColor", true);
        fragment.getMainActivity().resetNavigation();
        fragment.getMainActivity().showDiscover(bundle);
    }
}
