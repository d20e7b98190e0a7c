/*
 * Decodes JPEG-compressed TIFF image data, either tile by tile or strip by strip, and hands the
 * decoded rows to a GlyphRenderer. decodeStrip picks a TileDecodeTask when the inherited
 * hasSampleFormat flag is set and a StripSource otherwise, then lets InterlacedTiler drive that
 * visitor over the requested area. Both helpers read segment positions from the inherited
 * scanlineBuffer. For each segment they build a PathData carrying the photometric fill mode, the
 * Huffman and quantization tables parsed from the shared data bytes, and the options' value and
 * list, then open a DecodeContext on a sub-reader at that position. Row sinks shift decoded
 * coordinates by the segment's origin before forwarding them, and finally blocks release each
 * segment's stream and frame resources.
 */
package imaging.sdk.core.internal.codecs.jpeg.tiff;

import app.forms.imaging.core.internal.tiff.StripTileDecoder;
import app.forms.internal.platform.system.paths.PathData;
import app.forms.lib.imaging.core.common.decoding.ProgressiveJpegDecoder;
import app.forms.imaging.internal.core.loading.ColorSpaceMapper;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.imaging.formats.core.loaders.DecodeContext;
import imaging.sdk.core.internal.codecs.jpeg.decoding.DecodeContexts;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.core.imaging.internal.common.jpeg.DocumentCatalog;
import app.forms.imaging.engine.core.progress.ListSource;
import app.forms.imaging.engine.core.progress.ProgressHolder;
import app.forms.imaging.engine.core.progress.PositionUtil;
import app.forms.imaging.render.impl.tiles.TileAssembler;
import app.forms.imaging.render.impl.tiles.TileSource;
import imaging.sdk.core.graphics.jfif.JfifHeader;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.binary.BinaryReader;
import app.forms.imaging.commands.FontSubsetWriter;
import app.forms.imaging.drawing.Brush;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.codec.formats.tiff.StripDecoder;

/**
 * Holds the shared table bytes and the PaintState that both helper visitors read back through
 * their decoder reference. A null data array makes both helpers skip table parsing, so setData
 * must be called before decodeStrip if tables are to be applied.
 */
public class CatalogChangeListener extends StripTileDecoder implements StripDecoder
{
    /// <summary>
    /// Compressed data
    /// </summary>
    private byte[] data;
    /// <summary>
    /// Options
    /// </summary>
    private final PaintState options;
    
    /**
     * Initializes a new instance of the CatalogChangeListener class.
     * 
     * @param directory The directory.
     * @param index     The index.
     * @param offset    The offset.
     * @param options   The options.
     */
    public CatalogChangeListener (TiffDirectory directory, int index, int offset, PaintState options)
    {
        // The directory, index and offset go to the superclass, which supplies the inherited
        // members used below: scanlineBuffer, hasSampleFormat, bitOffset, bitsPerSample2 and
        // getOptions.
        super(directory, index, offset);
        this.options = options;
    }

    /**
     * Decodes the strip using specified fill and renderer.
     * 
     * @param reader   The reader.
     * @param dataFill The area to decode.
     * @param renderer The renderer.
     */
    @Override 
    public void decodeStrip(BinaryReader reader, Rect2 dataFill, GlyphRenderer renderer)
    {
        // A new helper is created on every call and captures the current data array, so a later
        // setData affects only later calls; options is handed to the tiler as well.
        InterlacedTiler.processWithMode(dataFill, hasSampleFormat ? new TileDecodeTask(this, reader, renderer, data):new StripSource(this, reader, renderer, data), options);
    }
    
    /// <summary>
    /// Gets the data.
    /// </summary>
    /// <value>The data.</value>
    public byte[] getData()
    {
        return data;
    }
    /**
     * Replaces the table bytes; null is accepted and makes decoding go ahead without setting
     * Huffman or quantization tables on the context.
     */
    public void setData(byte[] value)
    {
        data = value;
    }

