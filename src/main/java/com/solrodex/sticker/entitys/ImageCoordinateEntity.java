/*
 * Serializable record of one image layer in a logo: the resource to draw, its box (left, top,
 * width, height), alpha, rotation and x/y scale. Field names match JSON keys exactly, so Gson
 * fills them by name, as in the template parsed by SLookOverActivity.
 */
package com.solrodex.sticker.entitys;

import java.io.Serializable;

public class ImageCoordinateEntity implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 439265863822111L;
    
    /**
     * SLookOverActivity sets this to an asset path of the form "home/" plus a file name.
     */
    private String resource_name;
    private float left;
    private float top;
    private float width;
    private float height;
    /**
     * An int, unlike the float geometry fields; the template in SLookOverActivity uses 255.
     */
    private int alpha;
    private float rotation;
    /**
     * Scale factors are kept separately from width and height; the template uses 1.0 for both
     * axes.
     */
    private float scale_x;
    private float scale_y;

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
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
