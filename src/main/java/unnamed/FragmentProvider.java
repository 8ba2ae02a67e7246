package unnamed;

import android.support.v4.app.Fragment;

/**
 * Abstract access to fragments by id or tag, to beginTransaction, and to the saved-state check.
 */
public abstract class FragmentProvider {
    public abstract Fragment getFragment(int id);

    public abstract Fragment findFragment(String tag);

    public abstract u beginTransaction();

    public abstract boolean isStateSaved();
}
