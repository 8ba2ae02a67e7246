/*
 * Every child passed in must carry StackLayoutParams, or the cast fails. Example: a non-overlay
 * with order 5 sorts before an overlay with order 1. Two non-overlays with orders 2 and 5 compare
 * as -3, so order 2 comes first.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

// 先按 isOverlay（非 overlay 在前），再按 order 对子视图排序
public final class ViewOrderComparator implements Comparator {
    @Override
    public final int compare(Object view1, Object view2) {
        View v1, v2;
        v1 = (View) view1;
        v2 = (View) view2;
        StackLayoutParams l1 = (StackLayoutParams) v1.getLayoutParams();
        StackLayoutParams l2 = (StackLayoutParams) v2.getLayoutParams();

        if(l1.isOverlay != l2.isOverlay){
            return l1.isOverlay ? 1 : -1;
        } else {
            return l1.order - l2.order;
        }
    }
}
