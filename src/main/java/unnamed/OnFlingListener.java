/*
 * Callback interface with a single method, onFling.
 */
package unnamed;

/**
 * Told when a fling on the keyword cloud (KeywordsFlow) changes the words shown.
 */
public interface OnFlingListener {
    void onFling();
}
