/*
 * Strategy contract for edge effects, where each call receives the effect as an untyped target.
 * EdgeEffectCompat passes null to the no-op implementation.
 */
package unnamed;

import android.graphics.Canvas;

interface EdgeEffectImpl {
    void setSize(Object target, int width, int height);
    boolean isFinished(Object target);
    void finish(Object target);
    boolean onPull(Object target, float deltaDistance);
    boolean onRelease(Object target);
    boolean draw(Object target, Canvas canvas);
}
