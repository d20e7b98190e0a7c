/*
 * Builds and writes a block from a fixed 8-byte identifier, a 3-byte signature and a data array,
 * with the setters truncating or zero-filling into the fixed arrays. When the identifier reads
 * "XMP Data" and the signature is "XMP", setData appends a 257-byte trailer unless one is present,
 * and process uses createDecoder(1) instead of createDecoder(0). The constructor sets identifier
 * and signature before data because setData reads both.
 */
package app.forms.imaging.formats.blocks;

import app.core.lib.engine.provider.BaseProcessor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

import java.util.Arrays;

public class XmpBlock extends BaseProcessor {
    private final byte[] signature = new byte[3];
    private final byte[] identifier = new byte[8];
    private byte[] data;

    public XmpBlock() {
    }

    public XmpBlock(String name, byte[] signatureBytes, byte[] dataBytes) {
        setIdentifier(name);
        setSignature(signatureBytes);
        setData(dataBytes);
    }

    public final String getIdentifier() {
        // Decodes all 8 bytes and drops trailing zero chars, so setIdentifier("ABC") reads back as
        // "ABC".
        return StringUtils2.trimEndChars(Encoding.getAscii().decodeBytes(identifier, 0, identifier.length), (char) 0);
    }

    public final byte[] getData() {
        return data;
    }

    public final byte[] getSignature() {
        // Returns the internal array itself, so writing into it changes what process emits.
        return signature;
    }

    public final void setSignature(byte[] value) {
        if (value == null) {
            Arrays.fill(signature, (byte) 0);
            return;
        }
        // Copies at most 3 bytes; for example, a 5-byte value keeps its first 3, and a 1-byte
        // value is followed by 2 zero bytes.
        System.arraycopy(value, 0, signature, 0, MathUtils.minInt(value.length, signature.length));
        if (value.length < signature.length) {
            Arrays.fill(signature, value.length, signature.length, (byte) 0);
        }
    }

    public final void setIdentifier(String value) {
        if (value == null) {
            Arrays.fill(identifier, (byte) 0);
            return;
        }
        byte[] encodeString = Encoding.getAscii().encodeString(value);
        System.arraycopy(encodeString, 0, identifier, 0, MathUtils.minInt(encodeString.length, identifier.length));
        if (encodeString.length < identifier.length) {
            Arrays.fill(identifier, encodeString.length, identifier.length, (byte) 0);
        }
    }

    @Override
    public void process(AbstractStream abstractStream) {
        boolean isXmpData = false;
        if (abstractStream == null) {
            throw new ArgumentNullException("stream");
        }
        abstractStream.writeByte((byte) 33);
        abstractStream.writeByte((byte) -1);
        // 11 is the identifier and signature lengths together, 8 + 3.
        abstractStream.writeByte((byte) 11);
        abstractStream.write(identifier, 0, identifier.length);
        abstractStream.write(signature, 0, signature.length);
        byte[] encodeString = Encoding.getAscii().encodeString("XMP");
        if ("XMP Data".equals(getIdentifier()) && (signature[0] & 255) == (encodeString[0] & 255) && (signature[1] & 255) == (encodeString[1] & 255) && (signature[2] & 255) == (encodeString[2] & 255)) {
            isXmpData = true;
        }
        DecoderFactory.createDecoder(isXmpData ? 1 : 0).writeBlock(data, abstractStream);
    }

    public final void setData(byte[] value) {
        // Passing the same array again returns at once, so an array is not re-checked or padded
        // twice this way.
        if (data == value) {
            return;
        }
        data = value;
        if (data != null) {
            boolean hasTrailer;
            byte[] encodeString = Encoding.getAscii().encodeString("XMP");
            byte[] currentSignature = signature;
            // Any other identifier or signature leaves data stored unchanged.
            if (!"XMP Data".equals(getIdentifier()) || currentSignature.length != 3 || (currentSignature[0] & 255) != (encodeString[0] & 255) || (currentSignature[1] & 255) != (encodeString[1] & 255) || (currentSignature[2] & 255) != (encodeString[2] & 255)) {
                return;
            }
            // Looks for the trailer 0x01, 0xFF..0x01, 0x00 at the end of the data
            if (data.length < 257) {
                hasTrailer = true;
            } else {
                hasTrailer = true;
                int length = data.length - 1;
                // Walking back from the last byte, expects 0, 1, ..., 255, then requires the byte
                // before them to be 1, which makes 257 bytes in all.
                for (int i = 0; i < 256; i++) {
                    if ((data[length] & 255) != i) {
                        hasTrailer = false;
                        break;
                    }
                    length--;
                }
                hasTrailer = hasTrailer && (data[length] & 255) == 1;
            }
            if (!hasTrailer) {
                // Sizes the array as data.length + 257 to fit 1, then 255 down to 1, then 0; for
                // example, 300 bytes become 557, and passing that result to setData finds the
                // trailer and adds nothing.
                byte[] padded = new byte[((data.length + 258) - 1)];
                System.arraycopy(data, 0, padded, 0, data.length);
                int length = data.length + 1;
                padded[data.length] = (byte) 1;
                byte padByte = (byte) -1;
                while ((padByte & 255) > 0) {
                    padded[length] = padByte;
                    padByte = (byte) (padByte - 1);
                    length++;
                }
                padded[length] = (byte) 0;
                data = padded;
            }
        }
    }
}
