/*
 * Lists typefaces, drawing each name in its own typeface. The selected row gets a yellow outline
 * and the rest get grey; setSe changes the selection and redraws every row.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.TypefaceEntity;

import java.util.List;

public class STypefaceAdapter extends BaseRecylerAdapter<TypefaceEntity> {

    /**
     * Starts at 0, so the first typeface appears selected before setSe is called.
     */
    private int se = 0;

    public STypefaceAdapter(Context context, List<TypefaceEntity> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        // The name label is rendered in the entity's own Typeface so that each row previews its
        // font.
        holder.getTextView(R.id.tv_name).setTypeface(mDatas.get(position).getType());
        if (se == position) {
            holder.getView(R.id.con_layout).setBackgroundResource(R.drawable.s_shape_bg_line_yellow);
        } else {
            holder.getView(R.id.con_layout).setBackgroundResource(R.drawable.s_shape_bg_line_grey);
        }
    }


    public int getSe() {
        return se;
    }

    public void setSe(int se) {
        this.se = se;
        notifyDataSetChanged();
    }
}
