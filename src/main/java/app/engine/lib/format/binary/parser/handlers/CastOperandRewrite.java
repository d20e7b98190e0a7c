/*
 * One of the RecordParser handlers: the caller passes a descriptor array and a stream and finds
 * the result in slot 0 afterwards, here a RawFilter built from the old descriptor.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RawFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Replaces slot 0 with a RawFilter wrapper and consumes no stream bytes.
 */
public class CastOperandRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        descriptorArr[0] = new RawFilter(descriptorArr[0]);
        // Returns true with no condition, so the caller sees no failure from this handler.
        return true;
    }
}
