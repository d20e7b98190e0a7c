package imaging.sdk.core.runtime.internal.impl.png;

import imaging.sdk.core.runtime.api.ColorPalette;
import imaging.sdk.core.runtime.api.DisposableObject;
import imaging.sdk.core.runtime.api.HighBitDepthOptions;
import imaging.sdk.core.runtime.api.LoadOptions;
import imaging.sdk.core.runtime.api.PixelDataFormat;
import imaging.sdk.core.runtime.api.Point;
import imaging.sdk.core.runtime.api.RasterDataSource;
import imaging.sdk.core.runtime.api.RasterImageInfo;
import imaging.sdk.core.runtime.api.RawDataLoader;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;
import imaging.sdk.core.runtime.api.StreamContainer;
import imaging.sdk.core.runtime.collections.Dictionary;
import imaging.sdk.core.runtime.collections.Enumerable;
import imaging.sdk.core.runtime.collections.EnumeratorBase;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.TypeException;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import imaging.sdk.core.runtime.internal.impl.buffers.BufferStream;
import imaging.sdk.core.runtime.internal.impl.buffers.DataBuffer;
import imaging.sdk.core.runtime.internal.impl.conversion.ColorConverter;
import imaging.sdk.core.runtime.internal.impl.conversion.ColorConverterFactory;
import imaging.sdk.core.runtime.internal.impl.decoding.ConvertingLoader;
import imaging.sdk.core.runtime.internal.impl.decoding.PngRasterInfo;
import imaging.sdk.core.runtime.internal.impl.decoding.PngRowReader;
import imaging.sdk.core.runtime.internal.impl.depth.BitDepthLoaders;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.runtime.internal.impl.header.PngHeader;
import imaging.sdk.core.runtime.internal.impl.helpers.BitCopier;
import imaging.sdk.core.runtime.internal.impl.helpers.BoundsOptions;
import imaging.sdk.core.runtime.internal.impl.helpers.ByteCopier;
import imaging.sdk.core.runtime.internal.impl.helpers.RasterProcessing;
import imaging.sdk.core.runtime.internal.impl.helpers.RegionOptions;
import app.forms.imaging.internal.engine.pixels.RowCallback;
import imaging.sdk.core.runtime.internal.impl.helpers.StreamFactory;
import imaging.sdk.core.runtime.internal.impl.interlace.Adam7;
import imaging.sdk.core.runtime.internal.impl.loaders.GrayscaleAlphaLoader;
import imaging.sdk.core.runtime.internal.impl.loaders.GrayscaleLoader;
import imaging.sdk.core.runtime.internal.impl.loaders.IndexedLoader;
import app.forms.imaging.internal.common.core.loaders.PixelLoader;
import imaging.sdk.core.runtime.internal.impl.loaders.RgbLoader;
import imaging.sdk.core.runtime.internal.impl.loaders.RgbaLoader;
import imaging.sdk.core.runtime.internal.impl.memory.MemoryManager;
import app.forms.graphics.codec.png.FormatProvider.LongBlobPacket;
import imaging.sdk.core.runtime.internal.impl.system.IDisposable;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import imaging.sdk.core.runtime.io.StreamBase;
import imaging.sdk.core.runtime.threading.InterruptMonitor;

public class PngImageReader extends DisposableObject implements RasterDataSource {
    final static class RowWriter implements RowCallback {


        private final RawDataLoader converter;
        private final Rect2 region = new Rect2();
        private final byte[] rowData;
        private final PngHeader header;
        private final ColorPalette colorModel;

        private final MemoryManager listener;

        public RowWriter(byte[] data, Rect2 region, PngHeader header, ColorPalette colorModel, RawDataLoader converter, MemoryManager listener) {
            this.rowData = data;
            region.copyTo(this.region);
            this.header = header;
            this.colorModel = colorModel;
            this.converter = converter;
            this.listener = listener;
        }


