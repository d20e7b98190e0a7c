/*
 * Reads and writes a LinkPair as two operands in a fixed order, first then second, both handled by
 * OperandCodec in read and in write.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.LinkPair;

public final class PairCodec {
    public static LinkPair read(int i, BinaryReader binaryReader) {
        LinkPair linkRecord = new LinkPair();
        linkRecord.setFirst(OperandCodec.encode(binaryReader));
        linkRecord.setSecond(OperandCodec.encode(binaryReader));
        return linkRecord;
    }

    public static void write(LinkPair linkRecord, BinaryWriter i) {
        OperandCodec.decode(linkRecord.getFirst(), i);
        OperandCodec.decode(linkRecord.getSecond(), i);
    }
}
