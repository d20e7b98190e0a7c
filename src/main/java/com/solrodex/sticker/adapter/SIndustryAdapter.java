/*
 * Shows industry entries as an icon plus a name, outlining at most one chosen row in yellow and
 * all the others in grey. setSe picks the row and redraws.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.IndustryEntity;

import java.util.List;

public class SIndustryAdapter extends BaseRecylerAdapter<IndustryEntity> {


    /**
     * -1 matches no position, so no row is marked until setSe is called.
     */
    private int se = -1;

    public SIndustryAdapter(Context context, List<IndustryEntity> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setImageResource(R.id.iv_ic, mDatas.get(position).getIcId());
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        if (se == position) {
            holder.getView(R.id.con_se).setBackgroundResource(R.drawable.s_shape_bg_line_yellow);
        } else {
            holder.getView(R.id.con_se).setBackgroundResource(R.drawable.s_shape_bg_line_grey);
        }
    }


    public int getSe() {
        return se;
    }

    /**
     * Passing -1 clears the mark, and any index outside the list also marks nothing.
     */
    public void setSe(int se) {
        this.se = se;
        notifyDataSetChanged();
    }
}
