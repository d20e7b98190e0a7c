/*
 * Shows the images whose paths make up the data list, each with a delete button. A tap on that
 * button passes the view, the row position and the path to the callback. The adapter itself
 * removes nothing from its list.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.solrodex.sticker.R;

import java.util.List;

public class SImageSeAdapter extends BaseRecylerAdapter<String> {

    private Context context;
    /**
     * May be null, in which case the delete button does nothing.
     */
    private BaseAdapterOnClick onClick;

    public SImageSeAdapter(Context context, List<String> mDatas, int mLayoutId, BaseAdapterOnClick onClick) {
        super(context, mDatas, mLayoutId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(com.viterbi.common.R.drawable.ic_base_error)
                .error(com.viterbi.common.R.drawable.ic_base_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存等级
                .priority(Priority.HIGH); //优先级
        holder.setImageByUrlHasTag(context, R.id.iv_image, mDatas.get(position), options);
        // The listener captures the position from this bind, so it reports the index the row had
        // when it was last bound.
        holder.getImageView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    onClick.baseOnClick(view, position, mDatas.get(position));
                }
            }
        });
    }
}
