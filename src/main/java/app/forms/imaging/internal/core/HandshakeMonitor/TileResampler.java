/*
 * Turns raw pixel bytes for one tile into PNG-style filtered output written through a
 * PngStreamEncoder wrapped around the given stream. A call whose area matches the tile size is
 * encoded at once. Smaller areas are copied into a scope-allocated tile buffer, and outputOffset
 * carries the collected byte count from one call to the next. Output is then emitted row by row,
 * or only once the whole tile has arrived. When compression is 1 the tile is split into seven
 * strided sub-images. Callers feed convertPixels, then call flush to close the sink; release
 * disposes the buffer.
 */
package app.forms.imaging.internal.core.HandshakeMonitor;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import lib.engine.core.imaging.internal.runtime.png.PngFilterEncoder;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.core.engine.impl.bits.BitMath;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.lib.core.base.data.array.flat.ByteArrayView;
import app.forms.core.threading.ThreadFlag;

public class TileResampler extends DisposableResource implements PixelConverter
{
    /**
     * Bytes gathered into tileBuffer so far, across calls; it is compared with the tile byte
     * length to detect a complete tile and is never reset here.
     */
    private int outputOffset;
    /**
     * Allocated on the first partial-area call with the full tile byte length, and disposed in
     * onRelease.
     */
    private BufferProxy<Byte> tileBuffer;
    private final ImageInfo params;
    /**
     * For compression 0, true holds rows until the whole tile is collected; false writes rows as
     * they arrive.
     */
    private final boolean writeBack;
    private final MemoryScope scope;
    /**
     * Tile width comes from info.getPosition() and height from info.getLength(), both truncated to
     * int, with the origin at (0,0).
     */
    private Rect2 tileSize;
    private final PngStreamEncoder sink;
    
    
    public TileResampler(final StreamDataIO stream, final ImageInfo info, final boolean writeBack, final MemoryScope scope) {
        this.params = info;
        this.writeBack = writeBack;
        this.scope = scope;
        this.tileSize = new Rect2(new Point2(), new SizeF((int) info.getPosition(), (int) info.getLength()));
        this.sink = new PngStreamEncoder(stream, info.getBitDepth());
    }
    
    
    private void writeTile(final int width, final int height, final byte[] data) {
        // A fresh filter encoder per call, sized to the given width and height, so every sub-image
        // or single row is encoded as its own block.
        final PngFilterEncoder filterEncoder = new PngFilterEncoder(this.sink, this.params.rowBytes(width), height, this.params.bytesPerPixel(), this.params.getInterlaceMethod());
        // A filter method below 8 routes pixels through a PngImageEncoder wrapping the filter
        // encoder; other values hand the bytes to the filter encoder directly.
        if ((this.params.getFilterMethod() & 0xFF) < 8) {
            new PngImageEncoder(this.params, filterEncoder).convertPixels(new Rect2(new Point2(), new SizeF(width, height)), data, new Point2(), new Point2(width, height));
        }
        else {
            filterEncoder.convertPixels(new Rect2(new Point2(), new SizeF(width, height)), data, new Point2(), new Point2(width, height));
        }
    }
    
    @Override
    public void convertPixelsWithInfo(final Rect2 area, final byte[] src, final Point2 srcOffset, final Point2 dstOffset, final PaintState tileMetadata) {
        // Not supported; callers must use convertPixels.
        throw new NotImplementedException();
    }
    
