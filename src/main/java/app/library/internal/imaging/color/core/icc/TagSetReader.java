/*
 * Parses a tag whose signature must be 'mAB ', reading channel counts and five element offsets
 * measured from the tag start. For each nonzero offset, it seeks there and reads, in fixed order:
 * a curve set, a 12-value fixed-point matrix, input curves, a lookup-table header, and output
 * curves. Curve sets accept only curve and parametric-curve tags.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

class TagSetReader extends StageBase {
    /**
     * Fills every slot of the preallocated array in order, reading each curve from the current
     * reader position.
     */
    private static void readTags(ToneCurve[] tagsArray, IccDataReader reader) {
        for(int i = 0; i < tagsArray.length; ++i) {
            long position = reader.readBufferedLong();
            int tagSignature = Conversions.toInt(reader.readUInt32(), 10);
            // Rewinds to the tag's start so that the curve's own read sees the signature again.
            reader.setBufferedLong(position);
            // 'curv' and 'para' signatures
            if (tagSignature != 1668641398 && tagSignature != 1885434465) {
                throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
            }

            tagsArray[i] = (ToneCurve)TagType.forSignature(tagSignature);
            tagsArray[i].read(reader);
        }

    }

    @Override
    public final void read(IccDataReader dataReader) {
        long start = dataReader.readBufferedLong();
        signature = Conversions.toInt(dataReader.readUInt32(), 10);
        checkSignature();
        // Discards the four bytes following the signature.
        dataReader.readUInt32();
        inputChannels = dataReader.readByte();
        outputChannels = dataReader.readByte();
        // Discards two bytes before the offset table.
        dataReader.readUInt16();
        long[] elementOffsets = dataReader.readUInt32Array(5);
        if (elementOffsets[0] != 0L) {
            // The mask reads the offset as unsigned 32-bit. For example, a tag starting at 200
            // with offset 32 seeks to 232.
            dataReader.setBufferedLong(start + (elementOffsets[0] & 4294967295L));
            readTags(allocCurves(), dataReader);
        }

        if (elementOffsets[1] != 0L) {
            dataReader.setBufferedLong(start + (elementOffsets[1] & 4294967295L));
            allocMatrix(dataReader.readFixed16Array(12));
        }

        if (elementOffsets[2] != 0L) {
            dataReader.setBufferedLong(start + (elementOffsets[2] & 4294967295L));
            readTags(allocInCurves(), dataReader);
        }

        if (elementOffsets[3] != 0L) {
            dataReader.setBufferedLong(start + (elementOffsets[3] & 4294967295L));
            allocClut((byte)0, (byte)0).readHeader(dataReader);
        }

        if (elementOffsets[4] != 0L) {
            dataReader.setBufferedLong(start + (elementOffsets[4] & 4294967295L));
            readTags(allocOutCurves(), dataReader);
        }

    }

    /**
     * Protected, so a subclass can override it to accept a different signature.
     */
    protected void checkSignature() {
        // 'mAB ' signature
        if (signature != 1833058592) {
            throw new ProfileFormatException();
        }
    }
}
