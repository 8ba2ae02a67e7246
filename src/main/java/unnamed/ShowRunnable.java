/*
 * Runnable that runs the fragment's updateFooter on whichever thread executes it.
 */
package unnamed;

final class ShowRunnable implements Runnable {
    final RecommendFragment fragment;

    ShowRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.updateFooter();
    }
}
