/*
 * Shows a row of filter preview bitmaps, each captioned by the string at the same index in the
 * filters array, and highlights the one whose index equals selectedIndex. setFilters must be
 * called before rows bind, and the array needs at least as many entries as the bitmap list, or
 * convert throws. setSelectedIndex only stores the index and does not redraw rows, so callers must
 * notify the adapter afterwards.
 */
package com.ixrotra.camera45.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.remove.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class FilterAdapter extends BaseRecylerAdapter<Bitmap> {
    private Context context;
    /**
     * Captions run parallel to the bitmap list, so filters[i] labels bitmap i.
     */
    private String[] filters;
    /**
     * Starts at 0, so the first preview is highlighted before any selection is made.
     */
    private int selectedIndex = 0;

    public FilterAdapter(Context context, List<Bitmap> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int i) {
        ImageView imageView = holder.getImageView(R.id.avater);
        TextView tvName = holder.getTextView(R.id.tv_filter_name);
        RoundedImageView avaterImage = (RoundedImageView) holder.getView(R.id.avater);
        TextView tvFilterName = (TextView) holder.getView(R.id.tv_filter_name);
        ImageView ivFilterBg = (ImageView) holder.getView(R.id.iv_filter_bg);

        imageView.setImageBitmap(mDatas.get(i));
        tvName.setText(filters[i]);

        TextPaint paint = tvFilterName.getPaint();
        // The selected row gets a translucent dark border, a white bold caption and a visible
        // background. The other branch sets every one of these values back, because a recycled
        // view keeps whatever state it last had.
        if (selectedIndex == i) {
            avaterImage.setBorderColor(0x99163620);
            tvFilterName.setTextColor(Color.WHITE);
            ivFilterBg.setVisibility(View.VISIBLE);
            paint.setFakeBoldText(true);
        } else {
            ivFilterBg.setVisibility(View.INVISIBLE);
            avaterImage.setBorderColor(0xFFF6695F);
            tvFilterName.setTextColor(ContextCompat.getColor(context, R.color.colorWhiteFFF));
            paint.setFakeBoldText(false);
        }
    }

    public void setFilters(String[] filters) {
        this.filters = filters;
    }

    /**
     * Throws if setFilters has not run or if i is outside the array.
     */
    public String getFilters(int i) {
        return filters[i];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
