/*
 * Moves rectangles of 32-bit pixels between callers and one of three stores: an int buffer, a byte
 * buffer holding four bytes per pixel, or a seekable stream with the same byte layout. readRegion
 * cuts a region into horizontal bands whose byte size fits in an int. decodeTile loads each band
 * into a freshly allocated int buffer, optionally remaps every value through the colour mapper,
 * and passes the filled chunks to a GlyphRenderer. writeRegion goes the other way and writes a
 * caller's int array into the store. Failures travel back as TileStatus values through one-element
 * arrays, and a TileStatus throws at once when the codec was built to throw.
 */
package app.forms.imaging.core.internal.impl.filters;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.ResizableList;
import app.core.lib.engine.exceptions.PdfException;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.lib.core.base.data.array.flat.FlatArray;
import app.lib.core.base.data.array.flat.FlatArrayBase;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import app.forms.core.common.lang.base.types.Conversions;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Every read and write picks its store in the same order: intBuffer when non-null, else byteCache,
 * else cacheStream. Pixel (row, col) lives at int index row * width + col, or at byte offset four
 * times that.
 */
public final class TileCodec
{
    /**
     * Handed to every TileStatus created here; when true, the status throws from its constructor,
     * so decodeTile and writeRegion return null whenever they return normally.
     */
    private final boolean throwOnError;

    /**
     * Row stride of every store, in pixels; also compared with a region's right edge to detect
     * full-width regions.
     */
    private final int width;
    /**
     * Read only when writeRegion validates its area.
     */
    private final int height;

    /**
     * Packed pixel bytes, four per pixel, read and written through ByteUtils at byte offset index
     * * 4; consulted only when intBuffer is null.
     */
    private final BufferProxy<Byte> byteCache;
    private final BufferProxy<Integer> intBuffer;
    /**
     * Used when both buffers are null; every chunk seeks to its own offset before its read or
     * write.
     */
    private final PixelStreamWrapper cacheStream;
    /**
     * Optional; when non-null, decodeTile replaces each loaded value before rendering.
     */
    private final Segmented colorMapper;
    /**
     * Supplies the per-band int buffer and the byte chunks that stage stream I/O; an
     * OutOfMemoryError while staging through it switches to a plain byte array.
     */
    private final MemoryScope allocator;

    /**
     * Any of the three stores may be null; the first non-null one in the order intBuffer,
     * byteCache, cacheStream is the one used.
     */
    public TileCodec(boolean isThrowExceptions,
                     int intputImageWidth, int intputImageHeight,
                     BufferProxy<Byte> cached, BufferProxy<Integer> inputImage,
                     PixelStreamWrapper cacheStream, Segmented finalColorMapper,
                     MemoryScope memoryProvider)
    {
        throwOnError = isThrowExceptions;
        height = intputImageHeight;
        width = intputImageWidth;
        byteCache = cached;
        intBuffer = inputImage;
        this.cacheStream = cacheStream;
        colorMapper = finalColorMapper;
        allocator = memoryProvider;
    }

    /**
     * Reads totalBytes of contiguous pixel data from the stream into array from element 0,
     * refilling tmpBuffer one chunk at a time. logicalX0 is the first row and logicalWidth the row
     * length, so the start is row * width * 4 bytes; row 3 of a 100-pixel-wide image starts at
     * byte 1200.
     */
    private void loadLinearChunk(FlatArray<Integer> array, FlatArray<Byte> tmpBuffer,
                                 int totalBytes, int logicalX0, int logicalWidth, TileStatus[] status)
    {
        // Rounds the usable size down to a multiple of four so no chunk splits a pixel: a 10-byte
        // buffer gives 8, a 3-byte buffer gives 0.
        int localBytes = tmpBuffer.size() / 4 << 2;
        if (localBytes == 0)
        {
            // Kind 0 marks a memory limitation and is later raised as OutOfMemoryError.
            status[0] = new TileStatus("The buffer allocated is too small to continue partial loading.",
                    0, throwOnError);
            return;
        }

        int currentProgress = 0;
        long sourceOffset = ((long) logicalX0 * logicalWidth) << 2;

        while (totalBytes > 0)
        {
            // Only the final chunk shrinks: 20 bytes through an 8-byte buffer are read as 8, 8,
            // then 4.
            localBytes = MathUtils.minInt(totalBytes, localBytes);
            // Repositioning before every read means correctness does not depend on where the
            // previous operation left the stream.
            cacheStream.seek(sourceOffset, 0);

            // A short read ends loading with a kind 1 status and leaves the remaining elements of
            // array unset.
            if (TileConfig.readBytes(cacheStream.getWrappedStream(), tmpBuffer, 0, localBytes) != localBytes)
            {
                status[0] = new TileStatus("Cannot read the cached color data. Cannot continue execution.",
                        1, throwOnError);
                return;
            }

            sourceOffset += localBytes;
            totalBytes -= localBytes;
            int chunkEnd = localBytes;
            int currentByte = 0;

            // Each four bytes decode into one pixel; currentProgress keeps counting across chunks,
            // so elements land in order.
            while (currentByte < chunkEnd)
            {
                int integer = ByteUtils.readIntList(tmpBuffer, currentByte);
                currentByte += 4;
                array.set(currentProgress++, integer);
            }
        }
    }

