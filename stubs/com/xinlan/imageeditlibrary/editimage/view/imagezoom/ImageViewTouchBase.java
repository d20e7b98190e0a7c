// Stand-in for the image edit kit's
// com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase: an ImageView that lays
// its bitmap out by a display type (fit to screen: scaled to fit the view, centred) and tells the
// matrix and the on-screen rectangle of the bitmap.
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** the bitmap keeps its own size */
        NONE,
        /** the bitmap is scaled, up or down, to fit the view */
        FIT_TO_SCREEN,
        /** the bitmap is scaled down only when larger than the view */
        FIT_IF_BIGGER
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private DisplayType displayType = DisplayType.FIT_IF_BIGGER;
    protected boolean scaleEnabled = true;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateBaseMatrix();
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    protected void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            float scale = 1f;
            if (displayType == DisplayType.FIT_TO_SCREEN
                    || (displayType == DisplayType.FIT_IF_BIGGER && (w > vw || h > vh))) {
                scale = Math.min(vw / w, vh / h);
            }
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((vw - w * scale) / 2f, (vh - h * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** The matrix from bitmap pixels to view pixels now in use. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return new Matrix(displayMatrix);
    }

    /** Where the bitmap stands in the view, or null when there is none. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }
}
