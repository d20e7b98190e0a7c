/*
 * Writes a raster image into a TIFF stream as one image directory (IFD) followed by its strip
 * data, using JPEG (compression 7) or old-style JPEG (compression 6) strips. The static decode
 * method works on a copy of the directory options and reserves room for the IFD at the writer's
 * position. It then paints the image region through a JpegStreamDecoder, whose ByteRangeIndex
 * writes strip bytes after the reserved room and records each strip's offset and size. Afterwards
 * it patches the strip tags and seeks back to write the IFD. OldStyleJpegDecoder and
 * ProgressiveJpegDecoder keep a copy of the written bytes so the first strip can be moved to start
 * at the JPEG start-of-scan marker.
 */
package app.forms.imaging.tiff;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.core.internal.tiff.AbstractTiffDecoder;
import app.forms.imaging.core.internal.tiff.CodecFactory;
import app.forms.imaging.core.internal.tiff.ImageDecoderBase;
import app.forms.imaging.core.internal.tiff.TiffDirectoryWriter;
import app.forms.imaging.engine.core.factories.LayerFactory;
import app.forms.imaging.engine.core.factories.StrategyFactory;
import imaging.sdk.core.framework.internal.shared.processing.ColorOverlay;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedFilter;
import imaging.sdk.core.framework.internal.shared.processing.OffsetTransform;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.forms.engine.impl.core.codes.IntArraySource;
import app.forms.imaging.formats.core.loaders.CidFont;
import app.forms.util.data.common.lists.IntList;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.imaging.internal.common.core.loaders.PixelLoaderBase;
import imaging.library.core.graphics.fileformats.internal.tiff.TiffTagWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.shapes.TiffDirectory;
import app.forms.tiff.values.UByteArrayValue;
import app.forms.tiff.values.UnsignedIntArrayValue;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.binary.DataWriter;
import imaging.sdk.core.graphics.jfif.JpegImage;
import app.collection.XmpPacket;
import app.forms.imaging.commands.CommandSet;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import pdf.chart.PdfSignatureUtils;

final public  class JpegDecoder extends ImageEffect
{
    /**
     * Directory template used for every encode; decode only ever clones it, and onRelease sets it
     * to null.
     */
    private  TiffDirectory options;
    /**
     * Metadata packet set through applyMetadata; when non-null, decode serializes it as UTF-8 into
     * tag 700.
     */
    private  XmpPacket output;
    private  int width;
    private  int height;
    /**
     * Optional command set whose secondary and default tag arrays are passed to the
     * TiffDirectoryWriter with the image's own tags.
     */
    private CommandSet cache;
    
    public final CommandSet getCache() {
		return this.cache;
	}

	public final void setCache(CommandSet value) {
		this.cache = value;
	}

