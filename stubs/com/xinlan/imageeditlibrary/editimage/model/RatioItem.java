// Stand-in for the image edit kit's com.xinlan.imageeditlibrary.editimage.model.RatioItem: one
// crop aspect ratio (width / height; negative for the image's own ratio) with its label.
package com.xinlan.imageeditlibrary.editimage.model;

public class RatioItem {
    private final String text;
    private final float ratio;
    private int index;

    public RatioItem(String text, float ratio) {
        this.text = text;
        this.ratio = ratio;
    }

    public String getText() {
        return text;
    }

    public float getRatio() {
        return ratio;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
