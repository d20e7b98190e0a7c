// Stands in for com.xiaopo.flying.sticker.TextSticker (StickerView, with the app maker's stroke and
// shadow additions): a sticker showing text, laid out with StaticLayout at maxTextSize; the
// sticker's size follows the text after resizeText().
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The sticker's width and height come from the text layout plus padding on each side, whereas the
 * library's TextSticker takes its size from its drawable and fits the text inside it.
 */
public class TextSticker extends Sticker {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSize;
    private StaticLayout layout;
    private int padding;
    private boolean isStroke;
    private float strokeWidth;
    private int strokeColor;
    private boolean isShadowLayer;
    private int alpha = 255;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 32 * density;
        padding = (int) (8 * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSize);
        resizeText();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        applyTransform(canvas);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.translate(padding, padding);
        if (isStroke && strokeWidth > 0) {
            int color = textPaint.getColor();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(strokeWidth);
            textPaint.setColor(strokeColor);
            textPaint.setAlpha(alpha);
            layout.draw(canvas);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            textPaint.setColor(color);
        }
        textPaint.setAlpha(alpha);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * padding;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public TextSticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setLetterSpacing(float spacing) {
        textPaint.setLetterSpacing(spacing);
        return this;
    }

    /** Largest text size in px; resizeText() lays the text out at it. */
    public TextSticker setMaxTextSize(float size) {
        if (size > 0) {
            maxTextSize = size;
            textPaint.setTextSize(size);
        }
        return this;
    }

    /** Outline of width px and colour drawn under the text when open. */
    public TextSticker setStroke(boolean open, float width, int color) {
        isStroke = open;
        strokeWidth = width;
        strokeColor = color;
        return this;
    }

    public boolean getIsStroke() {
        return isStroke;
    }

    /** Text weight style: 0 normal, 1 bold, 2 italic. */
    public TextSticker setStroke2(int style) {
        textPaint.setFakeBoldText(style == 1);
        textPaint.setTextSkewX(style == 2 ? -0.25f : 0f);
        return this;
    }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        isShadowLayer = true;
        return this;
    }

    public TextSticker clearShadowLayer() {
        textPaint.clearShadowLayer();
        isShadowLayer = false;
        return this;
    }

    public boolean getIsShadowLayer() {
        return isShadowLayer;
    }

    /** Lays the text out again at the current size; the sticker's size follows. */
    public TextSticker resizeText() {
        // The library's resizeText instead steps the text size down from the maximum towards a
        // minimum until the text's height fits the sticker.
        textPaint.setTextSize(maxTextSize);
        int width = 1;
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(alignment).setIncludePad(true).build();
        return this;
    }
}