    /// <summary>
    /// Helper class for decoding tiles.
    /// </summary>
    static final class TileDecodeTask implements Visitor, TileSource
    {
        /// <summary>
        /// Input stream.
        /// </summary>
        private final BinaryReader input;
        /// <summary>
        /// Renderer.
        /// </summary>
        private final GlyphRenderer output;
        /// <summary>
        /// Compressed data.
        /// </summary>
        private final byte[] compressed;
        /// <summary>
        /// Offsets
        /// </summary>
        private final long[] offsets;
        /// <summary>
        /// Bit depth.
        /// </summary>
        private final int width;
        /// <summary>
        /// Tile width.
        /// </summary>
        private final int tileWidth;
        /// <summary>
        /// Tile height.
        /// </summary>
        private final int tileHeight;
        /// <summary>
        /// Photometric interpretation.
        /// </summary>
        private final int photometric;
        /**
         * Back reference used to reach the options field and to attach this decoder to each tile's
         * frame header.
         */
        private final CatalogChangeListener decoder;

        /// <summary>
        /// Initializes a new instance of the TileDecodeTask class.
        /// </summary>
        /// <param name="decoder">The decoder.</param>
        /// <param name="input">Input stream.</param>
        /// <param name="output">Image data.</param>
        /// <param name="compressed">Compressed data.</param>
        TileDecodeTask(CatalogChangeListener decoder, BinaryReader input, GlyphRenderer output, byte[] compressed)
        {
            this.input = input;
            this.output = output;
            this.compressed = compressed;
            // Each entry is a tile's start position, looked up by tileIndex in readTile.
            this.offsets = decoder.scanlineBuffer;
            this.width = decoder.getBitsPerSample();
            // Tile dimensions come from the inherited bitOffset and bitsPerSample2 fields;
            // readTile multiplies them by the column and row to get the tile origin.
            this.tileWidth = decoder.bitOffset;
            this.tileHeight = decoder.bitsPerSample2;
            // The photometric value is read once here and mapped to a fill mode in every tile's
            // context.
            this.photometric = decoder.getOptions().getPhotometricInterpretation();
            this.decoder = decoder;
        }

