/*
 * Loads a Windows Metafile from a stream into an in-memory record list, works out its bounds in
 * metafile units and in pixels on first use, renders it, and writes it back out. The constructor
 * reads the header, the optional placeable header and the records through WmfReader, then picks a
 * renderer. A holder with an extended record and no placeable header is forwarded to an
 * EmfMetafile; every other file is played by the inner MetafileRenderer, and most public Metafile
 * methods just forward to that renderer. Bounds, scale and the measured frame are cached in fields
 * and filled lazily by ensureBounds. iterate must run before playRecord, because the two share a
 * stored layer and iterator.
 */
package app.lib.graphics.imaging.core.formats.metafile;

import app.forms.core.imaging.metafile.wmf.records.DecimalConverter;
import app.forms.imaging.metafile.emf.records.FillBackground;
import app.forms.graphics.metafile.core.container.PathRecordHolder;
import app.forms.graphics.metafile.core.container.ExtendedRecordIterator;
import com.lanvitec.engine.internal.formats.core.wmf.WmfHeader;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.drawing.metafile.engine.player.FrameLayer;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.lib.imaging.internal.codec.graphics.StubGraphics2D;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;
import app.engine.core.pdf.io.FileIO;
import app.forms.engine.core.base.util.SystemUtils;
import vendor.imaging.core.internal.drawing.engine.util.ArithmeticDecoder;
import app.forms.graphics.nodes.Size;
import app.forms.core.imaging.metafile.wmf.reader.WmfReader;
import app.forms.runtime.system.core.drawing.Rectangle2;
import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.imaging.fileformats.internal.records.ValueType;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public final class WmfImage extends Metafile {
    /**
     * Reference area in pixels. It starts as the screen size at the origin and becomes the
     * placeable header's bounds when one exists. It supplies the device size and clip of every
     * render layer, and computeFallbackBounds may shift its origin.
     */
    private Rectangle defaultBounds;
    /**
     * Drawing bounds in metafile units, paired with the pixel bounds field. Both are null until
     * computeBounds runs, and either being null makes ensureBounds recompute both.
     */
    private Rectangle bounds2;
    private PathRecordHolder metafile;
    /**
     * Horizontal resolution in pixels per inch, used to turn metafile units into pixels.
     * initDefaults sets it to 96.
     */
    private float dpi;
    private float verticalDpi;
    /**
     * Iterator stored by MetafileRenderer.iterate and read by its playRecord, so single-record
     * playback depends on an earlier iterate call.
     */
    private ExtendedRecordIterator records2;
    /**
     * Render layer stored by MetafileRenderer.iterate, used by playRecord and reloaded by dispose.
     */
    private FrameLayer renderContext;
    /**
     * Metafile units per inch. It equals dpi until computeBounds picks a value from the placeable
     * header or the fallback handler's header size code.
     */
    private float scale;
    private RecordRenderer renderer;      //내부 렌더러
    /**
     * Frame bounds measured by getBoundsRect through a dry-run render. Null means measure again,
     * which computeFallbackBounds forces.
     */
    private Rectangle cachedBounds = null;

    private WmfImage() {
        initDefaults();
    }

    /**
     * Initializes a new instance of the WmfImage class using the supplied input stream containing the serialized
     * Windows Metafile.
     *
     * @param stream the input stream containing the serialized Windows Metafile.
     * @throws app.forms.media.imaging.core.errors.ImagingException Thrown when the metafile is not a Windows Metafile.
     */
    public WmfImage(InputStream stream) throws ImagingException {
        // The private constructor runs first, so dpi and defaultBounds exist before any parsing.
        this();
        readMetafile(stream);
    }

    /**
     * Fills bounds2 in metafile units and bounds in pixels at dpi. scale holds the units per
     * inch that link the two. Example: a bounds2 width of 1440 at scale 1440 with dpi 96 gives a
     * bounds width of 96.
     */
    private void computeBounds() {
        // Starting scale at dpi makes the two bounds convert one to one when no header supplies a
        // unit.
        scale = dpi;
        bounds2 = null;
        // Clearing both bounds makes the fallbacks below run whenever no header gives bounds,
        // instead of keeping values from an earlier call.
        bounds = null;
        if (this.hasPlaceableHeader()) {
            bounds2 = metafile.getIterator().bounds;
            scale = metafile.getIterator().unitsPerInch;
            // defaultBounds then shares the same Rectangle object as bounds2, so later changes to
            // one show in the other.
            defaultBounds = bounds2;
        } else {
            if (metafile.getFallbackHandler() != null) {
                float f;
                // Maps the fallback handler's header size code to units per inch. For example,
                // code 6 gives 1440, codes 3, 7 and 8 give 2540, and any unlisted code keeps dpi.
                switch (metafile.getFallbackHandler().getHeaderSize()) {
                    case 4:
                        f = 100.0F;
                        break;
                    case 5:
                        f = 1000.0F;
                        break;
                    case 6:
                        f = 1440.0F;
                        break;
                    case 2:
                        f = 254.0F;
                        break;
                    case 3:
                    case 7:
                    case 8:
                        f = 2540.0F;
                        break;
                    default:
                        f = dpi;
                        break;
                }
                scale = f;
                // Taking absolute values means a negative width or height from the handler still
                // yields a positive extent at the origin.
                bounds2 = new Rectangle(0, 0, Math.abs(metafile.getFallbackHandler().getMaxRecordSize()),
                        Math.abs(metafile.getFallbackHandler().getObjectCount()));
            }
        }
        if (bounds2 == null) {
            // No header supplied bounds, so they are derived from the records and the measured
            // frame.
            computeFallbackBounds();
        }
        // computeFallbackBounds returns null for a zero-sized result. The measured frame in pixels
        // is then used directly and converted back into metafile units; for example, a 96-pixel
        // width at dpi 96 and scale 1440 becomes 1440 units.
        if (bounds2 == null) {
            Rectangle rectangle = new Rectangle(getFrameBounds().getX(), getFrameBounds().getY(),
                    getFrameBounds().getWidth(), getFrameBounds().getHeight());
            bounds = new Rectangle2D.Float(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            bounds2 = new Rectangle(Math.round(bounds.x / dpi * scale), Math.round(bounds.y / dpi * scale),
                    Math.round(bounds.width / dpi * scale), Math.round(bounds.height / dpi * scale));
            return;
        }
        // Usual path: pixels = units / scale * dpi, applied to the origin as well. For example, x
        // 1270 at scale 2540 and dpi 96 gives 48.
        bounds = new Rectangle2D.Float(bounds2.x / scale * dpi, bounds2.y / scale * dpi,
                bounds2.width / scale * dpi, bounds2.height / scale * dpi);
    }

    private void createRenderer() {
        // The EmfMetafile-backed renderer is used only with an extended record and no placeable
        // header. Every other case, including legacy files with neither, is played record by
        // record by MetafileRenderer.
        boolean flag = !hasPlaceableHeader() && hasExtendedHeader();
        renderer = flag ? new RecordListRenderer(metafile.getRecord()) : new MetafileRenderer();
    }

    private void initDefaults() {
        verticalDpi = 96.0F;
        dpi = 96.0F;
        // defaultBounds starts at the screen size, anchored at the origin.
        Size screenSize = ArithmeticDecoder.getScreenSize();
        defaultBounds = new Rectangle(screenSize.getWidth(), screenSize.getHeight());
    }

    private void ensureBounds() {
        // A missing value in either bounds field triggers a full recompute, so callers read both
        // only after this call.
        if (bounds2 == null || bounds == null) {
            computeBounds();
        }
    }

    /**
     * Reads the graphic metafile from the specified input stream, parses it and constructs an in-memory representation.
     *
     * @param stream the input stream from which the metafile should be read.
     * @throws app.forms.media.imaging.core.errors.ImagingException Thrown when the metafile data is invalid.
     */
    private void readMetafile(InputStream stream) throws ImagingException {
        WmfReader reader = new WmfReader();
        reader.open(stream);
        // A missing header means the stream is not read as a WMF, so parsing stops before the
        // holder is built.
        if (reader.getHeader() == null) {
            throw new ImagingException("Not WMF metafile");
        }
        metafile = new PathRecordHolder(reader.getHeader(), reader.getPlaceable());
        // Records are appended in stream order until the reader returns null or a record whose
        // type is 0. That type-0 record is still added before the loop ends.
        do {
            ValueType record = reader.nextRecord();
            if (record != null) {
                metafile.addChild(record);
            }

            if (record == null) {
                break;
            }
            if (record.getRemaining() == 0) {
                break;
            }
        }
        while (true);

        // The holder loads its extended record only once every record is in place, and the
        // renderer choice depends on that record.
        metafile.loadRecord();
        createRenderer();
    }

    private Rectangle currentBounds() {
        // Returns the metafile-unit bounds, computing them on first use.
        ensureBounds();
        return bounds2;
    }

    /**
     * Writes the in-memory Windows Metafile to the specified stream in the original format.
     *
     * @param stream the stream to write to
     * @throws java.io.IOException is thrown when any i/o error has occurred.
     */
    private void writeMetafile(OutputStream stream) throws IOException {
        // Largest header length. Together with maxRecordSize it sizes the single reusable write
        // buffer.
        int placeableMaxRecordSize = 0;
        int totalSize = 0;
        int firstHeaderSize, secondHeaderSize;
        int maxRecordSize = 0;
        int objectCount = 0;

        // First pass: compute size for underlying metafile data
        if (hasPlaceableHeader()) {
            firstHeaderSize = metafile.getIterator().getLength();
            totalSize += firstHeaderSize;
            if (firstHeaderSize > placeableMaxRecordSize) {
                placeableMaxRecordSize = firstHeaderSize;
            }
        }

        // Byte offset where the WMF header begins. The size stored in that header counts only
        // bytes from here on, not the placeable header.
        int afterPlaceableOffset = totalSize;

        if (getWmfHeader() != null) {
            secondHeaderSize = getWmfHeader().getLength();
            totalSize += secondHeaderSize;
            if (secondHeaderSize > placeableMaxRecordSize) {
                placeableMaxRecordSize = secondHeaderSize;
            }
        }

        for (SegmentReader record :  metafile.getChildren()) {
            // Records of type 301 or 496 carry an index value. The object count written to the
            // header is the largest value plus one; for example, values 0, 4 and 2 give 5.
            if (record.getRemaining() == 301 || record.getRemaining() == 496) {
                objectCount = Math.max(((ShortType) record).getValue() + 1, objectCount);
            }
            // Each record's byte size, as returned by getPosition and passed through
            // ByteCodec.alignEven, is added to the total and tracked for the maximum.
            int recordSize = ByteCodec.alignEven(record.getPosition());
            totalSize += recordSize;
            if (recordSize > maxRecordSize) {
                maxRecordSize = recordSize;
            }
        }

        // The header fields are rewritten from this pass before anything is written. Sizes are
        // stored in 16-bit words: 42 bytes after the placeable header give 21, and an odd 43 gives
        // 22.
        metafile.getParent().setObjectCount((short) objectCount);
        metafile.getParent().setSize((totalSize - afterPlaceableOffset + 1) / 2);
        metafile.getParent().setMaxRecord(maxRecordSize / 2);

        // Second pass: write it out
        if (!(stream instanceof FileOutputStream) &&
                !(stream instanceof ByteArrayOutputStream) &&
                !(stream instanceof BufferedOutputStream)) {
            // Streams other than file, byte-array or already buffered ones are wrapped so the many
            // small per-record writes are batched. The finally block flushes, but the caller's
            // stream is not closed in this method.
            stream = new BufferedOutputStream(stream);
        }
        try {
            // One buffer, sized to the largest header or record, is reused for every write.
            byte[] buffer = new byte[Math.max(placeableMaxRecordSize, maxRecordSize)];

            // Write Placeable Header if needed
            if (hasPlaceableHeader()) {
                int actualSize = metafile.getIterator().getLength();
                int writtenSize = metafile.getIterator().write(buffer,0);
                // A header whose written length differs from its declared length would break the
                // sizes just computed, so writing aborts with an AssertionError.
                if (actualSize != writtenSize) {
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");
                }
                stream.write(buffer, 0, writtenSize);
            }

            // Write wmfHeader
            if (getWmfHeader() != null) {
                int actualSize = getWmfHeader().getLength();
                int writtenSize = getWmfHeader().write(buffer, 0);
                if (actualSize != writtenSize) {
                    throw new AssertionError("Internal error writing WmfHeader");
                }
                stream.write(buffer, 0, writtenSize);
            }

            for (SegmentReader record : metafile.getChildren()) {
                int expectedSize = record.getPosition();
                int recordType = record.getRemaining() & 0xFFFF;
                // Each record is framed by hand. A 4-byte size in words goes at offset 0 and the
                // 2-byte type at offset 4, then readChunk writes the body from offset 6, and the
                // buffer prefix is copied to the stream.
                ByteCodec.putInt(buffer, 0, (expectedSize + 1) / 2);
                ByteCodec.putShort(buffer, 4, (short) recordType);
                int writtenSize = record.readChunk(buffer, 6);
                // A record length that does not match its declared size aborts the write, and the
                // message names the record type.
                if (expectedSize != writtenSize) {
                    throw new AssertionError("Internal error writing WMF record (" + record.getRemaining() + ")");
                }
                ByteCodec.alignEven(writtenSize);
                stream.write(buffer, 0, writtenSize);
            }

        } finally {
            // The flush runs even when a write fails, pushing buffered bytes to the underlying
            // stream.
            stream.flush();
        }

    }

    private void computeFallbackBounds() {
        // Starts from the measured frame, or from a 1x1 rectangle at the origin when measuring
        // returned null.
        Rectangle2 rectangle = getFrameBounds();
        bounds2 = rectangle == null ? new Rectangle(0, 0, 1, 1) :
                new Rectangle(rectangle.getX(), rectangle.getY(), rectangle.getWidth(),
                        rectangle.getHeight());
        // Clearing the cache forces the next getBoundsRect call to measure the drawing again.
        cachedBounds = null;
        FileIO dimension = null;
        // Scans all records. Type 524 yields its size and type 9 its color value as a dimension,
        // and the last such record in the stream wins.
        for (Iterator<SegmentReader> iterator = getRecords(); iterator.hasNext(); ) {
            SegmentReader segmentReader = iterator.next();
            if (segmentReader.getRemaining() == 524) {
                DecimalConverter setWindowExtEscapeRecord = (DecimalConverter) segmentReader;
                dimension = setWindowExtEscapeRecord.getSize();
                continue;
            }
            if (segmentReader.getRemaining() == 9) {
                FillBackground setBackgroundColorRecord = (FillBackground) segmentReader;
                dimension = setBackgroundColorRecord.getColor();
            }
        }
        // Clamping runs only when no dimension was found or it fits within defaultBounds. For
        // example, a bounds2 width of 2000 against a default width of 1920 moves defaultBounds.x
        // left by 40 and cuts bounds2 to 1920.
        if (dimension == null || dimension.width <= defaultBounds.width &&
                dimension.height <= defaultBounds.height) {
            if (bounds2.width > defaultBounds.width) {
                defaultBounds.x = (int) (defaultBounds.x - (bounds2.width - defaultBounds.width) / 2.0F);
                bounds2.width = defaultBounds.width;
            }
            if (bounds2.height > defaultBounds.height) {
                defaultBounds.y = (int) (defaultBounds.y - (bounds2.height - defaultBounds.height) / 2.0F);
                bounds2.height = defaultBounds.height;
            }
        }
        // A zero width or height is returned as null, so computeBounds falls back to the measured
        // frame.
        if (bounds2.width == 0 || bounds2.height == 0) {
            bounds2 = null;
        }
    }

    @Override
    public final float getDpiX() {
        return renderer.getDpiX();
    }

    @Override
    public final void playRecord(int index, SegmentReader recordReader, RenderContext renderContext) {
        // MetafileRenderer ignores the index and context given here and uses the layer and
        // iterator stored by iterate.
        renderer.playRecord(index, recordReader, renderContext);
    }

    @Override
    public final int getHeight() {
        return renderer.getHeight();
    }

    @Override
    public final Iterator<SegmentReader> iterateRecords(RenderContext renderContext) {
        // With MetafileRenderer active this must precede playRecord, since it stores the layer and
        // iterator that playRecord uses.
        return renderer.iterate(renderContext);
    }

    /**
     * Adds new record to the metafile.
     *
     * @param recordReader the record to add.
     */
    @Override
    public final void addRecord(SegmentReader recordReader) {
        // The record goes after all records read from the stream.
        metafile.addChild(recordReader);
    }

    /**
     * Plays the metafile by rendering each primitive element in the order specified.
     *
     * @param renderContext the rendering context.
     * @param matrix  the transformation matrix that will be applied to the result.
     * @throws app.forms.media.imaging.core.errors.ImagingException thrown when any imaging specific error occurs
     */
    @Override
    public final void play(RenderContext renderContext, AffineTransform matrix) throws ImagingException {
        renderer.play(renderContext, matrix);
    }

    @Override
    public final float getX() {
        return renderer.getMinX2();
    }

    /**
     * Enumerates the metafile records in the order they appear in the metafile.
     *
     * @return the enumerator that returns the
     *         metafile records in the order they appear in the metafile.
     */
    public final Iterator<SegmentReader> getRecords() {
        return metafile.createIterator();
    }

    /**
     * Gets the bounds of the drawing.
     *
     * @return the bounds of the drawing
     */
    public final Rectangle2 getFrameBounds() {
        // With MetafileRenderer, the first call may run a full measuring render, and the result is
        // null if that render fails.
        return renderer.getBoundsRect();
    }

    /**
     * Determines whether the <see cref="EmfHeader"/> is present.
     *
     * @return true if the <see cref="EmfHeader"/> is present; otherwise, false.
     */
    public final boolean hasExtendedHeader() {
        return metafile.getRecord() != null;
    }

    @Override
    public final void dispose(RenderContext renderContext) {
        renderer.dispose(renderContext);
    }

    @Override
    public final Rectangle2D.Float getBounds() {
        return renderer.getFloatBounds();
    }

    @Override
    public final float getY() {
        return renderer.getMinY();
    }

    @Override
    public final boolean isCompressed() {
        // Reports compressed for every WMF, whatever its content.
        return true;
    }

    @Override
    public final int getEmfType() {
        // Type code 2 marks a metafile with a placeable header, and 1 one without.
        return hasPlaceableHeader() ? 2 : 1;
    }

    public final float getDpi() {
        return dpi;
    }

    /**
     * Checks whether the WMF placeable header is present.
     *
     * @return <value>true</value> if the WMF placeable header is present; otherwise
     *         false.
     */
    public final boolean hasPlaceableHeader() {
        return metafile.getIterator() != null;
    }

    /**
     * Writes the in-memory Windows Metafile to the specified stream in the original format.
     *
     * @param stream the stream to write to
     * @throws java.io.IOException is thrown when any i/o error has occurred.
     */
    public final void writeTo(AbstractStream stream) throws IOException {
        writeMetafile(stream.asOutputStream());
    }

    /**
     * Gets the wmf file header.
     */
    public final WmfHeader getWmfHeader() {
        return metafile.getParent();
    }

    /**
     * Checks whether Wmf metafile is legacy format.
     *
     * @return the format status of the underlying metafile.
     */
    public final boolean isLegacyFormat() {
        // Legacy means neither a placeable header nor an extended record is present. For such
        // files MetafileRenderer reports 72 for both DPI values on Windows 7.
        return !hasPlaceableHeader() && !hasExtendedHeader();
    }

    @Override
    public final int getWidth() {
        return renderer.getWidth();
    }

    @Override
    public final float getDpiY() {
        return renderer.getDpiY();
    }

    public final float getScale() {
        // scale is set by computeBounds, so this forces the lazy bounds computation first.
        ensureBounds();
        return scale;
    }

    /**
     * Plays the WMF records itself through a FrameLayer, reading bounds, scale and defaultBounds
     * from the enclosing WmfImage.
     */
    class MetafileRenderer implements RecordRenderer {
        private MetafileRenderer() {
        }

        private FrameLayer createContext(RenderContext renderContext, AffineMatrix matrix) {
            FrameLayer frameLayer = new FrameLayer(renderContext, matrix);
            // Measuring renders draw onto a StubGraphics2D, as getBoundsRect does. Skipping
            // ensureBounds for them keeps computeBounds, which measures through getBoundsRect,
            // from re-entering itself.
            if (!(renderContext.getGraphics2D() instanceof StubGraphics2D)) {
                ensureBounds();
            }
            frameLayer.getState().geometryMode = 8;
            // Clones keep the layer's changes to its bounds and clip from altering defaultBounds.
            frameLayer.getState().bounds = (Rectangle) defaultBounds.clone();
            frameLayer.getState().clipBounds = (Rectangle) defaultBounds.clone();

            frameLayer.setTransparentText(true);
            frameLayer.setDeviceSize(new FileIO(defaultBounds.width, defaultBounds.height));
            // Page size is the device size times 25 divided by the resolution. For example, a
            // 1920-pixel width at 96 dpi gives 500.
            frameLayer.setPageSize(new FileIO(
                    (int) Math.round(defaultBounds.getWidth() * 25 / dpi),
                    (int) Math.round(defaultBounds.getHeight() * 25 / verticalDpi)
            ));
            frameLayer.setUnitScale(frameLayer.getPageSize().getWidth() / frameLayer.getDeviceSize().getWidth());
            frameLayer.setPageHeight(frameLayer.getPageSize().getHeight() / frameLayer.getDeviceSize().getHeight());

            // Line widths are based on metafile units per pixel. For example, scale 1440 at 96 dpi
            // gives 15.
            frameLayer.setLineWidthBase(scale / dpi);
            return frameLayer;
        }

        @Override
        public final void playRecord(int index, SegmentReader recordReader, RenderContext renderContext) {
            // Ignores all three arguments and passes index 0. The layer and iterator come from the
            // last iterate call, so records must be played through that iterator.
            playOne(recordReader, WmfImage.this.renderContext, records2, 0);
        }

        @Override
        public final int getWidth() {
            // Returns the metafile-unit extent truncated to int, not the pixel width.
            return (int) currentBounds().getWidth();
        }

        @Override
        public final int getHeight() {
            return (int) currentBounds().getHeight();
        }

        @Override
        public final float getMinY() {
            // Truncates to int before widening back to float, dropping any fraction.
            return (int) currentBounds().getMinY();
        }

        @Override
        public final float getMinX2() {
            return (int) currentBounds().getMinX();
        }

        @Override
        public final Iterator<SegmentReader> iterate(RenderContext renderContext) {
            // Each call replaces the shared layer and iterator. The layer is built without a
            // transformation matrix.
            WmfImage.this.renderContext = createContext(renderContext, null);
            records2 = metafile.createIterator();
            return records2;
        }

        @Override
        public final void dispose(RenderContext renderContext) {
            // Only the layer from iterate has its fonts reloaded; if iterate never ran, nothing
            // happens.
            if (WmfImage.this.renderContext != null) {
                WmfImage.this.renderContext.reloadFonts();
            }
            if (null != null) {
                renderContext.setCurrentTransform(AffineMatrix.wrap((AffineTransform) null));
            }
        }

        @Override
        public final Rectangle2 getBoundsRect() {
            Rectangle2 rectangle;
            try {
                // Measures once by playing every record onto a StubGraphics2D and reading its
                // clip. The result is reused until cachedBounds is cleared.
                if (cachedBounds == null) {
                    StubGraphics2D dummyGraphics2D = new StubGraphics2D();
                    play(RenderContext.wrap(dummyGraphics2D), null);
                    Rectangle2D rectangle2D = dummyGraphics2D.getClipBoundsCopy();
                    // A dry run that leaves no clip gives a 1x1 frame.
                    if (rectangle2D == null) {
                        rectangle2D = new Rectangle2D.Float(0.0F, 0.0F, 1.0F, 1.0F);
                    }
                    // Adding 0.5 before the int cast rounds non-negative values to nearest. For
                    // example, 10.6 becomes 11 and 10.4 becomes 10.
                    cachedBounds = new Rectangle((int) (rectangle2D.getX() + 0.5), (int) (rectangle2D.getY() + 0.5),
                            (int) (rectangle2D.getWidth() + 0.5), (int) (rectangle2D.getHeight() + 0.5));
                }
                rectangle = new Rectangle2(cachedBounds.x, cachedBounds.y, cachedBounds.width, cachedBounds.height);
            } catch (ImagingException e) {
                // A failed measuring render yields null rather than an exception.
                return null;
            }
            return rectangle;
        }

        @Override
        public final Rectangle2D.Float getFloatBounds() {
            ensureBounds();
            return bounds;
        }

        @Override
        public final float getDpiX() {
            // Legacy metafiles on Windows 7 report a fixed 72. Otherwise the metafile's units per
            // inch are returned as the resolution.
            if (SystemUtils.isWindows7 && isLegacyFormat()) {
                return 72F;
            }
            return getScale();
        }

        @Override
        public final float getDpiY() {
            if (SystemUtils.isWindows7 && isLegacyFormat()) {
                return 72F;
            }
            return getScale();
        }

        @Override
        public final void play(RenderContext renderContext, AffineTransform matrix) throws ImagingException {
            // Each play builds its own layer and iterator, so it leaves the state stored by
            // iterate untouched.
            AbstractElement frameLayer = createContext(renderContext, AffineMatrix.wrap(matrix));
            ExtendedRecordIterator extendedRecordIterator = metafile.createIterator();
            // All records are given to the layer as font sources before any is played.
            frameLayer.setFontSources(metafile.getChildren());
            int drawingElement = 0;
            try {
                do {
                    if (!extendedRecordIterator.hasNext()) {
                        break;
                    }
                    SegmentReader recordReader = extendedRecordIterator.next();
                    // The counter is bumped before playing, so playOne gets a zero-based index
                    // while an error reports the 1-based number. For example, failing on the third
                    // record passes 2 and reports 3.
                    drawingElement++;
                    playOne(recordReader, frameLayer, extendedRecordIterator, drawingElement - 1);
                } while (true);
                // ... метафай воспроизведен
            } catch (ImagingException e) {
                // The record-level error is nested inside a general one, so callers see both
                // levels.
                throw new ImagingException("Error playing metafile",
                        new ImagingException("Error rendering record number " + drawingElement, e)
                );
            } finally {
                // Fonts are reloaded whether playback finished or failed.
                frameLayer.reloadFonts();
            }
        }
    }

    /**
     * Encapsulates logic of rendering records.
     */
    interface RecordRenderer {

        /**
         * Renders only one record from the metafile.
         *
         * @param recordIndex   index of record being rendered.
         * @param recordReader  the record reader.
         * @param renderContext the rendering context.
         */
        void playRecord(int recordIndex, SegmentReader recordReader, RenderContext renderContext);

        int getWidth();

        int getHeight();

        float getMinY();

        float getMinX2();

        Iterator<SegmentReader> iterate(RenderContext renderContext);

        void dispose(RenderContext renderContext);

        /**
         * MetafileRenderer returns null here when its measuring render fails.
         */
        Rectangle2 getBoundsRect();

        /**
         * MetafileRenderer returns pixel bounds here, while its getWidth and getHeight are in
         * metafile units.
         */
        Rectangle2D.Float getFloatBounds();

        float getDpiX();

        float getDpiY();

        void play(RenderContext renderContext, AffineTransform matrix) throws ImagingException;
    }

    /**
     * Forwards each call to an EmfMetafile. getMinY and getMinX2 map to getY and getX, and
     * getBoundsRect maps to getFrame.
     */
    final class RecordListRenderer implements RecordRenderer {

        /**
         * The EmfMetafile taken from the holder's extended record when createRenderer runs.
         */
        private EmfMetafile delegate;

        public RecordListRenderer(EmfMetafile delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void playRecord(int recordIndex, SegmentReader recordReader, RenderContext renderContext) {
            delegate.playRecord(recordIndex, recordReader, renderContext);
        }

        @Override
        public final int getWidth() {
            return delegate.getWidth();
        }

        @Override
        public final int getHeight() {
            return delegate.getHeight();
        }

        @Override
        public final float getMinY() {
            return delegate.getY();
        }

        @Override
        public final float getMinX2() {
            return delegate.getX();
        }

        @Override
        public final Iterator<SegmentReader> iterate(RenderContext renderContext) {
            return delegate.iterateRecords(renderContext);
        }

        @Override
        public final void dispose(RenderContext renderContext) {
            delegate.dispose(renderContext);
        }

        @Override
        public final Rectangle2 getBoundsRect() {
            return delegate.getFrame();
        }

        @Override
        public final Rectangle2D.Float getFloatBounds() {
            return delegate.getBounds();
        }

        @Override
        public final float getDpiX() {
            return delegate.getDpiX();
        }

        @Override
        public final float getDpiY() {
            return delegate.getDpiY();
        }

        @Override
        public final void play(RenderContext renderContext, AffineTransform matrix) throws ImagingException {
            delegate.play(renderContext, matrix);
        }
    }
}
