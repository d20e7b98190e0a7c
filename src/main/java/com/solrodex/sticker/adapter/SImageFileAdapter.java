/*
 * Lists image files, showing each file's thumbnail loaded from its path together with its name and
 * size.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.ImageFileEntity;

import java.util.List;

public class SImageFileAdapter extends BaseRecylerAdapter<ImageFileEntity> {

    private Context context;

    public SImageFileAdapter(Context context, List<ImageFileEntity> mDatas, int mLayoutId) {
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
        // setImageByUrlHasTag receives the Context and the shared options. The thumbnail is
        // center-cropped, and the common error drawable is shown both while it loads and when
        // loading fails.
        holder.setImageByUrlHasTag(context, R.id.iv_title, mDatas.get(position).getPath(), options);
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        // Appending an empty string turns the size number into text, so a size of 2048 is shown as
        // 2048 with no unit.
        holder.setText(R.id.tv_size, mDatas.get(position).getSize() + "");
    }
}