    /**
     * Reads logicalHeight rows of totalBytes each, where totalBytes is one row of the region.
     * logicalX0 carries the first row and logicalY0 the first column: with width 100, row 5 and
     * column 10, row i starts at byte ((5 + i) * 100 + 10) * 4, which is 2040 for i = 0.
     */
    private void loadStridedRows(FlatArray<Integer> array, FlatArray<Byte> tmpBuffer,
                                 int totalBytes, int logicalX0, int logicalY0,
                                 int logicalHeight, TileStatus[] status)
    {
        int localBytes = tmpBuffer.size() / 4 << 2;
        if (localBytes == 0)
        {
            status[0] = new TileStatus("The buffer allocated is too small to continue partial loading.",
                    0, throwOnError);
            return;
        }

        int currentProgress = 0;
        for (int i = 0; i < logicalHeight; i++)
        {
            long sourceOffset = (((long) (logicalX0 + i) * width + logicalY0) << 2);
            int remainedBytes = totalBytes;
            // Reset for every row, so a short final chunk of one row does not shrink the next
            // row's reads.
            int chunkBytes = localBytes;

            while (remainedBytes > 0)
            {
                chunkBytes = MathUtils.minInt(remainedBytes, chunkBytes);
                cacheStream.seek(sourceOffset, 0);
                if (TileConfig.readBytes(cacheStream.getWrappedStream(), tmpBuffer, 0, chunkBytes) != chunkBytes)
                {
                    status[0] = new TileStatus("Cannot read the cached color data. Cannot continue execution.",
                            1, throwOnError);
                    break;
                }

                sourceOffset += chunkBytes;
                remainedBytes -= chunkBytes;

                int chunkEnd = chunkBytes;
                int currentByte = 0;
                // Values are appended row after row, so array ends up holding the region packed at
                // its own width.
                while (currentByte < chunkEnd)
                {
                    int integer = ByteUtils.readIntList(tmpBuffer, currentByte);
                    currentByte += 4;
                    array.set(currentProgress++, integer);
                }
            }
        }
    }

