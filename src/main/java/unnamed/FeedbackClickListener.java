/*
 * Records a feedback analytics event for a tap on the home feedback row, then switches the main
 * activity to the screen registered as tag_feedback.
 */
package unnamed;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    FeedbackClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(this.fragment.getMainActivity(), "HomeFeedBack", "Func");
        this.fragment.getMainActivity().showTag("tag_feedback");
    }
}
