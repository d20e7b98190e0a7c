/*
 * Shows images from string sources in rounded views, each paired with a spacer whose height or
 * width comes from one shared size. setV sets orientation, size and corner radius together without
 * redrawing, so it suits a call before rows bind. setHeight and setRadius each change one value
 * and redraw every row.
 */
package com.ixrotra.camera45.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ning.remove.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.solrodex.sticker.widget.view.RoundImageView;

import java.util.List;

public class LongBitmapAdapter extends BaseRecylerAdapter<String> {
    private Context context;
    /**
     * The spacer size in pixels, applied to every row; at 0 the spacer has no extent along the
     * chosen axis.
     */
    private int height = 0;
    private int radius = 1;
    /**
     * When true the spacer's height is set, and when false its width.
     */
    private boolean isV = true;

    public LongBitmapAdapter(Context context, List<String> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int i) {
        final RoundImageView iv_read = (RoundImageView) holder.getView(R.id.iv_read);
        iv_read.setRadius(radius);
        // The options are rebuilt on each bind with center crop and RGB_565 decoding, which uses
        // half the memory per pixel of ARGB_8888. override(Integer.MIN_VALUE, Integer.MIN_VALUE)
        // equals Glide's Target.SIZE_ORIGINAL, so images load at full size.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_base_error).error(R.drawable.ic_base_error)
                .priority(Priority.HIGH)
                .dontAnimate()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        holder.setImageByUrlHasTag(context, R.id.iv_read, mDatas.get(i), options);
        // The cast requires the spacer's parent to be a LinearLayout, and only one dimension is
        // written, so the other keeps its layout value.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.view_height).getLayoutParams();
        if (isV) {
            layoutParams.height = height;
        } else {
            layoutParams.width = height;
        }
        // Setting the params back triggers a new layout that uses the changed size.
        holder.getView(R.id.view_height).setLayoutParams(layoutParams);
    }

    public void setV(boolean isV, int height, int radius) {
        this.height = height;
        this.radius = radius;
        this.isV = isV;
    }

    public void setHeight(int height) {
        this.height = height;
        notifyDataSetChanged();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        notifyDataSetChanged();
    }

}
