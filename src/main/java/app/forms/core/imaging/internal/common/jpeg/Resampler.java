/*
 * Decodes a requested rectangle of the decoder's source image, converts the decoded samples into
 * the output pixel format, and writes the result into a PixelConverter target. The constructor
 * settles the output settings and whether the colour models differ. Each visit call resets and
 * decodes the source for its area and builds a converter job for it with buildJob. It then walks
 * the decoded sample buffer chunk by chunk, packing each chunk and passing it to the target at its
 * absolute position.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.collections.Cursor;

import app.forms.lib.imaging.core.common.decoding.Decoder;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.engine.internal.common.arrays.ArrayProvider;
import app.forms.engine.internal.common.arrays.ArrayStrategy;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import imaging.engine.internal.graphics.formats.common.colorconversion.CachedColorTransform;
import imaging.engine.internal.graphics.formats.common.colorconversion.InvertingConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import imaging.engine.internal.graphics.formats.common.colorconversion.PlainCopyConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.YuvConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.PixelStreamWrapper;

import java.util.Arrays;

public class Resampler implements Visitor {

    private final Decoder          decoder;
    private final PixelConverter   target;
    private final RenderSettings   outputFormat;
    private final RasterInfo       options;
    /**
     * True only when explicit settings were given and their colour model type differs from the
     * decoder source's.
     */
    private final boolean          needsConversion;
    /**
     * Stays null when no PaintState is supplied; it is passed as the last argument to every
     * converter's initialization.
     */
    private       Object           hints;
    /**
     * A byte array provider shared by every ImageBufferConverter this instance builds.
     */
    private final ArrayProvider<Byte> arrayProvider;

    public  Resampler(Decoder decoder, PixelConverter target, RenderSettings settings, RasterInfo options, PaintState paintState) {
        super();

        boolean convert;
        this.decoder = decoder;
        this.target = target;
        this.options = options;

        // Without settings the output keeps the decoder's own source format, so no colour-model
        // conversion is done.
        if(settings == null) {
            this.outputFormat = decoder.getSource();
            convert = false;
        }
        else {
            this.outputFormat = settings;
            // a colour conversion is only needed when the colour models differ
            convert = decoder.getSource().getTint().getColorModelType() != settings.getTint().getColorModelType();
        }

        this.needsConversion = convert;

        if(paintState != null) {
            this.hints = paintState.getValue();
        }

        this.arrayProvider = ArrayStrategy.create(byte.class, 1);
    }

    /**
     * Builds the conversion job for one area. The area is copied and shifted by the frame's left
     * and y offsets so that it is expressed relative to the frame, and the frame is treated as the
     * source raster.
     */
    private ImageBufferConverter buildJob(Rect2 area, Rect2 frame) {
        Rect2 local = area.copy();
        local.translate(-frame.getLeft(), -frame.getY());
        PixelFormat sourceFormat = this.decoder.getSource().getTint();
        PixelFormat targetFormat = this.outputFormat.getTint();
        // The work format keeps the source's component count, colour model and name but forces 8
        // bits per component, so a three-component source gets depths {8, 8, 8}.
        int[] depths = new int[sourceFormat.getComponentCount()];
        Arrays.fill(depths, 8);
        PixelFormat workFormat = PixelFormat.create(depths, sourceFormat.getColorModelType(), sourceFormat.getName());
        if(!this.needsConversion) {
            ColorConverter converter = new PlainCopyConverter();
            // The source stride is frame width times work components, so a 100-pixel-wide frame
            // with 3 components gives 300. The target stride uses the local area's width and the
            // target component count.
            converter.initialize(frame.getWidth(), frame.getHeight(), frame.getWidth() * workFormat.getComponentCount(), null, workFormat, local.copy(), null, targetFormat, local.getWidth() * targetFormat.getComponentCount(), 0, null, null, 0, this.hints);
            return new ImageBufferConverter(converter, targetFormat.getComponentCount(), frame.getWidth(), this.arrayProvider);
        }
        else if(workFormat.getColorModelType() == 4) {
            AbstractStream sourceStream = (this.options.getSize() != null && !this.options.isTiled()?this.options.getSize():ColorProfiles.loadSwopProfile()).getStream();
            AbstractStream targetStream = (this.options.getBounds() != null && !this.options.isTiled()?this.options.getBounds():ColorProfiles.loadSrgbProfile()).getStream();
            PixelStreamWrapper sourceWrapper = new PixelStreamWrapper(sourceStream);
            PixelStreamWrapper targetWrapper = new PixelStreamWrapper(targetStream);

            ImageBufferConverter result;
            try {
                CachedColorTransform transform = new InvertingConverter();
                transform.initialize(frame.getWidth(), frame.getHeight(), frame.getWidth() * workFormat.getComponentCount(), null, workFormat, local.copy(), null, targetFormat, local.getWidth() * targetFormat.getComponentCount(), 0, null, null, 0, this.hints);
                transform.setConverter(sourceWrapper, targetWrapper, false, false);
                result = new ImageBufferConverter(transform, targetFormat.getComponentCount(), frame.getWidth(), this.arrayProvider);
            }
            finally {
                StreamCacheManager.release(sourceWrapper);
                StreamCacheManager.release(targetWrapper);
            }

            return result;
        }
        else if(workFormat.getColorModelType() == 5) {
            AbstractStream sourceStream = (this.options.getSize() != null && !this.options.isTiled()? this.options.getSize():ColorProfiles.loadSwopProfile()).getStream();
            AbstractStream targetStream = (this.options.getBounds() != null && !this.options.isTiled()? this.options.getBounds():ColorProfiles.loadSrgbProfile()).getStream();
            PixelStreamWrapper sourceWrapper = new PixelStreamWrapper(sourceStream);
            PixelStreamWrapper targetWrapper = new PixelStreamWrapper(targetStream);

            ImageBufferConverter result;
            try {
                YuvConverter transform = new YuvConverter();
                transform.initialize(frame.getWidth(), frame.getHeight(), frame.getWidth() * workFormat.getComponentCount(), null, workFormat, local.copy(), null, targetFormat, local.getWidth() * targetFormat.getComponentCount(), 0, null, null, 0, this.hints);
                transform.setConverter(sourceWrapper, targetWrapper, false, false);
                result = new ImageBufferConverter(transform, targetFormat.getComponentCount(), frame.getWidth(), this.arrayProvider);
            }
            finally {
                StreamCacheManager.release(sourceWrapper);
                StreamCacheManager.release(targetWrapper);
            }

            return result;
        }
        else {
            // Any other colour model lets PixelConverters choose the converter, which is also
            // given the output settings' format.
            ColorConverter converter = PixelConverters.createConverter(frame.getWidth(), frame.getHeight(), frame.getWidth() * workFormat.getComponentCount(), null, workFormat, local.copy(), this.outputFormat.getFormat(), targetFormat, local.getWidth() * targetFormat.getComponentCount(), 0, null, null, 0, this.hints);
            return new ImageBufferConverter(converter, targetFormat.getComponentCount(), frame.getWidth(), this.arrayProvider);
        }
    }

    /**
     * Decodes the area and writes its converted pixels into the target; the area serves as both
     * the job area and the frame.
     */
    @Override
    public void  visit(Rect2 area) {
        // refuse areas whose four-bytes-per-pixel size exceeds the configured limit
        if(TileConfig.getMaxSize() > 0 && area.getWidth() * area.getHeight() << 2 > TileConfig.getMaxSize()) {
            // The limit check multiplies before shifting, so a 1000 by 1000 area counts as
            // 4,000,000 bytes. A limit of zero or less disables the check, and an oversized area
            // is refused before any decoding.
            throw new OutOfMemoryException();
        }
        else {
            // The source stream is rewound so that each decode starts from the beginning of the
            // source.
            this.decoder.getBuffer().getSourceImage().resetStream();
            this.decoder.decode(this.decoder.getBuffer().getSourceImage(), area);
            BufferProxy<Byte> samples = this.decoder.getSamples();
            int depth = this.decoder.getDepth();
            ImageBufferConverter converter = this.buildJob(area, area);
            // Each chunk carries a lock rectangle whose position is relative to the decoded area.
            Cursor<BufferChunk<Byte>> chunks = samples.wholeBuffer(true).iterator();

            try {
                while (chunks.hasNext()) {
                    BufferChunk chunk = chunks.next();
                    // The lock width is divided by the decoder depth to get a pixel count, e.g. a
                    // width of 300 with depth 3 gives 100 pixels. The position is offset by the
                    // area's origin to give absolute coordinates.
                    Rect2 region = new Rect2(area.getX() + chunk.lock.getX(), area.getTop() + chunk.lock.getTop(), chunk.lock.getWidth() / depth, chunk.lock.getHeight());
                    // Chunk bytes are packed against an origin-based rectangle of the region's
                    // size, so the converter indexes from the chunk's own start.
                    byte[] pixels = converter.packInterleaved(chunk.asBytes(), new Rect2(Point2.newOrigin(), region.getSize()));
                    // The target receives the region, the packed pixels, and the region's top-left
                    // and its right and bottom edges.
                    this.target.convertPixels(region, pixels, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
                }
            }
            finally {
                // The cursor is disposed only when it implements Disposable2; other cursor types
                // are left alone.
                if(Conversions.isTypedIterator(chunks, Disposable2.class)) {
                    chunks.dispose();
                }

            }

            samples.dispose();
        }
    }
}
