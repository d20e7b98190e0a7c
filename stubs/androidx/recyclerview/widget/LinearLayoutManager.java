// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView): items
// one after another, top to bottom (VERTICAL) or left to right (HORIZONTAL).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    private boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        requestLayout();
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
        requestLayout();
    }

    @Override
    int getOrientationInternal() {
        return orientation;
    }

    /** The first item whose view is at least partly inside the list's bounds. */
    public int findFirstVisibleItemPosition() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < getItemCount(); i++) {
            View v = findViewByPosition(i);
            if (v != null && v.getBottom() > 0 && v.getRight() > 0
                    && v.getTop() < recyclerView.getHeight() && v.getLeft() < recyclerView.getWidth()) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** The last item whose view is at least partly inside the list's bounds. */
    public int findLastVisibleItemPosition() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = getItemCount() - 1; i >= 0; i--) {
            View v = findViewByPosition(i);
            if (v != null && v.getBottom() > 0 && v.getRight() > 0
                    && v.getTop() < recyclerView.getHeight() && v.getLeft() < recyclerView.getWidth()) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
