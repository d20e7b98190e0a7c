/*
 * Replaces the first descriptor with an IntPair filled from two consecutive int32 values, height
 * first and width second.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntPair;
import app.forms.runtime.platform.io.AbstractStream;

public class FieldPairRewriter extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {

        IntPair record = new IntPair(descriptors[0]);
        BinaryReader reader = new BinaryReader(inputStream);

        // The stream carries height before width, so swapping these two calls would transpose the
        // dimensions.
        record.setHeight(reader.readInt32());
        record.setWidth(reader.readInt32());

        descriptors[0] = record;

        return true;
    }
}
