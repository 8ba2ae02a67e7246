/*
 * The same lookup as ViewContainer, under the method name findView.
 */
package unnamed;

import android.view.View;

/**
 * Finds a view by its id.
 */
public interface ViewLookup {
    View findView(int id);
}
