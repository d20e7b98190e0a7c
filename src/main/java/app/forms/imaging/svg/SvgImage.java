/*
 * Presents an SVG document as an Image2 and delegates pixel work to a RasterImageAdapter loader.
 * Loading runs from fromStream through the private stream constructor, which buffers the stream,
 * parses it as UTF-8 in parseDocument and builds the adapter from the document or, if parsing
 * fails, from the raw stream. Saving either hands out the adapter's raster image or writes this
 * image back as SVG through renderTo. Width, height, the loader and the flushed flag are the state
 * that resizing and flushing update.
 */
package app.forms.imaging.svg;

import app.forms.graphics.nodes.Size;
import app.forms.core.exceptions.ValueException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.runtime.compat.system.text.Encoding;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.graphics.vector.records.rendering.PageWriter;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import app.forms.imaging.formats.cmx.raster.RasterImageAdapter;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;
import app.forms.graphics.engine.core.svg.StyleParser;
import lib.core.common.system.drawing.internal.svg.SvgWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.export2.Jp2Transcoder;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.format.internal.streams.LockedStream;
import app.forms.core.format.internal.streams.StreamCache;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.ImageHeaderBox;
import app.forms.core.shapes.LayerOptions;
import app.forms.core.shapes.Point2;
import app.forms.core.shapes.Shape2;
import app.forms.core.shapes.ImageDataBox;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.AsyncFileStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * The SVG image.
 **/