    /**
     * Loads one band into a temporary int buffer; only if no status arose does it remap and render
     * the band. Returns that status, or null. The temporary buffer is disposed in every case,
     * including when a TileStatus throws.
     */
    private TileStatus decodeTile(Rect2 region, GlyphRenderer first)
    {
        int w = region.getWidth();
        int h = region.getHeight();
        int x0 = region.getX();
        int x1 = region.getRight();
        int y0 = region.getY();
        int y1 = region.getBottom();

        // Null means success; any non-null value stops readRegion's band loop.
        TileStatus status = null;

        // Allocate an int buffer covering the region
        BufferProxy<Integer> savedMem = allocator.allocateDefault(int.class, region);

        try
        {
            FlatArray<Integer> arrayAccessor = savedMem.getDelegate();

            // Full-width rows are contiguous, so the region is one block
            if (x0 == 0 && x1 == width)
            {
                // Here x1 equals width, so y0 * x1 is the int index of the band's first pixel and
                // h * x1 is its pixel count; rows 4 and 5 of a 100-wide image copy 200 ints from
                // index 400.
                if (intBuffer != null)
                {
                    // Read the array from the image immediately
                    TileConfig.copyRange(intBuffer, y0 * x1, arrayAccessor, 0, h * x1);
                }
                else if (byteCache != null)
                {
                    //Copy it
                    BufferProxy<Byte> memory = byteCache;
                    int count = h * x1;

                    // Byte offset of the band's first pixel, four bytes per int; with width 100
                    // and y0 4 this is 1600.
                    int index = (y0 * x1) << 2;
                    for (int i = 0; i < count; i++)
                    {
                        arrayAccessor.set(i, ByteUtils.readIntList(memory, index));
                        index += 4;
                    }
                }
                else
                {
                    // The whole band is staged in one chunk; readRegion's banding keeps h * width
                    // * 4 within int range.
                    int bytesNeeded = (h * x1) << 2;
                    try
                    {
                        // Try the allocator first
                        var chunk = allocator.allocate(byte.class, bytesNeeded);
                        try
                        {
                            var array8 = chunk.getDelegate();

                            // One-element array serves as an out parameter because the loaders
                            // return void.
                            TileStatus[] temp = { null };
                            loadLinearChunk(arrayAccessor, array8, bytesNeeded, y0, x1, temp);
                            status = temp[0];
                        }
                        finally
                        {
                            // Runs even when loading throws, so the chunk goes back to the
                            // allocator before the exception leaves.
                            if (chunk != null)
                            {
                                chunk.dispose();
                            }
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        // Fall back to a plain byte array
                        byte[] bytes = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, bytesNeeded);

                        // Wrapping lets the same loader run over the fallback array.
                        FlatArray<Byte> array8 = FlatArrayBase.wrap(bytes);

                        // The catch covers the whole try, so an OutOfMemoryError raised during the
                        // first load also leads here and the band is loaded again from the start.
                        TileStatus[] temp = { status };
                        loadLinearChunk(arrayAccessor, array8, bytesNeeded, y0, x1, temp);
                        status = temp[0];
                    }
                }
            }
            else
            {
                // Partial-width rows are not adjacent in the store, so each row is copied
                // separately.
                if (intBuffer != null)
                {
                    //Copy the region row by row
                    int index1 = y0 * width + x0;
                    // index1 walks the source at the image stride while index2 walks the
                    // destination at the band width; with width 100, x0 10, y0 5 and w 20, rows
                    // start at 510, 610, ... and land at 0, 20, ...
                    int index2 = 0;

                    for (int i = 0; i < h; i++)
                    {
                        TileConfig.copyRange(intBuffer, index1, arrayAccessor, index2, w);
                        index2 += w;
                        index1 += width;
                    }
                }
                else if (byteCache != null)
                {
                    int index1 = 0;
                    for (int i = 0; i < h; i++)
                    {
                        // Source byte offset is recomputed each row as ((y0 + i) * width + x0) *
                        // 4, while index1 keeps advancing through the destination.
                        int index2 = ((y0 + i) * width + x0) << 2;
                        for (int j = 0; j < w; j++)
                        {
                            arrayAccessor.set(index1, ByteUtils.readIntList(byteCache, index2));
                            index2 += 4;
                            index1++;
                        }
                    }
                }
                else
                {
                    // Only one row of the region, w * 4 bytes, is staged at a time, because its
                    // rows are not adjacent in the stream.
                    int bytesNeeded = w << 2;
                    // Stays -1 unless an OutOfMemoryError occurs anywhere in the try below; it
                    // then carries the row size into the fallback.
                    int newNeeded = -1;

                    try
                    {
                        // Try the allocator first
                        var chunk = allocator.allocate(byte.class, bytesNeeded);
                        try
                        {
                            var array8 = chunk.getDelegate();

                            TileStatus[] temp = { null };
                            // y0 goes in as the row argument and x0 as the column argument,
                            // matching loadStridedRows' offset formula.
                            loadStridedRows(arrayAccessor, array8, bytesNeeded, y0, x0, h, temp);
                            status = temp[0];
                        }
                        finally
                        {
                            if (chunk != null)
                            {
                                chunk.dispose();
                            }
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        newNeeded = bytesNeeded;
                    }

                    // The allocator ran out of memory: fall back to a plain byte array
                    if (newNeeded != -1)
                    {
                        byte[] bytes = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, newNeeded);

                        FlatArray<Byte> array8 = FlatArrayBase.wrap(bytes);

                        TileStatus[] temp = { status };
                        loadStridedRows(arrayAccessor, array8, newNeeded, y0, x0, h, temp);
                        status = temp[0];
                    }
                }
            }

            // Render only when loading succeeded
            if (status == null)
            {
                // Remapping happens in place on the loaded band, so the renderer sees only mapped
                // values.
                if (colorMapper != null)
                {
                    // A new reader is built for each band from the same colour mapper.
                    CachedIndexReader engine = new CachedIndexReader(colorMapper);

                    //Map every colour through the colour mapper before rendering
                    for (int i = 0, length = arrayAccessor.size(); i < length; i++)
                    {
                        // The reader turns each pixel value into an index, and the value is
                        // replaced with colorMapper.getSize of that index.
                        int index = engine.getSpacing((Integer) arrayAccessor.get(i));
                        arrayAccessor.set(i, colorMapper.getSize(index));
                    }
                }

                //Fetch the memory and render
                Cursor<BufferChunk<Integer>> buffer = savedMem.wholeBuffer(true).iterator();
                try
                {
                    while (buffer.hasNext())
                    {
                        BufferChunk owner = buffer.next();
                        // Each chunk hands over a copy of its rectangle, its int data, its
                        // top-left location and its bottom-right corner.
                        first.renderGlyphs(owner.lock.copy(), owner.asInts(),
                                owner.lock.getLocation(),
                                new Point2(owner.lock.getRight(), owner.lock.getBottom()));
                    }
                }
                finally
                {
                    // The cursor is disposed only when Conversions reports that it is a
                    // Disposable2.
                    if (Conversions.isTypedIterator(buffer, Disposable2.class))
                    {
                        buffer.dispose();
                    }
                }
            }
        }
        finally
        {
            // Runs even when a TileStatus throws during loading, so the band buffer is always
            // released.
            if (savedMem != null)
            {
                savedMem.dispose();
            }
        }

        // Null when the band loaded and rendered; otherwise the status set by a loader.
        return status;
    }

