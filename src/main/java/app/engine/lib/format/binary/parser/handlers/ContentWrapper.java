/*
 * Swaps the first descriptor for a TextAnnotation wrapping it and reads nothing, so the stream
 * position is unchanged when parseRecords returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.TextAnnotation;
import app.forms.runtime.platform.io.AbstractStream;

public class ContentWrapper extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {
        descriptors[0] = new TextAnnotation(descriptors[0]);
        return true;
    }
}
