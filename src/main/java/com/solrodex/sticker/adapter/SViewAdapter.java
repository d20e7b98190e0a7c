/*
 * Lists stickers, showing each one as its bitmap or, when it has none, as its text in its own
 * colour. An eye button toggles the sticker's shown flag. The toggle writes into the entity in the
 * shared data list and then passes that entity to the callback.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.view.View;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entitys.StickerListEntity;

import java.util.List;

public class SViewAdapter extends BaseRecylerAdapter<StickerListEntity> {

    private BaseAdapterOnClick onClick;

    public SViewAdapter(Context context, List<StickerListEntity> mDatas, int mLayoutId,BaseAdapterOnClick onClick) {
        super(context, mDatas, mLayoutId);
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // A non-null bitmap takes precedence over text. Both views have their visibility set on
        // every bind because a recycled row may still show the other state.
        if (mDatas.get(position).getDrawable() != null) {
            holder.getImageView(R.id.iv_dr).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_text).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_dr).setImageBitmap(mDatas.get(position).getDrawable());
        } else {
            holder.getImageView(R.id.iv_dr).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_text).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_text, mDatas.get(position).getText());
            holder.setTextColor(R.id.tv_text, mDatas.get(position).getTextColor());
        }
        holder.setImageResource(R.id.iv_show,mDatas.get(position).isShowSticker() ? R.mipmap.s_ic_eye_show : R.mipmap.s_ic_eye_hide);
        holder.getImageView(R.id.iv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the list's own entity, so any other holder of the list
                // sees the change.
                mDatas.get(position).setShowSticker(!mDatas.get(position).isShowSticker());
                // Only this row's icon is updated; the adapter does not redraw other rows.
                holder.setImageResource(R.id.iv_show,mDatas.get(position).isShowSticker() ? R.mipmap.s_ic_eye_show : R.mipmap.s_ic_eye_hide);
                if (onClick != null){
                    onClick.baseOnClick(view,position,mDatas.get(position));
                }
            }
        });
    }
}
