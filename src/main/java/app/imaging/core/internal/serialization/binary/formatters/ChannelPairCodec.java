/*
 * Writes and reads a PathSegment as a presence flag, then its start and end points through the
 * codec registered for Path2, then two ints and two floats. Read rebuilds the segment from the
 * same sequence. Each call looks up the Path2 codec again, and the field order in write must match
 * read exactly.
 */
package app.imaging.core.internal.serialization.binary.formatters;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.PathSegment;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;

public class ChannelPairCodec implements Codec {
    @Override
    public final void write(Object obj, BinaryWriter binaryWriter) {
        // The leading flag lets read return null without consuming any further bytes.
        binaryWriter.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        PathSegment parameter = (PathSegment) obj;
        Codec codec = Registry
                .resolveCodec(Conversions.getTypeInfo(Path2.class));

        codec.write(parameter.getStart(), binaryWriter);
        codec.write(parameter.getEnd(), binaryWriter);
        binaryWriter.writeInt32(parameter.getCount());
        binaryWriter.writeInt32(parameter.getSteps());
        binaryWriter.writeFloat(parameter.getWeight());
        binaryWriter.writeFloat(parameter.getLength());
    }

    @Override
    public final Object read(BinaryReader binaryReader) {
        if (!binaryReader.readBoolean()) {
            return null;
        }
        Codec codec = Registry
                .resolveCodec(Conversions.getTypeInfo(Path2.class));
        Path2 start = (Path2) codec.read(binaryReader);
        Path2 end = (Path2) codec.read(binaryReader);
        int count = binaryReader.readInt32();
        int steps = binaryReader.readInt32();
        float remainingSteps = binaryReader.readFloat();
        float length = binaryReader.readFloat();
        // Count is read before steps but applied after construction, because the constructor takes
        // only the two points, steps and the third float.
        PathSegment instance = new PathSegment(
                start, end, steps, remainingSteps);
        instance.setCount(count);
        instance.setLength(length);
        return instance;
    }
}
