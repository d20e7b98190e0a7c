package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.LinkPair;

public final class PairCodec {
    public static LinkPair read(int i, BinaryReader binaryReader) {
        LinkPair linkRecord = new LinkPair();
        linkRecord.setFirst(OperandCodec.read(binaryReader));
        linkRecord.setSecond(OperandCodec.read(binaryReader));
        return linkRecord;
    }

    public static void write(LinkPair linkRecord, BinaryWriter i) {
        OperandCodec.write(linkRecord.getFirst(), i);
        OperandCodec.write(linkRecord.getSecond(), i);
    }
}
