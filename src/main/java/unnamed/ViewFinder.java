package unnamed;

import android.view.View;

/**
 * Adapts a ViewContainer to ViewLookup by delegating id lookups to it.
 */
final class ViewFinder implements ViewLookup {
	final ViewContainer activity;

	ViewFinder(ViewContainer action) {
		activity = action;
	}

	@Override
	public final View findView(int v) {
		return activity.findViewById(v);
	}

}
