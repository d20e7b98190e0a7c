package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder;

import app.forms.graphics.nodes.Size;
import imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer;
import app.forms.imaging.jpeg2000.codec.model.BlockDesc;
import app.forms.imaging.jpeg2000.codec.model.CodingParameters;
import app.forms.imaging.jpeg2000.codec.model.TileInfo;
import app.forms.imaging.jpeg2000.codec.model.TileGrid;
import app.forms.core.imaging.internal.common.jpeg2000.CodecFactory;
import app.graphics.sdk.imaging.internal.codec.settings.EncoderSettings;
import app.forms.core.formats.common.blocks.HeadNode;
import app.forms.imaging.internal.common.boxes.XmlBox;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;
import app.forms.imaging.codec.core.decoder.TileGeometry;
import app.forms.imaging.codec.core.decoder.ColorConversion;
import app.forms.imaging.codec.core.decoder.Decoder;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.shapes.Palette;
import app.forms.runtime.platform.io.AbstractStream;
import app.collection.XmpPacket;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.threading.ThreadFlag;
import app.core.lib.engine.exceptions.PdfSyntaxException;

/**
 * Image whose pixels are written as three 8-bit components, either through the
 * codestream writer (mode 0) or through the box writer (mode 1).
 */
public final class GifImage extends ImageEffect {

    /** Decoded image data; not read by this class. */
    private ColorConversion decodedImage = new ColorConversion();
    /** Encoder settings. */
    private EncoderSettings encoderSettings;
    /** Pixel holder returned by {@link #getPixels()}. */
    private BlockCodec frameCanvas;
    /** Image width. */
    private int width;
    /** Image height. */
    private int height;

    /**
     * Stores the image size and sets a bit depth of 24.
     */
    private GifImage(
            final int width,
            final int height,
            final int scale
    ) {
        this.width = width;
        this.height = height;
        this.frameCanvas = new BlockCodec();
        this.encoderSettings = new EncoderSettings();
        this.encoderSettings.setBitDepth(24);
    }

    /**
     * Creates an image of the given size with encoder settings taken from the
     * given options.
     */
    public GifImage(
            final int width,
            final int height,
            final Palette palette
    ) {
        // The third argument is ignored by the delegated constructor, which always sets a depth of
        // 24; the palette then only supplies entries, components, color space, metadata and alpha.
        this(width, height, 24);
        this.encoderSettings.setEntries(palette.getEntries());
        this.encoderSettings.setNumComponents(palette.getSampleSize());
        this.encoderSettings.setColorSpace(palette.getColorSpace());
        this.encoderSettings.setMetadata(palette.getDcCoefficients());
        this.encoderSettings.setHasAlpha(palette.hasAlpha());
    }

    /**
     * Creates an image from decoded data; size and bit depth come from its
     * first component.
     */
    private GifImage(
            final ColorConversion source,
            final String[] entries,
            final int scale,
            final XmpPacket metadata,
            final Decoder decoder,
            final FrameSource adcPortList
    ) {
        // Size and depth come only from component 0; an empty component list fails here.
        TileGeometry tileGeometry = source.getComponents().get(0);
        // Each operand is masked to an unsigned long before multiplying and then cast back to int,
        // so a product above the int range wraps around.
        int scale1 = (int )((tileGeometry.getImageHeight() & 0xffffffffL) * (0xffffffffL & source.getWidth()));
        int scale2 = (int )tileGeometry.getTileX0();
        int i = (int )tileGeometry.getCodeBlockSize();
        this.encoderSettings = new EncoderSettings();
        this.encoderSettings.setEntries(entries);
        this.encoderSettings.setNumComponents(scale);
        this.encoderSettings.setColorSpace(decoder.getEntry().getImage().getColorSpace());
        this.encoderSettings.setMetadata(metadata);
        this.setDataAccess(adcPortList);
        this.frameCanvas = new BlockCodec();
        this.width = scale2;
        this.height = i;
        this.encoderSettings.setBitDepth(scale1);
    }

    /**
     * Creates an image from decoded data.
     */
    public static GifImage create(
            final ColorConversion info,
            final String[] podcast,
            final XmpPacket header,
            final int imageData,
            final Decoder decoder,
            final FrameSource data
    ) {
        return new GifImage(info, podcast, imageData, header, decoder, data);
    }

