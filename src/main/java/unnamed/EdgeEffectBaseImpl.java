/*
 * No-op edge effect used below API 14, where its target is null. It always reports finished and
 * returns false from pull, release and draw, so callers never redraw for it.
 */
package unnamed;

import android.graphics.Canvas;

final class EdgeEffectBaseImpl implements EdgeEffectImpl {
    @Override
    public final void setSize(Object target, int width, int height) {
    }

    @Override
    public final boolean isFinished(Object target) {
        return true;
    }

    @Override
    public final void finish(Object target) {
    }

    @Override
    public final boolean onPull(Object target, float deltaDistance) {
        return false;
    }

    @Override
    public final boolean onRelease(Object target) {
        return false;
    }

    @Override
    public final boolean draw(Object target, Canvas canvas) {
        return false;
    }

}
