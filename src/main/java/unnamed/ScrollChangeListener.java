/*
 * Single callback; forward is true at the last picture and false at the first.
 */
package unnamed;

/**
 * Told by the viewer's gallery when the user tries to move past its last picture (forward) or its
 * first one (backward).
 */
public interface ScrollChangeListener {
    void onScrollChanged(boolean forward);
}
