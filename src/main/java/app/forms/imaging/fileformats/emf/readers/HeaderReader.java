/*
 * Reads three consecutive 32-bit integers into a VectorRecord.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.VectorRecord;

public class HeaderReader {
    public static VectorRecord readHeaderFields(BinaryReader br) {
        VectorRecord obj = new VectorRecord();
        // The first value read goes to the second field and the last to the first field, so
        // reordering these calls changes which field gets which value.
        obj.setSecond(br.readInt32());
        obj.setThird(br.readInt32());
        obj.setFirst(br.readInt32());
        return obj;
    }
}
