/*
 * Reads an 8-bit mask laid over the anchor's bounds and returns each value as alpha in the top
 * byte, with RGB zero. Points outside those bounds, or past the end of the data, return the
 * anchor's flagB byte as alpha.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.layers.ShapeAnchor;

final class MaskSampler extends ByteSampler {
    private int originX;
    private int width;
    private int originY;
    private int height;
    private int outsideColor;

    MaskSampler(byte[] samples, ShapeAnchor anchor) {
        this.data = samples;
        originX = anchor.getLeft();
        width = anchor.getRight() - originX;
        originY = anchor.getTop();
        height = anchor.getBottom() - originY;
        outsideColor = (anchor.getFlagB() & 0xFF) << 24;
    }

    @Override
    public final int sampleArgb(int width, int height, int alphaChannel) {
        // The parameters named width and height are the x and y of the sampled point, e.g. originX
        // 10 and x 15 give column 5.
        int pos = width - originX;
        int y = height - originY;
        if (pos < 0 || y < 0 || pos >= this.width || y >= this.height) {
            return outsideColor;
        }
        int index = y * this.width + pos;
        // Guards against data shorter than width times height.
        return index >= data.length ? outsideColor : (data[index] & 0xFF) << 24;
    }
}
