/*
 * Runnable that invalidates the fragment's list view, so that its rows run onDraw again.
 */
package unnamed;

final class InvalidateRunnable implements Runnable {
    final RecommendFragment fragment;

    // Runnable implementation - invalidate
    InvalidateRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.invalidate();
    }
}
