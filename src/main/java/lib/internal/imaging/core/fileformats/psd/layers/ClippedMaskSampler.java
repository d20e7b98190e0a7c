package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.layers.PsdImageInfo;
import app.forms.imaging.layers.ShapeAnchor;

final class ClippedMaskSampler extends BoundedMaskSampler {
    private byte[] maskData;
    private int originX;
    private int width2;
    private int originY;
    private int height;
    private int outsideColor;

    ClippedMaskSampler(byte[] samples, byte[] alphaData, byte[] maskData, ShapeAnchor anchor) {
        super(samples, alphaData, anchor);
        this.maskData = maskData;
        PsdImageInfo info = (PsdImageInfo) anchor;
        originX = info.createCanvas();
        width2 = info.getHeight7() - originX;
        originY = info.getChannels2();
        height = info.getDepth() - originY;
        outsideColor = (info.getColorMode() & 0xFF) << 24;
    }

    @Override
    public final int sampleArgb(int width, int height, int alphaChannel) {
        // Keeps only the base sampler's alpha byte, which the mask value is multiplied with below.
        int value = super.sampleArgb(width, height, alphaChannel) >> 24;
        int pos = width - originX;
        int y = height - originY;
        // Coordinates outside the layer box, or past the end of the mask data, give the constant
        // outside colour.
        if (pos < 0 || y < 0 || pos >= width2 || y >= this.height) {
            return outsideColor;
        }
        int index = y * width2 + pos;
        // The result is alpha only: the mask byte times the base alpha (scaled to 0..255), placed
        // in the top byte with the RGB bits left zero.
        return index >= maskData.length ? outsideColor : ((maskData[index] & 0xFF) * (value & 0xFF) / 0xFF) << 24;
    }
}
