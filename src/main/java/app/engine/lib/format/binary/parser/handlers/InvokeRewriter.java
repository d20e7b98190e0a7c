/*
 * Replaces the first descriptor with a HolderAttribute whose holder is the value ValueReader
 * parses from the stream at its current position.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.engine.lib.format.binary.parser.readers.ValueReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.HolderAttribute;
import app.forms.runtime.platform.io.AbstractStream;

public class InvokeRewriter extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {

        HolderAttribute record = new HolderAttribute(descriptors[0]);

        // The bytes consumed are exactly what ValueReader reads; this class reads nothing else.
        record.setHolder(ValueReader.read(new BinaryReader(inputStream)));

        descriptors[0] = record;

        return true;
    }
}
