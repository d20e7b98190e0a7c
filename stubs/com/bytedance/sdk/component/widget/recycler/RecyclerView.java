// Stand-in for com.bytedance.sdk.component.widget.recycler.RecyclerView (the ad SDK's own copy of
// RecyclerView, with its members renamed): it is the AndroidX RecyclerView stand-in, with the SDK's
// names for the adapter (dq), holder (k), layout manager (kk), item decoration (ia), state (r) and
// scroll listener (q). Scroll listeners hear of each scroll step and of touch drags starting (1)
// and ending (0). Changes to a range or an item rebuild the whole list.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    private final List<q> scrollListeners = new ArrayList<>();
    private kk layoutManager;
    private int scrollState;

    public RecyclerView(Context context) {
        super(context, null);
    }

    public void setLayoutManager(kk layout) {
        this.layoutManager = layout;
        if (layout != null) {
            layout.owner = this;
        }
        super.setLayoutManager(layout);
    }

    public kk getLayoutManager() {
        return layoutManager;
    }

    /** Adds an item decoration. */
    public void dq(ia decoration) {
        addItemDecoration(decoration);
    }

    /** Adds a scroll listener. */
    public void dq(q listener) {
        scrollListeners.add(listener);
    }

    /** The holder at an adapter position, or null. */
    public k p(int position) {
        return (k) findViewHolderForAdapterPosition(position);
    }

    /** The adapter position of an item view, or -1. */
    public int iw(View child) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    @Override
    public void scrollBy(int x, int y) {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        int left = first == null ? 0 : first.getLeft();
        int top = first == null ? 0 : first.getTop();
        super.scrollBy(x, y);
        if (first != null && (first.getLeft() != left || first.getTop() != top)) {
            for (q listener : new ArrayList<>(scrollListeners)) {
                listener.dq(this, left - first.getLeft(), top - first.getTop());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = super.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && scrollState != 1) {
            setScrollState(1);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollState != 0) {
            setScrollState(0);
        }
        return handled;
    }

    private void setScrollState(int state) {
        scrollState = state;
        for (q listener : new ArrayList<>(scrollListeners)) {
            listener.dq(this, state);
        }
    }

    /** The adapter (onCreateViewHolder = dq(parent, type), onBindViewHolder = dq(holder, position)...). */
    public abstract static class dq<VH extends k> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {
        public abstract VH dq(ViewGroup parent, int viewType);

        public abstract void dq(VH holder, int position);

        public void dq(VH holder, int position, List<Object> payloads) {
            dq(holder, position);
        }

        public abstract int dq();

        public int dq(int position) {
            return 0;
        }

        /** The items from positionStart on changed or were added. */
        public final void dq(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        /** The item at the position changed. */
        public final void dq(int position, Object payload) {
            notifyDataSetChanged();
        }

        @Override
        public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return dq(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(VH holder, int position) {
            dq(holder, position);
        }

        @Override
        public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            dq(holder, position, payloads);
        }

        @Override
        public final int getItemCount() {
            return dq();
        }

        @Override
        public final int getItemViewType(int position) {
            return dq(position);
        }
    }

    /** The view holder. */
    public abstract static class k extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public k(View itemView) {
            super(itemView);
        }
    }

    /** The layout manager (a vertical list; see s). */
    public abstract static class kk extends androidx.recyclerview.widget.LinearLayoutManager {
        RecyclerView owner;

        protected kk(Context context) {
            super(context);
        }
    }

    /** What the list hands its decorations. */
    public static class r extends androidx.recyclerview.widget.RecyclerView.State {
    }

    /** An item decoration: dq gives an item's offsets. */
    public abstract static class ia extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
        public void dq(Rect outRect, View view, RecyclerView parent, r state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent,
                androidx.recyclerview.widget.RecyclerView.State state) {
            dq(outRect, view, (RecyclerView) parent, new r());
        }
    }

    /** A scroll listener: dq(list, state) when dragging starts (1) or ends (0), dq(list, dx, dy) on each step. */
    public abstract static class q {
        public void dq(RecyclerView recyclerView, int newState) {
        }

        public void dq(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
