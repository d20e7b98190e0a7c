// Stand-in for com.yanzhenjie.recyclerview.touch.OnItemMoveListener: told when a dragged row
// passes over another (return true to accept the move) and when a row is swiped away.
package com.yanzhenjie.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
