// Stand-in for com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick (the app maker's common
// kit): told of a click on a view of an adapter item, with the item's position and data.
package com.viterbi.common.baseUi.baseAdapter;

import android.view.View;

public interface BaseAdapterOnClick {
    void baseOnClick(View v, int position, Object data);
}
