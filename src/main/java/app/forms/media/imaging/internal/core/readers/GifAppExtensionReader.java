/*
 * Reads a GIF application extension into an XmpBlock. matches reads two bytes and checks for the
 * 0x21 introducer and the 0xFF label. create then parses a 14-byte header: introducer, label,
 * block size, an 8-byte identifier and a 3-byte authentication code. It picks a decoder kind from
 * that header and reads the sub-block payload.
 */
package app.forms.media.imaging.internal.core.readers;

import app.core.lib.engine.provider.Processor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.imaging.formats.blocks.XmpBlock;
import app.forms.core.formats.common.codec.BlockCodec;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.ClosedException;

public class GifAppExtensionReader extends GifExtensionReader {
    /**
     * Gif application extension id
     */
    private static final byte Id = (byte) 0xFF;

    /**
     * Determines whether stream has application extension block.
     */
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        if (inputStream == null) {
            throw new ArgumentNullException("streamContainer");
        }

        byte[] bt = new byte[2];

        return inputStream.read(bt) == 2 && bt[0] == 0x21 && bt[1] == Id;
    }

    /**
     * Creates gif block object from the stream.
     */
    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented buffer) {
        byte[] bt = GifBlocks.readBytes(inputStream, 14);

        if (bt[0] != 0x21) {
            throw new ClosedException("Extension introducer is unexpected for gif application extension block.");
        }

        if (bt[1] != Id) {
            throw new ClosedException("Extension label is unexpected for gif application extension block.");
        }

        // The block size is read unsigned and must be at least 11 to cover the identifier and
        // authentication bytes already taken from the header.
        if ((bt[2] & 0xff) < 11) {
            throw new ClosedException("Block size is incorrect for gif application extension block.");
        }

        String signature = Encoding.getAscii().decodeBytes(bt, 3, 8);
        byte[] reserved = Encoding.getAscii().encodeString("XMP");
        byte[] authentication = new byte[3];

        System.arraycopy(bt, 11, authentication, 0, authentication.length);

        // An identifier of "XMP Data" with authentication "XMP" selects decoder kind 1; any other
        // application extension uses kind 0.
        BlockCodec decoder = DecoderFactory.createDecoder(
                "XMP Data".equals(signature)
                        && authentication[0] == reserved[0]
                        && authentication[1] == reserved[1]
                        && authentication[2] == reserved[2]
                        ? 1 : 0);

        byte[] payload;

        // With a block size above 11, the stream steps back 12 bytes, from offset 14 to the
        // block-size byte, so the decoder reads that first block too. The first 11 returned bytes,
        // the span of the identifier and authentication code, are then dropped. With exactly 11,
        // the stream already sits at the first data sub-block.
        if ((bt[2] & 0xFF) > 11) {
            inputStream.seek(-12L, 1);
            byte[] data = decoder.readBlock(inputStream);

            payload = new byte[data.length - 11];
            System.arraycopy(data, 11, payload, 0, payload.length);
        } else {
            payload = decoder.readBlock(inputStream);
        }

        return new XmpBlock(signature, authentication, payload);
    }

}
