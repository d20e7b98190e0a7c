// Stand-in for com.bytedance.sdk.component.widget.recycler.s (the ad SDK's LinearLayoutManager):
// first (o) and last (ig) item positions on screen, the item view at a position (d) and the item
// count (op).
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.View;

public class s extends RecyclerView.kk {
    public s(Context context) {
        super(context);
    }

    private boolean onScreen(int position) {
        View view = d(position);
        return view != null && view.getBottom() > 0 && view.getTop() < owner.getHeight()
                && view.getRight() > 0 && view.getLeft() < owner.getWidth();
    }

    /** The first adapter position whose view shows, or -1. */
    public int o() {
        int count = op();
        for (int i = 0; i < count; i++) {
            if (onScreen(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** The last adapter position whose view shows, or -1. */
    public int ig() {
        for (int i = op() - 1; i >= 0; i--) {
            if (onScreen(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** The item view at an adapter position, or null. */
    public View d(int position) {
        if (owner == null) {
            return null;
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = owner.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The number of items. */
    public int op() {
        return owner == null || owner.getAdapter() == null ? 0 : owner.getAdapter().getItemCount();
    }
}
