/*
 * Turns list scroll events into per-position visibility reports and exposure checks. When the
 * scroll state becomes 0 it reports each position in a range built from o(), ig() and the last
 * recorded end, records the new end, lets the tracker pick the exposed item and may signal the
 * bottom. On each scroll it stores the direction, reports positions only when dy is 0, and lets
 * the tracker drop a current item that is no longer visible enough. Subclasses supply the four
 * callbacks, and both methods cast the layout manager to s.
 */
package feed.list;

import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.component.widget.recycler.s;

public abstract class VisibilityScrollListener extends RecyclerView.q {
    private ViewabilityTracker tracker;
    /**
     * Direction of the latest scroll callback; a dy of 0 counts as not down.
     */
    private boolean scrollingDown = false;
    /**
     * End position recorded when the state last became 0, or the start position from a dy 0
     * callback; it widens the next range when scrolling down.
     */
    private int position;

    public abstract void onReachBottom();

    public abstract void onScrollStateChanged(RecyclerView recyclerView, int newState);

    public abstract void onItemVisible(int position, View view);

    public abstract void onScrolled(int dx, int dy);


    public VisibilityScrollListener(ViewabilityTracker tracker) {
        this.tracker = tracker;
    }

    private int visiblePercent(View itemView) {
        Rect visibleRect = new Rect();
        boolean isVisible = itemView.getLocalVisibleRect(visibleRect);
        if (isVisible && itemView.getMeasuredHeight() > 0) {
            return 100 * visibleRect.height() / itemView.getMeasuredHeight();
        }
        return -1;
    }

    private boolean isEnoughVisible(View itemView, int threshold) {
        if (itemView == null) return false;

        Rect visibleRect = new Rect();
        if (!itemView.getLocalVisibleRect(visibleRect)) return false;
        if (itemView.getVisibility() != View.VISIBLE) return false;
        return visiblePercent(itemView) >= threshold;
    }

    @Override
    public void dq(RecyclerView recyclerView, int newState) {
        super.dq(recyclerView, newState);
        s layoutManager = (s) recyclerView.getLayoutManager();
        // 0: scrolling has stopped
        if (newState == 0) {
            int position2 = layoutManager.ig();
            // Example: position 4, scrolling down, ig() returns 7 and the view from d(7) shows
            // under half; the end becomes 6, the start min(4, 6) = 4, and positions 4 to 6 are
            // reported.
            int startPosition = scrollingDown ? Math.min(position, position2) : layoutManager.o();
            View lastView = layoutManager.d(position2);
            if (!isEnoughVisible(lastView, 50)) {
                position2--;
            }
            int endPosition = Math.max(0, scrollingDown ? Math.max(position2, position) : position2);
            while (startPosition <= endPosition) {
                View view = layoutManager.d(startPosition);
                onItemVisible(startPosition, view);
                startPosition++;
            }
            position = position2;
            int totalCount = layoutManager.op();
            tracker.findVisiblePosition(recyclerView);
            // Read as (end is last && scrollingDown) || totalCount == 1, so the last item must be
            // at least half visible, and a one-item list signals bottom at each stop.
            if (position2 == totalCount - 1 && scrollingDown || totalCount == 1) {
                onReachBottom();
            }

        }

        // Runs for every state, after the stop handling.
        onScrollStateChanged(recyclerView, newState);
    }


    @Override
    public void dq(RecyclerView recyclerView, int dx, int dy) {
        super.dq(recyclerView, dx, dy);
        // Kept local and stored in the field only at the end, after the dy 0 pass.
        boolean scrollingDown = dy > 0;
        if (dy == 0) {
            s layoutManager = (s) recyclerView.getLayoutManager();
            position = layoutManager.o();
            int visibleCount = layoutManager.ig();
            View lastView = layoutManager.d(visibleCount);
            if (!isEnoughVisible(lastView, 50)) {
                visibleCount--;
            }
            // Example: o() and ig() both return 3 and the view from d(3) shows under half; the end
            // drops to 2, max(2, 3) gives 3, and only position 3 is reported.
            int endPosition = Math.max(0, Math.max(visibleCount, position));
            int startPosition = position;
            while (startPosition <= endPosition) {
                View view = layoutManager.d(startPosition);
                onItemVisible(startPosition, view);
                startPosition++;
            }
        }
        this.scrollingDown = scrollingDown;
        tracker.checkCurrent();
        onScrolled(dx, dy);

    }


}
