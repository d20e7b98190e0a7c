/*
 * Draws a filled, anti-aliased circle centered in the view, with a configurable color and radius
 * in pixels. Both values are read from the Cicle_View styleable attributes at construction and
 * default to white and 10 px. setColor changes the fill later and triggers a redraw through
 * invalidate.
 */
package com.ixrotra.camera45.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixrotra.camera45.R;

public class CicleView extends View {
    private int color = Color.WHITE;
    private int radius = 10;
    private Paint paint;

    public CicleView(Context context) {
        this(context, null);

        initAttributes(context, null);
    }

    public CicleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public CicleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Below API 18 the view is given a software layer instead of being drawn with hardware
        // acceleration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray ars = context.obtainStyledAttributes(attrs, R.styleable.Cicle_View);
        // index 0: fill color, index 1: radius
        color = ars.getColor(0, color);
        // getDimensionPixelOffset converts the dimension to whole pixels by truncating, so 10.7 px
        // becomes 10.
        radius = ars.getDimensionPixelOffset(1, radius);

        ars.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(8);

        // The center is found by integer division of the view size, so a view 101 px wide centers
        // the circle at x 50.
        canvas.drawCircle(getWidth()/2,getHeight()/2,radius,paint);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

}
