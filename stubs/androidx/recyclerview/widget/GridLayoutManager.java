// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView): items in
// rows of spanCount equal cells (columns of cells when HORIZONTAL), one item a cell.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Here no SpanSizeLookup; library items may span cells.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        requestLayout();
    }
}
