/*
 * Reads and writes a record holding a rectangle, a count, that many pairs and that many bytes,
 * kept on a BytePointsNode. process writes the fields in the order accept reads them, taking the
 * count from the length of the points array.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.graphics.metafile.core.codec.PairArrays;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BytePointsNode;

public class NewArrayOp extends StateHandler {
    /**
     * Reads count bytes from the stream; accept uses it for the byte run that follows the pairs.
     */
    public static byte[] readBytes(int count, BinaryReader stream) {
        return stream.readBytes(count);
    }

    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        BytePointsNode blobNode = new BytePointsNode(nodes[0]);
        blobNode.setRect(RectCodec.readRect(reader));
        int length = reader.readInt32();
        // A negative count is rejected before any array is read; zero passes this check.
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }
        blobNode.setPoints(PairArrays.readPairArray(length, reader));
        // The same count sizes both arrays, so a count of 3 reads three pairs and then three
        // bytes.
        blobNode.setBytes(NewArrayOp.readBytes(length,reader));
        nodes[0] = blobNode;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter) {
        BytePointsNode blobNode = (BytePointsNode) node;
        RectCodec.writeRect(writer, blobNode.getRect());
        writer.writeInt32(blobNode.getPoints().length);
        PairArrays.writePairs(writer, blobNode.getPoints());
        writer.writeBytes(blobNode.getBytes());
    }
}
