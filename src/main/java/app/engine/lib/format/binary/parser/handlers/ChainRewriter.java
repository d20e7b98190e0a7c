/*
 * Replaces the first descriptor with an IntHolder built from it and fills that holder with one int
 * read from the stream; other array entries stay untouched.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.PrimitiveReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntHolder;
import app.forms.runtime.platform.io.AbstractStream;

public class ChainRewriter extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {

        IntHolder record = new IntHolder(descriptors[0]);

        // The int is read at the stream's current position, so the caller must already be
        // positioned at this record's payload.
        record.setValue(PrimitiveReader.readInt(new BinaryReader(inputStream)));

        descriptors[0] = record;

        return true;
    }
}
