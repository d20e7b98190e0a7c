/*
 * Swaps the first descriptor for a ByteReader wrapping it and reads nothing, so the stream
 * position is unchanged when parseRecords returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

public class ReverseWrapper extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {
        descriptors[0] = new ByteReader(descriptors[0]);
        return true;
    }
}
