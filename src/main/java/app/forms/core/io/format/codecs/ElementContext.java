/*
 * Decodes a value with BytesCodec into an IntValueNode and writes it back through the same codec,
 * so the byte layout is entirely BytesCodec's.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.IntValueNode;

public final class ElementContext {
    public static IntValueNode read(BinaryReader r) {
        IntValueNode n = new IntValueNode();
        n.setValue(BytesCodec.read(r));
        return n;
    }

    public static void write(IntValueNode n, BinaryWriter w) {
        BytesCodec.write(n.getValue(), w);
    }
}
