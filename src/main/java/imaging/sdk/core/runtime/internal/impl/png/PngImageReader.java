/*
 * Decodes PNG image data held in memory into pixel rows that are handed to a PixelConverter, for
 * both non-interlaced and Adam7-interlaced layouts. The constructor joins all data packets into
 * one buffer. drawRegion picks a pixel decoder for the color type and bit depth, attaches a
 * PageBuffer reader cached per GlyphRenderer for non-interlaced images, and calls render. render
 * adds a color conversion stage when the requested format differs, then dispatches on the
 * interlace value. Non-interlaced rows are read in bands by decodeChunk and passed through
 * RowWriter, while decodeInterlaced scatters each pass's pixels into clip storage; the
 * lock-guarded reader cache is emptied on release.
 */
package imaging.sdk.core.runtime.internal.impl.png;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.core.collections.Cursor;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.TypeException;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.forms.core.threading.ThreadFlag;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.runtime.internal.impl.buffers.ProxyStream;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import imaging.sdk.core.internal.shared.impl.png.PageBuffer;
import imaging.sdk.core.internal.shared.impl.png.PageHolder;
import imaging.sdk.core.internal.shared.impl.png.TransformingCodec;
import imaging.sdk.core.framework.internal.shared.processing.BitCopy;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.graphics.image.codec.pixel.BufferedPixelDecoder;
import app.forms.graphics.image.codec.pixel.Gray8Decoder;
import app.forms.graphics.image.codec.pixel.IndexedPaletteDecoder;
import app.forms.graphics.image.codec.pixel.Rgb24Decoder;
import app.forms.graphics.image.codec.pixel.Rgba16Decoder;
import app.forms.graphics.image.codec.pixel.Rgba32Decoder;
import app.forms.graphics.image.codec.unpack.UnpackerFactory;
import app.forms.graphics.codec.png.FormatProvider.LongBlobPacket;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.sdk.core.runtime.internal.impl.interlace.Adam7;

import app.forms.core.collections.Entry;
import imaging.sdk.core.framework.internal.shared.processing.LongPixelProcessor;
import imaging.sdk.core.framework.internal.shared.processing.PartialPixelBuffer;

public class PngImageReader extends DisposableResource implements FrameSource {
    /**
     * Visitor that receives target rectangles from InterlacedTiler and passes the matching bytes
     * of one decoded band to the converter. The band's rows are read as rowBytes(image width)
     * long, back to back, starting at the band's top row.
     */
    final static class RowWriter implements Visitor {


        private final PixelConverter converter;
        /**
         * A private copy of the band rectangle, so later changes to the caller's Rect2 do not move
         * the row origin used in visit.
         */
        private final Rect2 region = new Rect2();
        private final byte[] rowData;
        private final ImageInfo header;
        private final PaintState colorModel;

        /**
         * When this scope reports a positive effective limit, each visit ends with a low-memory
         * collection check.
         */
        private final MemoryScope listener;

        public RowWriter(byte[] data, Rect2 region, ImageInfo header, PaintState colorModel, PixelConverter converter, MemoryScope listener) {
            this.rowData = data;
            region.copyTo(this.region);
            this.header = header;
            this.colorModel = colorModel;
            this.converter = converter;
            this.listener = listener;
        }


