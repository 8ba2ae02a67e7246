/*
 * Adapts a ViewContainer to ViewLookup by forwarding each findView id to its findViewById.
 */
package unnamed;

import android.view.View;

final class ViewFinder implements ViewLookup {
	final ViewContainer container;

	ViewFinder(ViewContainer container) {
		this.container = container;
	}

	@Override
	public final View findView(int id) {
		return container.findViewById(id);
	}

}
