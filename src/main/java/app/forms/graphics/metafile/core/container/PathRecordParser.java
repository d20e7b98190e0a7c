/*
 * Reads the entries out of an EMF comment's data. A wrong leading signature yields null; otherwise
 * a RecordReader over the same byte source fills an AuthParams collector, whose pending list is
 * returned.
 */
package app.forms.graphics.metafile.core.container;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.platform.io.ByteArraySource;
import app.imaging.engine.image.raster.base.emf.EmfCommentRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import com.lanvitec.engine.internal.formats.core.state.AuthParams;
import app.forms.core.shared.system.base.emfplus.RecordReader;

import java.util.List;

public class PathRecordParser {
    public static List<Descriptor> parseRecords(EmfCommentRecord r) {
        ByteArraySource source = new ByteArraySource(r.getData());
        BinaryReader reader = new BinaryReader(source);
        int identifier = reader.readInt32();
        // "EMF+" signature
        if (identifier != 0x2B464D45) {
            return null;
        }
        // Records parsed by the reader are gathered in this handler, which is why the result comes
        // from it rather than from rd.
        AuthParams recordHandler = new AuthParams();
        RecordReader rd = new RecordReader(recordHandler, source);
        rd.readRecords(r.getDataLength());
        return recordHandler.getPendingImages();
    }
}
