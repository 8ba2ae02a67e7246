/*
 * Switches the main screen between fragments and keeps a navigation history for each tab. register
 * fills a map from tag to class. selectTab builds one transaction that removes, hides, adds or
 * shows fragments, updates the chosen tab's list from MainActivity.getBackStacks, runs the
 * transaction at once and then records the new screen in state and currentTag. Those fields are
 * what the next selectTab reads as the screen to hide. pauseHiddenScreens walks the same tag map
 * to reach every fragment the controller may have added.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;

import com.baidu.wallpaper.MainActivity;
import com.baidu.wallpaper.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the main screen's fragments by tag in the container R.id.mainContent, hiding the one
 * shown before. Each of the five tabs keeps a history: moving inside a tab pushes the current
 * screen on that tab's history (back pops it), choosing a tab from the tab bar clears it.
 */
public final class TabController {
    public final MainActivity activity;
    /**
     * Tag of the last screen selectTab showed; null until the first call.
     */
    public String currentTag;
    /**
     * selectTab reads this as the screen to hide or push, and writes it only after its transaction
     * has run.
     */
    public final State state = new State();
    /** Tag -> fragment class. The group a tag is registered with is only a label. */
    private final HashMap classes = new HashMap();

    /** The fragment on screen and the tab whose history it belongs to. */
    public static final class State {
        public Fragment currentFragment;
        public int currentIndex;
    }

    public TabController(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A second register with the same tag replaces the class.
     */
    public void register(int group, String tag, Class cls) {
        classes.put(tag, cls);
    }

    /**
     * Shows the fragment of tag. index is the tab it belongs to (-1: the focused tab). fromTabBar
     * true clears that tab's history, false pushes the current screen on it. args, when given,
     * make the fragment anew with them (a fragment's arguments can't change once it is added).
     */
    public void selectTab(String tag, int index, boolean fromTabBar, Bundle args) {
        FragmentManager manager = activity.getSupportFragmentManager();
        ArrayList backStacks = MainActivity.getBackStacks(activity);
        // A negative index, such as -1, takes whichever tab button has focus, so the history
        // chosen follows the tab bar.
        int tab = index >= 0 ? index : activity.getTabBar().getFocusedButtonIndex();
        // There is one history list per tab, indexed by tab; an index past the lists throws before
        // any transaction starts.
        ArrayList backStack = (ArrayList) backStacks.get(tab);
        Fragment current = state.currentFragment;
        Fragment target = manager.findFragmentByTag(tag);
        FragmentTransaction ft = manager.beginTransaction();

        // New arguments force a new instance: opening an already added tag with another Bundle
        // removes the old fragment, and the step below adds a fresh one under the same tag.
        if (target != null && args != null) {
            ft.remove(target);
            // The removed instance leaves every tab's history, so no back step can return to a
            // fragment that is no longer added.
            for (int i = 0; i < backStacks.size(); i++) {
                ((ArrayList) backStacks.get(i)).remove(target);
            }
            // If the replaced fragment is the one on screen, there is nothing left to hide or
            // push.
            if (target == current) {
                current = null;
            }
            target = null;
        }
        // Reselecting the screen already shown hides nothing and pushes nothing.
        if (current != null && current != target) {
            if (!current.isHidden()) {
                ft.hide(current);
            }
            if (!fromTabBar) {
                backStack.add(current);
            }
        }
        // This runs after the push step, which a tab-bar choice skips, so the tab's history ends
        // empty.
        if (fromTabBar) {
            backStack.clear();
        }
        if (target == null) {
            // An unregistered tag gives a null class here and a NullPointerException.
            target = Fragment.instantiate(activity, ((Class) classes.get(tag)).getName(), args);
            ft.add(R.id.mainContent, target, tag);
        } else {
            // A screen reached again is dropped from the history, so it is never both on screen
            // and waiting to be popped.
            backStack.remove(target);
            if (target.isHidden()) {
                ft.show(target);
            }
        }
        // Also after the state is saved (a splash message may come late): the navigation is
        // rebuilt from the start anyway.
        ft.commitAllowingStateLoss();
        // Runs the transaction now, so that findFragmentByTag and isHidden already see the change
        // when state is updated and when the next call comes.
        manager.executePendingTransactions();

        state.currentFragment = target;
        state.currentIndex = tab;
        currentTag = tag;
    }

    /**
     * The support library resumes the hidden screens too when the activity resumes, and whichever
     * comes last sets the bars. The hidden ones go back to paused, then the shown one redoes its
     * bar work last, as a hide and show would.
     */
    public void pauseHiddenScreens() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment shown = activity.getCurrentFragment();
        boolean paused = false;
        for (Object tag : classes.keySet()) {
            Fragment fragment = manager.findFragmentByTag((String) tag);
            // Only fragments that are added, hidden and not the shown one are paused; the shown
            // one and tags that were never added are left alone.
            if (fragment != null && fragment != shown && fragment.isHidden()) {
                fragment.onPause();
                paused = true;
            }
        }
        // When nothing was paused, the shown screen is not cycled, so a resume with a single
        // screen causes no extra pause and resume.
        if (paused && shown != null) {
            shown.onPause();
            shown.onResume();
        }
    }
}
