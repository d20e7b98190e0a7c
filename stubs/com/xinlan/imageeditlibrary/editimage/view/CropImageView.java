// Stand-in for the image edit kit's com.xinlan.imageeditlibrary.editimage.view.CropImageView: the
// crop frame drawn over the image (outside darkened). Dragging inside moves it, dragging a corner
// resizes it (keeping the chosen ratio), always within the image's rectangle.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Only a plain frame is drawn at the corners, whereas the library's CropImageView draws a handle
 * bitmap at each corner of the crop frame.
 */
public class CropImageView extends View {
    private static final float MIN_SIZE = 40f;
    private final RectF cropRect = new RectF();
    private final RectF imageRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float ratio = -1f;
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
    }

    /** Sets the frame to rect (the image's rectangle too), with no fixed ratio. */
    public void setCropRect(RectF rect) {
        if (rect == null) {
            return;
        }
        imageRect.set(rect);
        cropRect.set(rect);
        ratio = -1f;
        invalidate();
    }

    /**
     * Sets the largest frame of the ratio (width / height) centred in the image rect; a negative
     * ratio takes the whole image.
     */
    public void setRatioCropRect(RectF rect, float ratio) {
        if (rect == null) {
            return;
        }
        imageRect.set(rect);
        this.ratio = ratio;
        if (ratio < 0) {
            cropRect.set(rect);
        } else {
            float w = rect.width(), h = rect.height();
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            float cx = rect.centerX(), cy = rect.centerY();
            cropRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        }
        invalidate();
    }

    /** A copy of the frame, in view coordinates. */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                lastX = x;
                lastY = y;
                return dragCorner >= 0 || cropRect.contains(x, y);
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                if (dragCorner >= 0) {
                    resize(dx, dy);
                } else {
                    move(dx, dy);
                }
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }

    private int cornerAt(float x, float y) {
        float slop = 48f;
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) < slop && Math.abs(corners[i][1] - y) < slop) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void resize(float dx, float dy) {
        RectF r = new RectF(cropRect);
        boolean left = dragCorner == 0 || dragCorner == 2;
        boolean top = dragCorner == 0 || dragCorner == 1;
        if (left) r.left += dx; else r.right += dx;
        if (ratio > 0) {
            float h = r.width() / ratio;
            if (top) r.top = r.bottom - h; else r.bottom = r.top + h;
        } else if (top) {
            r.top += dy;
        } else {
            r.bottom += dy;
        }
        if (r.width() >= MIN_SIZE && r.height() >= MIN_SIZE && imageRect.contains(r)) {
            cropRect.set(r);
        }
    }
}
