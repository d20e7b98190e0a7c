package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.imaging.formats.codecs.records.HeaderRecord;
import app.forms.port.system.core.io.BinaryReader;

public class HeaderFactory {
    public static HeaderRecord create(BinaryReader streamReader) {
        HeaderRecord credits = new HeaderRecord();
        credits.setFirst(streamReader.readFloat());
        credits.setSecond(streamReader.readFloat());
        return credits;
    }
}
