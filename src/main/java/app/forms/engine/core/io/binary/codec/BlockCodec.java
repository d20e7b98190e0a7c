/*
 * Reads and writes a block record: an entry from EntryCodec, then rectangles from RectCodec whose
 * layout depends on the entry's type. Reading checks the bytes it consumed against a size supplied
 * by the caller. Writing calls writeBlocks on the block before it emits the entry.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.core.exceptions.FieldException;
import app.forms.imaging.drawing.Rect2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.imaging.records.BlockWriter;
import app.forms.imaging.records.SizeTypeRecord;
import app.forms.runtime.platform.io.AbstractStream;

public final class BlockCodec {

    public static BlockWriter readBlock(final BinaryReader reader, final int capsuleSize) {
        final BlockWriter block = new BlockWriter();
        // A size of zero or less means there is no payload: nothing is read, and the block gets a
        // state with zero flags and an empty rectangle array.
        if (capsuleSize > 0) {
            final AbstractStream stream = reader.getBaseStream();
            final long start = stream.getPosition();
            block.setState(EntryCodec.readEntry(reader));
            block.setBlocks(RectCodec.readRects(block.getState().getType(), reader));
            // The bytes consumed must match the declared size exactly.
            final int actual = (int) (stream.getPosition() - start);
            // This throws whenever the count differs from the declared size, whether fewer or more
            // bytes were consumed.
            if (actual != capsuleSize) {
                throw new FieldException("Read more than data.");
            }
        } else {
            block.setState(new SizeTypeRecord());
            block.getState().setFlags(0);
            block.setBlocks(new Rect2[0]);
        }
        return block;
    }

    public static void writeBlock(BinaryWriter writer, BlockWriter block) {
        block.writeBlocks();
        final SizeTypeRecord state = block.getState();
        EntryCodec.writeEntry(writer, state);
        // Rectangles are written only when the type is positive; otherwise only the entry goes
        // out.
        if (state.getType() > 0) {
            RectCodec.writeRects(writer, block.getBlocks());
        }
    }
}