    /**
     * Rejects a null directory, because getOptions, isIndexed and the other accessors dereference
     * it without checking.
     */
    public JpegDecoder(TiffDirectory options, int width, int height)
    {
        if (options == null)
            throw new ArgumentNullException("options");
        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * Same as the public constructor, but only installs a frame source when one is given, so a
     * null dataAccess leaves the base class data access untouched.
     */
    private JpegDecoder(TiffDirectory options, int width, int height, FrameSource dataAccess)
    {
        if (options == null)
            throw new ArgumentNullException("options");
        this.options = options;
        this.width = width;
        this.height = height;

        if (dataAccess != null)
            this.setDataAccess(dataAccess);
    }

    public static JpegDecoder create(TiffDirectory options, int width, int height, FrameSource dataAccess)
    {
        return new JpegDecoder(options, width, height, dataAccess);
    }

    /**
     * Alpha counts as supported only when the directory declares extra samples and their value is
     * exactly 1.
     */
    @Override
    public final boolean isAlphaSupported()
    {
        TiffDirectory opts = this.getOptions();
        return opts.hasExtraSamples() && opts.getExtraSamples() == 1;
    }

    /**
     * Encodes this image as a single, final directory covering the whole canvas, passing in this
     * instance's options, command set and metadata.
     */
    @Override
    protected final void encodeInto(AbstractStream stream)
    {
        // Checked before anything else, so a released instance fails here and not inside decode.
        this.checkNotDisposed();

        // 18761 is "II", the Intel byte order
        int byteOrder = Conversions.isInstanceOf(this.getContainer(), MultiFrameImage.class) ? 
            Conversions.castNullable(this.getContainer(), MultiFrameImage.class).getByteOrder() : 
            18761;

        // The wrapper exists only for this call; the finally block disposes it even when decode
        // throws.
        PixelStreamWrapper wrapper = new PixelStreamWrapper(stream);
        try
        {
        	// The byte order comes from a MultiFrameImage container when there is one and is
        	// otherwise the Intel default, so the reader matches the container's layout.
        	JpegDecoder.decode(this, PdfSignatureUtils.createInputReader(wrapper, byteOrder), true, this.options, this.cache, this.output, this.createCanvas());
        }
        finally
        {
                wrapper.dispose();
        }
    }

    public final TiffDirectory getOptions()
    {
        checkNotDisposed();
        return options;
    }

    /**
     * Stores the packet by reference; it is only serialized later, when decode runs.
     */
    @Override
    public final void applyMetadata(XmpPacket value)
    {
            output = value;
    }

    @Override
    public final XmpPacket getMetadata()
    {
    	return output;
    }

    /**
     * Records the new size before writeToStream runs, so getWidth and getHeight report it during
     * that write.
     */
    @Override
    protected final void processData(int width, int height)
    {
            this.width = width;
            this.height = height;
            writeToStream(true);
    }

    @Override
    public final int getHeight()
    {
            return height;
    }

    @Override
    public final int getWidth()
    {
            return width;
    }

    /**
     * The background color is read from the directory's converter, so it changes whenever the
     * options change.
     */
    @Override
    public final Color2 getBackgroundColor()
    {
            return getOptions().getConverter();
    }
    
    
    /**
     * Falls back to the directory's output format only when the base class holds no background.
     */
    @Override
    public final Segmented getBackground()
    {
            if (super.getBackground() == null && getOptions() != null)
            {
                    return getOptions().getOutputFormat();
            }

            return super.getBackground();
    }
    
    

    /**
     * Indexed here means extra samples are present with any non-zero value; isAlphaSupported is
     * the narrower case where that value is 1.
     */
    @Override
    public final boolean isIndexed()
    {
        TiffDirectory opts = this.getOptions();
        return opts.hasExtraSamples() && opts.getExtraSamples() != 0;
    }

    /**
     * Drops the options before the base release runs; afterwards getOptions first goes through
     * checkNotDisposed.
     */
    @Override
    protected final void onRelease()
    {
            options = null;
            super.onRelease();
    }

    @Override
    public final int getFrameCount()
    {
        this.checkNotDisposed();
        return this.getOptions().getTotalBitsPerPixel();
    }

    /**
     * The base class is tried first; if it refuses, the background goes to the directory only when
     * that directory already has an output format, and that format is replaced.
     */
    @Override
    public final boolean tryApplyBackground(Segmented background)
    {
        boolean result = super.tryApplyBackground(background);
        if (!result)
        {
            TiffDirectory opts = this.getOptions();
            result = opts.getOutputFormat() != null;
            if (result)
                opts.setOutputFormat(background);
        }
        return result;
    }

    /**
     * Caller's contract: writer is positioned where the IFD should start; region may be empty to
     * mean the whole canvas; isLast is forwarded to writeIfd for the directory chain.
     */
    public static void decode(RasterImage image, DataWriter writer, boolean isLast, TiffDirectory options, CommandSet command, XmpPacket xmpData, Rect2 region) 
    {
        // clone options
        TiffDirectory ifdData;
        // Copying under the options' lock keeps another thread from editing the template mid-copy;
        // every change below touches only the copy, which the outer finally disposes.
        synchronized (options)
        {
            ifdData = new TiffDirectory(options);
        }

        // Declared outside the try so the finally block can dispose it even if construction fails
        // partway.
        JpegStreamDecoder streamer = null;
        try
        {
            // prepare ifd data
            ifdData.validate();
            // An empty region selects the whole canvas; for example, a 640x480 image with an empty
            // region sets ImageWidth 640 and ImageLength 480.
            Rect2 processingRegion = region.isEmpty() ? image.createCanvas() : region;
            // Width and height are masked to 32 bits because the TIFF tags hold unsigned 32-bit
            // values.
            ifdData.setImageWidth(processingRegion.getWidth() & 0xFFFFFFFFL);
            ifdData.setImageLength(processingRegion.getHeight() & 0xFFFFFFFFL);
            // An all-ones RowsPerStrip is treated as the "whole image" sentinel and becomes the
            // region height, so strip counts are computed from a real number.
            ifdData.setRowsPerStrip(((ifdData.getRowsPerStrip() & 0xFFFFFFFFL) == 0xFFFFFFFFL) ? processingRegion.getHeight() & 0xFFFFFFFFL : ifdData.getRowsPerStrip());

            // Compression 7 always produces one strip covering the region height, and gains
            // defaults for subsampling and planar layout that the caller did not set.
            if (ifdData.getCompression() == 7)
            {
                ifdData.setRowsPerStrip(processingRegion.getHeight() & 0xFFFFFFFFL);
                // 6: YCbCr photometric interpretation, 530: YCbCrSubSampling tag
                if (ifdData.getPhotometricInterpretation() == 6)
                {
                    // Explicit subsampling from the caller is kept; only a missing tag gets the
                    // 2x2 default for YCbCr.
                    if (!ifdData.containsTag(530))
                    {
                        ifdData.setYCbCrSubsampling(new int[] { 2, 2 });
                    }
                }
                else
                {
                    // Non-YCbCr data gets 1x1 subsampling when the tag is absent, meaning no
                    // chroma reduction.
                    if (!ifdData.containsTag(530))
                    {
                        ifdData.setYCbCrSubsampling(new int[] { 1, 1 });
                    }
                }

                // 284: PlanarConfiguration tag
                if (!ifdData.containsTag(284))
                {
                    // Defaults to chunky layout, which ByteRangeIndex sizes as one strip set
                    // rather than one per sample.
                    ifdData.setPlanarConfiguration(1);
                }
            }

            // 6: old-style JPEG compression
            if (ifdData.getCompression() == 6)
            {
                // Old-style JPEG is also forced to a single strip, because the interchange offset
                // and length computed at the end describe only strip 0.
                ifdData.setRowsPerStrip(processingRegion.getHeight() & 0xFFFFFFFFL);
                // 513: JPEGInterchangeFormat, 514: JPEGInterchangeFormatLength
                UnsignedIntArrayValue jpargs = new UnsignedIntArrayValue(513);
                // Both interchange tags start as zero placeholders; after painting they receive
                // the real offset and length.
                jpargs.setValues(new long[] { 0 });
                ifdData.addTag(jpargs);
                jpargs = new UnsignedIntArrayValue(514);
                jpargs.setValues(new long[] { 0 });
                ifdData.addTag(jpargs);
            }

            // Applies to every compression, so a YCbCr directory without subsampling gets 2x2 even
            // when compression is neither 6 nor 7.
            if (ifdData.getPhotometricInterpretation() == 6)
            {
                if (!ifdData.containsTag(530))
                {
                    ifdData.setYCbCrSubsampling(new int[] { 2, 2 });
                }
            }

            // One-element placeholders; they are overwritten with the streamer's real arrays once
            // all strips have been written.
            ifdData.setStripByteCounts(new long[] { 0 });
            ifdData.setStripOffsets(new long[] { 0 });

            // 278: RowsPerStrip tag
            if (!ifdData.containsTag(278))
            {
                // When the tag is still missing, the all-ones sentinel is stored, which the code
                // above treats as "one strip for the full height".
                ifdData.setRowsPerStrip(0xFFFFFFFFl);
            }

            // create decoder
            IntArraySource packer = StrategyFactory.createStrategy(ifdData);
            // The pixel loader covers only the processing region, so the written image has that
            // region's size, not the full canvas.
            PixelLoaderBase pixelLoader = LayerFactory.create(ifdData, image, processingRegion);
            // The tag writer is fed the directory before the tag set is replaced with the pixel
            // loader's fields, so the IFD describes what the loader will produce.
            TiffTagWriter registerTag = new TiffTagWriter(pixelLoader, packer, true);
            registerTag.writeTags(ifdData);
            ifdData.setTags(pixelLoader.collectFields(false).toArray(new TiffField[0]));

            // prepare ifd structure
            TiffField[] originalTags = null, metadataTags = null;
            // Without a command set, both extra tag arrays stay null and the IFD holds only image
            // and XMP tags.
            if (command != null)
            {
                originalTags = command.getSecondary();
                metadataTags = command.getDefault();
            }

            TiffField[] xmpTags = null;
            if (xmpData != null)
            {
                // 700: XMP tag
                UByteArrayValue xmpVal = new UByteArrayValue(700);
                // The packet is serialized once here; later changes to it do not reach this
                // directory.
                String rawXml = xmpData.serialize();
                xmpVal.setBytes(Encoding.getUtf8Encoding().encodeString(rawXml));
                xmpTags = new TiffField[] { xmpVal };
            }

            // The IFD is fully sized now, but it is written only after painting, once the strip
            // entries hold real values.
            TiffDirectoryWriter ifdWriter = new TiffDirectoryWriter(ifdData.getTags(), originalTags, metadataTags, xmpTags);
            // The current position is where the IFD will later be written; strip data must not
            // overlap it.
            long initialPosition = writer.getPosition();
            // Pixel data starts right after the reserved IFD bytes; for example, position 8 with a
            // 200-byte IFD puts the first strip at 208.
            long initialOffset = (initialPosition + ifdWriter.getIfdLength()) & 0xFFFFFFFFL;

            // Old-style compression needs the subclass that records the written bytes, because its
            // first strip is later moved to the start-of-scan marker.
            streamer = (ifdData.getCompression() != 6)
                            ? new JpegStreamDecoder(ifdData, initialOffset, writer, processingRegion.getWidth(), processingRegion.getHeight())
                            : new OldStyleJpegDecoder(ifdData, initialOffset, writer, processingRegion .getWidth(), processingRegion.getHeight());

            // Rect2.intersection gives the overlap: the drawn area is the intersection of the requested
            // region and the full image, so it never extends beyond either.
            Rect2 fullJpegRegion = Rect2.intersection(processingRegion, image.createCanvas());

            // This filter is the paint sink that passes decoded rows to the streamer; it is
            // finished after drawing and closed in the finally block.
            InterlacedFilter paintArea =
                    new InterlacedFilter(image, processingRegion, streamer, image.getBackground(), true);

            try
            {
                // When the region misses the canvas entirely nothing is drawn, but finish still
                // runs so strip bookkeeping closes normally.
                if (fullJpegRegion.getWidth() > 0 && fullJpegRegion.getHeight() > 0)
                {
                    // 5: separated (CMYK) photometric interpretation
                    if (image.isDone() && 
                        image.isProcessingEnabled() && 
                        ifdData.getPhotometricInterpretation() == 5 && 
                        image.getDefaultFormat() != null && 
                        (PixelFormat.equalFormats(image.getDefaultFormat(), PixelFormat.getCmyk5()) 
                    || PixelFormat.equalFormats(image.getDefaultFormat(), PixelFormat.getCmyk32())))
                    {
                        // Raw path for CMYK sources whose photometric interpretation is 5: pixels
                        // go straight to the streamer as bytes and skip the ARGB effects below.
                        RenderSettings rendering = new RenderSettings();
                        rendering.setTint(PixelFormat.getCmyk32());
                        // Quality is set to the byte width of one row, the component count times
                        // the image width.
                        rendering.setQuality(rendering.getTint().getComponentCount() * image.getWidth());
                        // The converter rejects any tint other than the two CMYK formats, so the
                        // tint set just above must stay one of them.
                        RawPixelLoader converter = new RawPixelLoader(streamer, rendering);
                        image.render(image.createCanvas(), rendering, converter);
                    }
                    else
                    {
                        // With alpha, the paint area is wrapped so pixels are combined with the
                        // default and background colors before reaching the streamer.
                        GlyphRenderer effect = image.isAlphaSupported() ? 
                            new OffsetTransform(image.getDefaultOptions().getArgb(), image.getBackgroundColor().getArgb(), paintArea ) :
                            paintArea;

                        // Indexed images without extra samples get an overlay keyed to the
                        // directory converter's color on top of whichever effect was chosen.
                        image.drawRegion(fullJpegRegion, image.isIndexed() && ifdData.getExtraSamples() == 0 
                            ? new ColorOverlay(ifdData.getConverter().getArgb(), effect) : 
                            effect);
                    }
                }

                // Called only on success; on failure the finally block still closes the filter,
                // but it is never finished.
                paintArea.finish();
            }
            finally
            {
                paintArea.close();
            }

            // prepare IFD offsets table

            ifdData.setStripByteCounts(streamer.getStripByteCounts());
            // For old-style JPEG these calls go through OldStyleJpegDecoder, which shifts strip 0
            // to the start-of-scan marker.
            ifdData.setStripOffsets(streamer.getStripOffsets());
            // RowsPerStrip is reset from the block size the index actually used, which can differ
            // from the value requested.
            ifdData.setRowsPerStrip(streamer.getScanIndex().getBlockSize());

            // 278: RowsPerStrip, 279: StripByteCounts, 273: StripOffsets
            ResizableList<TiffField> updateTags = new ResizableList<TiffField>();
            // Only these entries change after painting; replaceEntries below swaps them into the
            // IFD writer without resizing the directory.
            updateTags.addItem(ifdData.getTag(278));
            updateTags.addItem(ifdData.getTag(279));
            updateTags.addItem(ifdData.getTag(273));

            // For old-style JPEG the interchange tags span from the reserved pixel start to the
            // end of strip 0.
            if (ifdData.getCompression() == 6)
            {
                // A null cast result is still added to the update list below, just as for the
                // length tag.
                UnsignedIntArrayValue jpegOffset = Conversions.<UnsignedIntArrayValue>castNullable(ifdData.getTag(513),UnsignedIntArrayValue.class);
                if (jpegOffset != null && jpegOffset.getValues() != null)
                {
                    jpegOffset.getValues()[0] = initialOffset;
                }

                UnsignedIntArrayValue jpegLength = Conversions.<UnsignedIntArrayValue>castNullable(ifdData.getTag(514),UnsignedIntArrayValue.class);
                if (jpegLength != null && jpegLength.getValues() != null)
                {
                    // Length is measured from the interchange start to the end of strip 0; e.g.
                    // initialOffset 1000, strip 0 at 1600 holding 4400 bytes gives 600 + 4400 =
                    // 5000.
                    long q = ((ifdData.getStripOffsets()[0] & 0xFFFFFFFFL) - (initialOffset & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                    q = (q + (ifdData.getStripByteCounts()[0] & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                    
                    jpegLength.getValues()[0] = q;
                }

                updateTags.addItem(jpegOffset);
                updateTags.addItem(jpegLength);
            }

            // Must run before writeIfd, otherwise the zero placeholders would be written.
            ifdWriter.replaceEntries(updateTags.toArray(new TiffField[0]));

            // write ifd structure
            long finalPosition = streamer.getScanIndex().getBytePosition();
            // Seek and write are held under the writer's lock as one step, so another user of the
            // same writer cannot move the position in between.
            synchronized (writer.getLock())
            {
                writer.seek(initialPosition);
                // The IFD goes into the space reserved at the start; the position just past the
                // last strip byte is passed along with isLast.
                ifdWriter.writeIfd(writer, finalPosition & 0xFFFFFFFFL, isLast);
            }
        }
        finally
        {
            // Nested finally blocks make sure the cloned directory is disposed even when disposing
            // the streamer throws.
            try
            {
                if (streamer != null)
                    streamer.dispose();
            }
            finally
            {
                ifdData.dispose();
            }
        }
    }

    /**
     * Paint sink that hands pixel rows to a codec reader, which emits compressed bytes into a
     * ByteRangeIndex that places them in the output and records strip boundaries.
     */
    static class JpegStreamDecoder extends DisposableResource implements GlyphRenderer
    {
        private AbstractTiffDecoder decoder;
        private final ByteRangeIndex scanIndex;

        public JpegStreamDecoder(TiffDirectory options, long initialOffset, DataWriter dataAccess, int width, int height)
        {
            // Reader and scan index are both sized from the region width and height given by
            // decode, not from the full image.
            decoder = CodecFactory.createReader(options, width, height);
            long blockSize = options.getRowsPerStrip();
            
            long pixelCount = decoder.getPixelCount() & 0xFFFFFFFFL; 
            
                        
            // Fill order 2 sets the bit-reversal flag of the scan index, so every written byte
            // goes through ImageDecoderBase.reverseBits.
            boolean isLinear = decoder.getOptions().getFillOrder() == 2;
            // Old-style compression uses the subclass that also keeps a copy of every written byte
            // for the later start-of-scan search.
            this.scanIndex = (options.getCompression() != 6)
                ? new ByteRangeIndex(options, dataAccess, initialOffset, pixelCount, blockSize, isLinear)
                : new ProgressiveJpegDecoder(options, dataAccess, initialOffset, pixelCount, blockSize, isLinear);
        }

        @Override
        public void renderGlyphs(Rect2 region, int[] samples, Point2 palette, Point2 pixels)
        {
            try
            {
                // Integer samples are compressed by the reader and written through the scan index;
                // running out of memory surfaces as an XmpException.
                decoder.decodeInts(samples, region, scanIndex);
            }
            catch (OutOfMemoryError e)
            {
                throw new XmpException("Fatal error", e);
            }
        }

        /**
         * Returns the index's live array, not a copy; the old-style subclass returns adjusted
         * copies instead.
         */
        public long[] getStripOffsets()
        {
            return scanIndex.getPositions();
        }

        public long[] getStripByteCounts()
        {
            return scanIndex.getSizes();
        }

        public final ByteRangeIndex getScanIndex()
        {
                return scanIndex;
        }

        /**
         * Byte path used only by RawPixelLoader for CMYK data; it carries the render settings
         * through to the reader.
         */
        public final void pushRows(Rect2 region, byte[] samples, RenderSettings renderingData) 
        {
            try
            {
                decoder.decodeBytes(samples, region, scanIndex, renderingData);
            }
            catch (OutOfMemoryError e)
            {
                throw new XmpException("Fatal error", e);
            }
        }

        @Override
        protected final void onRelease()
        {
            // The reader is disposed only when it implements Disposable2; otherwise the reference
            // is kept.
            Disposable2 clean = Conversions.castNullable(decoder, Disposable2.class);
            if (clean != null)
            {
                clean.dispose();
                decoder = null;
            }

            super.onRelease();
        }
    }
    
    /**
     * Adapter that lets image.render feed raw CMYK bytes straight into a JpegStreamDecoder.
     */
    final static class RawPixelLoader implements PixelConverter
    {
        private final JpegStreamDecoder decoder;
        private final RenderSettings pixelBuffer;

        public RawPixelLoader(JpegStreamDecoder decoder, RenderSettings pixelBuffer)
        {
            this.decoder = decoder;
            this.pixelBuffer = pixelBuffer;
        }

        @Override
        public final void convertPixelsWithInfo(Rect2 region, byte[] samples, Point2 parameters, Point2 point, PaintState drawState)
        {
            PixelFormat format = pixelBuffer.getTint();
            // Only the two CMYK formats are accepted; any other tint fails before any bytes reach
            // the stream.
            if (PixelFormat.equalFormats(format, PixelFormat.getCmyk32()) || PixelFormat.equalFormats(format, PixelFormat.getCmyk5()))
                decoder.pushRows(region, samples, pixelBuffer);
            else
                throw new NotSupportedException(StringUtils2.format("PixelDataFormat {0} not supported the raw loader", format));
        }

        @Override
        public final void convertPixels(Rect2 region, byte[] samples, Point2 parameters, Point2 point)
        {
            // The plain overload passes a null paint state; convertPixelsWithInfo never reads it.
            convertPixelsWithInfo(region, samples, parameters, point, null);
        }
    }
    
    /**
     * Old-style JPEG variant whose first strip starts at the start-of-scan marker found in the
     * captured bytes, not at the interchange start.
     */
    final static class OldStyleJpegDecoder extends JpegStreamDecoder
    {
        /**
         * Set once the marker is found, so later calls reuse the cached offset instead of
         * reparsing the image.
         */
        private boolean finished;
        /**
         * Marker offset within the captured bytes; it stays -1 until a search succeeds.
         */
        private int offset;

        public OldStyleJpegDecoder(TiffDirectory options, long initialOffset, DataWriter dataAccess, int width, int height)
        {
            super(options, initialOffset, dataAccess, width, height);
            this.finished = false;
            this.offset = -1;
        }

        /**
         * Parses the captured bytes as a JPEG and finds the first start-of-scan marker; if none is
         * found, finished stays false and the next call searches again.
         */
        private int readOffset()
        {
            if (finished)
                return offset;

            try
            {
                ProgressiveJpegDecoder jScanIndex = Conversions.castNullable(this.getScanIndex(),ProgressiveJpegDecoder.class);
                if (jScanIndex == null)
                    return offset;

                // load image
                CidFont codecFactory = new CidFont();
                // Rewinds the capture, which was left at its end by the writes.
                jScanIndex.getChunks().setPosition(0);
                PixelStreamWrapper wrapper = null;
                try
                {
                    wrapper = new PixelStreamWrapper(jScanIndex.getChunks());
                    JpegImage jpeg = (JpegImage )codecFactory.load(wrapper, null);
                    try
                    {
                        // find sos (start of scan)
                        IntList search = codecFactory.findMarker((byte) 0xda, codecFactory.getSource());
                        if (search != null && search.size() != 0)
                        {
                            offset = search.get(0);
                            finished = true;
                        }
                    }
                    finally
                    {
                        if (jpeg != null)
                            jpeg.dispose();
                    }
                }
                finally
                {
                    // The wrapper is released even when loading fails; a RuntimeException from any
                    // step is rethrown as an XmpException.
                    StreamCacheManager.release(wrapper);
                }
            }
            catch (RuntimeException e)
            {
                throw new XmpException("Failed to load JPEG image with old-style compression", e);
            }

            return offset;
        }

        @Override
        public final long[] getStripOffsets()
        {
            // The arrays are copied so the index keeps its raw values and repeated calls do not
            // add the offset twice.
            int length = this.getScanIndex().getPositions().length; 
            long[] strips = new long[length];
            System.arraycopy(this.getScanIndex().getPositions(), 0, strips, 0, length);            
            // Moves strip 0 forward to the marker; e.g. position 1000 with the marker at 600 gives
            // 1600.
            strips[0] = ((strips[0] & 0xFFFFFFFFL) + (readOffset() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            return strips;
        }

        @Override
        public final long[] getStripByteCounts()
        {
        	int length = this.getScanIndex().getSizes().length;
        	
            long[] strips = new long[length];
            System.arraycopy(this.getScanIndex().getSizes(), 0, strips, 0, length);
            // Shrinks strip 0 by the same amount, so its end is unchanged; e.g. 5000 bytes with
            // offset 600 gives 4400.
            strips[0] = ((strips[0] & 0xFFFFFFFFL) - (readOffset() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            return strips;
        }
    }
    
    /**
     * Scan index that also keeps every written byte in memory, so OldStyleJpegDecoder can parse
     * the full JPEG after painting.
     */
    static class ProgressiveJpegDecoder extends ByteRangeIndex implements FlushableByteWriter
    {
        private final ByteArraySource chunks;

                public ProgressiveJpegDecoder(TiffDirectory options, DataWriter dataAccess, long initialOffset, long pixelCount, long blockSize, boolean isColor)
                {
                    super(options, dataAccess, initialOffset, pixelCount, blockSize, isColor);
                    chunks = new ByteArraySource();
                }

                @Override
                public void write(byte[] bytes, int count)
                {
                    // The bytes go to the output first, through the base write with its optional
                    // bit reversal, and are then appended to the in-memory copy.
                    super.write(bytes, count);
                    chunks.write(bytes, 0, count);
                }

                public final AbstractStream getChunks()
                {
                        return chunks;
                }
    }
    
    /**
     * Writes compressed bytes at a running file position and splits them into strips, one strip
     * per blockSize units counted by flush and seek.
     */
    static class ByteRangeIndex implements FlushableByteWriter
    {
        /**
         * When true, every write first passes the buffer through ImageDecoderBase.reverseBits.
         */
        private final boolean checkRequired;
        private final DataWriter dataAccess;
        /**
         * Total unit count; reaching a multiple of it also closes a strip, which ends a short last
         * strip.
         */
        private final long checkpoint;
        private final long[] positions;
        private final long[] sizes;
        private long currentBlock;
        private long checkExtent;
        private long checkSizeSum;
        private long bytePosition;

                public ByteRangeIndex(TiffDirectory options, DataWriter dataAccess, long initialOffset, long pixelCount, long blockSize, boolean isColor)
                {
                    this.checkRequired = isColor;
                    this.dataAccess = dataAccess;

                    // prepare positions
                    bytePosition = initialOffset;
                    currentBlock = 0;
                    // Zero rows per strip means a single strip holding all units.
                    this.blockSize = ((blockSize & 0xFFFFFFFFL) == 0) ? pixelCount : blockSize;

                    // Strip count is pixelCount divided by blockSize, rounded up; e.g. 100 units
                    // in blocks of 16 give 6 full strips plus 1 more, so 7.
                    long dt = ((pixelCount & 0xFFFFFFFFL) / (this.blockSize & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                    if ((((pixelCount & 0xFFFFFFFFL) % (this.blockSize & 0xFFFFFFFFL)) & 0xFFFFFFFFL) != 0)
                        dt++;

                    // planar configuration other than 1 (chunky) keeps one strip set per sample
                    int count = (int) ((options.getPlanarConfiguration() != 1) ? 
                    		(((dt & 0xFFFFFFFFL) * (options.getSamplesPerPixel() & 0xFFFF)) & 0xFFFFFFFFL) : 
                    		dt);

                    positions = new long[count];
                    sizes = new long[count];
                    // Only the first position is known now; each later one is filled as the
                    // previous strip closes.
                    positions[0] = initialOffset;

                    // prepare checkpoints
                    checkpoint = pixelCount;

                    // prepare length
                    checkSizeSum = 0;
                }

                public final long getBytePosition()
                {
                    return bytePosition;
                }
                
               @Override
               public void write(byte[] bytes, int count)
                {
                    // reverse bit order if required, then write the strip data
                    if (checkRequired)
                        ImageDecoderBase.reverseBits(bytes, 0, count);

                    // Seeking and writing under the writer's lock keeps the two steps together,
                    // since decode also seeks on the same writer.
                    synchronized (dataAccess.getLock())
                    {
                        dataAccess.seek(bytePosition & 0xFFFFFFFFL);
                        dataAccess.write(bytes, 0, count);
                    }

                    // Both counters are kept within 32 bits, the range of the TIFF offset and
                    // count fields.
                    bytePosition = ((bytePosition & 0xFFFFFFFFL) + (count & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                    checkSizeSum = ((checkSizeSum & 0xFFFFFFFFL) + (count & 0xFFFFFFFFL)) & 0xFFFFFFFFL; 
                }

                private final long blockSize;
               
                public final long getBlockSize()
                {
                        return blockSize;
                }

                public final long[] getPositions()
                {
                        return positions;
                }

                public final long[] getSizes()
                {
                        return sizes;
                }

                /**
                 * Advances one unit and closes the current strip at each blockSize multiple or
                 * pixelCount multiple; e.g. with 100 units in blocks of 16, strips close at 16,
                 * 32, 48, 64, 80, 96 and 100.
                 */
                @Override
                public final void flush()
                {
                	currentBlock++;
                	
            
                    if (((currentBlock & 0xFFFFFFFFL) % (blockSize & 0xFFFFFFFFL)) == 0
                		|| ((currentBlock & 0xFFFFFFFFL) % (checkpoint & 0xFFFFFFFFL)) == 0 )
                    {
                        // The finished strip's byte total is stored and the strip index moves on.
                        sizes[(int) (checkExtent++)] = checkSizeSum;

                        // The next strip's start is recorded only while a slot remains; the last
                        // close has no following strip.
                        if((checkExtent & 0xFFFFFFFFL) < positions.length)
                        	positions[(int) checkExtent] = bytePosition;                        
                       
                        checkSizeSum = 0;
                    }
                }

                /**
                 * Advances by several units at once and runs the same boundary test once, on the
                 * new total only.
                 */
                @Override
                public final void seek(int offset)
                {
                	currentBlock = ((currentBlock & 0xFFFFFFFFL) + (offset & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                	
                	if (((currentBlock & 0xFFFFFFFFL) % (blockSize & 0xFFFFFFFFL)) == 0
                    		|| ((currentBlock & 0xFFFFFFFFL) % (checkpoint & 0xFFFFFFFFL)) == 0 )
                    {
                        sizes[(int) (checkExtent++)] = checkSizeSum;

                        if((checkExtent & 0xFFFFFFFFL) < positions.length)
                        	positions[(int) checkExtent] = bytePosition;                        
                       
                        checkSizeSum = 0;
                    }
                }
    }
}
