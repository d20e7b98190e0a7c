/*
 * Shows icon-and-name entries and gives the selected row a yellow outline and every other row a
 * grey one. setSe moves the mark and redraws the list.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.IconTitleEntity;

import java.util.List;

public class SIconTitleAdapter extends BaseRecylerAdapter<IconTitleEntity> {

    /**
     * Index of the highlighted row. Starting at 0 marks the first item as selected before any call
     * to setSe.
     */
    private int se = 0;

    public SIconTitleAdapter(Context context, List<IconTitleEntity> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setImageResource(R.id.iv_icon, mDatas.get(position).getResId());
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        if (se == position) {
            holder.getView(R.id.con_layout).setBackgroundResource(R.drawable.s_shape_bg_line_yellow);
        } else {
            holder.getView(R.id.con_layout).setBackgroundResource(R.drawable.s_shape_bg_line_grey);
        }
    }


    public int getSe() {
        return se;
    }

    /**
     * Redraws every row, because both the previously selected row and the newly selected row must
     * change background.
     */
    public void setSe(int se) {
        this.se = se;
        notifyDataSetChanged();
    }
}
