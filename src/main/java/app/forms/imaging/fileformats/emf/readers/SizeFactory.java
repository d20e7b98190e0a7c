package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.imaging.formats.codecs.records.SizeRecord;
import app.forms.port.system.core.io.BinaryReader;

final class SizeFactory {
    private final int value;

    public SizeFactory(int value) {
        this.value = value;
    }

    public final SizeRecord create(BinaryReader reader) {
        SizeRecord size = new SizeRecord();
        size.setFirst(ChainBuilder.buildElement(reader));
        size.setSecond(ChainBuilder.buildElement(reader));
        size.setValue(this.value);
        return size;
    }
}
