/*
 * Lists recorded videos with name, duration, update time and a thumbnail, and switches the
 * trailing icon between a "more" action and a selection checkbox. In manage mode, tapping the icon
 * toggles the entry in selectedList and redraws. Otherwise the tap forwards the entry to the
 * registered OnMoreClickListener, if one is set. Leaving manage mode through setManageMode empties
 * the selection, and getSelectedList returns the same list the adapter mutates.
 */
package com.ixrotra.camera45.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ning.remove.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.ixrotra.camera45.entitys.RecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *   视频图片
 */
public class RecordVideoAdapter extends BaseRecylerAdapter<RecordEntity> {
    private Context context;
    /**
     * Membership is tested with contains and remove, which rely on RecordEntity.equals.
     */
    private List<RecordEntity> selectedList;
    private boolean isManageMode;
    private OnMoreClickListener onMoreClickListener;

    public RecordVideoAdapter(Context context, List<RecordEntity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
        selectedList = new ArrayList<>();
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int i) {
        RecordEntity recordEntity = mDatas.get(i);
        holder.setText(R.id.tv_name, recordEntity.getName());
        holder.setText(R.id.tv_size, recordEntity.getDuration());
        holder.setText(R.id.tv_time, recordEntity.getTime() + " 更新");
        // Glide's asBitmap load of the video source decodes a frame to use as the thumbnail.
        Glide.with(context).asBitmap().load(mDatas.get(i).getVideoUrl()).into(holder.getImageView(R.id.rvImg));

        // The icon is set in every branch, so a recycled row never keeps a stale checked state.
        if (isManageMode) {
            if (selectedList.contains(recordEntity)) {
                holder.getImageView(R.id.iv_more).setImageResource(R.mipmap.vbst_ic_se);
            } else {
                holder.getImageView(R.id.iv_more).setImageResource(R.mipmap.vbst_ic_se_un);
            }
        } else {
            holder.getImageView(R.id.iv_more).setImageResource(R.mipmap.aa_sy_gd);
        }
        // The listener captures recordEntity from this bind, and after each toggle a full
        // notifyDataSetChanged rebinds every row so the icons match selectedList.
        holder.getImageView(R.id.iv_more).setOnClickListener(view -> {
            if (isManageMode) {
                if (selectedList.contains(recordEntity)) {
                    selectedList.remove(recordEntity);
                } else {
                    selectedList.add(recordEntity);
                }
                notifyDataSetChanged();
            } else {
                if (onMoreClickListener != null) {
                    onMoreClickListener.onMoreClick(mDatas.get(i));
                }
            }
        });
    }

    public List<RecordEntity> getSelectedList() {
        return selectedList;
    }

    /**
     * Turning manage mode off clears the selection, so entering it again starts empty, and either
     * way all rows rebind to swap their icons.
     */
    public void setManageMode(boolean manageMode) {
        isManageMode = manageMode;
        if (!isManageMode) {
            selectedList.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(RecordEntity recordEntity);
    }
}
