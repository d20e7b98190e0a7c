/*
 * Binds each avatar entry to a row by loading its URL into the row's image view through Glide. The
 * load runs at high priority, shows one drawable both while loading and on failure, and keeps both
 * the source and the transformed image in the disk cache.
 */
package com.ixrotra.camera45.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ning.remove.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.ixrotra.camera45.entitys.AvatarEntity;

import java.util.List;

public class AvatarAdapter extends BaseRecylerAdapter<AvatarEntity> {
    private Context context;
    private int type;
    public AvatarAdapter(Context context, List<AvatarEntity> mDatas , int layoutId) {
        super(context, mDatas,layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int i) {
        // getUrl() must return a non-null string, since trim() runs on it before Glide sees the
        // value and strips any surrounding whitespace.
        ImageView iv_image = holder.itemView.findViewById(R.id.iv_image);
        Glide.with(context)
                .load(mDatas.get(i).getUrl().trim())
                .priority(Priority.HIGH)
                .placeholder(R.drawable.ic_base_error)
                .error(R.drawable.ic_base_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_image);
    }
}