    @Override
    public void convertPixels(final Rect2 area, final byte[] src, final Point2 srcOffset, final Point2 dstOffset) {
        final int bytesPerPixel = this.params.bytesPerPixel();
        final int rowBytes = this.params.rowBytes(this.tileSize.getWidth());
        // Byte length of the whole tile; if rowBytes returns 48 for a 4-row tile, this is 4 * 48 =
        // 192.
        final int tileLen = this.tileSize.getHeight() * rowBytes;
        // Only the area's width and height are compared, so a full-size area takes the direct path
        // wherever its origin lies.
        if (area.getWidth() == this.tileSize.getWidth() && area.getHeight() == this.tileSize.getHeight()) {
            if ((this.params.getCompression() & 0xFF) == 0x1) {
                // the whole tile is split into seven sub-images, one per pass
                for (int pass = 0; pass < 7; ++pass) {
                    final int fullWidth = this.tileSize.getWidth();
                    final int fullHeight = this.tileSize.getHeight();
                    // Sub-image dimensions, row and column steps and the starting row and column
                    // all come from BitMath for this pass.
                    final int subWidth = BitMath.offsetIndex(fullWidth, pass);
                    final int subHeight = BitMath.offsetIndexHigh(fullHeight, pass);
                    final int rowStep = BitMath.sizeAt(pass);
                    final int colStep = BitMath.span(pass);
                    final int row = BitMath.highMask(pass);
                    int col = BitMath.lowMask(pass);
                    final int colOffset = bytesPerPixel * colStep;
                    final int offsetMulBpp = bytesPerPixel * col;
                    // Packed output for this pass, sized to exactly subWidth * subHeight pixels.
                    final byte[] buffer = new byte[bytesPerPixel * subWidth * subHeight];
                    int bufferOffset = 0;
                    for (int tileRow = row; tileRow < fullHeight; tileRow += rowStep) {
                        // Byte offset of the first pixel for this row; with 3 bytes per pixel,
                        // rowBytes 48, tileRow 2 and col 1 it is 2 * 48 + 3 = 99.
                        int rowOffset = tileRow * rowBytes + offsetMulBpp;
                        for (int tileCol = col; tileCol < fullWidth; tileCol += colStep) {
                            System.arraycopy(src, rowOffset, buffer, bufferOffset, bytesPerPixel);
                            bufferOffset += bytesPerPixel;
                            // Skips ahead colStep pixels in the same source row.
                            rowOffset += colOffset;
                        }
                    }
                    this.writeTile(subWidth, subHeight, buffer);
                }
            }
            else {
                // src is passed on unchanged as the tile's pixel bytes.
                this.writeTile(area.getWidth(), area.getHeight(), src);
            }
        }
        else {
            if (this.tileBuffer == null) {
                this.tileBuffer = this.scope.allocateBlock(Byte.class, tileLen, true);
            }
            final int tileWidth = this.tileSize.getWidth();
            final int tileHeight = this.tileSize.getHeight();
            final byte compression = this.params.getCompression();
            final int areaWidth = area.getWidth();
            final int areaWidthMulBpp = areaWidth * bytesPerPixel;
            int outputPointer = this.outputOffset;
            // Position of the area's top-left pixel inside tileBuffer, which uses full tile rows.
            int inputPointer = area.getLeft() * bytesPerPixel + area.getY() * rowBytes;
            // the area reaches the right edge of the tile, so full rows can be written as they arrive
            final boolean requiresBuffer = (area.getLeft() + area.getWidth()) * bytesPerPixel >= rowBytes;
            // buffer2 and bwBuffer share one array, so copying into bwBuffer fills buffer2, which
            // writeTile then reads; both are null unless compression is 0, writeBack is off and
            // requiresBuffer holds.
            final byte[] buffer2 = (requiresBuffer && (compression & 0xFF) == 0x0 && !this.writeBack) ? new byte[rowBytes] : null;
            final ByteArrayView<Byte> bwBuffer = (requiresBuffer && (compression & 0xFF) == 0x0 && !this.writeBack) ? new ByteArrayView<Byte>(buffer2) : null;
            // The flag is checked once per row; an active flag aborts with a PdfSyntaxException.
            final ThreadFlag tf = ThreadFlag.current();
            int srcPointer = 0;
            // src holds only the area's rows packed back to back, so srcPointer advances by the
            // area row width, not by rowBytes.
            for (int y = area.getY(), bottom = area.getBottom(); y < bottom; ++y, srcPointer += areaWidthMulBpp) {
                if (tf != null && tf.isActive()) {
                    throw new PdfSyntaxException("The operation has been interrupted.");
                }
                // Places this area row at its position in the tile buffer.
                TileConfig.copyRange(new ByteArrayView<Byte>(src), srcPointer, this.tileBuffer, inputPointer, areaWidthMulBpp);
                inputPointer += rowBytes;
                // outputPointer counts bytes collected, not a buffer position; it equals tileLen
                // only after the whole tile's bytes have been copied in.
                outputPointer += areaWidthMulBpp;
                switch (compression & 0xFF) {
                    case 1: {
                        // wait until the whole tile has been collected
                        if (outputPointer != tileLen) {
                            // Skips to the next row without emitting anything.
                            continue;
                        }
                        for (int pass2 = 0; pass2 < 7; ++pass2) {
                            final ThreadFlag tf2 = ThreadFlag.current();
                            final int subWidth2 = BitMath.offsetIndex(tileWidth, pass2);
                            final int subHeight2 = BitMath.offsetIndexHigh(tileHeight, pass2);
                            final int rowStep2 = BitMath.sizeAt(pass2);
                            final int colStep2 = BitMath.span(pass2);
                            int tileRow2 = BitMath.highMask(pass2);
                            int tileCol2 = BitMath.lowMask(pass2);
                            final int colOffset2 = bytesPerPixel * colStep2;
                            final int offsetMulBpp2 = bytesPerPixel * tileCol2;
                            final PngFilterEncoder subEncoder = new PngFilterEncoder(this.sink, this.params.rowBytes(subWidth2), subHeight2, this.params.bytesPerPixel(), this.params.getInterlaceMethod());
                            // One row-sized scratch buffer per pass, reused for every row of the
                            // sub-image.
                            byte[] subBuffer = new byte[rowBytes];
                            for (int tileRow3 = tileRow2; tileRow3 < tileHeight; tileRow3 += rowStep2) {
                                if (tf2 != null && tf2.isActive()) {
                                    throw new PdfSyntaxException("The operation has been interrupted.");
                                }
                                final ByteArrayView<Byte> byteBuffer2 = new ByteArrayView<Byte>(subBuffer);
                                int rowOffset2 = offsetMulBpp2;
                                int subOffset = 0;
                                for (int tileCol3 = tileCol2; tileCol3 < tileWidth; tileCol3 += colStep2) {
                                    TileConfig.copyRange(this.tileBuffer, tileRow3 * rowBytes + rowOffset2, byteBuffer2, subOffset, bytesPerPixel);
                                    rowOffset2 += colOffset2;
                                    subOffset += bytesPerPixel;
                                }
                                // filterRow's result replaces subBuffer, and the next row is built
                                // in that returned array.
                                subBuffer = subEncoder.filterRow(subBuffer, 0);
                                final Rect2 rect = new Rect2(0, tileRow3, tileWidth, 1);
                                this.sink.convertPixels(new Rect2(0, tileRow3, tileWidth, 1), subBuffer, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
                            }
                        }
                        break;
                    }
                    case 0: {
                        if (this.writeBack) {
                            // Holds output until the tile is fully collected.
                            if (outputPointer != tileLen) {
                                continue;
                            }
                            final ThreadFlag tf3 = ThreadFlag.current();
                            final byte[] writebackBuffer = new byte[rowBytes];
                            // Each row is written as a one-row image, so every row goes through
                            // its own filter encoder.
                            for (int rowIdx = 0; rowIdx < tileHeight; ++rowIdx) {
                                if (tf3 != null && tf3.isActive()) {
                                    throw new PdfSyntaxException("The operation has been interrupted.");
                                }
                                TileConfig.copyRange(this.tileBuffer, rowIdx * rowBytes, new ByteArrayView<Byte>(writebackBuffer), 0, rowBytes);
                                this.writeTile(tileWidth, 1, writebackBuffer);
                            }
                            continue;
                        }
                        else {
                            if (requiresBuffer) {
                                // Copies the complete tile row y, including bytes left by earlier
                                // calls, not only this area's slice.
                                TileConfig.copyRange(this.tileBuffer, y * rowBytes, bwBuffer, 0, rowBytes);
                                this.writeTile(tileWidth, 1, buffer2);
                                continue;
                            }
                            continue;
                        }
                    }
                }
            }
            // Saved so the next partial call continues the count toward tileLen.
            this.outputOffset = outputPointer;
        }
    }
    
    public void flush() {
        // Closes the sink; call it after the last convertPixels.
        this.sink.close();
    }
    
    @Override
    protected final void onRelease() {
        // Stays null when every call covered the full tile.
        if (this.tileBuffer != null) {
            this.tileBuffer.dispose();
        }
        // The base release runs after this class's buffer has been freed.
        super.onRelease();
    }
}