        @Override
        public final void process(Rect2 dest1) {
            int cImageWidth = (int) this.header.getWidth();
            int cImageHeight = (int) this.header.getHeight();
            int rowCount = dest1.getHeight();
            // When the band covers the whole image, the decoded rows are passed on directly.
            // Otherwise the requested columns are copied row by row from rows that are
            // stride-aligned to the full image width.
            if (rowCount == cImageHeight && dest1.getWidth() == cImageWidth && dest1.getX() == 0 && dest1.getY() == 0) {
                this.converter.processWithPalette(dest1, this.rowData, new Point(dest1.getX(), dest1.getY()), new Point(dest1.getRight(), dest1.getBottom()), this.colorModel);
            } else {
                // Copy the requested sub-rectangle out of the decoded rows
                byte[] dest = new byte[this.header.getStride(dest1.getWidth()) * rowCount];
                int srcSegLen = this.header.getStride(cImageWidth);
                int destSegLen = this.header.getStride(dest1.getWidth());
                // The first source row is the band's offset from the region the rows were decoded
                // for.
                int currentSourcePos = dest1.getY() - this.region.getY();
                int src = currentSourcePos * srcSegLen + this.header.getStride(dest1.getX());
                int dst = 0;
                for (int i = 0; i < rowCount; i++) {
                    System.arraycopy(this.rowData, src, dest, dst, destSegLen);

                    src += srcSegLen;
                    dst += destSegLen;
                }

                this.converter.processWithPalette(dest1, dest, new Point(dest1.getX(), dest1.getY()), new Point(dest1.getRight(), dest1.getBottom()), this.colorModel);
            }

            // After each band, collection runs only when a memory limit is set.
            if (this.listener.getMemoryLimit() > 0) {
                this.listener.collect();
            }

        }
    }


    private final Object lock = new Object();


    private final DataBuffer<Byte> pixelData;

    /**
     * This stays at -1 until decodeImage sets it.
     */
    private int visibleHeight = -1;

    private final Dictionary<LoadOptions, PngRowReader> readerCache = new Dictionary<LoadOptions, PngRowReader>();


    private final MemoryManager bufferFactory;


    private PngHeader header;


    private final ColorPalette colorModel;

    public PngImageReader(PngHeader header, Enumerable<LongBlobPacket> data, ColorPalette colorModel, MemoryManager bufferFactory) {
        this.header = header;
        this.colorModel = colorModel;
        this.bufferFactory = bufferFactory;
        this.imageInfo = readImageInfo();

        int totalSize = 0;


        // First pass over the packets: their counts are summed so that the buffer can be allocated
        // once at its full size.
        Enumerable.Enumerator<LongBlobPacket> packets = data.iterator();

        try {
            while (packets.hasNext()) {
                LongBlobPacket packet = (LongBlobPacket) packets.next();
                totalSize += packet.getCount();
            }
        } finally {
            if (app.forms.core.util.base.Coercions.isInstanceOf(packets, IDisposable.class)) {
                packets.dispose();
            }

        }

        // Concatenate all data packets into one contiguous buffer
        this.pixelData = bufferFactory.allocate(Byte.TYPE, totalSize);
        BufferStream ms = new BufferStream(this.pixelData);

        try {
            ms.setPosition(0L);

            // Second pass: each packet's record is positioned at its own offset, then exactly its
            // count of bytes is copied in order.
            packets = data.iterator();

            try {
                while (packets.hasNext()) {
                    LongBlobPacket packet1 = (LongBlobPacket) packets.next();
                    packet1.getRecord().setPosition(packet1.getTimestamp());
                    ms.writeFrom(packet1.getRecord(), packet1.getCount());
                }
            } finally {
                packets.dispose();
            }
        } finally {
            ms.dispose();
        }
    }


    private void decodeChunk(Rect2 rowBand, RawDataLoader renderer, PngRowReader pnRd, int width, int start) {
        int levelOfCompression = this.getEncodedSize(rowBand);
        byte[] rowData = pnRd.readRows(this.header.getStride(width) + 1, rowBand.getTop(), start, levelOfCompression);
        // Once a band reaches the visible height set by decodeImage, the reader is removed from
        // the cache and disposed, so a later request for the same options creates a fresh reader.
        if (rowBand.getBottom() >= this.visibleHeight) {
            this.evictReader(pnRd);
        }


        RowWriter writer = new RowWriter(rowData, rowBand, this.header, this.colorModel, renderer, this.bufferFactory);
        RasterProcessing.processWithMode(rowBand, writer, this.colorModel);
    }


