/*
 * Parses a BitfieldRecord: two 32-bit ints (tagB, width), a rectangle, a checked element count
 * (tagA), then tagA elements read by one of three readers. The result replaces the descriptor in
 * slot 0. The reads must stay in this order because each reader continues from where the previous
 * one left the stream.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.ArrayReader;
import app.forms.imaging.fileformats.emf.readers.BoxArrayFactory;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.BitfieldRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

public class ConditionalBranchRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        BitfieldRecord bitfieldRecord = new BitfieldRecord(descriptorArr[0]);
        BinaryReader binaryReader = new BinaryReader(abstractStream);
        bitfieldRecord.setTagB(binaryReader.readInt32());
        bitfieldRecord.setWidth(binaryReader.readInt32());
        bitfieldRecord.setRangeStart(RectReader.readRect(binaryReader).copyRect());
        bitfieldRecord.setTagA(checkCount(binaryReader.readInt32(), descriptorArr[0]));
        // hasFlag11() wins over hasFlag14(): when both are true, ArrayReader is used, and when
        // neither is, BoxFactory is used. Every branch reads getTagA() elements.
        bitfieldRecord.setHandle(bitfieldRecord.hasFlag11() ? ArrayBase.asArray(ArrayReader.readArray(bitfieldRecord.getTagA(), binaryReader)) : bitfieldRecord.hasFlag14() ? ArrayBase.asArray(BoxArrayFactory.createArray(bitfieldRecord.getTagA(), binaryReader)) : ArrayBase.asArray(BoxFactory.createArray(bitfieldRecord.getTagA(), binaryReader)));
        descriptorArr[0] = bitfieldRecord;
        return true;
    }

    private static int checkCount(int count, Descriptor descriptor) {
        // Rejects a count below 0 or above the descriptor's extra value, so the count read from
        // the stream cannot request more elements than that bound.
        if (count < 0 || count > descriptor.getExtra()) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
