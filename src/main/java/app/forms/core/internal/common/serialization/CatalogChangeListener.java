/*
 * Serializes a Pen to a binary stream and rebuilds it from one. A presence flag comes first, then
 * a fixed sequence of floats, ints and nested values. Path segments, the fill box and the float
 * arrays go through codecs looked up in Registry by type, and the owner goes through
 * ReferenceResolver. read must consume the fields in exactly the order write produces them, so
 * adding, removing or reordering a field means changing both methods together.
 */
package app.forms.core.internal.common.serialization;

import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.PathSegment;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.ZoomLevel;

public class CatalogChangeListener implements Codec {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // A false flag alone encodes null, and read returns null when it sees one.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        Pen pen = (Pen) value;
        writer.writeFloat(pen.getScale());
        writer.writeInt32(pen.getStartCap());
        writer.writeInt32(pen.getLineJoin());
        writer.writeInt32(pen.getEndCap());
        writer.writeInt32(pen.getLineMode());
        // One path codec writes both the end type and the dash type, one after the other.
        Codec pathCodec = Registry.resolveCodec(Conversions.getTypeInfo(PathSegment.class));
        pathCodec.write(pen.getEndType(), writer);
        pathCodec.write(pen.getDashType(), writer);
        writer.writeFloat(pen.getMiterLength());
        writer.writeInt32(pen.getFillRule());
        Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).write(pen.getFillStyle(), writer);
        writer.writeInt32(pen.getOwnerKind());
        // The owner is written through the resolver with ZoomLevel type info, matching the type
        // read expects.
        ReferenceResolver.write(pen.getOwner(), Conversions.getTypeInfo(ZoomLevel.class), writer);
        writer.writeInt32(pen.getMiterLimit());
        writer.writeFloat(pen.getWidth());
        Codec dashCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        dashCodec.write(pen.getDashPattern(), writer);
        dashCodec.write(pen.getDefaultDash(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        float scale = reader.readFloat();
        int startCap = reader.readInt32();
        int lineJoin = reader.readInt32();
        int endCap = reader.readInt32();
        int lineMode = reader.readInt32();
        Codec pathCodec = Registry.resolveCodec(Conversions.getTypeInfo(PathSegment.class));
        PathSegment endType = (PathSegment) pathCodec.read(reader);
        PathSegment dashType = (PathSegment) pathCodec.read(reader);
        float miterLength = reader.readFloat();
        int fillRule = reader.readInt32();
        Box fillStyle = (Box) Registry.resolveCodec(Conversions.getTypeInfo(Box.class)).read(reader);
        // the owner kind written by write() is skipped here
        reader.readInt32();
        ZoomLevel owner = (ZoomLevel) ReferenceResolver.read(Conversions.getTypeInfo(ZoomLevel.class), reader);
        int miterLimit = reader.readInt32();
        float width = reader.readFloat();
        Codec dashCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        float[] dashPattern = Conversions.cast(dashCodec.read(reader), float[].class);
        float[] defaultDash = Conversions.cast(dashCodec.read(reader), float[].class);
        // The pen is built from the owner and scale first, and the remaining values are then
        // applied through setters.
        Pen pen = new Pen(owner, scale);
        pen.setStartCap(startCap);
        pen.setLineJoin(lineJoin);
        pen.setEndCap(endCap);
        pen.setLineMode(lineMode);
        pen.setEndType(endType);
        pen.setDashType(dashType);
        pen.setMiterLength(miterLength);
        pen.setFillRule(fillRule);
        pen.setMiterLimit(miterLimit);
        pen.setWidth(width);
        pen.setDefaultDash(defaultDash);
        // Fill style and dash pattern are set only when non-null, so a stored null leaves whatever
        // the constructor gave the pen; the default dash is set even when it is null.
        if (fillStyle != null) {
            pen.setFillStyle(fillStyle);
        }
        if (dashPattern != null) {
            pen.setDashPattern(dashPattern);
        }
        return pen;
    }
}
