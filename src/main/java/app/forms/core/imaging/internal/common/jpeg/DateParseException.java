/*
 * Converts interleaved 8-bit pixel bytes for one tile into the encoder's per-component short
 * buffers. Each row is padded out to a stride by repeating its last pixel. On the bottom tile, the
 * last row is copied down to the padded row count. Once the bottom-right tile has been converted,
 * it may write a frame header and then runs the encoder on the writer. The writer, format and
 * encoder are shared across calls, so tiles are expected to arrive before the final one triggers
 * encoding.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.lib.imaging.core.common.decoding.PngEncoder;
import app.forms.runtime.core.system.InvalidOperationException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.lib.system.core.params.EraRules;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;

public class DateParseException implements PixelConverter {
    private final ShortBitWriter writer;
    private final PixelFormat format;
    private PngEncoder encoder;

    public DateParseException(ShortBitWriter writer, PixelFormat format, PngEncoder encoder) {
        this.writer = writer;
        this.format = format;
        this.encoder = encoder;
    }

    @Override
    public void convertPixelsWithInfo(Rect2 rect, byte[] bytes, Point2 src, Point2 dst, PaintState paint) {
        // Only the plain conversion is supported; the variant taking a paint state always throws.
        throw new NotImplementedException();
    }

    @Override
    public void convertPixels(Rect2 rect, byte[] bytes, Point2 src, Point2 dst) {
        int componentCount = this.format.getComponentCount();
        boolean aligned = componentCount > 1;
        // The mask keeps the low 16 bits, so the coder's height is read as unsigned. yCount then
        // serves as the row stride in every plane buffer.
        int yCount = 65535 & this.encoder.getState().getEntropyCoder().getHeight();
        if (aligned) {
            // With more than one component, the stride is padded by IntMath.alignUp using the
            // coder's extra-bits value; a single component keeps the raw value.
            yCount = IntMath.alignUp(yCount, this.encoder.getState().getEntropyCoder().getExtraBits());
        }
        int rowCount = aligned ? IntMath.alignUp(65535 & this.encoder.getState().getEntropyCoder().getWidth(), this.encoder.getState().getEntropyCoder().getTileCount()) : 65535 & this.encoder.getState().getEntropyCoder().getWidth();
        // Offset of the tile's top-left sample relative to the pool origin: for x=16, pool x=0,
        // top=8, pool top=0 and yCount=32, it is 16 + 8*32 = 272.
        int rowStart = rect.getX() - this.encoder.getPool().getX() + (rect.getTop() - this.encoder.getPool().getTop()) * yCount;
        // Chooses how samples narrower than 8 bits are reduced. Any mode other than 0 or 1 throws,
        // but only when such a channel is present.
        int mode = this.encoder.getState().getDataSource().getPadding();
        int width = rect.getWidth();
        int height = rect.getHeight();
        FlatArray<Short>[] shorts = this.encoder.getShortBuffers();
        int index = 0;
        for (int i = 0; i < height; ++i) {
            int offset = rowStart;
            for (int j = 0; j < width; ++j) {
                for (int k = 0; k < componentCount; ++k) {
                    int bits = this.format.getChannelBits()[k];
                    FlatArray<Short> buffer = shorts[k];
                    // Source bytes are interleaved, so index advances once per component per pixel
                    // and is read as unsigned.
                    int value = 0xFF & bytes[index];
                    if (bits < 8) {
                        switch (mode) {
                            case 0: {
                                // Mode 0 keeps the high bits: with 4 bits, 0xAB becomes 0xA.
                                value = (value >> 8 - bits);
                                break;
                            }
                            case 1: {
                                // Mode 1 keeps the low bits: with 4 bits, 0xAB becomes 0xB.
                                value = (value & (1 << bits) - 1);
                                break;
                            }
                            default: {
                                throw new InvalidOperationException();
                            }
                        }
                    }
                    buffer.set(offset, (short)value);
                    ++index;
                }
                ++offset;
            }
            // Repeat the last pixel of the row up to the padded row width.
            for (int j = width; j < yCount; ++j) {
                for (int k = 0; k < componentCount; ++k) {
                    FlatArray<Short> buffer = shorts[k];
                    // The source is the last real pixel of the current row at rowStart + width -
                    // 1. If width already reaches yCount, this loop does nothing.
                    buffer.set(offset, (Short) buffer.get(rowStart + width - 1));
                }
                ++offset;
            }
            // Moves to the next row using the stride, not the tile width, so the padding just
            // written is skipped.
            rowStart += yCount;
        }
        // On the bottom tile, repeat the last row down to the padded height.
        if (rect.getBottom() == this.encoder.getPool().getBottom()) {
            // The destination starts one stride below the source row. Each extra row is filled
            // with a full-stride copy of that same source row.
            int srcOffset = (rect.getBottom() - 1) * yCount;
            int destOffset = srcOffset + yCount;
            // Starts at the first pool-relative row below this tile and continues up to rowCount,
            // filling the padded rows beneath the image.
            for (int index2 = height + rect.getTop() - this.encoder.getPool().getTop(); index2 < rowCount; ++index2) {
                for (int l = 0; l < componentCount; ++l) {
                    FlatArray buffer = shorts[l];
                    TileConfig.copyRange(buffer, srcOffset, buffer, destOffset, yCount);
                }
                destOffset += yCount;
            }
        }
        // Encoding waits until the tile touching both the right and bottom pool edges has been
        // converted, so every buffer is filled first.
        boolean isLastTile = rect.getRight() == this.encoder.getPool().getRight() && rect.getBottom() == this.encoder.getPool().getBottom();
        if (isLastTile) {
            EraRules eraRules = this.encoder.getState().getDataSource();
            // The frame header is written only when the era count is 0 or 1; any other count goes
            // straight to encoding.
            if (eraRules.getEraCount() == 0 || eraRules.getEraCount() == 1) {
                FrameHeader.write(this.writer, this.encoder.getState().getEntropyCoder());
            }
            this.encoder.encode(this.writer);
        }
    }
}
