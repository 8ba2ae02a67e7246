/*
 * Turns a fling on a KeywordsFlow into a direction code and notifies its fling listener. Every
 * other gesture is ignored.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.wallpaper.ui.home.KeywordsFlow;

public final class KeywordsFlowGestureListener implements GestureDetector.OnGestureListener {

    final KeywordsFlow keywordsFlow;

    public KeywordsFlowGestureListener(KeywordsFlow flow) {
        super();
        keywordsFlow = flow;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Returning true claims the gesture, so GestureDetector goes on to report the fling.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // velocityX is reused as a handled flag: 1 when a direction is set, 0 when the move is too
        // short.
        velocityX = 1;
        // Horizontal movement is tested first, against 120 px. A move from x 300 to x 150 gives
        // 150 > 120, so direction 1; a move to the right gives 2. Vertical movement is checked
        // only when neither horizontal test passes: up gives 1 and down gives 2.
        if (start.getX() - end.getX() > 120.0F) {
            KeywordsFlow.setFlingDirection(this.keywordsFlow, 1);

        } else if (start.getX() - end.getX() < -120.0F) {
            KeywordsFlow.setFlingDirection(this.keywordsFlow, 2);

        } else if (start.getY() - end.getY() > 120.0F) {
            KeywordsFlow.setFlingDirection(this.keywordsFlow, 1);

        } else if (start.getY() - end.getY() < -120.0F) {
            KeywordsFlow.setFlingDirection(this.keywordsFlow, 2);
        } else {
            velocityX = 0;
        }

        if (velocityX != 0 && KeywordsFlow.getFlingListener(this.keywordsFlow) != null) {
            KeywordsFlow.getFlingListener(this.keywordsFlow).onFling();

        }

        // True tells the detector the fling was consumed.
        return (velocityX != 0);
    }

    @Override
    public final void onLongPress(MotionEvent event) {

    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {

        return false;
    }
}
