/*
 * Gives one edge-effect API on every platform level. A static block picks the implementation once
 * per process from SDK_INT, and each instance holds the target object that implementation works
 * on. Every public method passes that target to the shared implementation. For this to work, the
 * constructor's SDK check must agree with the static one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {
    private Object target;
    private static EdgeEffectImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new EdgeEffectApi14Impl();
        } else {
            impl = new EdgeEffectBaseImpl();
        }
    }

    public EdgeEffectCompat(Context context) {
        // The platform implementation works on an android.widget.EdgeEffect; the no-op one needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            target = new EdgeEffect(context);
        }
    }

    public final void setSize(int width, int height) {
        impl.setSize(target, width, height);
    }

    public final boolean isFinished() {
        return impl.isFinished(target);
    }

    public final void finish() {
        impl.finish(target);
    }

    public final boolean onPull(float deltaDistance) {
        return impl.onPull(target, deltaDistance);
    }

    public final boolean onRelease() {
        return impl.onRelease(target);
    }

    public final boolean draw(Canvas canvas) {
        return impl.draw(target, canvas);
    }
}
