/*
 * Callback with no arguments; the listener learns only that a draw happened.
 */
package unnamed;

/**
 * Called by GridListView each time it draws.
 */
public interface ScrollListener {
    void onScrolled();
}
