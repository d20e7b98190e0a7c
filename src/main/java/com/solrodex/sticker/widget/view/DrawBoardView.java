/*
 * Records finger strokes as paths. Each stroke gets a Paint built at touch down from the current
 * mode, color and widths, so later setter calls affect only new strokes. onTouchEvent starts,
 * extends and ends the current stroke, while undo and redo move strokes between the drawn and
 * undone lists. onDraw and getImageBitmap share drawContent, which paints the picture first and
 * then the strokes in a separate layer.
 */
package com.solrodex.sticker.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing board of the logo maker: a finger draws strokes over an optional picture. Draw modes:
 * 1 plain pen, 3 dashed pen, 4 soft (blurred) pen, 5 marker (half transparent, wide), 9 eraser
 * (clears strokes, not the picture). Strokes can be undone, redone and cleared;
 * {@link #getImageBitmap()} gives picture plus strokes as one bitmap.
 */
public class DrawBoardView extends View {

    /**
     * A path and the paint it was started with; nothing here changes that paint after it is
     * created.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Holds strokes removed by undo, the latest last. Any new stroke empties it, so redo works
     * only straight after undo.
     */
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * The stroke being drawn. It is null between touches, so stray move events are ignored.
     */
    private Stroke current;
    private Bitmap picture;
    private int drawMode = 1;
    private int color = Color.BLACK;
    private int lineStrokeWidth = 5;
    private int eraserStrokeWidth = 10;

    public DrawBoardView(Context context) {
        this(context, null);
    }

    public DrawBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Software rendering, since the BlurMaskFilter used by mode 4 is not drawn under hardware
        // acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawTextColor(int color) {
        this.color = color;
    }

    public void setLineStrokeWidth(int width) {
        this.lineStrokeWidth = width;
    }

    public void setEraserStrokeWidth(int width) {
        this.eraserStrokeWidth = width;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.picture = bitmap;
        invalidate();
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(lineStrokeWidth);
        // Any mode other than 3, 4, 5 and 9, including 1, keeps the plain pen.
        switch (drawMode) {
            case 3:
                // Dash and gap scale with the width: at width 5, 15 px are drawn and then 10 px
                // skipped.
                paint.setPathEffect(new DashPathEffect(new float[]{lineStrokeWidth * 3f, lineStrokeWidth * 2f}, 0));
                break;
            case 4:
                // The radius is at least 1 because a blur radius of 0 is rejected. Width 5 blurs
                // by 5.
                paint.setMaskFilter(new BlurMaskFilter(Math.max(1, lineStrokeWidth), BlurMaskFilter.Blur.NORMAL));
                break;
            case 5:
                paint.setAlpha(128);
                // Three times the pen width, so width 5 gives a 15 px marker at half alpha.
                paint.setStrokeWidth(lineStrokeWidth * 3f);
                break;
            case 9:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setStrokeWidth(eraserStrokeWidth);
                break;
            default:
                break;
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                strokes.add(current);
                // Starting a new stroke discards the redo history.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                }
                break;
            default:
                // Other actions, such as a second finger, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** Removes every stroke; the picture stays. */
    public void clear() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    private void drawContent(Canvas canvas, int width, int height) {
        if (picture != null) {
            // Stretched to fill the whole target, without keeping its aspect ratio.
            canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), null);
        }
        // Strokes go into their own layer, so CLEAR strokes wipe only earlier strokes before the
        // layer is composited over the picture.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas, getWidth(), getHeight());
    }

    /** Picture and strokes at the view's size (1 x 1 before layout). */
    public Bitmap getImageBitmap() {
        // A size of 0 would make createBitmap throw, hence the minimum of 1.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(bitmap), width, height);
        return bitmap;
    }
}
