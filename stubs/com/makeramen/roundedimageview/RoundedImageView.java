// Stand-in for com.makeramen.roundedimageview.RoundedImageView: an ImageView drawn inside rounded
// corners (or an oval) with an optional border. Layout attributes riv_corner_radius,
// riv_border_width, riv_border_color and riv_oval are read where the app defines them.
package com.makeramen.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private float borderWidth;
    private boolean oval;

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xff000000);
        if (attrs != null) {
            cornerRadius = readDimension(context, attrs, "riv_corner_radius", 0f);
            borderWidth = readDimension(context, attrs, "riv_border_width", 0f);
            int color = readInt(context, attrs, "riv_border_color");
            // A border colour of 0 (fully transparent) is skipped here and the border stays black;
            // the library applies whatever colour the attribute gives.
            if (color != 0) borderPaint.setColor(color);
            oval = readInt(context, attrs, "riv_oval") != 0;
        }
        borderPaint.setStrokeWidth(borderWidth);
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static float readDimension(Context context, AttributeSet attrs, String name, float def) {
        int id = attrId(context, name);
        if (id == 0) return def;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getDimension(0, def);
        } finally {
            a.recycle();
        }
    }

    private static int readInt(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (id == 0) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.hasValue(0) ? (a.peekValue(0).type == android.util.TypedValue.TYPE_INT_BOOLEAN
                    ? (a.getBoolean(0, false) ? 1 : 0) : a.getColor(0, 0)) : 0;
        } finally {
            a.recycle();
        }
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        // Clips to the whole view's bounds, whereas the library rounds the image drawable itself,
        // so with scale types such as fitCenter its corners follow the image rather than the view.
        if (oval) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            bounds.inset(half, half);
            if (oval) {
                canvas.drawOval(bounds, borderPaint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }
}
