/*
 * Serializes mesh weights as floats and then vertex offsets through Encoding. Neither count is
 * stored in the stream; both come from the Transform, so read and write must be given matching
 * counts.
 */
package app.forms.core.io.format.codecs;

import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.MeshBuffers;
import app.forms.internal.psd.model.Offset;
import app.forms.internal.psd.model.Transform;

public final class ChunkCodec {
    public static MeshBuffers read(Transform h, BinaryReader r) {
        MeshBuffers n = new MeshBuffers();

        // A zero count leaves the weights unset and consumes no bytes; vertices follow the same
        // rule.
        if (h.getWeightCount() > 0) {
            n.setWeights(StreamUtils.readFloats(h.getWeightCount(), r));
        }

        if (h.getVertexCount() > 0) {
            Offset[] v = new Offset[h.getVertexCount()];
            for (int t = 0; t < v.length; ++t) {
                v[t] = Encoding.read(r);
            }
            n.setVertexList(v);
        }

        return n;
    }

    public static void write(MeshBuffers n, Transform h, BinaryWriter w) {
        if (h.getWeightCount() > 0) {
            StreamUtils.writeFloats(n.getWeights(), w);
        }

        if (h.getVertexCount() > 0) {
            Offset[] v = n.getVertexList();
            // Every array element is written, so the array's length must equal getVertexCount for
            // read to stay aligned.
            for (Offset ptr : v) {
                Encoding.write(ptr, w);
            }
        }
    }
}
