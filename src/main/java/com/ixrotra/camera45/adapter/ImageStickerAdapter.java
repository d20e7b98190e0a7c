/*
 * Shows stickers given as Android resource ids, which Glide's load(Integer) resolves, and loads
 * each into the row's image view with Glide defaults and no placeholder or error drawable.
 */
package com.ixrotra.camera45.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ning.remove.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class ImageStickerAdapter extends BaseRecylerAdapter<Integer> {
    private Context context;

    public ImageStickerAdapter(Context context, List<Integer> mDatas , int layoutId) {
        super(context, mDatas,layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int i) {
        ImageView iv_img = holder.itemView.findViewById(R.id.iv_img);
        Glide.with(context)
                .load(mDatas.get(i))
                .into(iv_img);
    }
}
