/*
 * Shows images packaged in the app's assets. Each data string is a path relative to the assets
 * folder, and Glide loads it into the row's icon view.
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

import java.util.List;

public class SIconSeAdapter extends BaseRecylerAdapter<String> {

    /**
     * Kept in a field because Glide.with needs a Context for each load made in convert.
     */
    private Context context;

    public SIconSeAdapter(Context context, List<String> mDatas, int mLayoutId) {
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
        Glide.with(context).load("file:///android_asset/" + mDatas.get(position)).apply(options).into(holder.getImageView(R.id.iv_icon));
    }
}