    /**
     * Writes the visible part of the image within the source rectangle to the
     * stream as three 8-bit components. An XMP box follows when metadata is set
     * and the mode is 0.
     */
    public static void encodeFrame(
            final RasterImage basic,
            final AbstractStream output,
            final EncoderSettings munged,
            final Rect2 source
    ) {
        CodingParameters imageHeader = CodingParameters.create();
        TileInfo component;
        TileInfo[] components = new TileInfo[3];
        for (int i = 0; i < 3; i++) {
            component = component = new TileInfo();
            component.setDepthSize(8);
            component.setPrecision(8);
            component.setTop(0);
            component.setRowStride(1);
            component.setColStride(1);
            // The 0xffffffffL mask widens the int as unsigned, so a negative width would turn into
            // a large positive value and not a negative one.
            component.setLeft(0xffffffffL & source.getWidth());
            component.setPixelCount(0xffffffffL & source.getHeight());
            components[i] = component;
        }
        ThreadFlag signal = ThreadFlag.current();
        // The interrupt check runs before the tile grid is allocated, so a cancelled operation
        // never pays for the buffers.
        if (signal != null && signal.isActive()) {
            throw new PdfSyntaxException("The operation has been interrupted.");
        }
        TileGrid geometry = TileGrid
                .createGrid(3, components, 1);
        geometry.setRowCount(0);
        geometry.setCellSize(0);
        geometry.setColCount(0xffffffffL & source.getWidth());
        geometry.setCellArea(0xffffffffL & source.getHeight());
        Rect2 rect = basic.createCanvas();
        // Only the overlap of the source rectangle and the image canvas is copied; an empty
        // overlap leaves every channel at whatever the grid starts with.
        Rect2 rect2 = Rect2.intersection(source, rect);
        int height = rect2.getHeight();
        int width = rect2.getWidth();
        if (height > 0 && width > 0) {
            // Offset of the canvas from the source origin. For example, a canvas at (10,5) and a
            // source at (4,2) gives (6,3).
            Point2 point = new Point2(rect.getLeft() - source.getLeft(), rect.getY() -
                    source.getY()
            );
            int[] pel = basic.readIntRegion(rect2);
            // Dithering runs on the packed pixel array in place, with coordinates relative to that
            // array and not to the image.
            PaletteDitherer.dither(basic, pel, new Rect2(0, 0,
                    rect2.getWidth(),
                    rect2.getHeight()
            ));
            int col = rect2.getLeft() + point.getCoordX();
            rect2.setX(col);
            rect2.setY(rect2.getY() + point.getCoordY());
            // Start index into the planar channels: row times source width. For example, row 3
            // with a source width of 100 starts at 300.
            int y = rect2.getY() * source.getWidth();
            BlockDesc[] chanData = geometry.getBlocks();
            int[] dataa = chanData[0].getData();
            int[] datab = chanData[1].getData();
            int[] datac = chanData[2].getData();
            int p = 0;
            for (int yb = 0; yb < height; ++yb) {
                // Interruption is checked once per row, so at most one row is written after the
                // signal.
                if (signal != null && signal.isActive()) {
                    throw new PdfSyntaxException("The operation has been interrupted.");
                }
                int k = y + col;
                for (int xb = 0; xb < width; ++xb) {
                    int px = pel[p];
                    // The packed int is split into red (bits 16 to 23), green (8 to 15) and blue
                    // (0 to 7); alpha in bits 24 to 31 is dropped.
                    dataa[k] = (px >> 16) & 0xff;
                    datab[k] = (px >> 8) & 0xff;
                    datac[k] = (px) & 0xff;
                    ++p;
                    ++k;
                }
                // Rows advance by the source width, not the copied width, because the channels
                // span the full source rectangle.
                y += source.getWidth();
            }
        }
        System.gc();
        // Mode 1 is picked when the grid has three or more blocks, which holds for the
        // three-component grid built above.
        imageHeader.setMode((byte )((geometry.getBlockTotal() & 0xffffffffL) >= 3L ? 1 : 0));
        imageHeader.setCodeStyle(munged.getCodeStyle());
        imageHeader.setProgressionOrder(munged.getProgressionOrder());
        imageHeader.setLayerCount(munged.getLayerCount());
        imageHeader.setDecompositionLevels(munged.getDecompositionLevels());
        int[] ratios = munged.getCompressionRatios();
        if (ratios != null) {
            // The rate count is reset before the copy and then raised by the number of ratios. The
            // copy assumes the rates array is at least as long as the ratios array.
            imageHeader.setRateCount(0);
            float[] rates = imageHeader.getRates();
            for (int r = 0; r < ratios.length; r++) {
                rates[r] = ratios[r];
            }
            imageHeader.setRateCount(imageHeader.getRateCount() + ratios.length);
        }

        int codecMode = munged.getMode();
        // A mode other than 0 or 1 writes no image data at all, and no error is raised.
        switch (codecMode) {
            case 0:
                HeadNode headNode = CodecFactory.createCodec(0).getHeadNode();
                HeadNode.initialize(headNode, imageHeader, geometry);
                HeadNode.writeHeader(headNode, geometry, output);
                HeadNode.writeNode(headNode, output);
                HeadNode.writeTrailer(headNode, output);
                break;

            case 1:
                Jp2Encoder encoder = CodecFactory.createCodec(2).getBodyNode();
                Jp2Encoder.initialize(encoder, imageHeader, geometry);
                Jp2Encoder.write(encoder, geometry, output);
                HeadNode.writeNode(encoder.getState(), output);
                Jp2Encoder.writeBox(encoder, output);
                break;
        }
        // The XMP box is written only in mode 0 and always comes after the trailer.
        if (munged.getMetadata() != null && munged.getMode() == 0) {
            new XmlBox(munged.getMetadata()).write(output, true);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void encodeInto(
            final AbstractStream output
    ) {
        // Metadata is updated before writing, so the settings passed to encodeFrame hold the
        // current packet.
        this.updateMetadata();
        PixelStreamWrapper channel = new PixelStreamWrapper(output);
        try {
            encodeFrame(this, channel.getWrappedStream(), this.encoderSettings, this.createCanvas());
        } finally {
            channel.close();
        }
    }

    /**
     * Returns the pixel holder of this image.
     */
    public final BlockCodec getPixels() {
        return this.frameCanvas;
    }

    /**
     * Sets the metadata kept in the encoder settings.
     *
     * @param metadata metadata packet to attach
     */
    @Override
    public final void applyMetadata(
            final XmpPacket metadata
    ) {
        this.encoderSettings.setMetadata(metadata);
    }

    /**
     * Stores a new image size.
     *
     * @param unorderedX new width
     * @param x new height
     */
    @Override
    protected final void processData(
            final int unorderedX,
            final int x
    ) {
        // Only the stored size changes; the pixel holder and encoder settings are left as they
        // are.
        this.width = unorderedX;
        this.height = x;
    }

    /**
     * Stores the given time (the start of a decode) in the pixel holder of this image; getPixels
     * reads it back.
     */
    public final void copyPixelsTo(
            final BlockCodec target
    ) {
        target.copyTo(this.frameCanvas);
    }

    /** {@inheritDoc} */
    @Override
    public final int getHeight() {
        return this.height;
    }

    /** {@inheritDoc} */
    @Override
    public final int getWidth() {
        return this.width;
    }

    /**
     * Returns {@code true} for flags 1 and 2; other flags are left to the base class.
     */
    @Override
    protected final boolean supportsFormatFlag(
            final int format
    ) {
        // Flags 1 and 2 are always accepted; every other flag goes to the base class.
        if (format != 0x2 && format != 0x1) {
            return super.supportsFormatFlag(format);
        }

        return true;
    }

    /**
     * Returns the metadata kept in the encoder settings, which may be null.
     */
    @Override
    public final XmpPacket getMetadata() {
        return this.encoderSettings.getMetadata();
    }

    /**
     * Maps the configured bit depth to a pixel format; RGB24 is used when the
     * depth is not 16, 24 or 32.
     */
    @Override
    public final PixelFormat getDefaultFormat() {
        PixelFormat pixelFormat = PixelFormat.getRgb24();

        {
            switch (this.encoderSettings.getBitDepth()) {
                case 32:
                    pixelFormat = PixelFormat.getRgba32();
                    break;

                case 16:
                    pixelFormat = PixelFormat.getRgb16_555();
                    break;

                case 24:
                    pixelFormat = PixelFormat.getRgb24();
                    break;
            }
        }

        return pixelFormat;
    }

    /**
     * Returns a fixed memory estimate of 512.
     */
    @Override
    public final long getMemoryEstimate() {
        return 512L;
    }

    /**
     * Returns the bit depth configured in the encoder settings.
     */
    @Override
    public final int getFrameCount() {
        // This returns the bit depth, for example 24, and not a count of frames.
        return this.encoderSettings.getBitDepth();
    }
}
