/*
 * Holds an image header's layout values (width, height, stride, row padding, channels, planes,
 * component count, horizontal offset and DPI), plus a palette and a palette flag, on top of the
 * raw block's bytes. Each property is a plain field with a final getter and setter. Nothing is
 * validated, derived or kept consistent between fields, so whatever code fills the header must
 * make stride, row padding and width agree. setPalette stores the given array reference and
 * getPalette returns that same reference, so later changes to the array show through the header.
 */
package app.forms.core.blocks;

public class ImageHeader extends RawBlock {
    private int rowPadding;
    private int width;
    private int channels;
    private int planes;
    private int stride;
    private int componentCount;
    private int height;
    private byte[] palette;
    private int offsetX;
    private int dpi;
    /**
     * Whether the header passed its checks and its data (the palette bytes) was read.
     */
    private boolean hasPalette;

    public final boolean hasPalette() {
        return this.hasPalette;
    }

    /**
     * The flag is separate from the palette field: setting it neither loads nor clears a palette,
     * and setPalette does not change it.
     */
    public final void setHasPalette(boolean hasPalette) {
        this.hasPalette = hasPalette;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getChannels() {
        return this.channels;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getComponentCount() {
        return this.componentCount;
    }

    public final void setPalette(byte[] palette) {
        this.palette = palette;
    }

    public final void setStride(int stride) {
        this.stride = stride;
    }

    public final int getStride() {
        return this.stride;
    }

    public final byte[] getPalette() {
        return this.palette;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setPlanes(int planes) {
        this.planes = planes;
    }

    public final int getRowPadding() {
        return this.rowPadding;
    }

    public final void setComponentCount(int componentCount) {
        this.componentCount = componentCount;
    }

    public final int getDpi() {
        return this.dpi;
    }

    public final int getPlanes() {
        return this.planes;
    }

    public final void setChannels(int channels) {
        this.channels = channels;
    }

    public final void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public final void setRowPadding(int rowPadding) {
        this.rowPadding = rowPadding;
    }
}
