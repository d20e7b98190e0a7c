/*
 * Base for records whose payload is a single 8-byte size. readFrom reads the size into reference,
 * and writeTo writes it back from there; subclasses add the rest.
 */
package app.forms.graphics.metafile;

import app.forms.graphics.nodes.Size;
import java.io.IOException;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;

abstract class SizeRecordBase extends EmfRecord {

    /**
     * Size value of the record.
     */
    FileIO reference;

    @Override
    protected final int getPayloadSize() {
        return 8;
    }

    @Override
    public final void readFrom(byte[] data, int offs, int size)
        throws SyncException, IOException {
        reference = EmfMetafileReader.readSize(data, offs);
    }

    @Override
    public final int writeTo(byte[] data, int offs) {
        EmfMetafileReader.putSize(data, offs, reference);
        // The returned offset lies just past the 8 bytes written, the same size that
        // getPayloadSize reports.
        return offs + 8;
    }

}
