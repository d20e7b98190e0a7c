/*
 * Reads two elements via ChainBuilder.buildElement, first then second, and attaches the size given
 * at construction rather than one read from the stream.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.DualSizedRecord;
import app.forms.port.system.core.io.BinaryReader;

final class SizeFactory {
    private final int value;

    public SizeFactory(int value) {
        this.value = value;
    }

    public final DualSizedRecord build(BinaryReader reader) {
        DualSizedRecord size = new DualSizedRecord();
        size.setFirst(ChainBuilder.buildElement(reader));
        size.setSecond(ChainBuilder.buildElement(reader));
        size.setSize(this.value);
        return size;
    }
}