    private void decodeInterlaced(Rect2 clip, RawDataLoader renderer, boolean lowMem) {
        int width = (int) this.header.getWidth();


        int height = (int) this.header.getHeight();

        int clipHeight = clip.getHeight();
        int bps = this.header.getBitDepth() & 255;
        int samples = this.header.getChannelCount();
        int bpp = bps * samples;


        int scanlineSize = this.header.getStride(clip.getWidth());
        InterruptMonitor cancellationToken = InterruptMonitor.getCurrent();
        DataBuffer<Byte> buffer = null;
        StreamContainer[] streams = null;

        try {
            if (!lowMem) {
                buffer = this.bufferFactory.allocateRegion(Byte.TYPE, new Rect2(Point.getEmpty(), new Size(scanlineSize, clipHeight)));
            } else {
                streams = new StreamContainer[clipHeight];
            }


            PngRowReader reader = this.createHeaderReader();


            PngRowReader bp = reader;

            int clipTop = clip.getTop();
            int clipBottom = clip.getBottom();
            int accumulatedBytes = 0;

            try {


                for (int pass = 0; pass < 7; ++pass) {
                    int passHeight = Adam7.getPassHeight(height, pass);
                    int passWidth = Adam7.getPassWidth(width, pass);
                    int passWidthSl = this.header.getStride(passWidth);
                    int adjSLSize = passWidthSl + 1;
                    int yDeltaSkip = Adam7.getRowShift(pass);
                    int pi = Adam7.getRowOffset(pass);
                    int sh = Adam7.getColumnShift(pass);
                    int si = Adam7.getColumnOffset(pass);
                    int passYDelta = 1 << yDeltaSkip;
                    // A pass with no rows inside the clip is skipped as a whole
                    if (clipHeight >= passYDelta || clipTop <= clipBottom - (clipBottom % passYDelta - pi)) {
                        // The reader must be advanced past every skipped pass before a new pass
                        // begins, because the passes lie one after another in the stream.
                        if (accumulatedBytes > 0) {
                            reader.skip(accumulatedBytes);
                            accumulatedBytes = 0;
                        }

                        if (passHeight != 0 && passWidth != 0) {
                            reader.beginPass(passWidthSl, bps, samples);

                            for (int j = 0; j < passHeight; ++j) {
                                if (cancellationToken != null && cancellationToken.isInterrupted()) {
                                    throw new PdfSyntaxException("The operation has been interrupted.");
                                }

                                int yPos = j << yDeltaSkip;
                                yPos += pi;
                                // Every row of a pass is read even when it falls outside the clip,
                                // so the stream position stays in step with the pass.
                                byte[] rowBuffer = reader.readRow(adjSLSize);
                                if (yPos >= clipTop && yPos < clipBottom) {
                                    int row = yPos - clipTop;
                                    int x = 0;
                                    int nx;
                                    int y;
                                    int end;
                                    int i;
                                    if (lowMem) {
                                        if (streams[row] == null) {
                                            streams[row] = StreamFactory.create(scanlineSize);
                                        }

                                        StreamContainer stream;
                                        byte[] gather;
                                        int bytePos;
                                        int size;
                                        int bitPos;

                                        if (bps == 8) {
                                            stream = streams[row];
                                            size = clip.getRight();


                                            for (bytePos = clip.getLeft(); x < passWidth; ++x) {
                                                i = (x << sh) + si;
                                                if (i >= bytePos && i < size) {
                                                    stream.setPosition((long) ((i - bytePos) * samples));
                                                    stream.write(rowBuffer, x * samples, samples);
                                                }
                                            }
                                        } else {
                                            stream = streams[row];
                                            // The buffer holds the bytes one pixel can span plus
                                            // one extra byte, because an unaligned pixel can cross
                                            // a byte boundary.
                                            gather = new byte[(bpp + 7) / 8 + 1];

                                            size = clip.getRight();


                                            for (bytePos = clip.getLeft(); x < passWidth; ++x) {
                                                end = x << sh;
                                                i = end + si;
                                                if (i >= bytePos && i < size) {
                                                    // Merge the pixel bits into the bytes already stored for this row
                                                    end = (i - bytePos) * bpp;
                                                    bitPos = end / 8;
                                                    i = (end + bpp + 7) / 8 - bitPos + 1;
                                                    stream.setPosition((long) bitPos);
                                                    stream.read(gather, 0, i);
                                                    BitCopier.copyBits(rowBuffer, x * bpp, gather, end % 8, bpp);
                                                    stream.setPosition((long) bitPos);
                                                    stream.write(gather, 0, i);
                                                }
                                            }
                                        }
                                    } else if (bps == 8) {
                                        nx = row * scanlineSize;
                                        y = clip.getRight();


                                        end = clip.getLeft();

                                        for (i = 0; i < passWidth; ++i) {
                                            int pos = (i << sh) + si;
                                            if (pos >= end && pos < y) {
                                                ByteCopier.copyBytes(rowBuffer, i * samples, buffer, nx + (pos - end) * samples, samples);
                                            }
                                        }
                                    } else {
                                        // The offset is in bits here: the row start times eight.
                                        nx = row * scanlineSize << 3;
                                        y = clip.getRight();


                                        end = clip.getLeft();

                                        for (i = 0; i < passWidth; ++i) {
                                            int pos = (i << sh) + si;
                                            if (pos >= end && pos < y) {
                                                BitCopier.copyBitsToBuffer(rowBuffer, i * bpp, buffer, nx + (pos - end) * bpp, bpp);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Each row of a skipped pass counts as its packed width plus one filter
                        // byte.
                        accumulatedBytes += adjSLSize * passHeight;
                    }
                }
            } finally {
                bp.dispose();
            }

            // Rows are passed to the renderer one at a time, and each row stream is disposed as
            // soon as it has been passed on.
            if (lowMem) {
                byte[] rowData = new byte[scanlineSize];
                Rect2 rect = new Rect2(clip.getX(), clipTop, clip.getWidth(), 1);


                for (int row = 0; row < clipHeight; ++row) {
                    streams[row].setPosition(0L);
                    streams[row].getStream().read(rowData, 0, scanlineSize);
                    renderer.process(rect, rowData, rect.getLocation(), new Point(rect.getRight(), rect.getBottom()));
                    streams[row].dispose();
                    streams[row] = null;
                    rect.setY(rect.getY() + 1);
                }
            } else {
                int nOffset = 0;


                // Buffer chunks are passed on in order, and each chunk's height advances the
                // target row.
                EnumeratorBase chunks = buffer.getChunks(true).iterator();

                try {
                    while (chunks.hasNext()) {
                        BufferChunk chunk = (BufferChunk) chunks.next();
                        Rect2 rect = new Rect2(clip.getX(), clip.getY() + nOffset, clip.getWidth(), chunk.bounds.getHeight());
                        renderer.process(rect, chunk.getData(), rect.getLocation(), new Point(rect.getRight(), rect.getBottom()));
                        nOffset += chunk.bounds.getHeight();
                    }
                } finally {
                    if (app.forms.core.util.base.Coercions.isInstanceOf(chunks, IDisposable.class)) {
                        chunks.dispose();
                    }

                }
            }

        } catch (Throwable t) {

            if (streams != null) {
                for (StreamContainer s : streams) {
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
            for (StreamContainer s : streams) {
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
        PngHeader hdr = this.header;
        int width = (int) hdr.getWidth();
        int tileHeight = clip.getHeight();
        int levelOfCompression;
        if ((hdr.getInterlaceMethod() & 255) == 0) {
            levelOfCompression = this.header.getStride(width) + 1;
            levelOfCompression *= tileHeight;
            return levelOfCompression;
        } else if ((hdr.getInterlaceMethod() & 255) != 1) {
            throw new XmpException("Interlace not supported.", new TypeException(StringUtils2.format("Interlace {0} method is not supported.", hdr.getInterlaceMethod())));
        } else {
            levelOfCompression = 0;

            for (int pass = 0; pass < 7; ++pass) {
                int passWidth = Adam7.getPassWidth(width, pass);
                // The pass heights are taken from the clip height, not from the image height.
                int passHeight = Adam7.getPassHeight(tileHeight, pass);
                levelOfCompression += passHeight * (this.header.getStride(passWidth) + 1);
            }

            return levelOfCompression;
        }
    }


    private PngRowReader createHeaderReader() {


        StreamBase bp3 = new BufferStream(this.pixelData);
        // The stream starts 2 bytes into the concatenated data before the row reader reads it.
        bp3.seek(2L, 0);
        return new PngRowReader(bp3, this.header);
    }


    /**
     * With a reader given, only its cache entry is removed and the reader is disposed. With null,
     * every cached reader is disposed and the cache is cleared.
     */
    private void evictReader(PngRowReader reader) {


        synchronized (this.lock) {
            if (reader != null) {


                Dictionary.Enumerator entries = this.readerCache.iterator();

                try {
                    while (true) {
                        if (!entries.hasNext()) {
                            break;
                        }

                        KeyValuePair pair = (KeyValuePair) entries.next();
                        if (pair.getValue() == reader) {
                            this.readerCache.remove(pair.getKey());
                            break;
                        }
                    }
                } finally {
                    if (app.forms.core.util.base.Coercions.isInstanceOf(entries, IDisposable.class)) {
                        entries.dispose();
                    }

                }

                reader.dispose();
            } else {


                Dictionary.Enumerator entries = this.readerCache.iterator();

                try {
                    while (entries.hasNext()) {
                        KeyValuePair entry = (KeyValuePair) entries.next();
                        ((PngRowReader) entry.getValue()).dispose();
                    }
                } finally {
                    if (app.forms.core.util.base.Coercions.isInstanceOf(entries, IDisposable.class)) {
                        entries.dispose();
                    }

                }

                this.readerCache.clear();
            }


        }
    }

    @Override
    public RasterImageInfo getFill() {
        return this.imageInfo;
    }


    private PngRasterInfo readImageInfo() {
        PngHeader hdr = this.header;
        PngRasterInfo result = new PngRasterInfo();
        result.setPalette(hdr.getPalette());
        result.setColorKey(null);
        result.setOffset(0);
        result.setMasks(null);
        result.setStride(hdr.getStride((int) this.header.getWidth()));
        PixelDataFormat fm = null;
        int bits = this.header.getBitDepth() & 255;
        switch (hdr.getColorType()) {
            case 0:
                fm = PixelDataFormat.grayscale(bits);
                break;
            default:
                throw new TypeException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
            case 2:
                fm = PixelDataFormat.rgb(bits);
                break;
            case 3:
                fm = PixelDataFormat.indexed();
                break;
            case 4:
                fm = PixelDataFormat.grayscaleAlpha(bits);
                break;
            case 6:
                fm = PixelDataFormat.rgba(bits);
        }

        result.setPixelFormat(fm);
        return result;
    }

    @Override
    public boolean isDone() {
        return false;
    }




    private final PngRasterInfo imageInfo;


    @Override
    public void render(Rect2 rectangle, RasterImageInfo param, RawDataLoader renderer) {
        RasterImageInfo ip = this.getFill();
        PixelDataFormat ifm = ip.getPixelFormat();
        PixelDataFormat perm = param.getPixelFormat();
        RawDataLoader rend;
        // When the source and target formats match in channels, bits and format id, the renderer
        // is used as it is. Otherwise a converting loader is placed in front of it.
        if (ifm.getChannelsCount() == perm.getChannelsCount() && ifm.getBitsPerPixel() == perm.getBitsPerPixel() && ifm.getFormatId() == perm.getFormatId()) {
            rend = renderer;
        } else {
            Object chunks = null;
            if (this.colorModel != null) {
                chunks = this.colorModel.getEntries();
            }

            int cImageWidth = (int) this.header.getWidth();
            int cImageHeight = rectangle.getHeight();
            ColorConverter ei = ColorConverterFactory.create(cImageWidth, cImageHeight, this.header.getStride((int) this.header.getWidth()), this.header.getPalette(), ifm, rectangle, param.getPalette(), perm, rectangle.getWidth() * perm.getBitsPerPixel() / 8, param.getColorKey(), param.getOffset(), param.getMasks(), param.getStride(), chunks);
            rend = new ConvertingLoader(ei, renderer);
        }

        byte interlaceMethod = this.header.getInterlaceMethod();
        switch (interlaceMethod) {
            case 0:
                PngRowReader bp = null;
                PngRasterInfo tImageInfo = app.forms.core.util.base.Coercions.castOrNull(param, PngRasterInfo.class);
                // A reader carried by the image info is reused, so consecutive band requests
                // continue from the same stream position.
                if (tImageInfo != null && tImageInfo.getReader() != null) {
                    bp = tImageInfo.getReader();
                }

                if (bp == null) {
                    bp = this.createHeaderReader();
                }

                int length = rectangle.getWidth() * rectangle.getHeight();
                int cImageWidth = (int) this.header.getWidth();
                int cImageHeight = (int) this.header.getHeight();

                int scanLineLength;
                try {
                    scanLineLength = this.getEncodedSize(new Rect2(0, 0, cImageWidth, cImageHeight));
                    // With a memory limit, large areas are decoded in bands
                    if (this.bufferFactory.getMemoryLimit() > 0 && length > 87040) {
                        int tileHeight = 87040 / rectangle.getWidth();

                        for (int i = 0; i < rectangle.getHeight(); i += tileHeight) {
                            // This shortens the final band so that it never reaches past the
                            // bottom of the requested rectangle.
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
                    // The full-buffer decode is tried first. If it runs out of memory, the per-row
                    // stream mode is tried twice, and only a third failure is reported as an
                    // exception.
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

        throw new XmpException(StringUtils2.format("This interlace {0} method is not supported yet.", this.header.getInterlaceMethod()), new NotImplementedException());
    }

    @Override
    public void decodeImage(Rect2 rectangle, LoadOptions param) {
        BoundsOptions ct = app.forms.core.util.base.Coercions.castOrNull(param, BoundsOptions.class);
        // The visible height comes from the bounds, then from the region, and otherwise from the
        // full image. The cached reader is evicted once decoding reaches this row.
        if (ct != null) {
            Rect2 r = ct.bounds;
            this.visibleHeight = r.getBottom();
        } else {
            RegionOptions ctr = app.forms.core.util.base.Coercions.castOrNull(param, RegionOptions.class);
            if (ctr == null) {
                this.visibleHeight = (int) this.header.getHeight();
            } else {
                Rect2 r = ctr.getRegion();
                this.visibleHeight = r.getBottom();
            }
        }

        PngRasterInfo tImageInfo = this.readImageInfo();
        if ((this.header.getInterlaceMethod() & 255) == 0) {
            PngRowReader reader = null;
            synchronized (this.lock) {
                // Non-interlaced readers are cached per options object, so repeated calls with the
                // same options share a single reader.
                if (!this.readerCache.containsKey(param)) {
                    reader = this.createHeaderReader();
                    this.readerCache.addItem(param, reader);
                } else {
                    reader = (PngRowReader) this.readerCache.getItem(param);
                }
            }

            tImageInfo.setReader(reader);
        }

        PixelLoader mb = null;
        switch (this.header.getColorType()) {
            case 0:
                mb = new GrayscaleLoader(param, this.header);
                break;
            default:
                throw new TypeException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
            case 2:
                mb = new RgbLoader(param, this.header);
                break;
            case 3:
                mb = new IndexedLoader(param, this.header.getPalette(), this.header);
                break;
            case 4:
                mb = new GrayscaleAlphaLoader(param, this.header);
                break;
            case 6:
                mb = new RgbaLoader(param, this.header);
        }

        int bit = this.header.getBitDepth() & 255;
        RawDataLoader bith;
        // Depths other than 8 are wrapped in a bit-depth loader. The only exception is 16 bits
        // with high-bit-depth options, which goes to the loader directly.
        if (bit != 8 && (bit != 16 || !app.forms.core.util.base.Coercions.isInstanceOf(param, HighBitDepthOptions.class))) {
            bith = BitDepthLoaders.create(bit, this.header.getColorType() == 3, mb);
        } else {
            bith = mb;
        }

        this.render(rectangle, tImageInfo, bith);
    }

    @Override
    protected final void releaseManagedResources() {
        // Cached readers are released before the pixel buffer that they read from.
        this.evictReader(null);
        this.pixelData.dispose();
        super.releaseManagedResources();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