        /**
         * Reads the tile with specified index.
         * 
         * @param tileIndex The tile index.
         * @param col       The col index.
         * @param row       The row index.
         * @param dataFill  The data fill.
         * @return always {@code null}
         */
        @Override 
        public final int[] readTile(int tileIndex, int col, int row, Rect2 dataFill)
        {
            // Tile origin in image pixels: with tileWidth 256 and tileHeight 128, col 2 and row 3
            // give left 512 and top 384.
            int left = col * tileWidth;
            int top = row * tileHeight;

            // Each call builds its own context, so tables and options set for one tile are not
            // carried into the next.
            PathData context = new PathData();
            context.setFillMode(ColorSpaceMapper.toIndex(photometric));

            // read JPEG quantization and Huffman tables
            if (compressed != null)
            {
                // Two separate readers over the same bytes let the Huffman and quantization
                // parsers each start at the beginning of the array instead of sharing one read
                // position.
                ShortBitWriter jpegTables1 = new ShortBitWriter(new ByteArraySource(compressed), true);
                try 
                {
                    // The nested try blocks close the second reader first, and they still close
                    // the first reader if creating or using the second one throws.
                    ShortBitWriter jpegTables2 = new ShortBitWriter(new ByteArraySource(compressed), true);
                    try 
                    {
                        // read JPEG quantization and Huffman tables
                        HuffmanTable[] huffmanTables = ProgressiveJpegDecoder.readHuffmanTables(jpegTables1);
                        DocumentCatalog[] quantTables = ProgressiveJpegDecoder.readQuantTables(jpegTables2);

                        context.setPoints(huffmanTables);
                        context.setSubpaths(quantTables);
                    } 
                    finally 
                    {
                        jpegTables2.close();
                    }
                } 
                finally
                {
                    jpegTables1.close();
                }
            }

            // The mask reads the stored long as an unsigned 32-bit value, so an entry of -1
            // becomes 4294967295 rather than a negative position.
            long position = offsets[tileIndex] & 0xffffffffL;
            // The stream opened at the tile position is closed in the outer finally, even if
            // decoding throws.
            PixelStreamWrapper stream = input.subReader(position);
            try
            {
                {
                    Object data = null;
                    Brush trueMatrix = null;
                    // Without options, both the value and the list stay null and are still set on
                    // the context.
                    if (decoder.options != null)
                    {
                        data = decoder.options.getValue();
                        trueMatrix = decoder.options.getList();
                    }

                    context.setValue(data);
                    context.setShader(trueMatrix);
                }

                DecodeContext decodeContext = DecodeContexts.create(stream, context, MemoryScope.ROOT);
                try
                {
                    // Only the tile path hands the decoder to the frame header before drawing;
                    // StripSource makes no such call.
                    decodeContext.getFrameHeader().setFrameHeader(decoder);
                    Point2 location = new Point2(left, top);
                    // The sink adds the tile origin to every rendered area and corner, turning
                    // tile-local coordinates into image coordinates.
                    TileRowSink nestedOutput = new TileRowSink(location, dataFill, output);

                    // The requested area is passed to drawRegion unchanged rather than reduced to
                    // this tile's bounds.
                    decodeContext.getFrameHeader().drawRegion(dataFill, nestedOutput);
                }
                finally
                {
                    // Cleanup disposes the palette's font and the pixel format's thumbnail, each
                    // only when both it and its owner are present. It runs even if drawing throws.
                    FontSubsetWriter palette = decodeContext.getPalette();
                    DisposableResource font = palette != null ? palette.getFont() : null;

                    if (palette != null && font != null)
                    {
                        font.dispose();
                    }

                    JfifHeader pixelFormat = decodeContext.getPixelFormat();
                    DisposableResource thumbnail = pixelFormat != null ? pixelFormat.getThumbnail() : null;

                    if (pixelFormat != null && thumbnail != null)
                    {
                        thumbnail.dispose();
                    }

                }
            }
            finally
            {
                stream.close();
            }
            // The result is always null; decoded pixels reach the caller only through the
            // renderer.
            return null;
        }

        /// <summary>
        /// Visits the specified area.
        /// </summary>
        /// <param name="dataFill">The area.</param>
        @Override 
        public final void visit(Rect2 dataFill)
        {
            // The assembler gets the value from getBitsPerSample, the tile size, the final
            // renderer, and this object as its TileSource.
            TileAssembler assembler = new TileAssembler(width, tileWidth, tileHeight, output);

            // The area is passed as a copy, so the assembler works on its own rectangle rather
            // than on dataFill itself.
            assembler.assemble(dataFill.copy(), this);
        }

        /// <summary>
        /// Tile offset render adapter.
        /// </summary>
        static final class TileRowSink implements GlyphRenderer
        {
            /// <summary>
            /// Offset.
            /// </summary>
            private final Point2 offset = new Point2();
            /// <summary>
            /// Location.
            /// </summary>
            private Rect2 location = new Rect2();
            /// <summary>
            /// Nested output.
            /// </summary>
            private final GlyphRenderer sink;

            /// <summary>
            /// Initializes a new instance of the TileRowSink class.
            /// </summary>
            /// <param name="offset">The offset.</param>
            /// <param name="location">The location.</param>
            /// <param name="nestedOutput">The nested output.</param>
            TileRowSink(Point2 offset, Rect2 location, GlyphRenderer nestedOutput)
            {
                // Offset and location are copied into the sink's own objects, so later changes to
                // the caller's Point2 or Rect2 do not move this tile.
                offset.copyTo(this.offset);
                this.sink = nestedOutput;
                location.copyTo(this.location);
            }

