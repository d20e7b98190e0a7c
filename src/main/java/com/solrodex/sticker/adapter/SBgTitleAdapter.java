/*
 * Binds IconTitleEntity items to rows, showing each entity's drawable resource as the icon and its
 * name as the label, with no selection state or click handling.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.IconTitleEntity;

import java.util.List;

public class SBgTitleAdapter extends BaseRecylerAdapter<IconTitleEntity> {

    public SBgTitleAdapter(Context context, List<IconTitleEntity> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // getResId is passed straight through as a resource id, so it must name a drawable that
        // iv_icon can show.
        holder.setImageResource(R.id.iv_icon,mDatas.get(position).getResId());
        holder.setText(R.id.tv_name,mDatas.get(position).getName());
    }
}
