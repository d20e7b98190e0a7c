/*
 * Reads a tag whose parts sit at offsets stored in its header, counted from a base value read
 * before the header. Five offsets follow the signature and channel counts. Each non-zero offset
 * moves the reader to base plus offset and fills one part: the curve cache, twelve table values,
 * the output curves, the grid table and the input curves, in that order.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;

class ProfileTagSet extends MultiCurveTag {
    /**
     * Each curve's type is read ahead, then the earlier readLong value is passed to writeLong so
     * the curve's own parse starts where the type was read. Any type other than the two accepted
     * ones throws NotSupportedException.
     */
    private static void readCurveTables(TransferCurve[] curves, BinaryReader reader) {
        for (int index = 0; index < curves.length; index++) {
            long marker = reader.readLong();
            int curveType = (int) reader.readFixed16();
            reader.writeLong(marker);
            if (!(curveType == 1668641398 || curveType == 1885434465)) {
                throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
            }
            curves[index] = (TransferCurve) Tag.create(curveType);
            curves[index].parse(reader);
        }
    }

    @Override
    public void parse(BinaryReader reader) {
        long curveTableOffset = reader.readLong();
        this.signature = (int) reader.readFixed16();
        checkTag();
        reader.readFixed16();

        this.inputCount = reader.readByte();
        this.outputCount = reader.readByte();
        reader.readUShort();

        long[] offsets = reader.readLongs(5);
        // The mask keeps the low 32 bits as an unsigned offset, and zero means the part is absent;
        // with base 100 and offset 32, the reader moves to 132.
        if ((4294967295L & offsets[0]) != 0) {
            reader.writeLong((4294967295L & offsets[0]) + curveTableOffset);
            readCurveTables(getOrCreateCurveCache(), reader);
        }
        if ((4294967295L & offsets[1]) != 0) {
            reader.writeLong((4294967295L & offsets[1]) + curveTableOffset);
            getOrCreateTableData(reader.readFixed16Floats(12));
        }
        if ((4294967295L & offsets[2]) != 0) {
            reader.writeLong((4294967295L & offsets[2]) + curveTableOffset);
            readCurveTables(getOrCreateOutputCurves(), reader);
        }
        if ((4294967295L & offsets[3]) != 0) {
            reader.writeLong((4294967295L & offsets[3]) + curveTableOffset);
            getOrCreateClut((byte) 0, (byte) 0).read(reader);
        }
        if ((4294967295L & offsets[4]) != 0) {
            reader.writeLong((4294967295L & offsets[4]) + curveTableOffset);
            readCurveTables(getOrCreateInputCurves(), reader);
        }
    }

    protected void checkTag() {
        if (this.signature != 1833058592) {
            throw new ChunkException();
        }
    }
}
