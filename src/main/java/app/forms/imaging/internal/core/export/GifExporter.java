/*
 * Writes a raster image as a GIF stream: header, optional global color table, then either the
 * source GifImage's blocks or a single frame, and finally an optional trailer. The global palette
 * and its bit depth are chosen first, from the options, the image's own palette or a default, and
 * that choice drives the header flags and how each frame is encoded. All writes go through one
 * PixelStreamWrapper, which is truncated to the written length and closed in every case.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.exceptions.ClosedException;
import app.forms.imaging.formats.blocks.GifFrame;
import app.forms.imaging.formats.blocks.XmpBlock;
import app.core.lib.engine.provider.GifImage;
import app.core.lib.engine.provider.Processor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.core.imaging.internal.shared.gif.GifHeader;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.CacheFactory;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.shapes.ImageFlags;

public class GifExporter extends ImageExporter
{
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 bounds)
    {
        Rect2 bounds_ = bounds.copy();
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        RasterImage rasterImage = Conversions.castNullable(image, RasterImage.class);
        if (rasterImage == null) {
            throw new ArgumentException("Cannot export non raster images.", "image");
        }

        ImageFlags options = Conversions.castNullable(optionsBase, ImageFlags.class);
        if (options == null) {
            throw new ArgumentException("Expected GifSaveOptions.", "optionsBase");
        }

        Segmented palette;
        byte depth;
        byte flags;

        // An empty rectangle means the whole image canvas; this size becomes the logical screen
        // that every frame is clipped against.
        Rect2 size = bounds_.isEmpty() ? image.createCanvas() : bounds_;

        PixelStreamWrapper wrapper = new PixelStreamWrapper(stream);
        try
        {
            palette = options.getOutputFormat();
            boolean sorted;
            // When isLocked() is set and the image has no palette of its own, a palette of at most
            // 256 colors is built from the image pixels.
            if (options.isLocked() && image.getSettings() == null)
            {
                palette = CacheFactory.createPalette(rasterImage, 256);
            }

            int size_1;
            if (null != palette)
            {
                sorted = (options.isDirty());
                int baseLog = 0;
                // Counts how many halvings take the palette count down to 2 or less; for 16
                // entries the count goes 16, 8, 4, 2 and baseLog ends at 3.
                for (int sizeLocal = palette.getCount(); sizeLocal > 2; sizeLocal >>= 1, baseLog += 1)
                {
                    continue;
                }
                // Accepts only exact powers of two from 2 to 256: 16 gives 2 << 3 == 16, so depth
                // is 4, while 3 entries give baseLog 1 and 2 << 1 == 4, which does not match and
                // throws.
                if ((palette.getCount() != 1) && (baseLog <= 7) && ((2) << baseLog) == palette.getCount())
                {
                    depth = (byte) (baseLog + 1);
                }
                else
                {
                    throw new ClosedException(
                            "The color palette should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
                }
                // A 2-entry palette yields depth 1, which is raised to 2 here.
                if ((depth & 0xFF) < 2)
                {
                    depth = 2;
                }
            }
            else if (image.getSettings() != null)
            {
                int sizeLocal = 2;
                byte sizePow = 1;
                // Finds the smallest power of two not below the palette count; 5 entries step 2,
                // 4, 8, so sizeLocal is 8 and depth is 3.
                while (sizeLocal < image.getSettings().getCount())
                {
                    sizeLocal <<= 1;
                    sizePow++;
                }
                depth = sizePow;
                // More than 256 entries, such as 300 giving depth 9, is capped at depth 8 and a
                // 256-entry table.
                if ((depth & 0xFF) <= 8)
                {
                    size_1 = sizeLocal;
                }
                else
                {
                    depth = 8;
                    size_1 = 256;
                }
                // A count that is not a power of two is padded with zero entries, so 5 colors
                // become an 8-slot table; a count above 256 is cut to its first 256.
                if (size_1 != image.getSettings().getCount())
                {
                    //creates a new palette copy
                    int[] offsets = image.getSettings().getOffsets();
                    int[] newOffsets = new int[size_1];
                    System.arraycopy(offsets, 0, newOffsets, 0, Math.min(size_1, offsets.length));
                    palette = new ArgbPalette(newOffsets);
                }
                else
                {
                    palette = image.getSettings();
                }
                //This specifies the color resolution (depth of the palette): the number of bits
                //that were available to specify each primary color of each RGB color. For palettes less than 256 colors we should use minimally possible value.
                if ((depth & 0xFF) < 2)
                {
                    depth = 2;
                }
                // For this branch the third packFlags argument is true only for a GifImage that
                // reports a global palette.
                sorted = Conversions.isInstanceOf(image, GifImage.class) && Conversions.castNullable(image, GifImage.class).hasGlobalPalette();
            }
            else
            {
                sorted = false;
                // A GifImage with no global palette writes no global table and depth 0, which
                // later tells each frame to use its own packed bits; any other image falls back to
                // the default palette at depth 8.
                if (Conversions.isInstanceOf(image, GifImage.class))
                {
                    palette = null;
                    depth = 0;
                }
                else
                {
                    depth = 8;
                    palette = CacheFactory.createDefaultPalette();
                }
            }

            if (null == palette)
            {
                flags = GifHeader.packFlags(0, false, false, options.getPriority());

            }
            else
            {
                flags = GifHeader.packFlags(palette.getCount(), true, sorted, options.getPriority());
            }

            GifHeader header;
            // A multi-frame image with a global palette stores the palette lookup of the image's
            // default color in the header; every other case uses options.getMode().
            if (image.isMultiFrame() && palette != null)
            {
                header = new GifHeader(
                        (short) size.getWidth(),
                        (short) size.getHeight(),
                        flags,
                        (byte) palette
                                .getSpacing(image.getDefaultColor().getArgb()),
                        options.getLevel());
            }
            else
            {
                header = new GifHeader(
                        (short) size.getWidth(),
                        (short) size.getHeight(),
                        flags,
                        options.getMode(), options.getLevel());
            }

            header.write(wrapper);

            if (palette != null)
            {
                // global color table
                GifBlocks.writePalette(wrapper, palette);
            }

            // For a GifImage the source blocks are replayed in order: frames are re-encoded and
            // every other block is written through as is.
            if (Conversions.isInstanceOf(rasterImage, GifImage.class))
            {
                for (Processor frame : Conversions.castNullable(rasterImage, GifImage.class).copyBlocks())
                {
                    if (Conversions.isInstanceOf(frame, GifFrame.class))
                    {
                        GifFrame gframe = Conversions.castNullable(frame, GifFrame.class);

                        // The frame keeps its offset and extends to the right and bottom edges of
                        // the logical screen; on a 100x80 screen a frame at y 90 gets height -10
                        // and is skipped.
                        Rect2 fbounds = new Rect2(gframe.getX(), gframe.getY(), size.getWidth() - gframe.getX(), size.getHeight() - gframe.getY());
                        //skip frames that have no visible area on the logical screen
                        if (fbounds.getWidth() > 0 && fbounds.getHeight() > 0)
                        {
                            Segmented fpalette;
                            int fdepth;
                            byte fflags;
                            // A frame keeps its own palette only when the options give no output
                            // palette and the frame has one; otherwise it is written without a
                            // local table and encoded with the global palette.
                            if (options.getOutputFormat() == null && (gframe.getSettings() != null))
                            {
                                fflags = GifFrame.computePackedFields(gframe.getSettings(), gframe.hasLocalColorTable(), false);
                                fpalette = gframe.getSettings();
                                fdepth = gframe.getPackedBitsByte();

                            }
                            else
                            {
                                fflags = GifFrame.computePackedFields(null, false, false);
                                // Depth 0 means no global palette was written, so the frame's own
                                // packed bits byte is used.
                                if ((depth & 0xFF) == 0)
                                {
                                    fdepth = gframe.getPackedBitsByte();
                                }
                                else
                                {
                                    fdepth = depth;
                                }
                                fpalette = null;
                            }

                            GifFrame.writeImageDescriptor(wrapper, fbounds.copy(), fflags);
                            if (fpalette != null)
                            {
                                GifBlocks.writePalette(wrapper, fpalette);
                                GifFrame.writeGifImage(gframe, wrapper, fpalette, (byte) fdepth, false, size.copy(), 0);
                            }
                            else
                            {
                                GifFrame.writeGifImage(gframe, wrapper, palette, (byte) fdepth, false, size.copy(), 0);
                            }
                        }
                    }
                    else if (Conversions.isInstanceOf(frame, XmpBlock.class))
                    {
                        XmpBlock xmpBlock = Conversions.castNullable(frame, XmpBlock.class);
                        byte[] setId = Encoding.getAscii().encodeString("XMP");
                        byte[] id = xmpBlock.getSignature();
                        // The block matches only if the identifier is "XMP Data" and the signature
                        // is exactly the three ASCII bytes of "XMP", compared byte by byte.
                        if ("XMP Data".equals(xmpBlock.getIdentifier()) && id.length == 3 &&
                                ((int) id[0] & 0xFF) == (((int) setId[0] & 0xFF)) &&
                                ((int) id[1] & 0xFF) == (((int) setId[1] & 0xFF)) &&
                                ((int) id[2] & 0xFF) == (((int) setId[2] & 0xFF)))
                        {
                            //replace the block data with the metadata from the options
                            if (options.getFormatInfo() != null)
                            {
                                String metadata = options.getFormatInfo().serialize();
                                xmpBlock.setData(Encoding.getUtf8Encoding().encodeString(metadata));

                            }
                        }
                        // XMP and other non-frame blocks write straight to the wrapped stream, not
                        // through the wrapper's own write methods.
                        xmpBlock.process(wrapper.getWrappedStream());
                    }
                    else
                    {
                        frame.process(wrapper.getWrappedStream());
                    }
                }
            }
            else
            {
                //simply save image as first frame
                byte fflags1 = GifFrame.computePackedFields(null, false, false);
                GifFrame.writeImageDescriptor(wrapper, new Rect2(0, 0, size.getWidth(), size.getHeight()), fflags1);
                GifFrame.writeGifImage(rasterImage, wrapper, palette, depth, false, size, 0);
            }

            // The 0x3B trailer byte is written only when isVisible() is set.
            if (options.isVisible())
            {
                //Trailer
                wrapper.writeByte((byte) 0x3B);
            }

            // Cuts the stream at the current position so no bytes from earlier content remain
            // after the GIF data.
            wrapper.setLength(wrapper.getPosition());
        }
        finally
        {
            wrapper.close();
        }
    }
}
