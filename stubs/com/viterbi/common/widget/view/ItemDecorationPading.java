// Stand-in for com.viterbi.common.widget.view.ItemDecorationPading (the app maker's common
// kit): puts the given space (in dp) between list or grid items, half on each side of an item.
package com.viterbi.common.widget.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationPading extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public ItemDecorationPading(int spaceDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.halfSpace = Math.round(spaceDp * density / 2f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
