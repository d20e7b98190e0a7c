/*
 * Builds a single-frame GifImage from ImageFlags options. It resolves a palette, packs the header
 * flags from the palette size, checks the header's colour table size against the palette and
 * derives the frame's minimal bit depth. It then hands the header, the frame and the palette to
 * GifImage.create.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.CacheFactory;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.ClosedException;
import app.forms.imaging.formats.blocks.GifFrame;
import app.core.lib.engine.provider.GifImage;
import app.core.lib.engine.provider.Processor;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.internal.shared.gif.GifHeader;
import app.forms.core.shapes.ImageFlags;

public class PsdImageCreator implements BitmapFactory2 {
    @Override
    public Image2 createImage(PixelStreamWrapper stream, AbstractImageOptions imageOptions, int width, int height) {
        GifImage image = null;
        ImageFlags o = Conversions.<ImageFlags>castNullable(imageOptions, ImageFlags.class);
        // Options that are not ImageFlags give null, not an exception.
        if (o != null) {
            Segmented pal = o.getOutputFormat();
            boolean closePalette = false;
            // Without a palette, the default from CacheFactory.forByteSamples is used and the
            // close flag stays false; a supplied palette takes the flag from isDirty.
            if (pal == null) {
                pal = CacheFactory.forByteSamples();
            } else {
                closePalette = o.isDirty();
            }
            byte packed = (GifHeader.packFlags(pal.getCount(), true, closePalette, o.getPriority()));
            GifHeader header = new GifHeader((short)width, (short)height, packed, o.getMode(), o.getLevel());
            // An empty palette skips this check; otherwise its count must equal the colour table
            // size the header derived from the packed flags.
            if (header.getColorTableSize() != pal.getCount() && pal.getCount() > 0) {
                throw new ClosedException("The palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }
            // smallest bit depth whose color count covers the palette, at most 8
            int depth = 2;
            byte realMinimalDepth = 1;
            while (depth < pal.getCount()) {
                depth <<= 1;
                realMinimalDepth += 1;
            }
            if (realMinimalDepth > 8) {
                realMinimalDepth = 8;
            }
            GifFrame g = new GifFrame(0, 0, (short)width, (short)height, null, false, false, realMinimalDepth);
            image = GifImage.create(header, new Processor[]{g}, pal, o.isVisible(), g);
        }
        return image;
    }
}