    /**
     * Mirrors loadLinearChunk: packs buffer values into tmpBuffer four bytes each, then writes
     * each chunk from offset logicalX0 * logicalWidth * 4, advancing by the chunk size. Only an
     * undersized tmpBuffer produces a status here.
     */
    private void saveLinearChunk(int[] buffer, FlatArray<Byte> tmpBuffer, int totalBytes, int logicalX0, int logicalWidth, TileStatus[] status)
    {
        int localBytes = tmpBuffer.size() / 4 << 2;
        if (localBytes == 0)
        {
            status[0] = new TileStatus("The buffer allocated is too small to continue partial saving.",
                    0, throwOnError);
            return;
        }

        long sourceOffset = (((long) logicalX0 * logicalWidth) << 2);
        int currentProgress = 0;

        while (totalBytes > 0)
        {
            localBytes = MathUtils.minInt(localBytes, totalBytes);

            int currentByte = 0;
            int chunkEnd = localBytes;

            // Packing comes first, so tmpBuffer holds exactly this chunk's bytes when they are
            // written.
            while (currentByte < chunkEnd)
            {
                ByteUtils.writeIntList(buffer[currentProgress++], tmpBuffer, currentByte);
                currentByte += 4;
            }

            cacheStream.seek(sourceOffset, 0);
            TileConfig.writeTo(cacheStream.getWrappedStream(), tmpBuffer, 0, localBytes);
            sourceOffset += localBytes;
            totalBytes -= localBytes;
        }
    }

    /**
     * Writes logicalHeight rows of totalBytes each, reading the caller's buffer sequentially; as
     * in loadStridedRows, logicalX0 is the first row and logicalY0 the first column.
     */
    private void saveStridedRows(int[] buffer, FlatArray<Byte> tmpBuffer, int totalBytes, int logicalX0, int logicalY0, int logicalHeight, TileStatus[] status)
    {
        int localBytes = tmpBuffer.size() / 4 << 2;
        if (localBytes == 0)
        {
            status[0] = new TileStatus("The buffer allocated is too small to continue partial saving.",
                    0, throwOnError);
            return;
        }

        int currentProgress = 0;
        for (int i = 0; i < logicalHeight; i++)
        {
            long sourceOffset = (((long) (logicalX0 + i) * width + logicalY0) << 2);
            for (int remainedBytes = totalBytes; remainedBytes > 0;)
            {
                // Each row is split into chunks on its own, starting from the full staging size.
                int chunkBytes = MathUtils.minInt(remainedBytes, localBytes);
                int chunkEnd = chunkBytes;
                int currentByte = 0;

                while (currentByte < chunkEnd)
                {
                    ByteUtils.writeIntList(buffer[currentProgress++], tmpBuffer, currentByte);
                    currentByte += 4;
                }

                cacheStream.seek(sourceOffset, 0);
                TileConfig.writeTo(cacheStream.getWrappedStream(), tmpBuffer, 0, chunkBytes);
                sourceOffset += chunkBytes;
                remainedBytes -= chunkBytes;
            }
        }
    }

    /**
     * Exposes the codec as a FrameSource whose drawRegion reads through readRegion.
     */
    public final FrameSource createView()
    {
        return new TileSourceAdapter(this);
    }

