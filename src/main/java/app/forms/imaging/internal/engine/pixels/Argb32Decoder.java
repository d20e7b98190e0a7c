/*
 * Decodes 32-bit frames by copying bytes straight into the image's byte data buffer, rotating each
 * 4-byte pixel so its last byte comes first. unpackPixels copies row by row when the frame region
 * set by originX, originY, blockWidth and blockHeight differs from the full image, and copies in
 * one pass otherwise. createReader throws, so the walker-based reader is never used by this
 * decoder.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import java.awt.image.DataBufferByte;

public class Argb32Decoder extends ArgbLocker {
    public Argb32Decoder(BufferedBitmap i, CodecConfig config, PixelBuffer frame) {
        super(i, config, frame);
    }

    // Copies 4-byte pixels, moving the last byte of each pixel to the front.
    private static void copyRotatedPixels(byte[] source, byte[] target, int offset, int targetOffset, int length) {
        // The offset parameter is reused below as the loop counter, so both start positions are
        // saved first. Example: source bytes A B C D become D A B C in the target.
        int wrappedSourceIndex = offset;
        int wrappedTargetIndex = targetOffset;
        // length counts pixels, not bytes; each pass moves both indices by 4.
        for (offset = 0; offset < length; offset++) {
            target[wrappedTargetIndex] = source[wrappedSourceIndex + 3];
            target[wrappedTargetIndex + 1] = source[wrappedSourceIndex];
            target[wrappedTargetIndex + 2] = source[wrappedSourceIndex + 1];
            target[wrappedTargetIndex + 3] = source[wrappedSourceIndex + 2];
            wrappedSourceIndex += 4;
            wrappedTargetIndex += 4;
        }
    }

    @Override
    protected final void unpackPixels() {
        int i = 0;
        byte[] source = getRawBytes();
        byte[] target = ((DataBufferByte) getDataBuffer()).getData();
        if (originX != 0 || originY != 0 || blockWidth != getImage().getWidth() || blockHeight != getImage().getHeight()) {
            // Example: image width 10, blockWidth 4, originX 2, originY 3 gives lineStep 40,
            // stride 16 and targetOffset 8 + 120 = 128.
            int lineStep = getImage().getWidth() << 2;
            int stride = blockWidth << 2;
            int targetOffset = (originX << 2) + (originY * lineStep);
            int sourceOffset = 0;
            while (i < blockHeight) {
                copyRotatedPixels(source, target, sourceOffset, targetOffset, blockWidth);
                // The destination moves by a full image row, so each block row lands directly
                // under the previous one.
                targetOffset += lineStep;
                // The source row step includes rowSkip padding bytes after each row of pixel
                // data.
                sourceOffset += rowSkip + stride;
                i++;
            }
        } else {
            // The whole-image path ignores rowSkip, so it assumes no row padding when the region
            // covers the image.
            copyRotatedPixels(source, target, 0, 0, blockWidth * blockHeight);
        }
    }

    @Override
    protected final BlockWalker.Visitor createReader() {
        // No walker-based read path runs for this decoder, so any call is treated as an invalid
        // state.
        throw new InvalidStateException("This method must not be called!");
    }
}