        @Override
        public final void visit(Rect2 dest1) {
            // The header's getPosition and getLength are used as the full image width and height.
            int cImageWidth = (int) this.header.getPosition();
            int cImageHeight = (int) this.header.getLength();
            int rowCount = dest1.getHeight();
            // A visit that covers the whole image from the origin can use the decoded rows as they
            // are, with no copy.
            if (rowCount == cImageHeight && dest1.getWidth() == cImageWidth && dest1.getX() == 0 && dest1.getY() == 0) {
                this.converter.convertPixelsWithInfo(dest1, this.rowData, new Point2(dest1.getX(), dest1.getY()), new Point2(dest1.getRight(), dest1.getBottom()), this.colorModel);
            } else {
                // Copy the requested sub-rectangle out of the decoded rows
                byte[] dest = new byte[this.header.rowBytes(dest1.getWidth()) * rowCount];
                int srcSegLen = this.header.rowBytes(cImageWidth);
                int destSegLen = this.header.rowBytes(dest1.getWidth());
                int currentSourcePos = dest1.getY() - this.region.getY();
                // Source rows keep the full image stride while the copy is packed to the visit's
                // width. Example: with rowBytes(image width) 300, a band starting at row 40, and a
                // visit at row 50 with rowBytes(x) of 30, copying begins at byte 10 * 300 + 30 =
                // 3030 and advances 300 bytes per row.
                int src = currentSourcePos * srcSegLen + this.header.rowBytes(dest1.getX());
                int dst = 0;
                for (int i = 0; i < rowCount; i++) {
                    System.arraycopy(this.rowData, src, dest, dst, destSegLen);

                    src += srcSegLen;
                    dst += destSegLen;
                }

                this.converter.convertPixelsWithInfo(dest1, dest, new Point2(dest1.getX(), dest1.getY()), new Point2(dest1.getRight(), dest1.getBottom()), this.colorModel);
            }

            // Gives the memory scope a chance to collect after each converted piece, but only when
            // a limit is set.
            if (this.listener.effectiveLimit() > 0) {
                this.listener.gcIfLowMemory();
            }

        }
    }


    /**
     * Guards readerCache; both evictReader and the cache lookup in drawRegion take it.
     */
    private final Object lock = new Object();


    /**
     * All data packets joined in order. Every PageBuffer opens its own ProxyStream over it, and it
     * is disposed in onRelease after the cached readers.
     */
    private final BufferProxy<Byte> pixelData;

    /**
     * Bottom row of the area last requested by drawRegion, and -1 until the first call.
     * decodeChunk falls back to it only when the thread-local value is unset.
     */
    private int visibleHeight = -1;

    /**
     * Visible bottom for the drawRegion call running on this thread. It is removed when that call
     * returns, so concurrent calls do not read each other's value.
     */
    private final ThreadLocal<Integer> callVisibleHeight = new ThreadLocal<Integer>();

    /**
     * One reader per GlyphRenderer for non-interlaced images, so later drawRegion calls with the
     * same renderer reuse the same PageBuffer. Entries leave only through evictReader.
     */
    private final ObjectMap<GlyphRenderer, PageBuffer> readerCache = new ObjectMap<GlyphRenderer, PageBuffer>();


    private final MemoryScope bufferFactory;


    private ImageInfo header;


    private final PaintState colorModel;

    /**
     * Walks the packets twice: first to sum their counts for a single allocation, then to copy
     * each packet's bytes into that buffer in list order.
     */
    public PngImageReader(ImageInfo header, ResizableList<LongBlobPacket> data, PaintState colorModel, MemoryScope bufferFactory) {
        this.header = header;
        this.colorModel = colorModel;
        this.bufferFactory = bufferFactory;
        // header must already be assigned here, because readImageInfo reads it.
        this.imageInfo = readImageInfo();

        int totalSize = 0;


        ResizableList.Enumerator<LongBlobPacket> packets = data.enumerator();

        try {
            while (packets.hasNext()) {
                LongBlobPacket packet = packets.next();
                totalSize += packet.getCount();
            }
        } finally {
            if (app.forms.core.util.base.Coercions.isInstanceOf(packets, Disposable2.class)) {
                packets.dispose();
            }

        }

        // Concatenate all data packets into one contiguous buffer
        this.pixelData = bufferFactory.allocate(Byte.class, totalSize);
        ProxyStream ms = new ProxyStream(this.pixelData);

        try {
            // Writing starts at offset 0, so the packet order becomes the byte order in pixelData.
            ms.setPosition(0L);

            packets = data.enumerator();

            try {
                while (packets.hasNext()) {
                    LongBlobPacket packet1 = packets.next();
                    // Each packet's record is positioned at the offset stored in the packet before
                    // that packet's count bytes are read into the buffer.
                    packet1.getRecord().setPosition(packet1.getTimestamp());
                    ms.readInto(packet1.getRecord(), packet1.getCount());
                }
            } finally {
                packets.dispose();
            }
        } finally {
            ms.dispose();
        }
    }


