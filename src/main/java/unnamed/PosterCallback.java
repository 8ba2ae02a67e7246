/*
 * Single no-argument callback; it carries no bitmap or poster index.
 */
package unnamed;

/**
 * Told by PosterLoadThread, on its own thread, that a poster bitmap is ready.
 */
public interface PosterCallback {
    void onLoaded();
}
