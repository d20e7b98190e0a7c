// Stand-in for com.viterbi.common.base.MyRecylerViewHolder (the app maker's common kit): an item
// holder that finds (and caches) the item's views by id and sets text and images on them.
package com.viterbi.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.viterbi.common.R;

import java.io.InputStream;

public class MyRecylerViewHolder extends RecyclerView.ViewHolder {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int MAX_IMAGE_SIDE = 512;

    private final SparseArray<View> views = new SparseArray<>();
    public MyRecylerViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public View getHolderView() {
        return itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public MyRecylerViewHolder setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public MyRecylerViewHolder setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    public MyRecylerViewHolder setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
        return this;
    }

    /**
     * Shows the picture at url (a file path, file:// or content:// uri, or an asset under
     * file:///android_asset/) in the image view, scaled down to at most 512 pixels a side; the
     * kit's error picture when it cannot be read (remote urls are not fetched). The url is kept as
     * the view's content description, so a recycled view can tell which picture it shows. The
     * image loader's request options are not used.
     */
    public MyRecylerViewHolder setImageByUrlHasTag(Context context, int viewId, String url, Object options) {
        ImageView imageView = getImageView(viewId);
        imageView.setContentDescription(url);
        Bitmap bitmap = url == null ? null : decode(context, url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ic_base_error);
        }
        return this;
    }

    private static Bitmap decode(Context context, String url) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            read(context, url, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            return read(context, url, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap read(Context context, String url, BitmapFactory.Options options) throws Exception {
        if (url.startsWith(ASSET_PREFIX)) {
            try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (url.startsWith("content://") || url.startsWith("file://")) {
            try (InputStream in = context.getContentResolver().openInputStream(android.net.Uri.parse(url))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return null;
        }
        return BitmapFactory.decodeFile(url, options);
    }
}
