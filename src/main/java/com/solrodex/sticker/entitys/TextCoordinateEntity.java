/*
 * Serializable record of one text layer in a logo. It holds the string to draw, its color as text,
 * its size, character spacing and font name, plus the same box, alpha, rotation and scale fields
 * as an image layer. Gson fills the fields by matching JSON key names, so renaming a field stops
 * the matching key from loading.
 */
package com.solrodex.sticker.entitys;

import java.io.Serializable;

public class TextCoordinateEntity implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4392658638228511L;
    
    /**
     * The template in SLookOverActivity has no "index" key, so objects parsed from it keep Gson's
     * default of 0 here.
     */
    private int index;
    private String text;
    /**
     * Stored as a string such as "#FF0025FF" from the template, so it has to be parsed into a
     * color int before use.
     */
    private String text_color;
    private float text_size;
    private float char_spacing;
    /**
     * Empty in the template for both text layers.
     */
    private String font_name;
    private float left;
    private float top;
    private float width;
    /**
     * In the template this equals text_size (74.0 and 20.0), while width is the fixed 300.0 box.
     */
    private float height;
    private int alpha;
    private float rotation;
    private float scale_x;
    private float scale_y;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public float getText_size() {
        return text_size;
    }

    public void setText_size(float text_size) {
        this.text_size = text_size;
    }

    public float getChar_spacing() {
        return char_spacing;
    }

    public void setChar_spacing(float char_spacing) {
        this.char_spacing = char_spacing;
    }

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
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

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale_x() {
        return scale_x;
    }

    public void setScale_x(float scale_x) {
        this.scale_x = scale_x;
    }

    public float getScale_y() {
        return scale_y;
    }

    public void setScale_y(float scale_y) {
        this.scale_y = scale_y;
    }
}
