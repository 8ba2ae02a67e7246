/*
 * Holds hasPendingLoad true for about five seconds by sleeping on the thread that runs it. An
 * interrupt ends the wait early, and the flag is still cleared.
 */
package unnamed;

final class LoadingFlagRunnable implements Runnable {
    final RecommendFragment fragment;

    // Runnable - delay flag reset
    LoadingFlagRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.hasPendingLoad = true;
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        fragment.hasPendingLoad = false;
    }
}
