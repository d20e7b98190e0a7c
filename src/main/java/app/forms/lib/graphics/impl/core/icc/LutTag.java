/*
 * Reads a lookup-table tag in a fixed order: signature check, channel counts, a nine-value matrix,
 * two entry counts, a set of tables, the grid table, then a second set of tables. Subclasses
 * change the signature, entry size, entry counts and grid argument through the protected hooks.
 * The matrix is held until setRange hands it on.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;

public class LutTag extends MultiCurveTag {
    private float[] matrixValues;

    /**
     * Fills every slot with a new curve of one fixed type and loads it with the given number of
     * entries; the array length decides how many tables are read.
     */
    private void readTables(TransferCurve[] curves, BinaryReader reader, int entries) {

        for (int index = 0; index < curves.length; index++) {
            curves[index] = (TransferCurve) Tag.create(1668641398);
            curves[index].setTable(readFloats(reader, entries));
        }
    }

    protected byte getInputChannels() {
        return (byte) 1;
    }

    @Override
    public void parse(BinaryReader reader) {
        signature = Conversions.toInt(reader.readFixed16(), 10);
        checkTag();
        // The field after the signature is read and discarded so the channel counts that follow
        // are read from the right position.
        reader.readFixed16();
        inputCount = reader.readByte();
        outputCount = reader.readByte();
        int gridChannels = reader.readByte();
        reader.readByte();
        matrixValues = reader.readFixed16Floats(9);
        int inputEntries = readCount(reader);
        int outputEntries = readCount(reader);
        // The stream is read in sequence, so the first tables, the grid and the second tables must
        // come in exactly this order.
        readTables(getOrCreateCurveCache(), reader, inputEntries);
        getOrCreateClut((byte) gridChannels, getInputChannels()).readTable(reader);
        readTables(getOrCreateInputCurves(), reader, outputEntries);
    }

    @Override
    public void setRange(long timestamp, long initialMarker) {
        // matrixValues is set only by parse, so parse must run before setRange for the matrix to
        // be passed on.
        getOrCreateTableData(matrixValues);
        super.setRange(timestamp, initialMarker);
    }

    protected float[] readFloats(BinaryReader reader, int count) {
        return reader.readUByteFloats(Conversions.toInt(count, 8));
    }

    protected void checkTag() {
        if (signature != 1835430961) throw new ChunkException();
    }

    /**
     * Fixed at 256 here, so both table sets read 256 entries each.
     */
    protected int readCount(BinaryReader reader) {
        return 256;
    }
}