    /**
     * Decodes one band of a non-interlaced image and sends it through RowWriter. The encoded
     * length passed to readRange counts one filter byte per row: rowBytes 300 and 87 rows give 301
     * * 87 = 26187 bytes. The start argument receives the encoded size of the whole image from
     * render.
     */
    private void decodeChunk(Rect2 rowBand, PixelConverter renderer, PageBuffer pnRd, int width, int start) {
        int levelOfCompression = this.getEncodedSize(rowBand);
        byte[] rowData = pnRd.readRange(this.header.rowBytes(width) + 1, rowBand, start, levelOfCompression);
        Integer callHeight = this.callVisibleHeight.get();
        // Once the band reaches the visible bottom of the current call, the reader is removed from
        // the cache and disposed. The rows already read stay in rowData.
        if (rowBand.getBottom() >= (callHeight != null ? callHeight : this.visibleHeight)) {
            this.evictReader(pnRd);
        }


        RowWriter writer = new RowWriter(rowData, rowBand, this.header, this.colorModel, renderer, this.bufferFactory);
        // InterlacedTiler drives writer.visit over the band, given the color model.
        InterlacedTiler.processWithMode(rowBand, writer, this.colorModel);
    }


    /**
     * Decodes an Adam7-interlaced image for the clip rectangle. The encoded data is read strictly
     * pass by pass, so every row of every decoded pass is consumed, but only pixels inside the
     * clip are stored. With lowMem false the clip is gathered in one buffer from the memory scope;
     * with lowMem true each clip row becomes its own ByteArraySource. The gathered rows then go to
     * renderer, and all storage is disposed, also on failure.
     */
    private void decodeInterlaced(Rect2 clip, PixelConverter renderer, boolean lowMem) {
        int width = (int) this.header.getPosition();


        int height = (int) this.header.getLength();

        int clipHeight = clip.getHeight();
        // getFilterMethod is used as bits per sample, and bpp is bits per pixel; for example, 2
        // bits with 1 channel give a bpp of 2.
        int bps = this.header.getFilterMethod() & 255;
        int samples = this.header.getChannelCount();
        int bpp = bps * samples;


        // The packed byte length of one clip row, used as the row stride in both storage modes.
        int scanlineSize = this.header.rowBytes(clip.getWidth());
        ThreadFlag cancellationToken = ThreadFlag.current();
        BufferProxy<Byte> buffer = null;
        AbstractStream[] streams = null;

        try {
            if (!lowMem) {
                buffer = this.bufferFactory.allocateDefault(Byte.class, new Rect2(0, 0, scanlineSize, clipHeight));
            } else {
                streams = new AbstractStream[clipHeight];
            }


            PageBuffer reader = this.createHeaderReader();


            // bp keeps the reader so the finally block below can dispose it.
            PageBuffer bp = reader;

            int clipTop = clip.getTop();
            int clipBottom = clip.getBottom();
            // Encoded bytes of skipped passes, which must still be read past before the next pass
            // that is decoded.
            int accumulatedBytes = 0;

            try {


                for (int pass = 0; pass < 7; ++pass) {
                    int passHeight = Adam7.getPassHeight(height, pass);
                    int passWidth = Adam7.getPassWidth(width, pass);
                    int passWidthSl = this.header.rowBytes(passWidth);
                    // Each encoded pass row carries one filter byte ahead of its pixels.
                    int adjSLSize = passWidthSl + 1;
                    int yDeltaSkip = Adam7.getRowShift(pass);
                    int pi = Adam7.getRowOffset(pass);
                    int sh = Adam7.getColumnShift(pass);
                    int si = Adam7.getColumnOffset(pass);
                    // Pass rows fall every passYDelta image rows starting at row pi, and pass
                    // columns fall every 1 << sh columns starting at si.
                    int passYDelta = 1 << yDeltaSkip;
                    // A pass with no rows inside the clip is skipped as a whole
                    if (clipHeight >= passYDelta || clipTop <= clipBottom - (clipBottom % passYDelta - pi)) {
                        // Skipped bytes are consumed only here, right before a decoded pass, so
                        // the reader is aligned with the start of this pass.
                        if (accumulatedBytes > 0) {
                            reader.readBytes(accumulatedBytes);
                            accumulatedBytes = 0;
                        }

                        if (passHeight != 0 && passWidth != 0) {
                            // Called once per pass with that pass's row length, since pass rows
                            // differ in width.
                            reader.initHeader(passWidthSl, bps, samples);

                            for (int j = 0; j < passHeight; ++j) {
                                // Cancellation is checked once per encoded row through the current
                                // thread's flag.
                                if (cancellationToken != null && cancellationToken.isActive()) {
                                    throw new PdfSyntaxException("The operation has been interrupted.");
                                }

                                // The image row for pass row j is j * passYDelta + pi; for
                                // example, row 3 with shift 3 and offset 4 lands on image row 28.
                                int yPos = j << yDeltaSkip;
                                yPos += pi;
                                // The row is read before the clip test, so the stream also
                                // advances past rows outside the clip.
                                byte[] rowBuffer = reader.readPrefixed(adjSLSize);
                                if (yPos >= clipTop && yPos < clipBottom) {
                                    int row = yPos - clipTop;
                                    int x = 0;
                                    int nx;
                                    int y;
                                    int end;
                                    int i;
                                    if (lowMem) {
                                        // A row's stream is created the first time any pass
                                        // reaches that clip row.
                                        if (streams[row] == null) {
                                            streams[row] = new ByteArraySource(scanlineSize);
                                        }

                                        AbstractStream stream;
                                        byte[] gather;
                                        int bytePos;
                                        int size;
                                        int bitPos;

                                        // At 8 bits per sample, each pixel is samples whole bytes
                                        // and can be written straight to its column position.
                                        if (bps == 8) {
                                            stream = streams[row];
                                            size = clip.getRight();


                                            for (bytePos = clip.getLeft(); x < passWidth; ++x) {
                                                // i is the image column of pass pixel x, (x << sh) +
                                                // si. Only columns in [clip left, clip right) are
                                                // kept.
                                                i = (x << sh) + si;
                                                if (i >= bytePos && i < size) {
                                                    stream.setPosition((long) ((i - bytePos) * samples));
                                                    stream.write(rowBuffer, x * samples, samples);
                                                }
                                            }
                                        } else {
                                            stream = streams[row];
                                            // gather holds the most bytes one pixel can span plus
                                            // one, which matches the span computed below.
                                            gather = new byte[(bpp + 7) / 8 + 1];

                                            size = clip.getRight();


                                            for (bytePos = clip.getLeft(); x < passWidth; ++x) {
                                                end = x << sh;
                                                i = end + si;
                                                if (i >= bytePos && i < size) {
                                                    // Merge the pixel bits into the bytes already stored for this row
                                                    end = (i - bytePos) * bpp;
                                                    // Read-modify-write keeps bits that earlier passes
                                                    // stored in the same bytes. Example: bpp 2 at clip
                                                    // column 5 gives bit offset 10, so 2 bytes are read
                                                    // from byte 1 and the pixel lands at bit 2 of that
                                                    // pair.
                                                    bitPos = end / 8;
                                                    i = (end + bpp + 7) / 8 - bitPos + 1;
                                                    stream.setPosition((long) bitPos);
                                                    stream.read(gather, 0, i);
                                                    BitCopy.copyBits(rowBuffer, x * bpp, gather, end % 8, bpp);
                                                    stream.setPosition((long) bitPos);
                                                    stream.write(gather, 0, i);
                                                }
                                            }
                                        }
                                    } else if (bps == 8) {
                                        // nx is the byte offset of this clip row in the shared
                                        // buffer.
                                        nx = row * scanlineSize;
                                        y = clip.getRight();


                                        end = clip.getLeft();

                                        for (i = 0; i < passWidth; ++i) {
                                            int pos = (i << sh) + si;
                                            if (pos >= end && pos < y) {
                                                TileConfig.copyFromArray(rowBuffer, i * samples, buffer, nx + (pos - end) * samples, samples);
                                            }
                                        }
                                    } else {
                                        // Here nx is a bit offset, the row's byte offset times 8.
                                        // Each pixel goes to nx + column * bpp bits.
                                        nx = row * scanlineSize << 3;
                                        y = clip.getRight();


                                        end = clip.getLeft();

                                        for (i = 0; i < passWidth; ++i) {
                                            int pos = (i << sh) + si;
                                            if (pos >= end && pos < y) {
                                                BitCopy.copyBitsTo(rowBuffer, i * bpp, buffer, nx + (pos - end) * bpp, bpp);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The pass is not decoded; its whole encoded size, passHeight rows of
                        // adjSLSize bytes, is added to the skip count.
                        accumulatedBytes += adjSLSize * passHeight;
                    }
                }
            } finally {
                // bp is the same reader as reader, disposed whether or not the passes completed.
                bp.dispose();
            }

            // Low-memory rows are sent one at a time as 1-row rectangles from clipTop downward.
            // Each stream is disposed and set to null right away, so the cleanup below does not
            // dispose it again.
            if (lowMem) {
                byte[] rowData = new byte[scanlineSize];
                Rect2 rect = new Rect2(clip.getX(), clipTop, clip.getWidth(), 1);


                for (int row = 0; row < clipHeight; ++row) {
                    streams[row].setPosition(0L);
                    streams[row].read(rowData, 0, scanlineSize);
                    renderer.convertPixels(rect, rowData, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
                    streams[row].dispose();
                    streams[row] = null;
                    rect.setY(rect.getY() + 1);
                }
            } else {
                int nOffset = 0;


                // Buffer chunks are walked in order, each covering lock.getHeight() rows, and
                // nOffset tracks the clip row where the next chunk starts.
                Cursor<BufferChunk<Byte>> chunks = buffer.wholeBuffer(true).iterator();

                try {
                    while (chunks.hasNext()) {
                        BufferChunk<Byte> chunk = chunks.next();
                        Rect2 rect = new Rect2(clip.getX(), clip.getY() + nOffset, clip.getWidth(), chunk.lock.getHeight());
                        renderer.convertPixels(rect, chunk.asBytes(), rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
                        nOffset += chunk.lock.getHeight();
                    }
                } finally {
                    if (app.forms.core.util.base.Coercions.isInstanceOf(chunks, Disposable2.class)) {
                        chunks.dispose();
                    }

                }
            }

        } catch (Throwable t) {

            // On any failure the row streams and the buffer are disposed, and then the original
            // throwable is rethrown unchanged.
            if (streams != null) {
                for (AbstractStream s : streams) {
                    if (s != null) {
                        s.dispose();
                    }
                }
            }

            if (buffer != null) {
                buffer.dispose();
            }

            throw sneakyRethrow(t);
        }

        if (streams != null) {
            for (AbstractStream s : streams) {
                if (s != null) {
                    s.dispose();
                }
            }
        }

        if (buffer != null) {
            buffer.dispose();
        }

    }


    // Total size of the filtered scanlines, including one filter byte per row
    private int getEncodedSize(Rect2 clip) {
        ImageInfo hdr = this.header;
        int width = (int) hdr.getPosition();
        int tileHeight = clip.getHeight();
        int levelOfCompression;
        // getCompression selects the layout. Value 0 means full rows, so rowBytes 300 and height
        // 10 give 301 * 10 = 3010. Value 1 sums the Adam7 passes, and any other value throws.
        if ((hdr.getCompression() & 255) == 0) {
            levelOfCompression = this.header.rowBytes(width) + 1;
            levelOfCompression *= tileHeight;
            return levelOfCompression;
        } else if ((hdr.getCompression() & 255) != 1) {
            throw new XmpException("Interlace not supported.", new TypeException(StringUtils2.format("Interlace {0} method is not supported.", hdr.getCompression())));
        } else {
            levelOfCompression = 0;

            // Each pass adds its rows times its own row bytes plus a filter byte. Pass heights
            // come from the clip height and pass widths from the full image width.
            for (int pass = 0; pass < 7; ++pass) {
                int passWidth = Adam7.getPassWidth(width, pass);
                int passHeight = Adam7.getPassHeight(tileHeight, pass);
                levelOfCompression += passHeight * (this.header.rowBytes(passWidth) + 1);
            }

            return levelOfCompression;
        }
    }


    /**
     * Each call wraps a new ProxyStream over pixelData, moved two bytes in before PageBuffer reads
     * from it.
     */
    private PageBuffer createHeaderReader() {


        AbstractStream bp3 = new ProxyStream(this.pixelData);
        bp3.seek(2L, 0);
        return new PageBuffer(bp3, this.header);
    }


    /**
     * Given a reader, removes the first cache entry holding that exact object and disposes the
     * reader, even when no entry held it. Given null, disposes every cached reader and clears the
     * cache; onRelease uses this form.
     */
    private void evictReader(PageBuffer reader) {


        synchronized (this.lock) {
            if (reader != null) {


                ObjectMap.MapIterator<GlyphRenderer, PageBuffer> entries = this.readerCache.iterator();

                try {
                    while (true) {
                        if (!entries.hasNext()) {
                            break;
                        }

                        Entry<GlyphRenderer, PageBuffer> pair = entries.next();
                        if (pair.getValue() == reader) {
                            this.readerCache.remove(pair.getKey());
                            // Stops right after the removal, so the iterator is not advanced over
                            // the changed map.
                            break;
                        }
                    }
                } finally {
                    if (app.forms.core.util.base.Coercions.isInstanceOf(entries, Disposable2.class)) {
                        entries.dispose();
                    }

                }

                reader.dispose();
            } else {


                ObjectMap.MapIterator<GlyphRenderer, PageBuffer> entries = this.readerCache.iterator();

                try {
                    while (entries.hasNext()) {
                        Entry<GlyphRenderer, PageBuffer> entry = entries.next();
                        ((PageBuffer) entry.getValue()).dispose();
                    }
                } finally {
                    if (app.forms.core.util.base.Coercions.isInstanceOf(entries, Disposable2.class)) {
                        entries.dispose();
                    }

                }

                this.readerCache.clear();
            }


        }
    }

    /**
     * Returns the description built once in the constructor; drawRegion builds a fresh one
     * whenever a page must be attached.
     */
    @Override
    public RenderSettings getFill() {
        return this.imageInfo;
    }


    /**
     * Builds a new PageHolder from the header on each call: palette info as format, rowBytes of
     * the full width as quality, image and mask null, height 0, and a tint chosen by color type
     * and bit depth. Color types other than 0, 2, 3, 4 and 6 throw TypeException.
     */
    private PageHolder readImageInfo() {
        ImageInfo hdr = this.header;
        PageHolder result = new PageHolder();
        result.setFormat(hdr.getPaletteInfo());
        result.setImage(null);
        result.setHeight(0);
        result.setMask(null);
        result.setQuality(hdr.rowBytes((int) this.header.getPosition()));
        PixelFormat fm = null;
        int bits = this.header.getFilterMethod() & 255;
        switch (hdr.getColorType()) {
            case 0:
                fm = PixelFormat.getGrayscaleOf(bits);
                break;
            default:
                throw new TypeException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
            case 2:
                fm = PixelFormat.getRgb(bits);
                break;
            case 3:
                fm = indexedFormat(bits);
                break;
            case 4:
                fm = PixelFormat.getGrayscaleAlphaOf(bits);
                break;
            case 6:
                fm = PixelFormat.getRgba(bits);
        }

        result.setTint(fm);
        return result;
    }

    // Palette indices of 1, 2, 4 or 8 bits.
    private static PixelFormat indexedFormat(int bits) {
        // Any bit depth other than 1, 2 or 4 maps to the 8-bit indexed format.
        switch (bits) {
            case 1:
                return PixelFormat.getIndexed1();
            case 2:
                return PixelFormat.getIndexed2();
            case 4:
                return PixelFormat.getIndexed4();
            default:
                return PixelFormat.getIndexed8();
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }




    /**
     * Built in the constructor and returned by getFill; no page is ever attached to it.
     */
    private final PageHolder imageInfo;


    @Override
    public void render(Rect2 rectangle, RenderSettings param, PixelConverter renderer) {
        RenderSettings ip = this.getFill();
        PixelFormat ifm = ip.getTint();
        PixelFormat perm = param.getTint();
        PixelConverter rend;
        if (ifm.getComponentCount() == perm.getComponentCount() && ifm.getBitsPerPixel() == perm.getBitsPerPixel() && ifm.getColorModelType() == perm.getColorModelType()) {
            rend = renderer;
        } else {
            Object chunks = null;
            if (this.colorModel != null) {
                chunks = this.colorModel.getValue();
            }

            int cImageWidth = (int) this.header.getPosition();
            int cImageHeight = rectangle.getHeight();
            ColorConverter ei = PixelConverters.createConverter(cImageWidth, cImageHeight, this.header.rowBytes((int) this.header.getPosition()), this.header.getPaletteInfo(), ifm, rectangle, param.getFormat(), perm, rectangle.getWidth() * perm.getBitsPerPixel() / 8, param.getWidth(), param.getImage(), param.getMask(), param.getHeight(), chunks);
            rend = new TransformingCodec(ei, renderer);
        }

        switch (this.header.getCompression()) {
            case 0:
                PageBuffer bp = null;
                // A PageHolder from drawRegion may carry the cached reader; otherwise a new reader
                // is opened for this call.
                PageHolder tImageInfo = app.forms.core.util.base.Coercions.castOrNull(param, PageHolder.class);
                if (tImageInfo != null && tImageInfo.getPage() != null) {
                    bp = tImageInfo.getPage();
                }

                if (bp == null) {
                    bp = this.createHeaderReader();
                }

                int length = rectangle.getWidth() * rectangle.getHeight();
                int cImageWidth = (int) this.header.getPosition();
                int cImageHeight = (int) this.header.getLength();

                int scanLineLength;
                try {
                    scanLineLength = this.getEncodedSize(new Rect2(0, 0, cImageWidth, cImageHeight));
                    // With a memory limit, large areas are decoded in bands
                    if (this.bufferFactory.effectiveLimit() > 0 && length > 87040) {
                        // The band height keeps each band near 87040 pixels. Example: width 1000
                        // and height 200 give bands of 87 rows at 0 and 87, then a trimmed band of
                        // 26 rows at 174.
                        int tileHeight = Math.max(1, 87040 / rectangle.getWidth());

                        for (int i = 0; i < rectangle.getHeight(); i += tileHeight) {
                            if (tileHeight + i > rectangle.getHeight()) {
                                tileHeight = rectangle.getHeight() - i;
                            }

                            this.decodeChunk(new Rect2(rectangle.getX(), rectangle.getY() + i, rectangle.getWidth(), tileHeight), rend, bp, cImageWidth, scanLineLength);
                        }
                    } else {
                        this.decodeChunk(rectangle, rend, bp, cImageWidth, scanLineLength);
                    }

                    return;
                } catch (Throwable e) {
                    this.evictReader(bp);
                    throw e;
                }
            case 1:
                try {
                    // Interlaced decoding first tries one buffer for the whole clip. On
                    // OutOfMemoryError it retries twice in row-stream mode before reporting an
                    // XmpException.
                    this.decodeInterlaced(rectangle, rend, false);
                } catch (OutOfMemoryError e) {
                    try {
                        this.decodeInterlaced(rectangle, rend, true);
                    } catch (OutOfMemoryError e1) {
                        try {
                            this.decodeInterlaced(rectangle, rend, true);
                        } catch (OutOfMemoryError e2) {
                            throw new XmpException("PNG decoder out of memory.", e2);
                        }
                    }
                }

                return;
            default:
                break;
        }

        // Reached for interlace values other than 0 and 1.
        throw new XmpException(StringUtils2.format("This interlace {0} method is not supported yet.", this.header.getCompression()), new NotImplementedException());
    }

    @Override
    public void drawRegion(Rect2 rectangle, GlyphRenderer param) {
        // The visible bottom comes from the region of a PartialPixelBuffer, from the getImageInfo
        // rectangle of a LongPixelProcessor, or else from the full image height.
        PartialPixelBuffer ct = app.forms.core.util.base.Coercions.castOrNull(param, PartialPixelBuffer.class);
        int visible;
        if (ct != null) {
            Rect2 r = ct.region;
            visible = r.getBottom();
        } else {
            LongPixelProcessor ctr = app.forms.core.util.base.Coercions.castOrNull(param, LongPixelProcessor.class);
            if (ctr == null) {
                visible = (int) this.header.getLength();
            } else {
                Rect2 r = ctr.getImageInfo();
                visible = r.getBottom();
            }
        }
        // Stored both in the shared field and for this thread; decodeChunk prefers the thread's
        // value.
        this.visibleHeight = visible;
        this.callVisibleHeight.set(visible);

        // A fresh PageHolder per call, so attaching the reader leaves the shared imageInfo
        // unchanged.
        PageHolder tImageInfo = this.readImageInfo();
        if ((this.header.getCompression() & 255) == 0) {
            PageBuffer reader = null;
            // The lookup and the insertion run under the lock, so two calls with the same param
            // cannot each create a reader.
            synchronized (this.lock) {
                if (!this.readerCache.containsKey(param)) {
                    reader = this.createHeaderReader();
                    this.readerCache.addItem(param, reader);
                } else {
                    reader = this.readerCache.getItem(param);
                }
            }

            tImageInfo.setPage(reader);
        }

        BufferedPixelDecoder mb = null;
        switch (this.header.getColorType()) {
            case 0:
                mb = new Gray8Decoder(param, this.header);
                break;
            default:
                throw new TypeException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
            case 2:
                mb = new Rgb24Decoder(param, this.header);
                break;
            case 3:
                mb = new IndexedPaletteDecoder(param, this.header.getPaletteInfo(), this.header);
                break;
            case 4:
                mb = new Rgba16Decoder(param, this.header);
                break;
            case 6:
                mb = new Rgba32Decoder(param, this.header);
        }

        int bit = this.header.getFilterMethod() & 255;
        PixelConverter bith;
        // Decoder output is used directly at 8 bits, and at 16 bits when param is a PathRenderer.
        // All other depths go through an unpacker, which is told whether the image is indexed
        // (color type 3).
        if (bit != 8 && (bit != 16 || !app.forms.core.util.base.Coercions.isInstanceOf(param, PathRenderer.class))) {
            bith = UnpackerFactory.createUnpacker(bit, this.header.getColorType() == 3, mb);
        } else {
            bith = mb;
        }

        try {
            this.render(rectangle, tImageInfo, bith);
        } finally {
            // Cleared even on failure, so a later call on this thread falls back to the shared
            // field.
            this.callVisibleHeight.remove();
        }
    }

    @Override
    protected final void onRelease() {
        this.evictReader(null);
        this.pixelData.dispose();
        super.onRelease();
    }

    /**
     * Rethrows any Throwable without wrapping or declaring it, because the unchecked cast to T is
     * erased. The RuntimeException return type only lets callers write throw sneakyRethrow(t); the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
