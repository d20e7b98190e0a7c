/*
 * Shows video file paths from a shared LiveData list as thumbnails with a duration in seconds, and
 * outlines the path held in a second LiveData and gives it a close icon. Both LiveData objects are
 * observed with the context cast to LifecycleOwner, so the context must be one, such as an
 * activity. A newly posted list replaces mDatas, and any change of selection redraws all rows.
 * Tapping a row writes its path to the selection LiveData, while tapping close removes that index
 * from the list and posts it again, which the observer turns into a refresh.
 */
package com.ixrotra.camera45.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.remove.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class VideoGalleryAdapter extends BaseRecylerAdapter<String> {
    private Context context;
    private final MutableLiveData<List<String>> mutableList;
    /**
     * This initial instance is replaced in the constructor by the one the caller passes in.
     */
    private MutableLiveData<String> selectedFilePath = new MutableLiveData<>();

    public VideoGalleryAdapter(Context context, MutableLiveData<List<String>> mutableList, MutableLiveData<String> selectedFilePath, int layoutId) {
        super(context, mutableList.getValue(), layoutId);
        this.context = context;
        this.mutableList = mutableList;
        // The observer swaps in whatever list is posted, so rows always reflect the LiveData's
        // current value rather than the list handed to super.
        mutableList.observe((LifecycleOwner) context, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                // Update the adapter data
                mDatas = list;
                notifyDataSetChanged();
            }
        });

        this.selectedFilePath = selectedFilePath;
        selectedFilePath.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int i) {
        String filePath = mDatas.get(i);
        RoundedImageView roundImage = (RoundedImageView) holder.getView(R.id.round_image);
        TextView tvDuration = (TextView) holder.getView(R.id.duration);
        ImageView icClose = (ImageView) holder.getView(R.id.ic_close);
        // A retriever is opened on each bind to read a frame and the duration, and finally
        // releases it even when setDataSource or parsing throws; the exception still propagates.
        // For example, duration metadata "12500" ms becomes 12500 / 1000 = 12 by integer division
        // and shows as "12s".
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            roundImage.setImageBitmap(mmr.getFrameAtTime());
            tvDuration.setText(Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000 + "s");
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        // With no selection, no row gets a border or a close icon; otherwise the paths are
        // compared by string equality.
        if (selectedFilePath == null || selectedFilePath.getValue() == null) {
            roundImage.setBorderColor(0x00000000);
            icClose.setVisibility(View.GONE);
        } else {
            if (selectedFilePath.getValue().equals(filePath)) {
                roundImage.setBorderColor(ContextCompat.getColor(context,R.color.colorYellowFFD));
                icClose.setVisibility(View.VISIBLE);
            } else {
                roundImage.setBorderColor(0x00000000);
                icClose.setVisibility(View.GONE);
            }
        }

        holder.getHolderView().setOnClickListener(v -> {
            // The path is read from the LiveData list at click time, using the index captured at
            // bind.
            selectedFilePath.setValue(mutableList.getValue().get(i));
        });

        icClose.setOnClickListener(v -> {
            // The list is changed in place and then set again, and setValue with the same list
            // still notifies observers, which reassign mDatas and redraw, so later items shift
            // down one index.
            List<String> value = mutableList.getValue();
            value.remove(i);
            mutableList.setValue(value);
        });
    }
}
