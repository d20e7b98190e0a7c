/*
 * Reads a float ratio followed by an int32 enable flag into a FlagRecord.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.FlagRecord;

public class ValueRecordReader {
    public static FlagRecord readValue(BinaryReader br) {
        FlagRecord obj = new FlagRecord();
        obj.setRatio(br.readFloat());

        // Only a strictly positive int counts as enabled, so both zero and negative values give
        // false.
        obj.setEnabled(br.readInt32() > 0);
        return obj;
    }
}