            @Override 
            public final void renderGlyphs(Rect2 dataFill, int[] samples, Point2 topLeft, Point2 bottomRight)
            {
                // Copies of the incoming area and corners are shifted by the tile origin, so each
                // call maps its own rows without changing the caller's objects.
                Rect2 area = dataFill.copy();
                area.translateByPoint(offset);
                Point2 start = topLeft.duplicate();
                start.add(offset);
                Point2 end = bottomRight.duplicate();
                end.add(offset);
                // Example: with a tile origin of (512, 384), a row band starting at (0, 10) is
                // forwarded as starting at (512, 394).
                sink.renderGlyphs(area, samples, start, end);
            }
        }
    }

    /// Helper class for decoding data from strips.

    static final class StripSource implements Visitor
    {
        /// Input stream.

        private final BinaryReader input;
        /// Renderer.

        private final GlyphRenderer output;
        /// Compressed data.

        private final byte[] compressed;
        /// Photometric interpretation.

        private final int photometric;
        /**
         * Back reference used for options, for the strip positions in scanlineBuffer and for the
         * planar configuration check.
         */
        private final CatalogChangeListener decoder;

        /// Initializes a new instance of the StripSource class.
        /// @param decoder The decoder.
        /// @param input Input stream.
        /// @param output Image data.
        /// @param compressed Compressed data.
        StripSource(CatalogChangeListener decoder, BinaryReader input, GlyphRenderer output, byte[] compressed)
        {
            this.input = input;
            this.output = output;
            this.compressed = compressed;
            // Photometric is read once and applied to every strip's context.
            this.photometric = decoder.getOptions().getPhotometricInterpretation();
            this.decoder = decoder;
        }

