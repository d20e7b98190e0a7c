/*
 * A Java2D composite that sets each destination pixel covered by the source to one fixed colour
 * and copies the other pixels from the destination input, ignoring the source's own colour and the
 * strength of its alpha.
 */
package app.forms.graphics.metafile;

import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.Color;
import java.awt.Composite;

/**
 * Single color composite.
 */
final class ColorComposite implements Composite {

    /**
     * Packed ARGB from Color.getRGB, alpha included.
     */
    private int rgb;
    
    ColorComposite(Color color) {
        rgb = color.getRGB();
    }

    /**
     * Paints the colour wherever the source covers the destination (source alpha above zero);
     * elsewhere the destination stays.
     */
    @Override
    public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel,
            RenderingHints hints) {
        return new CompositeContext() {
            @Override
            public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
                // Done once per call: getDataElements turns the packed sRGB value into the
                // destination model's element array, which is reused for every covered pixel.
                Object color = dstColorModel.getDataElements(rgb, null);
                // Only the overlap of source and destination input is processed; for example, a
                // 10x8 source over a 6x12 destination covers 6x8 pixels.
                int width = Math.min(src.getWidth(), dstIn.getWidth());
                int height = Math.min(src.getHeight(), dstIn.getHeight());
                Object srcPixel = null;
                Object dstPixel = null;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        srcPixel = src.getDataElements(src.getMinX() + x, src.getMinY() + y, srcPixel);
                        // Any alpha above zero counts as covered, so an alpha of 1 out of 255
                        // still paints the full colour.
                        if (srcColorModel.getAlpha(srcPixel) > 0) {
                            dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, color);
                        } else {
                            dstPixel = dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, dstPixel);
                            dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dstPixel);
                        }
                    }
                }
            }

            @Override
            public void dispose() {
            }
        };
    }

}
