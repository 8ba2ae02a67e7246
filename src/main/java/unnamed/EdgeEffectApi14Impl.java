/*
 * Forwards each call to a platform android.widget.EdgeEffect that arrives typed as Object.
 * EdgeEffectCompat selects this implementation on API 14 and later.
 */
package unnamed;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

final class EdgeEffectApi14Impl implements EdgeEffectImpl {
    @Override
    public final void setSize(Object target, int width, int height) {
        EdgeEffect edgeEffect = (EdgeEffect) target;
        edgeEffect.setSize(width, height);
    }

    @Override
    public final boolean isFinished(Object target) {
        EdgeEffect edgeEffect = (EdgeEffect) target;
        return edgeEffect.isFinished();
    }

    @Override
    public final void finish(Object target) {
        EdgeEffect edgeEffect = (EdgeEffect) target;
        edgeEffect.finish();
    }

    @Override
    public final boolean onPull(Object target, float deltaDistance) {
        EdgeEffect edgeEffect = (EdgeEffect) target;
        edgeEffect.onPull(deltaDistance);
        return true;
    }

    @Override
    public final boolean onRelease(Object target) {
        // Returns isFinished() after the release rather than a redraw flag, so true means nothing
        // is left to animate.
        EdgeEffect edgeEffect = (EdgeEffect) target;
        edgeEffect.onRelease();
        return edgeEffect.isFinished();
    }

    @Override
    public final boolean draw(Object target, Canvas canvas) {
        EdgeEffect edgeEffect = (EdgeEffect) target;
        // The platform draw returns true while the effect still needs further frames.
        return edgeEffect.draw(canvas);
    }

}
