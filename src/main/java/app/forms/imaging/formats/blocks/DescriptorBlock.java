/*
 * Writes a fixed-layout block whose parameters are all set once in the constructor: the bytes 33,
 * 1 and 12, then four 16-bit values, then four single bytes, and finally the trailer bytes through
 * the writer from DecoderFactory.createDecoder(0).
 */
package app.forms.imaging.formats.blocks;

import app.core.lib.engine.provider.BaseProcessor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.render.graphics.io.ByteWriter;
import app.forms.runtime.platform.io.AbstractStream;

public final class DescriptorBlock extends BaseProcessor {
    private int width;
    private int height;
    private int xResolution;
    private int yResolution;
    private byte packedFlags;
    private byte colorModel;
    private byte compression;
    private byte filter;
    /**
     * The default {32} never survives construction, since the only constructor always assigns
     * trailerBytes, null included.
     */
    private byte[] trailer = new byte[]{(byte) 32};

    public DescriptorBlock(int widthValue, int heightValue, int xResolutionValue, int yResolutionValue, byte packedFlagsValue, byte colorModelValue, byte compressionValue, byte filterValue, byte[] trailerBytes) {
        width = widthValue;
        height = heightValue;
        xResolution = xResolutionValue;
        yResolution = yResolutionValue;
        packedFlags = packedFlagsValue;
        colorModel = colorModelValue;
        compression = compressionValue;
        filter = filterValue;
        trailer = trailerBytes;
    }

    @Override
    public final void process(AbstractStream abstractStream) {
        if (abstractStream == null) {
            throw new ArgumentNullException("stream");
        }
        abstractStream.writeByte((byte) 33);
        abstractStream.writeByte((byte)1);
        // 12 is the size of what follows before the trailer: four 16-bit values (8 bytes) plus
        // four single bytes.
        abstractStream.writeByte((byte) 12);

        // ByteWriter wraps the same stream, so its output lands in order between the direct
        // writeByte calls around it.
        ByteWriter byteWriter = new ByteWriter(abstractStream);
        byteWriter.writeUnsignedShort(width);
        byteWriter.writeUnsignedShort(height);
        byteWriter.writeUnsignedShort(xResolution);
        byteWriter.writeUnsignedShort(yResolution);

        abstractStream.writeByte(packedFlags);
        abstractStream.writeByte(colorModel);
        abstractStream.writeByte(compression);
        abstractStream.writeByte(filter);

        DecoderFactory.createDecoder(0).writeBlock(trailer, abstractStream);
    }
}
