/*
 * Runnable that runs the fragment's updateFooterOnError on whichever thread executes it.
 */
package unnamed;

final class ReloadRunnable implements Runnable {
    final RecommendFragment fragment;

    ReloadRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.updateFooterOnError();
    }
}
