/*
 * Decodes a record into a list of affine matrices and stores that list on a RefHolder root. Three
 * sized header integers come first: the offset of the next record, an entry count and the position
 * of an offset table. The record length and the entry count are clamped to the stream, each table
 * offset is visited, and every entry of type 8 becomes a matrix. The stream then seeks past the
 * record using the next-record offset.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.RefHolder;

public class CurveDataReader extends RecordHandler {
    @Override
    public void decode(ByteReader reader, DocumentLoader loader, Node2 root, int length) {
        final RefHolder t = Conversions.castNullable(root, RefHolder.class);
        if (t == null) {
            return;
        }

        final long sPos = reader.getStream().getPosition();
        final long ePos = reader.getStream().getLength();
        if (sPos >= ePos) {
            return;
        }

        final long remains = length;
        // If the declared length exceeds the stream or would run past its end, it is cut to the
        // bytes left. For example, with sPos 100, ePos 150 and length 80, 150 - 80 = 70 is below
        // 100, so length becomes 50.
        if (remains > ePos || ePos - remains < sPos) {
            length = (int) (ePos - sPos);
        }

        final int nextpos = reader.readSizedUInt(loader.getDepth());
        int dsize = reader.readSizedUInt(loader.getDepth());
        final int oscnt = reader.readSizedUInt(loader.getDepth());
        if (oscnt >= length) {
            return;
        }
        // Table entries are counted as 4 bytes each, so the count is capped to what fits after the
        // table. For example, length 50 and oscnt 10 allow at most 10 entries.
        final int winCount = (length - oscnt) / 4;
        if (dsize > winCount) {
            dsize = winCount;
        }

        final int[] offsets = new int[dsize];
        reader.getStream().seek(oscnt + sPos, 0);
        for (int i = 0; i < dsize; i++) {
            offsets[i] = reader.readSizedUInt(loader.getDepth());
        }

        final ResizableList<AffineMatrix> matrixList = new ResizableList<>();
        for (int i = 0; i < dsize; i++) {
            // Offsets, like oscnt and nextpos, are relative to the record start sPos.
            reader.getStream().seek(offsets[i] + sPos, 0);
            if (loader.getVersion() >= 1300) {
                reader.getStream().seek(8, 1);
            }

            final short recType = reader.readShort();
            if (recType == 8) {
                if (loader.getVersion() >= 600) {
                    reader.getStream().seek(6, 1);
                }
                final double fa;
                final double fb;
                final double fc;
                final double fd;
                final double fe;
                final double ff;
                if (loader.getVersion() >= 500) {
                    fa = reader.readDouble();
                    fb = reader.readDouble();
                    // The third and sixth values are divided by 1000 below version 600 and by
                    // 254000 from version 600 on.
                    fc = reader.readDouble() / (loader.getVersion() < 600 ? 1000 : 254000D);
                    fd = reader.readDouble();
                    fe = reader.readDouble();
                    ff = reader.readDouble() / (loader.getVersion() < 600 ? 1000 : 254000D);
                } else {
                    fa = reader.readFloat();
                    fb = reader.readFloat();
                    fc = reader.readFixed() / 1000D;
                    fd = reader.readFloat();
                    fe = reader.readFloat();
                    ff = reader.readFixed() / 1000D;
                }

                // The constructor takes the values in the order a, b, d, e, c, f, so the two
                // scaled values come last.
                matrixList.add(new AffineMatrix((float) fa, (float) fb, (float) fd, (float) fe, (float) fc, (float) ff));
            }
        }

        // Entries of other types are skipped, so the list can hold fewer than dsize matrices.
        t.setRef(matrixList);
        reader.getStream().seek(sPos + nextpos, 0);
    }
}
