/*
 * Holds the state of one sticker-list row: a Sticker, a Bitmap, text, a text color, a show flag
 * and an int alphaSave. Unlike the coordinate entities, it is not Serializable, so it cannot be
 * placed in a Bundle with putSerializable.
 */
package com.solrodex.sticker.entitys;

import android.graphics.Bitmap;

import com.xiaopo.flying.sticker.Sticker;

public class StickerListEntity {
    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    private Sticker sticker;
    /**
     * Despite its name, this field holds a Bitmap, not a Drawable.
     */
    private Bitmap drawable;
    private String text;
    private int textColor;
    private boolean showSticker;

    public int getAlphaSave() {
        return alphaSave;
    }

    public void setAlphaSave(int alphaSave) {
        this.alphaSave = alphaSave;
    }

    /**
     * A plain int with no range check; any value set is returned unchanged.
     */
    private int alphaSave;

    public boolean isShowSticker() {
        return showSticker;
    }

    public void setShowSticker(boolean showSticker) {
        this.showSticker = showSticker;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getDrawable() {
        return drawable;
    }

    public void setDrawable(Bitmap drawable) {
        this.drawable = drawable;
    }
}