    /**
     * Renders region band by band; stops at the first non-null status and returns it, and null
     * means every band was rendered.
     */
    public final TileStatus readRegion(Rect2 region, GlyphRenderer first)
    {
        // This int product can wrap negative for huge regions; the loop below treats that as too
        // big, the same as a ptr above Integer.MAX_VALUE.
        int pixels = region.getWidth() * region.getHeight();
        long ptr = ((long) region.getWidth() * region.getHeight()) << 2;
        // Capped at the row count; it is doubled before first use, so the first split gives up to
        // 8 bands.
        int sections = MathUtils.minInt(4, region.getHeight());
        int h = region.getHeight();
        int w = region.getWidth();

        ResizableList<Rect2> list = new ResizableList<>();
        int size = h;
        boolean hugeChunk = false;

        // Split into horizontal bands until the byte size of a band fits into an int
        while (pixels < 0 || ptr > Integer.MAX_VALUE)
        {
            // Example: w 40000 and h 20000 need 3.2e9 bytes; sections becomes 8 and size 2500, so
            // each band needs 400,000,000 bytes and the loop ends.
            sections = MathUtils.minInt(sections << 1, h);//Double the number of bands
            size = h / sections;
            pixels = w * size;
            ptr = ((long) w * size) << 2;

            hugeChunk = true;
        }

        if (hugeChunk)
        {
            for (int i = 0; i < sections; i++)
            {
                list.add(new Rect2(region.getLeft(), region.getTop() + i * size, w, size));
            }

            // Integer division can leave rows over: h 20001 split into 8 bands of 2500 leaves one
            // row, added as a ninth band.
            int covered = size * sections;
            int rest = h - covered;

            if (rest > 0)
            {
                list.add(new Rect2(region.getLeft(), region.getTop() + covered, w, rest));
            }
        }
        else
        {
            // A region that already fits becomes a single band, copied from region.
            list.add(region.copy());
        }

        //Memory usage ok, process
        var res = list.iterator();
        TileStatus status = null;
        try
        {
            while (res.hasNext())
            {
                var current = res.next();
                // Bands are rendered top to bottom; one that fails stops the rest.
                status = decodeTile(current, first);

                if (status != null)
                {
                    break;
                }
            }
        }
        catch (Throwable e)
        {
            // If a band throws, the iterator is disposed when it is a Disposable2, and the
            // throwable is rethrown unchanged.
            if (res instanceof Disposable2)
            {
                res.dispose();
            }
            throw e;
        }

        res.dispose();
        return status;
    }

