/*
 * Shows images by path and lets the user pick up to max of them. A tap on a row's image records
 * its path in listSe, shows that row's tick view and reports the pick through the callback. Ticks
 * are redrawn from listSe on each bind, so clearList and remove change which rows look picked.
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
import com.solrodex.sticker.entitys.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class SImageAdapter extends BaseRecylerAdapter<ImageEntity> {

    private Context context;
    /**
     * Paths picked so far, in tap order. A row shows as picked when its path is in this list.
     */
    private List<String> listSe = new ArrayList<>();
    private BaseAdapterOnClick onClick;
    /**
     * Upper bound on the size of listSe. With max 3, a fourth tap is ignored.
     */
    private int max;

    public SImageAdapter(Context context, List<ImageEntity> mDatas, int mLayoutId, int max, BaseAdapterOnClick onClick) {
        super(context, mDatas, mLayoutId);
        this.context = context;
        this.onClick = onClick;
        this.max = max;
    }

    public void clearList() {
        listSe.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(com.viterbi.common.R.drawable.ic_base_error)
                .error(com.viterbi.common.R.drawable.ic_base_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存等级
                .priority(Priority.HIGH); //优先级
        holder.setImageByUrlHasTag(context, R.id.iv_image, mDatas.get(position).getPath(), options);
        if (listSe.contains(mDatas.get(position).getPath())) {
            holder.getImageView(R.id.iv_se).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.iv_se).setVisibility(View.GONE);
        }
        holder.getImageView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the limit is reached, a tap does nothing: it shows no tick and makes no
                // callback.
                if (listSe.size() >= max) {
                    return;
                }
                listSe.add(mDatas.get(position).getPath());
                holder.getImageView(R.id.iv_se).setVisibility(View.VISIBLE);
                onClick.baseOnClick(view,position,mDatas.get(position).getPath());
            }
        });
    }


    public List<String> getListSe() {
        return listSe;
    }

    /**
     * Takes an index into listSe, not into the image list. For example, remove(0) drops the first
     * picked path and redraws so that its tick disappears.
     */
    public void remove(int position) {
        listSe.remove(position);
        notifyDataSetChanged();
    }
}
