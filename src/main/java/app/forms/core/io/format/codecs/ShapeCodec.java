/*
 * Reads and writes TextInfo in a fixed order: flags through BitFieldCodec, a float width, integer
 * height and depth, a placeholder integer, then a length-prefixed string. readShape and writeShape
 * mirror each other field for field, so a change to one must be matched in the other.
 */
package app.forms.core.io.format.codecs;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.internal.psd.model.TextInfo;

public final class ShapeCodec
{
    public static TextInfo readShape(final BinaryReader binaryReader) {
        final TextInfo textInfo = new TextInfo();
        textInfo.setFlags(BitFieldCodec.encode(binaryReader));
        textInfo.setWidth(binaryReader.readFloat());
        textInfo.setHeight(binaryReader.readInt32());
        textInfo.setDepth(binaryReader.readInt32());
        // Skipped field, always written as 0.
        binaryReader.readInt32();
        // The length prefix is read first and tells readString how much text to take.
        textInfo.setText(StreamUtils.readString(binaryReader.readInt32(), binaryReader));
        return textInfo;
    }
    
    public static void writeShape(final TextInfo textInfo, final BinaryWriter binaryWriter) {
        BitFieldCodec.decode(textInfo.getFlags(), binaryWriter);
        binaryWriter.writeFloat(textInfo.getWidth());
        binaryWriter.writeInt32(textInfo.getHeight());
        binaryWriter.writeInt32(textInfo.getDepth());
        // Placeholder that readShape reads and discards.
        binaryWriter.writeInt32(0);
        final byte[] encodeString = StreamUtils.encodeString(textInfo.getText());
        // The length is written as a count of two-byte units.
        Logger2.check(encodeString.length % 2 == 0);
        // For example, a 10-byte encoding writes a length of 5.
        binaryWriter.writeInt32(encodeString.length / 2);
        binaryWriter.write(encodeString, 0, encodeString.length);
    }
}
