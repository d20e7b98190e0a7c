// Stand-in for Glide's com.bumptech.glide.request.RequestOptions: placeholder and error images,
// target size, centre crop, circle crop, rounded corners and decode format, applied to the decoded
// bitmap by transform().
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class RequestOptions {
    /** Glide's Target.SIZE_ORIGINAL: keep the decoded size. */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    protected boolean centerCrop;
    protected boolean circleCrop;
    protected int placeholderId;
    protected int errorId;
    protected int overrideWidth;
    protected int overrideHeight;
    protected int cornerRadius;
    protected boolean rgb565;
    /**
     * Stored and merged but never read in this stub, whereas Glide orders its loads by priority.
     */
    protected Priority priority = Priority.NORMAL;

    public static RequestOptions circleCropTransform() {
        RequestOptions options = new RequestOptions();
        options.circleCrop = true;
        return options;
    }

    public static RequestOptions bitmapTransform(RoundedCorners corners) {
        RequestOptions options = new RequestOptions();
        options.cornerRadius = corners.getRadius();
        return options;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public RequestOptions error(int resId) {
        errorId = resId;
        return this;
    }

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // nothing is cached on disk by the stand-in; every load decodes its source again
        return this;
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /** The stand-in never animates, so nothing changes. */
    public RequestOptions dontAnimate() {
        return this;
    }

    public RequestOptions format(DecodeFormat format) {
        rgb565 = format == DecodeFormat.PREFER_RGB_565;
        return this;
    }

    /** Takes over every option that other sets. */
    public RequestOptions apply(RequestOptions other) {
        // Glide copies whatever other explicitly sets, even a 0 id. Here a 0 or NORMAL value never
        // replaces one already held, and the crop flags only ever turn on.
        centerCrop |= other.centerCrop;
        circleCrop |= other.circleCrop;
        rgb565 |= other.rgb565;
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.errorId != 0) errorId = other.errorId;
        if (other.overrideWidth != 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        if (other.cornerRadius != 0) cornerRadius = other.cornerRadius;
        if (other.priority != Priority.NORMAL) priority = other.priority;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    /**
     * Sizes and shapes a decoded bitmap. The size asked for is the override size, else
     * width x height (the view's or submit's, 0 when unknown). Centre crop fills that size exactly;
     * otherwise a larger bitmap is scaled down to fit inside it, keeping its aspect ratio.
     */
    public Bitmap transform(Bitmap src, int width, int height) {
        if (overrideWidth != 0 && overrideWidth != SIZE_ORIGINAL) {
            width = overrideWidth;
            height = overrideHeight;
        } else if (overrideWidth == SIZE_ORIGINAL) {
            width = 0;
            height = 0;
        }
        Bitmap out = src;
        if (width > 0 && height > 0) {
            if (centerCrop || circleCrop) {
                out = centerCrop(src, width, height);
            } else if (src.getWidth() > width || src.getHeight() > height) {
                float scale = Math.min(width / (float) src.getWidth(), height / (float) src.getHeight());
                out = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                        Math.max(1, Math.round(src.getHeight() * scale)), true);
            }
        }
        if (circleCrop) {
            int size = Math.min(out.getWidth(), out.getHeight());
            out = rounded(centerCrop(out, size, size), size / 2f);
        } else if (cornerRadius > 0) {
            out = rounded(out, cornerRadius);
        }
        // Converts whatever the source, so rounded or circle corners lose their transparency;
        // Glide's PREFER_RGB_565 keeps ARGB_8888 for images with alpha.
        if (rgb565 && out.getConfig() != Bitmap.Config.RGB_565) {
            out = out.copy(Bitmap.Config.RGB_565, false);
        }
        return out;
    }

    private static Bitmap centerCrop(Bitmap src, int width, int height) {
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    private static Bitmap rounded(Bitmap src, float radius) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }
}
