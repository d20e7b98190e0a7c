// Stands in for com.xiaopo.flying.sticker.PositionEntity (the app maker's fork of StickerView): where
// a template item goes, in template units: left, top, width, height out of totalWidth, and which
// text slot (textTag 1 or 2) a text sticker fills.
package com.xiaopo.flying.sticker;

public class PositionEntity {
    private float width;
    private float height;
    private float left;
    private float top;
    private float totalWidth;
    private int textTag;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    public void setTotalWidth(float totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setTextTag(int textTag) {
        this.textTag = textTag;
    }
}