public final class SvgImage
        extends Image2 {
    private int height;
    private int width;
    /**
     * Assigned only in initialize, which the public constructor does not call.
     */
    private RasterImageAdapter loader;
    /**
     * Set by the first flushBuffer call and never cleared; isBufferEmpty reports it.
     */
    private boolean flushed = false;

    /**
     * Records only the given size and attaches no loader.
     */
    public SvgImage(LayerOptions options, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Used by create; initialize rejects any source that is not a RasterImageAdapter.
     */
    private SvgImage(int width, int height, FrameSource source) {
        initialize(source, width, height);
    }

    /**
     * Unwraps nested RefCountedStream layers through getDelegate until an AsyncFileStream is found
     * and returns its path; any other stream type ends the walk with an empty string. Example: a
     * RefCountedStream over a file stream yields that file's path after one unwrap.
     */
    private static String findEncodingName(AbstractStream stream) {
        AsyncFileStream fileStream;
        RefCountedStream cache;
        while (true) {
            fileStream = Conversions.castNullable(stream, AsyncFileStream.class);
            if (fileStream != null) {
                return fileStream.getPath();
            }
            cache = Conversions.castNullable(stream, RefCountedStream.class);
            if (cache == null) {
                return StringUtils2.EMPTY;
            }
            stream = cache.getDelegate();
        }
    }

    /**
     * Parses document from the stream
     *
     * @param wrapper the wrapped input stream
     * @return the parsed document, or null if it cannot be parsed
     */
    public static NodeInfo parseDocument(PixelStreamWrapper wrapper) {
        // Both the wrapper and its underlying stream are rewound so the copy starts at byte 0
        // whatever was read before.
        wrapper.rewind();
        wrapper.getWrappedStream().setPosition(0L);
        // The whole stream is buffered in memory in a single read, so memory use grows with file
        // size.
        int length = (int) wrapper.getWrappedStream().getLength();
        byte[] stringBytes = new byte[length];
        wrapper.getWrappedStream().read(stringBytes, 0, length);
        AbstractStream svgStream = new ByteArraySource(stringBytes);
        try {
            StreamReader reader = new StreamReader(svgStream, Encoding.getUtf8Encoding());
            try {
                String rawSvg = reader.readToEnd();
                NodeInfo document;
                // Any parse failure becomes a null result, which lets the constructor fall back to
                // loading from the raw stream.
                try {
                    document = StyleParser.parse(rawSvg);
                } catch (RuntimeException e) {
                    return null;
                }
                // Stores the source file path, or an empty string, in the document's value field.
                document.value = findEncodingName(wrapper.getWrappedStream());
                return document;
            } finally {
                reader.close();
            }
        } finally {
            svgStream.dispose();
        }
    }

    /**
     * Renders an SVG image to an output.
     *
     * @param dest    Output stream.
     * @param image   An image to render.
     * @param options Rendering options.
     */
    public static void renderTo(AbstractStream dest, SvgImage image, LayerOptions options) {
        // Resets SvgWriter's static body-id state before each render.
        SvgWriter.resetBodyId();

        PageWriter rendering = new PageWriter(dest, options.getChannels());
        rendering.writePage(image.getDocument(), options.isEnabled(), image, options.getScale());
    }

    public static SvgImage create(int width, int height, FrameSource source) {
        return new SvgImage(width, height, source);
    }

    /**
     * Writes an image as SVG to an output.
     *
     * @param input           The output stream.
     * @param image           The image to write.
     * @param rendererOptions The rendering options.
     */
    public static void renderSvg(AbstractStream input, RasterImage image, LayerOptions rendererOptions) {
        // The scale object must be a Point2; anything else throws ArgumentException.
        Shape2 options = Conversions.castNullable(rendererOptions.getScale(), Point2.class);
        if (options == null) {
            throw new ArgumentException("VectorRasterizationOptions is not SvgRasterizationOptions");
        }
        // Opacity and stroke width must both be positive; zero or a negative value on either is
        // rejected.
        if ((options.getOpacity() <= 0.0F) || (options.getStrokeWidth() <= 0.0F)) {
            throw new ArgumentException("Page size incorrect.");
        }
        // Transcodes the raster image into a vector document using the checked options, serializes
        // it to SVG text and writes the UTF-8 bytes at the output's current position.
        Jp2Transcoder transcoder = new Jp2Transcoder(image, 1);
        Rotator document = transcoder.applyTo(options);
        String svgString = SvgWriter.toSvg(document, false, rendererOptions.getChannels(), rendererOptions.isEnabled());
        byte[] svgXml = Encoding.getUtf8Encoding().encodeString(svgString);
        input.write(svgXml, 0, svgXml.length);
    }

    /**
     * Parses an SVG image.
     *
     * @param stream An input stream.
     * @return The loaded SVG image.
     */
    public static SvgImage fromStream(AbstractStream stream) {
        return new SvgImage(stream);
    }

    private SvgImage(AbstractStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        PixelStreamWrapper svgStream = new PixelStreamWrapper(stream);
        RasterImageAdapter rasterImage;
        try {
            // A parsed document is preferred; if parsing failed, the adapter reads the wrapped
            // stream directly.
            NodeInfo document = parseDocument(svgStream);
            if (document != null) {
                rasterImage = new RasterImageAdapter(document, null);
            } else {
                rasterImage = new RasterImageAdapter(svgStream.getWrappedStream(), null);
            }
        } finally {
            // A LockedStream input is not released from the stream cache; any other wrapper is
            // released, even when parsing throws.
            if (!(stream instanceof LockedStream)) {
                StreamCacheManager.release(svgStream);
            }
        }

        initialize(rasterImage, rasterImage.getWidth(), rasterImage.getHeight());
    }

    private void initialize(FrameSource dataLoader, int width, int height) {
        this.width = width;
        this.height = height;

        new LayerOptions();
        // Accepts only a RasterImageAdapter; any other source, including null, throws
        // ValueException after width and height have already been assigned.
        this.loader = Conversions.castNullable(dataLoader, RasterImageAdapter.class);
        if (this.loader == null) {
            throw new ValueException("Can't initialize SVG image with data loader other than SvgDataLoader");
        }
    }

    /**
     * Sets the rasterization options for the vector image.
     *
     * @param options An object describing rasterization options for an SVG image.
     */
    public final synchronized void setRasterOptions(Shape2 options) {
        // Synchronized on this image, as encodeInto is, so option changes cannot interleave with a
        // render.
        loader.configure(options);
    }

    @Override
    protected final Image2 getSaveTarget(AbstractImageOptions options) {
        // For ImageDataBox, LayerOptions or ImageHeaderBox options this SVG image stays the save
        // target; any other option type redirects saving to the loader's raster image, which first
        // receives the options' scale as rasterization settings.
        Image2 image;
        if ((!Conversions.isInstanceOf(options, ImageDataBox.class)) &&
         (!Conversions.isInstanceOf(options, LayerOptions.class)) &&
         (!Conversions.isInstanceOf(options, ImageHeaderBox.class))) {
            image = loader.getRasterImage();
        } else {
            image = this;
        }
        if (image == loader.getRasterImage()) {
            setRasterOptions(options.getScale());
        }
        return image;
    }

    @Override
    protected final synchronized void encodeInto(AbstractStream stream) {
        LayerOptions pageOptions;
        // Builds a Point2 sized from getImageSize and uses it as the page scale, so the written
        // SVG takes the current image size.
        Shape2 options = new Point2();
        options.setSize(SizeF.toSize(getImageSize()));
        pageOptions = new LayerOptions();
        pageOptions.setScale(options);

        createCanvas();
        renderTo(stream, this, pageOptions);
    }

    /**
     * Gets an SVG document for the given SVG image.
     *
     * @return An SVG document for the given SVG image.
     */

    public final Rotator getDocument() {
        // Reads the field once into a local so the null check and the call see the same reference;
        // returns null when no loader is attached.
        RasterImageAdapter loader = this.loader;
        return loader != null ? loader.getState() : null;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    /**
     * Gets an image used for drawing this SVG image.
     *
     * @return An image used for drawing this SVG image.
     */
    public final Image2 getRootImage() {
        return loader.getRasterImage();
    }

    @Override
    protected final void onRelease() {
        // Disposes the raster image only when it implements Disposable2, then releases the base
        // class state.
        if (loader != null) {
            Disposable2 image = Conversions.castNullable(loader.getRasterImage(), Disposable2.class);
            if (image != null) {
                image.dispose();
            }
        }
        super.onRelease();
    }

    @Override
    public final long getMemoryEstimate() {
        // Fixed at 16384 whatever the size or content.
        return 16384;
    }

    @Override
    public final void flushBuffer() {
        // After the disposal check, the first call clears the loader's options with null and
        // flushes the raster image; later calls do nothing because flushed stays true.
        checkNotDisposed();
        if (!flushed) {
            loader.configure(null);
            loader.getRasterImage().flushBuffer();
            flushed = true;
        }
    }

    @Override
    public final void setTag(Object value) {
        // Copies the tag onto the raster image when one exists, then stores it on this image too.
        if (loader != null && loader.getRasterImage() != null) {
            loader.getRasterImage().setTag(value);
        }
        super.setTag(value);
    }

    @Override
    public final int getFrameCount() {
        throw new NotImplementedException();
    }

    @Override
    public final boolean isBufferEmpty() {
        return flushed;
    }

    @Override
    public final void processRegion(int newWidth, int newHeight, int method) {
        // Updates the stored size and resizes the raster image first, then rescales the vector
        // document to match.
        this.width = newWidth;
        this.height = newHeight;
        loader.getRasterImage().drawRegion(newWidth, newHeight);

        Rotator svgDocument = getDocument();

        int docW = svgDocument.getDegreesX();
        int docH = svgDocument.getDegreesY();

        // Example: a document with getDegreesX 100 and getDegreesY 50 resized to 200x25 gives
        // ratioX 2.0 and ratioY 0.5, and its position becomes 200x25.
        float ratioX = (float)newWidth / docW;
        float ratioY = (float)newHeight / docH;

        svgDocument.setPosition(new FloatSize(
                NumberUtil.toFloat(docW) * ratioX,
                NumberUtil.toFloat(docH) * ratioY));

        FilterBase root;
        int count = svgDocument.getChildCount();
        // A single ShapeElement child is scaled in place; otherwise every child is moved under a
        // new ShapeElement group with a freshly built AffineMatrix, so one scale call covers all
        // content.
        if (count == 1 && Conversions.isInstanceOf(svgDocument.getChild(0), ShapeElement.class)) {
            root = (ShapeElement) svgDocument.getChild(0);
        } else {
            ShapeElement group = new ShapeElement();
            group.setSink(new AffineMatrix());

            for (int i = 0; i < count; i++) {
                group.addChild(svgDocument.getChild(i));
            }
            svgDocument.clearChildren();
            svgDocument.addChild(group);
            root = group;
        }
        // Applies the same ratios used for the position, with 1 as the third argument.
        root.getImage().scale(ratioX, ratioY, 1);
    }
}
