// Stand-in for androidx.constraintlayout.widget.ConstraintSet (AndroidX ConstraintLayout): a
// copy of a ConstraintLayout's child constraints that can be changed and applied back.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {
    private final Map<Integer, ConstraintLayout.LayoutParams> constraints = new HashMap<>();

    public void clone(ConstraintLayout constraintLayout) {
        constraints.clear();
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View child = constraintLayout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            constraints.put(child.getId(), new ConstraintLayout.LayoutParams(child.getLayoutParams()));
        }
    }

    public void setDimensionRatio(int viewId, String ratio) {
        get(viewId).dimensionRatio = ratio;
    }

    public void applyTo(ConstraintLayout constraintLayout) {
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View child = constraintLayout.getChildAt(i);
            ConstraintLayout.LayoutParams params = constraints.get(child.getId());
            if (params != null) {
                // Only layout params are carried over; the AndroidX class also applies visibility,
                // alpha, elevation and transforms.
                child.setLayoutParams(new ConstraintLayout.LayoutParams(params));
            }
        }
        constraintLayout.requestLayout();
    }

    private ConstraintLayout.LayoutParams get(int viewId) {
        ConstraintLayout.LayoutParams params = constraints.get(viewId);
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraints.put(viewId, params);
        }
        return params;
    }
}
