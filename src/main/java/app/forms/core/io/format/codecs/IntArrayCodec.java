/*
 * Reads and writes an IndexArray as an Int32 header, then an Int32 element count, then the
 * elements through BytesCodec. encode reads and decode writes, both in this same order.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.IndexArray;

public final class IntArrayCodec {

    public static IndexArray encode(BinaryReader i) {
        IndexArray r = new IndexArray();
        r.setHeader(i.readInt32());
        int len = i.readInt32();
        r.setIndices(BytesCodec.read(len, i));
        return r;
    }

    public static void decode(IndexArray value, BinaryWriter o) {
        o.writeInt32(value.getHeader());
        int[] values = value.getIndices();
        o.writeInt32(values.length);
        BytesCodec.write(values, o);
    }

}
