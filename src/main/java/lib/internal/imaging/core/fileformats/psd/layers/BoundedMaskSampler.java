/*
 * Samples a mask that covers only a rectangle of the layer. The constructor turns the anchor's
 * edges into an origin and a size. sampleArgb shifts each query into that rectangle and returns a
 * preset transparent value outside it or past the end of the alpha bytes. Otherwise it returns the
 * alpha scaled by the lookup table's entry for the channel, placed in the top byte.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.layers.ShapeAnchor;

class BoundedMaskSampler extends ByteSampler
{
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;
    private int transparent;
    private byte[] alphaData;

    BoundedMaskSampler(byte[] lookupTable, byte[] alphaData, ShapeAnchor bounds)
    {
        this.data = lookupTable;
        this.alphaData = alphaData;
        this.offsetX = bounds.getLeft();
        this.width = bounds.getRight() - offsetX;
        this.offsetY = bounds.getTop();
        this.height = bounds.getBottom() - offsetY;
        // The anchor's flag byte becomes the alpha, in bits 24 to 31, of every value returned
        // outside the rectangle.
        this.transparent = (bounds.getFlagB() & 0xFF) << 24;
    }

    @Override
    public int sampleArgb(int x, int y, int channel)
    {
        x -= offsetX;
        y -= offsetY;

        if (x < 0 || y < 0 || x >= width || y >= height)
            return transparent;

        int index = x + y * width;
        if (index >= alphaData.length)
            return transparent;

        int color = (data[channel] & 0xFF);
        int alpha = (alphaData[index] & 0xFF);
        // The two values are combined as a scaled product. For example, 0xFF and 0x80
        // give alpha 0x80.
        return ((alpha * color) / 0xFF) << 24;
    }
}
