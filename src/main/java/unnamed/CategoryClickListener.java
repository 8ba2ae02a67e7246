/*
 * Opens the discover screen for a category tapped in the loaded category grid, reading which
 * category it was from the tapped view's tag.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    CategoryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View categoryView) {
        // The tag is the CategoryItem that loadCategories set on this left or right cell. The
        // bundle carries the item's id as the type and its title as the title.
        final CategoryItem categoryItem = (CategoryItem)categoryView.getTag();
        final Bundle bundle = new Bundle();
        bundle.putInt("type", categoryItem.id);
        bundle.putString("title", categoryItem.title);
        bundle.putInt("dataSource", 1);
        bundle.putBoolean("notRetrived", true);
        bundle.putBoolean("needBack", true);
        bundle.putBoolean("needBackButton", true);
        bundle.putBoolean("resetColor", true);
        fragment.getMainActivity().resetNavigation();
        fragment.getMainActivity().showDiscover(bundle);
    }
}
