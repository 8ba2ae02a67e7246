/*
 * Callback for a value identified by key, with a touch flag.
 */
package unnamed;

public interface ValueChangeListener {
    void onValueChanged(String key, boolean hasTouch);
}