    /**
     * Writes buffer, packed at the region width, into the store over the region that
     * Image2.validatePixelArea returns. Returns null, or the status from the stream savers.
     */
    public final TileStatus writeRegion(Rect2 region, int[] buffer)
    {
        TileStatus status = null;
        region = Image2.validatePixelArea(region, buffer, width, height);

        int x0 = region.getX();
        int x1 = region.getRight();
        int y0 = region.getY();
        int w = region.getWidth();
        int h = region.getHeight();

        // Wrapping lets copyRange read the caller's array through the same call that reads use.
        FlatArrayBase<Integer> remapped = FlatArrayBase.wrap(buffer);

        // Full-width rows are contiguous, so the region is one block
        if (x0 == 0 && x1 == width)
        {
            // Full-width rows form one block: h * width ints written from index y0 * width.
            if (intBuffer != null)
            {
                // Write the array into the image directly
                TileConfig.copyRange(remapped, 0, intBuffer, y0 * x1, h * x1);
            }
            else if (byteCache != null)
            {
                //Copy it
                BufferProxy<Byte> memory = byteCache;
                int count = h * x1;

                // Byte offset of the first written pixel, four bytes per int.
                int index = (y0 * x1) << 2;
                for (int i = 0; i < count; i++)
                {
                    ByteUtils.writeIntList(buffer[i], memory, index);
                    index += 4;
                }
            }
            else
            {
                // The whole block is staged at once, h * width * 4 bytes computed in int.
                int bytesNeeded = (h * x1) << 2;
                try
                {
                    // Try the allocator first
                    var chunk = allocator.allocate(byte.class, bytesNeeded);
                    try
                    {
                        var array8 = chunk.getDelegate();

                        TileStatus[] temp = { null };
                        // Arguments match the read path: y0 as the starting row and x1, equal to
                        // width here, as the row length.
                        saveLinearChunk(buffer, array8, bytesNeeded, y0, x1, temp);
                        status = temp[0];
                    }
                    finally
                    {
                        if (chunk != null)
                        {
                            chunk.dispose();
                        }
                    }
                }
                catch (OutOfMemoryError e)
                {
                    // Fall back to a plain byte array
                    byte[] bytes = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, bytesNeeded);

                    FlatArray<Byte> array8 = FlatArrayBase.wrap(bytes);

                    TileStatus[] temp = { status };
                    saveLinearChunk(buffer, array8, bytesNeeded, y0, x1, temp);
                    status = temp[0];
                }
            }
        }
        else
        {
            // Rows are written one at a time, source stride w and destination stride width.
            if (intBuffer != null)
            {
                //Copy the region into the image row by row
                int index1 = y0 * width + x0;
                int index2 = 0;

                for (int i = 0; i < h; i++)
                {
                    TileConfig.copyRange(remapped, index2, intBuffer, index1, w);
                    index2 += w;
                    index1 += width;
                }
            }
            else if (byteCache != null)
            {
                int index1 = 0;
                for (int i = 0; i < h; i++)
                {
                    // Destination byte offset for row i; index1 keeps advancing through the
                    // caller's array across rows.
                    int index2 = ((y0 + i) * width + x0) << 2;
                    for (int j = 0; j < w; j++, index1++)
                    {
                        ByteUtils.writeIntList(buffer[index1], byteCache, index2);
                        index2 += 4;
                    }
                }
            }
            else
            {
                // One region row is staged at a time.
                int bytesNeeded = w << 2;
                int newNeeded = -1;

                try
                {
                    // Try the allocator first
                    var chunk = allocator.allocate(byte.class, bytesNeeded);
                    try
                    {
                        var array8 = chunk.getDelegate();

                        TileStatus[] temp = { null };
                        saveStridedRows(buffer, array8, bytesNeeded, y0, x0, h, temp);
                        status = temp[0];
                    }
                    finally
                    {
                        if (chunk != null)
                        {
                            chunk.dispose();
                        }
                    }
                }
                catch (OutOfMemoryError e)
                {
                    // Also reached when saveStridedRows itself runs out of memory; the rows are
                    // then written again from the first one.
                    newNeeded = bytesNeeded;
                }

                // The allocator ran out of memory: fall back to a plain byte array
                if (newNeeded != -1)
                {
                    // Plain-array fallback, the same size as the failed chunk.
                    byte[] bytes = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, newNeeded);

                    FlatArray<Byte> array8 = FlatArrayBase.wrap(bytes);

                    TileStatus[] temp = { status };
                    saveStridedRows(buffer, array8, newNeeded, y0, x0, h, temp);
                    status = temp[0];
                }
            }
        }

        return status;
    }

    // Adapter
    static final class TileSourceAdapter implements FrameSource
    {
        /**
         * Target codec; all rendering goes through its readRegion.
         */
        private final TileCodec owner;

        public TileSourceAdapter(TileCodec owner)
        {
            this.owner = owner;
        }

        @Override
        public final RenderSettings getFill()
        {
            throw new NotImplementedException();
        }

        @Override
        public final boolean isDone()
        {
            throw new NotImplementedException();
        }

        @Override
        public final void render(Rect2 area, RenderSettings settings, PixelConverter converter)
        {
            throw new NotImplementedException();
        }

        @Override
        public final void drawRegion(Rect2 area, GlyphRenderer first)
        {
            // A non-null status is raised, so every failure becomes an exception: PdfException for
            // unreadable cached data and OutOfMemoryError otherwise.
            var res = owner.readRegion(area, first);
            if (res != null)
            {
                res.raise();
            }
        }
    }

    /**
     * Failure record holding a message and a kind: kind 1 means cached data could not be read, and
     * kind 0 means a staging buffer too small to use.
     */
    public static class TileStatus
    {
        private final String message;
        private final int kind;

        /**
         * When exceptions is true the constructor throws at once, so no instance reaches the
         * caller.
         */
        public TileStatus(String message, int severityLevel, boolean exceptions)
        {
            this.message = message;
            this.kind = severityLevel;

            if (exceptions)
            {
                this.raise();
            }
        }

        /**
         * Always throws: PdfException for kind 1, OutOfMemoryError for any other kind.
         */
        public void raise()
        {
            // Kind 1 is unreadable cached data, anything else is a memory limitation
            if (kind == 1)
            {
                throw new PdfException(message);
            }
            else
            {
                throw new OutOfMemoryError(message);
            }
        }
    }
}
