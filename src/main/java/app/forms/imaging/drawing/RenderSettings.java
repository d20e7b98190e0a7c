package app.forms.imaging.drawing;

import app.forms.imaging.shapes.ShapeMarker;

/**
 * Settings a raster is read or written with: its pixel format (tint), the stride of one scan
 * line in bytes (quality), the palette (format), the colour model (mask) and colour space
 * (image), the bit depth (height) and the width in pixels.
 */
public class RenderSettings {
    private PixelFormat tint;
    private int quality;
    private Segmented format;
    private ShapeMarker mask;
    private ShapeMarker image;
    private int height;
    private int width;

    /**
     * Every setting starts null or 0 until set.
     */
    public RenderSettings() {
    }

    /** Pixel format of the raster data. */
    public PixelFormat getTint() {
        return tint;
    }

    public void setTint(PixelFormat value) {
        this.tint = value;
    }

    /** Size in bytes of one scan line (the stride). */
    public int getQuality() {
        return quality;
    }

    /**
     * The setters store any value; nothing here checks the stride, bit depth or width against each
     * other or against the pixel format.
     */
    public void setQuality(int value) {
        this.quality = value;
    }

    /** Colour palette, or null when the raster is not indexed. */
    public Segmented getFormat() {
        return format;
    }

    public void setFormat(Segmented value) {
        this.format = value;
    }

    /** Colour model of the raster. */
    public ShapeMarker getMask() {
        return mask;
    }

    public void setMask(ShapeMarker value) {
        this.mask = value;
    }

    /** Colour space of the raster. */
    public ShapeMarker getImage() {
        return image;
    }

    public void setImage(ShapeMarker value) {
        this.image = value;
    }

    /** Bits per sample. */
    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    /** Width in pixels. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }
}
