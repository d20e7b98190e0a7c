/*
 * Holds back a bitmap until layout and then shows a copy scaled from the view and bitmap sizes.
 * setImageBitmap only stores the bitmap and arms a one-shot flag. On the next onLayout with the
 * flag set, the flag is cleared, a scale matrix is built and the resampled copy goes to the
 * superclass setter, which skips this override.
 */
package com.ixrotra.camera45.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FullScreenImageView extends AppCompatImageView {
    public static final String TAG = FullScreenImageView.class.getSimpleName();

    private Bitmap mBitmap;
    private boolean mLock;

    public FullScreenImageView(Context context) {
        this(context, null);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag makes the scaling run once for each setImageBitmap call, not on every later
        // layout pass.
        if(mBitmap != null && mLock) {
            mLock = false;
            float max = getWidth();
            float myHight = getHeight();
            float originalWdith = mBitmap.getWidth();
            float originalHeight = mBitmap.getHeight();
            float scaleWith = max / originalHeight;
            float scaleHeight = myHight / originalWdith;
            Matrix m = new Matrix();
            m.postScale(scaleWith, scaleHeight);
            super.setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true));
        }
    }

    /**
     * Nothing is displayed here; the image appears only when onLayout next runs.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mLock = true;
    }
}
