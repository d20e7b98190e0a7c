package app.imaging.core.internal.serialization.binary.formatters;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.PathSegment;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.ZoomLevel;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Writes a Pen as a presence flag, its owner (through ReferenceResolver, so a shared owner is not
 * copied), scale and width, then caps, join, limits, line mode, fill rule, the fill style, the
 * dash and end segments and the two dash arrays; read takes them back in the same order.
 */
public class ElementCodec implements Codec {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // The presence flag comes first so that read can return null without touching the rest.
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        Pen pen = (Pen) obj;
        ReferenceResolver.write(pen.getOwner(), Conversions.getTypeInfo(ZoomLevel.class), writer);
        // Scale is written before width because read passes the first float to the Pen constructor
        // as scale. Every field here must keep the same order as in read, or all later values come
        // back shifted.
        writer.writeFloat(pen.getScale());
        writer.writeFloat(pen.getWidth());
        writer.writeInt32(pen.getStartCap());
        writer.writeInt32(pen.getEndCap());
        writer.writeInt32(pen.getLineJoin());
        writer.writeInt32(pen.getMiterLimit());
        writer.writeFloat(pen.getMiterLength());
        writer.writeInt32(pen.getLineMode());
        writer.writeInt32(pen.getFillRule());
        Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).write(pen.getFillStyle(), writer);
        Codec segmentCodec = Registry.resolveCodec(Conversions.getTypeInfo(PathSegment.class));
        // Dash type is written before end type, and read takes them back in that order through the
        // same codec.
        segmentCodec.write(pen.getDashType(), writer);
        segmentCodec.write(pen.getEndType(), writer);
        Codec floatsCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        // The pattern may be null (never set); the float[] codec carries that as its own flag.
        floatsCodec.write(pen.getDashPattern(), writer);
        floatsCodec.write(pen.getDefaultDash(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        ZoomLevel owner = (ZoomLevel) ReferenceResolver.read(Conversions.getTypeInfo(ZoomLevel.class), reader);
        // Nothing in this stream marks its layout, so data written before a change to the fields
        // or their order cannot be read after that change.
        Pen pen = new Pen(owner, reader.readFloat());
        pen.setWidth(reader.readFloat());
        pen.setStartCap(reader.readInt32());
        pen.setEndCap(reader.readInt32());
        pen.setLineJoin(reader.readInt32());
        pen.setMiterLimit(reader.readInt32());
        pen.setMiterLength(reader.readFloat());
        pen.setLineMode(reader.readInt32());
        pen.setFillRule(reader.readInt32());
        pen.setFillStyle((Box) Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).read(reader));
        Codec segmentCodec = Registry.resolveCodec(Conversions.getTypeInfo(PathSegment.class));
        pen.setDashType((PathSegment) segmentCodec.read(reader));
        pen.setEndType((PathSegment) segmentCodec.read(reader));
        Codec floatsCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        float[] pattern = (float[]) floatsCodec.read(reader);
        // setDashPattern rejects null and empty arrays, which is what an unset pattern reads back as.
        if (pattern != null && pattern.length > 0) {
            pen.setDashPattern(pattern);
        }
        // The default dash is set as read, null included, unlike the pattern above.
        pen.setDefaultDash((float[]) floatsCodec.read(reader));
        return pen;
    }
}