        @Override
        public final void visit(Rect2 dataFill)
        {
            // The decoder's PaintState serves both as the progress list source and as the source
            // of the context's value and list.
            ListSource listSource = decoder.options;
            // Progress is sized by the number of strips, one unit per entry in scanlineBuffer.
            ProgressHolder list = ProgressHolder.create(decoder.scanlineBuffer.length, listSource);
            // Running image row where the current strip begins; it grows by each strip's stride
            // once that strip has been handled.
            int top = 0;
            for (int i = 0; i < decoder.scanlineBuffer.length; i++)
            {
                // Same unsigned 32-bit reading of the stored position as in the tile path.
                long offset = decoder.scanlineBuffer[i] & 0xffffffffL;

                // Tables are parsed again for every strip from the same shared bytes, because each
                // strip gets a new context.
                PathData context = new PathData();
                context.setFillMode(ColorSpaceMapper.toIndex(photometric));

                // read JPEG quantization and Huffman tables
                if (compressed != null)
                {
                    ShortBitWriter jpegTables1 = new ShortBitWriter(new ByteArraySource(compressed), true);
                    try 
                    {
                        ShortBitWriter jpegTables2 = new ShortBitWriter(new ByteArraySource(compressed), true);
                        try 
                        {
                            // read JPEG quantization and Huffman tables
                            HuffmanTable[] huffmanTables = ProgressiveJpegDecoder.readHuffmanTables(jpegTables1);
                            DocumentCatalog[] quantTables = ProgressiveJpegDecoder.readQuantTables(jpegTables2);

                            context.setPoints(huffmanTables);
                            context.setSubpaths(quantTables);
                        } 
                        finally 
                        {
                            jpegTables2.close();
                        }
                    } 
                    finally
                    {
                        jpegTables1.close();
                    }
                }

                PositionUtil.insertAt(list, 0);

                // The strip stream is closed in the finally below, even when the loop returns
                // early or an exception escapes.
                PixelStreamWrapper stream = input.subReader(offset);
                try
                {
                    // hold the stream's lock while this strip is decoded
                    synchronized (stream.clone())
                    {
                        {
                            // Value and list follow the same null rule as in the tile path,
                            // because listSource is the same options field.
                            context.setValue(decoder.options != null ? decoder.options.getValue() : null);
                            if (listSource != null)
                            {
                                context.setShader(listSource.getList());
                            }
                        }
                        DecodeContext decodeContext = DecodeContexts.create(stream, context, MemoryScope.ROOT);
                        try
                        {
                            // A frame type of 2 combined with planar configuration 2 is rejected
                            // before any drawing, which ends the whole visit with
                            // NotSupportedException.
                            if (decodeContext.getFrameHeader().getType() == 2 && decoder.getOptions().getPlanarConfiguration() == 2)
                            {
                                throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException("Separate planar configuration is not supported for strips compressed with lossless JPEG.");

                            }
                            // check if strip location is IntersectRect with data fill
                            Rect2 rc = new Rect2(0, top, decodeContext.getHeight(), decodeContext.getStride());
                            // The strip band starts at column 0 and row top; the sink adds (0,
                            // top) back onto strip-local coordinates.
                            OffsetRowSink nestedOutput = new OffsetRowSink(new Point2(0, top), output);

                            // A strip outside the requested area still gets a stream and a context
                            // but draws nothing, and top still advances past it.
                            if (rc.intersects(dataFill))
                            {
                                // create IntersectRect rectangle
                                Rect2 ir = Rect2.intersection(rc, dataFill);
                                // The overlap is moved into strip-local rows by subtracting top:
                                // with top 64 and an overlap starting at row 80, inner starts at
                                // row 16.
                                Rect2 inner = new Rect2(ir.getLeft(), ir.getLocation().getCoordY() - top, ir.getWidth(), ir.getHeight());
                                // decode actual data
                                decodeContext.getFrameHeader().drawRegion(inner, nestedOutput);

                                // the requested area has been fully decoded
                                if (inner.getBottom() >= dataFill.getBottom())
                                {
                                    // Returning here skips the remaining strips and the top
                                    // update, while the finally blocks still release the frame and
                                    // close the stream.
                                    return;
                                }
                            }
                        }
                        finally
                        {
                            // free frame resources
                            FontSubsetWriter palette = decodeContext.getPalette();
                            // Unlike the tile path, the font is detached by setting it to null
                            // rather than disposed.
                            if (palette != null && palette.getFont() != null)
                            {
                                palette.setFont(null);
                            }
                            JfifHeader pixelFormat = decodeContext.getPixelFormat();
                            if (pixelFormat != null && pixelFormat.getThumbnail() != null)
                            {
                                // The thumbnail is released through releaseThumbnail(null) rather
                                // than disposed directly.
                                pixelFormat.releaseThumbnail(null);
                            }

                        }
                        // top advances only when the strip finished without returning or throwing,
                        // so it marks the next strip's first row.
                        top += decodeContext.getStride();
                    }
                }
                finally
                {
                    stream.close();
                }
            }
        }

        /// Offset render adapter.

        static final class OffsetRowSink implements GlyphRenderer
        {
            /**
             * Strip origin copied from the constructor argument; in this file its x part is always
             * 0.
             */
            private final Point2 offset = new Point2();
            /// Nested output.

            private final GlyphRenderer sink;

            OffsetRowSink(Point2 offset, GlyphRenderer nestedOutput)
            {
                offset.copyTo(this.offset);
                this.sink = nestedOutput;
            }

            @Override
            public final void renderGlyphs(Rect2 dataFill, int[] samples, Point2 topLeft, Point2 bottomRight)
            {
                // Unlike TileRowSink, this shifts the caller's rectangle and corner points in
                // place, so they hold image coordinates after the call, and then forwards copies.
                // Example: with top 64, a strip-local row 16 becomes row 80.
                dataFill.translateByPoint(offset.duplicate());
                topLeft.add(offset.duplicate());
                bottomRight.add(offset.duplicate());
                sink.renderGlyphs(dataFill.copy(), samples, topLeft.duplicate(), bottomRight.duplicate());
            }
        }
    }
}
