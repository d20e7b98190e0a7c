// Stand-in for com.yanzhenjie.recyclerview.SwipeRecyclerView: a RecyclerView whose rows can be
// reordered by long-press drag; while a held row passes over another, the OnItemMoveListener is
// asked to move it there.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

public class SwipeRecyclerView extends RecyclerView {
    private OnItemMoveListener onItemMoveListener;
    private boolean longPressDragEnabled;
    private ViewHolder dragged;
    private MotionEvent lastFed;
    private final GestureDetector detector;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (longPressDragEnabled && onItemMoveListener != null && child != null) {
                    dragged = getChildViewHolder(child);
                    child.setAlpha(0.6f);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        });
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        onItemMoveListener = listener;
    }

    /**
     * Only drag is wired up here. Nothing handles swipes, so the listener's onItemDismiss is never
     * called, whereas the library can also swipe rows away and report it.
     */
    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    /** The row under the point (in this view's coordinates), or null. */
    public View findChildViewUnder(float x, float y) {
        // Tests each row's layout bounds only, unlike RecyclerView's own findChildViewUnder, which
        // also adds each child's translation.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        feed(e);
        if (dragged != null) {
            drag(e);
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        feed(e);
        if (dragged == null) {
            return super.onTouchEvent(e);
        }
        drag(e);
        return true;
    }

    /** Gives each event to the long-press detector once (it may pass both methods above). */
    private void feed(MotionEvent e) {
        if (e != lastFed) {
            lastFed = e;
            detector.onTouchEvent(e);
        }
    }

    private void drag(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            View over = findChildViewUnder(e.getX(), e.getY());
            ViewHolder target = over == null ? null : getChildViewHolder(over);
            int to = target == null ? NO_POSITION : target.getAdapterPosition();
            if (target != null && target != dragged && onItemMoveListener.onItemMove(dragged, target)) {
                dragged.itemView.setAlpha(1f);
                // the dragged row now stands where the target stood
                ViewHolder moved = findViewHolderForAdapterPosition(to);
                dragged = moved != null ? moved : dragged;
                dragged.itemView.setAlpha(0.6f);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragged.itemView.setAlpha(1f);
            dragged = null;
        }
    }
}
