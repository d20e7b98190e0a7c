/*
 * Renders trademark templates as previews that all show the same name and slogan, coloured and
 * laid out as each template specifies. Each bind sets the background colour, picks one of two
 * layouts from the first image's width, then fills in its text, colours and image. setName stores
 * the shared text without redrawing, so the caller must refresh rows already on screen.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.view.View;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.VtbLogUtil;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.TrademarkEntity;
import com.solrodex.sticker.utils.SStringUtils;

import java.util.List;

public class STrademarkAdapter extends BaseRecylerAdapter<TrademarkEntity> {

    private String slogan;
    private String name;
    private Context context;

    public STrademarkAdapter(Context context, List<TrademarkEntity> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        try {
            // Only values that start with # are parsed as colours. Any other background name
            // leaves the row's background unchanged.
            if (mDatas.get(position).getBackground_res_name().startsWith("#")){
                holder.getView(R.id.con_bg).setBackgroundColor(SStringUtils.StringtoColor(mDatas.get(position).getBackground_res_name()));
            }
            // A first image exactly 100 wide selects the con_01 layout. Any other width, for
            // example 80, selects con_02.
            if (mDatas.get(position).getImage_list().get(0).getWidth() == 100) {
                holder.getView(R.id.con_01).setVisibility(View.VISIBLE);
                holder.getView(R.id.con_02).setVisibility(View.GONE);
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_slogan, slogan);
                // Text entry 0 colours the name and entry 1 colours the slogan, so each template
                // needs at least two text entries.
                holder.getTextView(R.id.tv_name).setTextColor(SStringUtils.StringtoColor(mDatas.get(position).getText_list().get(0).getText_color()));
                holder.getTextView(R.id.tv_slogan).setTextColor(SStringUtils.StringtoColor(mDatas.get(position).getText_list().get(1).getText_color()));
                holder.getImageView(R.id.iv_title).setImageResource(SStringUtils.getResource(context,mDatas.get(position).getImage_list().get(0).getResource_name()));
            } else {
                holder.getView(R.id.con_01).setVisibility(View.GONE);
                holder.getView(R.id.con_02).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_name_02, name);
                holder.setText(R.id.tv_slogan_02, slogan);
                holder.getTextView(R.id.tv_name_02).setTextColor(SStringUtils.StringtoColor(mDatas.get(position).getText_list().get(0).getText_color()));
                holder.getTextView(R.id.tv_slogan_02).setTextColor(SStringUtils.StringtoColor(mDatas.get(position).getText_list().get(1).getText_color()));
                holder.getImageView(R.id.iv_title_02).setImageResource(SStringUtils.getResource(context,mDatas.get(position).getImage_list().get(0).getResource_name()));
            }
        } catch (Exception e) {
            VtbLogUtil.e("-------------------------", "Exception"+e.getMessage());
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setName(String name, String slogan) {
        this.name = name;
        this.slogan = slogan;
    }
}
