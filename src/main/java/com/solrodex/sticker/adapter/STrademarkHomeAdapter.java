/*
 * Shows trademark templates as thumbnails. Glide loads the first image of each template from the
 * app's assets, and the text of the first text entry is shown as its title.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.TrademarkEntity;

import java.util.List;

public class STrademarkHomeAdapter extends BaseRecylerAdapter<TrademarkEntity> {

    private Context context;

    public STrademarkHomeAdapter(Context context, List<TrademarkEntity> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(com.viterbi.common.R.drawable.ic_base_error)
                .error(com.viterbi.common.R.drawable.ic_base_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存等级
                .priority(Priority.HIGH); //优先级
        Glide.with(context).load("file:///android_asset/" + mDatas.get(position).getImage_list().get(0).getResource_name()).apply(options).into(holder.getImageView(R.id.iv_title_02));
        holder.setText(R.id.tv_name_02,mDatas.get(position).getText_list().get(0).getText());
    }
}
