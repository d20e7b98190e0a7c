/*
 * Decodes a region of TIFF pixel data from a stream into a GlyphRenderer. The constructor
 * validates its inputs and builds a decoder chosen by compression code; that decoder is kept for
 * getDecoder and passed to StreamBinder.injectArrays. Each drawRegion call takes a lock tied to
 * the stream and rewinds and wraps the stream. It then creates a fresh decoder of the same kind,
 * gives it the current JPEG decoder and decodes the region through a reader in the directory's
 * byte order. render and getFill throw NotImplementedException.
 */
package app.forms.imaging.core.internal.tiff;

import app.forms.core.imaging.tiff.Compression;
import app.forms.imaging.codec.formats.tiff.BufferedDecoder;
import app.forms.imaging.codec.formats.tiff.ArithmeticDecoder;
import app.forms.imaging.codec.formats.tiff.CcittFaxDecoder;
import app.forms.imaging.codec.formats.tiff.JpegTileImage;
import imaging.sdk.core.internal.codecs.jpeg.tiff.CatalogChangeListener;
import app.forms.imaging.codec.formats.tiff.RunLengthReader;
import app.forms.imaging.codec.formats.tiff.StripReader;
import app.forms.imaging.codec.formats.tiff.TiffPixelLoader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import imaging.sdk.core.framework.internal.shared.processing.StreamBinder;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.BitFlags;
import pdf.chart.PdfSignatureUtils;

/**
 * Decodes TIFF encoded pixel data from a data stream
 */
public class TiffImageData implements FrameSource {
    /**
     * Built once in the constructor. drawRegion decodes with a fresh instance and passes this one
     * only to StreamBinder.injectArrays.
     */
    private final StripTileDecoder decoder;

    private final AbstractStream dataStream;

    private TiffDirectory dataOptions;

    private final int width;

    private final int height;
    private final PaintState paintState;

    /**
     * Null until setCurrentDecoder is called; drawRegion hands it to each fresh decoder.
     */
    private JpegDecoder currentDecoder;

    /**
     * Returns the current decoder reference for the object.
     */
    public StripTileDecoder getDecoder() {
        return decoder;
    }

    /**
     * Rendering settings are not supported by this source.
     */
    @Override
    public RenderSettings getFill() {
        throw new NotImplementedException();
    }

    /**
     * Initializes the reader with the sampling parameters and encoded data stream reference.
     */
    public TiffImageData(TiffDirectory dataOptions, int width, int height, AbstractStream dataStream,
                         PaintState paintState) {
        // The null checks and field assignments must come before createDecoder, which reads
        // dataOptions, width and height. The StripTileDecoder constructor can throw
        // ArgumentException here when the strip/tile arrays are missing or mismatched.
        if (dataOptions == null) {
            throw new ArgumentNullException("dataOptions");
        }

        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        this.dataOptions = dataOptions;
        this.dataStream = dataStream;
        this.width = width;
        this.height = height;
        this.paintState = paintState;
        this.decoder = this.createDecoder(paintState);
    }

