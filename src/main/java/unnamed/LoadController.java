/*
 * Holds one list's loading flag and its adapter. reload clears the PagedImageAdapter first and
 * then notifies it, so the list redraws from the emptied data.
 */
package unnamed;

/**
 * Loading state of one paged list, driven by LoaderHandler: loading is cleared when a load ends,
 * and reload redraws the rows before their pages are released.
 */
final class LoadController {
    boolean loading;
    final PagedImageAdapter content;

    LoadController(PagedImageAdapter content) {
        this.content = content;
    }

    final void setLoading(boolean loading) {
        this.loading = loading;
    }

    final void reload() {
        content.reset();
        content.notifyDataSetChanged();
    }
}
