/*
 * Chooses which list holder counts as exposed. findVisiblePosition scans the holders from the
 * layout manager's o() to ig(), keeps those whose expose view is at least 60% visible, and in the
 * default center mode exposes the one whose middle lies closest to a line at screen height / 2.3,
 * unexposing the previous choice when it changes. current carries that choice between calls, and
 * checkCurrent unexposes it once it falls below the threshold. VisibilityScrollListener calls
 * findVisiblePosition when the scroll state becomes 0 and checkCurrent on each scroll.
 */
package feed.list;

import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.component.widget.recycler.s;

import java.util.LinkedHashMap;
import java.util.Map;

import util.DimensionUtils;

public class ViewabilityTracker {
    public static int MODE_FIRST = 0;
    public static int MODE_CENTER = 1;
    /**
     * Compared by identity to decide whether the old item must be unexposed before switching.
     */
    private FeedAdapter.ExposableItem current;
    /**
     * Percent of the view's height that must show, compared with >=.
     */
    private int visibleThreshold = 60;
    private int mode = MODE_CENTER;

    private int distanceFromCenter(View view) {
        // Example: a screen height of 2300 gives a line at 1000, so a view at y 800 with height
        // 400 has its middle at 1000 and distance 0.
        int screenHeight = (int) (DimensionUtils.getScreenHeight(view.getContext()) / 2.3);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int center = location[1] + view.getHeight() / 2;
        return Math.abs(center - screenHeight);
    }

    private int visiblePercent(View itemView) {
        Rect visibleRect = new Rect();
        boolean isVisible = itemView.getLocalVisibleRect(visibleRect);
        if (isVisible && itemView.getMeasuredHeight() > 0) {
            // Integer division: 150 visible of 200 measured gives 75; -1 when nothing shows or the
            // height is 0.
            return 100 * visibleRect.height() / itemView.getMeasuredHeight();
        }
        return -1;
    }

    private boolean isVisible(View itemView, int threshold) {
        Rect visibleRect = new Rect();
        if (!itemView.getLocalVisibleRect(visibleRect)) return false;
        if (itemView.getVisibility() != View.VISIBLE) return false;
        return visiblePercent(itemView) >= threshold;
    }


    public int findVisiblePosition(RecyclerView recyclerView) {
        // Any other layout manager type yields -1 and leaves current untouched.
        s layoutManager = recyclerView.getLayoutManager() instanceof s ? (s) recyclerView.getLayoutManager() : null;
        if (layoutManager != null) {
            int startPosition = layoutManager.o();
            int endPosition = layoutManager.ig();
            // Insertion order keeps scan order, which settles ties below.
            Map<Integer, FeedAdapter.ExposableItem> centers = new LinkedHashMap<>();
            // Both ends are inclusive.
            while (startPosition <= endPosition) {
                RecyclerView.k holder = recyclerView.p(startPosition);
                if (holder instanceof FeedAdapter.ExposableItem) {
                    FeedAdapter.ExposableItem item = (FeedAdapter.ExposableItem) holder;
                    View itemView = item.getExposeView();
                    if (itemView != null) {
                        if (isVisible(itemView, visibleThreshold)) {
                            // In MODE_FIRST the first passing position in scan order is exposed
                            // and returned at once.
                            if (mode == MODE_FIRST) {
                                item.expose();
                                current = item;
                                return startPosition;
                            }
                            centers.put(startPosition, item);
                        }
                    }

                }
                startPosition++;
            }
            int minDistance = Integer.MAX_VALUE;
            int miniPosition = -1;
            FeedAdapter.ExposableItem instance = null;
            for (Map.Entry<Integer, FeedAdapter.ExposableItem> entry : centers.entrySet()) {
                int distance = distanceFromCenter(entry.getValue().getExposeView());
                // Strict < keeps the earlier position when two distances are equal.
                if (distance < minDistance) {
                    minDistance = distance;
                    instance = entry.getValue();
                    miniPosition = entry.getKey();
                }
            }
            // When nothing passes, instance is null, so the old item is unexposed, current becomes
            // null and -1 is returned.
            if(current != instance){
                if(current !=null){
                    current.unexpose();
                }
                current = instance;
            }
            if (current != null) {
                // expose() runs again even when the same item stays chosen.
                current.expose();
                return miniPosition;
            }
        }
        return -1;
    }

    public void checkCurrent() {

        // current stays set after unexpose, so a later call while it is still hidden unexposes it
        // again.
        if(current != null && current.getExposeView() != null && !isVisible(current.getExposeView(),visibleThreshold)){
            current.unexpose();
        }

    }


}
