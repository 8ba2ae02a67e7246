/*
 * Matches the findViewById signature of Activity and Dialog.
 */
package unnamed;

import android.view.View;

/**
 * Anything that holds views by id, such as an activity or a dialog.
 */
public interface ViewContainer {
    View findViewById(int id);
}
