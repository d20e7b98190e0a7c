/*
 * Builds a vertex list from a reader using the counts carried by the Particle given at
 * construction: first a run of float weights, then integer point pairs.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.Particle;
import app.forms.graphics.vector.format.records.PointRecord;
import app.forms.graphics.vector.format.records.VertexList;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import java.util.ArrayList;
import java.util.List;

final class ChunkFactory {
    private final Particle value;

    public ChunkFactory(Particle value) {
        this.value = value;
    }

    public final VertexList create(BinaryReader reader) {
        VertexList vertices = new VertexList();
        // A count of zero or less skips that section entirely, reading nothing and leaving the
        // list's field unset.
        if (this.value.getTabStopCount() > 0) {
            vertices.setWeights(StreamUtils.readFloats(this.value.getTabStopCount(), reader));
        }

        if (this.value.getRangeCount() > 0) {
            // Each point takes two 32-bit ints, x then y; with tab stop count 2 and range count 3
            // the method reads 2 floats and then 6 ints.
            int count = this.value.getRangeCount();
            List<PointRecord> points = new ArrayList<PointRecord>();
            for (int i = 0; i < count; i++) {
                PointRecord point = new PointRecord();
                point.setPointX(reader.readInt32());
                point.setPointY(reader.readInt32());
                points.add(point);
            }
            vertices.setPoints(points.toArray(new PointRecord[0]));
        }
        return vertices;
    }
}