    /**
     * Chooses the decoder class by compression code. A code with no case throws
     * ArgumentOutOfRangeException, which names it via BitFlags.nameOf.
     */
    private StripTileDecoder createDecoder(PaintState paintState) {
        switch (dataOptions.getCompression()) {
            // read the uncompressed strip data
            case 1: {
                return new StripReader(dataOptions, width, height, paintState);
            }
            // read the compressed strip data
            case 2:
            case 3:
            case 4: {
                return new CcittFaxDecoder(dataOptions, width, height, paintState);
            }
            // read the LZW encoded bytestream strip/tile data
            case 5: {
                // The LZW, Deflate and PackBits branches all configure their decoder the same way.
                // The predictor goes to setYOffset, samples per pixel to setStride, the first
                // bits-per-sample to setXOffset, and width times samples to setPlanarConfig, with
                // 16-bit values read as unsigned. A width of 100 with 3 samples gives 300.
                var decoder = new BufferedDecoder(dataOptions, width, height, paintState);
                decoder.setYOffset(dataOptions.getPredictor());
                decoder.setStride(dataOptions.getSamplesPerPixel() & 0xFFFF);
                decoder.setXOffset(dataOptions.getBitsPerSample()[0] & 0xFFFF);
                decoder.setPlanarConfig(width * (dataOptions.getSamplesPerPixel() & 0xFFFF));
                // Only the LZW branch sets a limit.
                decoder.setLimit(8);
                return decoder;
            }
            // read the Deflate compressed strip/tile data
            case 8:
            // Code 32946 shares the Deflate branch with code 8.
            case 32946: {
                var decoder = new ArithmeticDecoder(dataOptions, width, height, paintState, true);
                decoder.setYOffset(dataOptions.getPredictor());
                decoder.setStride(dataOptions.getSamplesPerPixel() & 0xFFFF);
                decoder.setXOffset(dataOptions.getBitsPerSample()[0] & 0xFFFF);
                decoder.setPlanarConfig(width * (dataOptions.getSamplesPerPixel() & 0xFFFF));
                return decoder;
            }
            // read the old-style JPEG encoded strip/tile data
            case 6: {
                return new JpegTileImage(dataOptions, width, height, paintState);
            }
            // read the JPEG encoded strip/tile data
            case 7: {
                return new CatalogChangeListener(dataOptions, width, height, paintState);
            }
            // read the PackBits encoded strip/tile data
            case 32773: {
                var decoder = new RunLengthReader(dataOptions, width, height, paintState);
                decoder.setYOffset(dataOptions.getPredictor());
                decoder.setStride(dataOptions.getSamplesPerPixel() & 0xFFFF);
                decoder.setXOffset(dataOptions.getBitsPerSample()[0] & 0xFFFF);
                decoder.setPlanarConfig(width * (dataOptions.getSamplesPerPixel() & 0xFFFF));
                return decoder;
            }
        }

        throw new ArgumentOutOfRangeException(StringUtils2.concatAll("codec not supported - Codec #",
                BitFlags.nameOf(Compression.class, dataOptions.getCompression())));
    }

    /**
     * Determines if the current data source is randomly accessible.
     */
    @Override
    public boolean isDone() {
        // Returns false whatever the stream or directory.
        return false;
    }

    /**
     * Assigns the current JPEG decoder to use for decoding the JPEG component.
     */
    public void setCurrentDecoder(JpegDecoder decoder) {
        // Compared by reference, so setting the same instance again, or null while none is set,
        // returns without touching the decoder.
        if (currentDecoder == decoder) {
            return;
        }

        this.currentDecoder = decoder;
        // The kept decoder receives the same JPEG decoder as the decoders created per call.
        this.decoder.setJpegDecoder(currentDecoder);
    }

    /**
     * Rendering with settings is not supported by this source.
     */
    @Override
    public void render(Rect2 request, RenderSettings options, PixelConverter output) {
        throw new NotImplementedException();
    }

    /**
     * Attempts to read the specified region into the output display surface.
     */
    @Override
    public void drawRegion(Rect2 region, GlyphRenderer output) {
        // Locking on RefCountedStream.lockOf for the stream keeps concurrent calls on a shared
        // stream from interleaving their seeks and reads.
        synchronized (RefCountedStream.lockOf(dataStream)) {
            // Each call starts from offset 0, since an earlier decode leaves the position where
            // its last read ended.
            dataStream.seek(0L, 0);
            var basicStream = new PixelStreamWrapper(dataStream);
            try {
                // create a reader over the stream in the directory's byte order
                var dataReader = PdfSignatureUtils.createReader(basicStream, dataOptions.getByteOrder());
                // A new decoder per request keeps decoding state out of the kept decoder. It must
                // have the current JPEG decoder set before decodeStrip runs.
                var requestNeutralDecoderSnapshot = createDecoder(paintState);
                requestNeutralDecoderSnapshot.setJpegDecoder(currentDecoder);
                StreamBinder.injectArrays(requestNeutralDecoderSnapshot, decoder, null, null);
                requestNeutralDecoderSnapshot.decodeStrip(dataReader, region.copy(), output);
            } finally {
                // The wrapper is closed even when decoding throws, before the lock is released.
                basicStream.close();
            }
        }
    }
}
